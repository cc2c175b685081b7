/*
 * Contract for a schedule entity. It holds a list of ShiftTimes, a two-dimensional boolean grid
 * and four int settings, and it exposes a ScheduleModes value. It also answers questions for a
 * given LocalDate: whether the day or the current moment is valid, whether an attendance edge
 * counts as present, and long-valued lateness, early-leave and overtime results computed from
 * lists of PunchEvent.
 */
package com.calvora.secnor.entities.temporal;

import com.calvora.secnor.entities.IEntity;
import com.calvora.secnor.entities.enums.temporalAndEvents.ScheduleModes;
import com.calvora.secnor.entities.temporal.implementations.PunchEvent;
import com.calvora.secnor.entities.temporal.implementations.ShiftTimes;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public interface ISchedule extends IEntity {

    /**
     * Both the accessor and the mutator use the concrete ArrayList type rather than List.
     */
    ArrayList<ShiftTimes> getShiftTimes();

    void setShiftTimes(ArrayList<ShiftTimes> shiftTimes);

    boolean[][] getDefaultConfig();

    void setDefaultConfig(boolean[][] defaultConfig);

    void setMPH(int MPH);

    void setMPM(int MPM);

    void setMTH(int MTH);

    void setMTM(int MTM);

    int getMPH();

    int getMPM();

    int getMTH();

    int getMTM();

    /**
     * The mode is written through setStrictMode but read back through getScheduleMode; both
     * methods work on ScheduleModes.
     */
    void setStrictMode(ScheduleModes scheduleMode);

    ScheduleModes getScheduleMode();

    boolean isNowValid();

    boolean isDayValid(LocalDate localDate);

    boolean isPresent(IAttendanceEdge attendanceEdge, LocalDate localDate);

    /**
     * Arrival-side results take a list of in punches, while the early-leave and overtime methods
     * below take a list of out punches.
     */
    long getTotalLateArrivalMinutes(List<PunchEvent> Ins, LocalDate localDate);

    long getTotalEarlyLeftMinutes(List<PunchEvent> outs, LocalDate localDate);

    long getFirstLateMinutes(List<PunchEvent> Ins, LocalDate localDate);

    long getLastEarlyMinutes(List<PunchEvent> outs, LocalDate localDate);

    long getOverTime(List<PunchEvent> outs, LocalDate localDate);

}
