/*
 * Enumerates adapter kinds; only the old controller board adapter is defined.
 */
package com.calvora.secnor.entities.devices;

public enum AdapterTypes {
    OLD_CONTROLLER_BOARD_ADAPTER
}
