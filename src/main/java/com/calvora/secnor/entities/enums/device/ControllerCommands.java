/*
 * Six controller commands, with NONE first so that it has ordinal zero.
 */
package com.calvora.secnor.entities.enums.device;

public enum ControllerCommands {

    NONE,
    OPEN_DOOR,
    OPEN_ALL_DOORS,
    LOCK_ALL_DOORS,
    RESTART_CONTROLLER,
    RESPONSE_TEST

}
