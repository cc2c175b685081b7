/*
 * Mutable holder for an entity's daily and monthly report types and a preferred hour and minute.
 * It implements IEntityConfigs through plain getters and setters that read and write public
 * fields, with no checks.
 */
package com.calvora.secnor.entities.implementations;

import com.calvora.secnor.entities.enums.ReportTypes;

import org.jetbrains.annotations.NotNull;

public class EntityConfigs implements IEntityConfigs {

    /**
     * Both report types start at NONE. Because the fields are public, code can also change them
     * without going through the setters.
     */
    public ReportTypes dailyReportType = ReportTypes.NONE;
    public ReportTypes monthlyReportTypes = ReportTypes.NONE;
    /**
     * Hour and minute start at 0. The setters store any int as given, so a value such as 25 or -3
     * is kept without any range check.
     */
    public int preferredHH = 0;
    public int preferredMM = 0;

    @NotNull
    @Override
    public ReportTypes getDailyReport() {
        return dailyReportType;
    }

    @Override
    public void setDailyReport(@NotNull ReportTypes reportTypes) {
        this.dailyReportType = reportTypes;
    }

    @NotNull
    @Override
    public ReportTypes getMonthlyReport() {
        return monthlyReportTypes;
    }

    @Override
    public void setMonthlyReport(@NotNull ReportTypes reportTypes) {
        this.monthlyReportTypes = reportTypes;
    }

    @Override
    public int getPreferredZoneHh() {
        return preferredHH;
    }

    @Override
    public void setPreferredZoneHh(int hh) {
        this.preferredHH = hh;
    }

    @Override
    public int getPreferredZoneMm() {
        return preferredMM;
    }

    @Override
    public void setPreferredZoneMm(int mm) {
        this.preferredMM = mm;
    }
}
