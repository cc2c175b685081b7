/*
 * Enumerates attendance report variants, from consolidated to detailed.
 */
package com.calvora.secnor.entities.enums;

public enum AttendanceTypes
{
    CONSOLIDATED_REPORT,
    BRIEF_REPORT,
    NORMAL_REPORT,
    DETAILED_REPORT
}
