/*
 * Categories of software, including a default and an attendance-fetch kind.
 */
package com.calvora.secnor.entities.enums;

public enum SoftwareTypes
{
    DEFAULT,
    ADAPTER,
    OTHER,
    SIMPLE_ATTENDANCE_FETCH
}
