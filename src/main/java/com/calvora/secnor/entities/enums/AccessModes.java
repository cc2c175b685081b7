/*
 * Distinguishes scheduled from unscheduled access.
 */
package com.calvora.secnor.entities.enums;

public enum AccessModes
{
    SCHEDULED_ACCESS,
    UNSCHEDULED_ACCESS
}
