/*
 * Outcomes of an access check: success, one invalid case for each checked element, unknown and
 * complicated.
 */
package com.calvora.secnor.entities.enums;

public enum  AuthenticationStatus
{
    SUCCESS,
    INVALID_CARD,
    INVALID_PERSON,
    INVALID_DOOR,
    INVALID_CONTROLLER,
    INVALID_GATEWAY,
    INVALID_SCHEDULE,
    UNKNOWN,
    COMPLICATED;
}
