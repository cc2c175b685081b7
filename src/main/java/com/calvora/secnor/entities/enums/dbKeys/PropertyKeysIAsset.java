/*
 * Stored property keys for assets: tag and serial number, owner and possession, condition and
 * type, acquisition date split into day, month and year, invoice and reference numbers, note, the
 * parties involved in acquisition, and its value.
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum PropertyKeysIAsset
{
    ASSET_TAG("ASSET_TAG"),
    OWN_BY_UUID("OWN_BY_UUID"),
    ASSET_CONDITION("ASSET_CONDITION"),
    ASSET_TYPE("ASSET_TYPE"),
    ASSET_POSSESSION("ASSET_POSSESSION"),
    POSSESSION_TYPE("POSSESSION_TYPE"),
    ASSET_SERIAL_NUMBER("ASSET_SERIAL_NUMBER"),
    DAY_OF_ACQUISITION("DAY_OF_ACQUISITION"),
    MONTH_OF_ACQUISITION("MONTH_OF_ACQUISITION"),
    YEAR_OF_ACQUISITION("YEAR_OF_ACQUISITION"),
    ASSET_NOTE("ASSET_NOTE"),
    INVOICE_NUMBER("INVOICE_NUMBER"),
    REFERENCE_NUMBER("REFERENCE_NUMBER"),
    /**
     * Stored as ACQUIRED_BY, without the _UUID suffix that the constant name carries.
     */
    ACQUIRED_BY_UUID("ACQUIRED_BY"),
    ACQUISITION_AUTHORIZED_BY("ACQUISITION_AUTHORIZED_BY"),
    ACQUIRED_FOR_ENTITY("ACQUIRED_FOR_ENTITY"),
    ACQUIRED_FOR_USE_OF("ACQUIRED_FOR_USE_OF"),
    ACQUIRED_FROM("ACQUIRED_FROM"),
    ACQUISITION_VALUE("ACQUISITION_VALUE");

    private final String key;

    PropertyKeysIAsset(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
