/*
 * Stored property keys for devices; three of the four keys differ from their constant names, so
 * lookups must go through key().
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum PropertyKeyIDevice
{
    DEFAULT_STATUS("DEFAULT_DOOR_STATUS"),
    DEVICE_ID("DEVICE_ID"),
    DOOR_TYPE("DOOR_TYPE_SPECIFIER"),
    BILL_NUMBER("DEVICE_BILL_NUMBER");

    private final String key;

    PropertyKeyIDevice(String key)
    {
        this.key = key;
    }

    public String key()
    {
        return key;
    }
}
