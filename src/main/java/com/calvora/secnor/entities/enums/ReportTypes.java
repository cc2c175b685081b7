/*
 * Report detail levels, from NONE through ELABORATED.
 */
package com.calvora.secnor.entities.enums;

public enum ReportTypes {
    NONE,
    BRIEF,
    NORMAL,
    DETAILED,
    ELABORATED
}
