/*
 * Seven schedule modes with no fields; ALL is the first constant.
 */
package com.calvora.secnor.entities.enums.temporalAndEvents;

public enum ScheduleModes {

    ALL,
    SHIFT,
    TOTAL,
    PRODUCTIVE,
    SHIFT_PRODUCTIVE,
    SHIFT_TOTAL,
    TOTAL_PRODUCTIVE;

}
