/*
 * Commands from the server: stop, or NOP for no operation.
 */
package com.calvora.secnor.entities.enums;

public enum ServerCommands {
    SERVER_STOP,
    NOP
}
