/*
 * Job kinds: daily report and monthly report.
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum JobTypes {
    DAILY_REPORT,
    MONTHLY_REPORT
}
