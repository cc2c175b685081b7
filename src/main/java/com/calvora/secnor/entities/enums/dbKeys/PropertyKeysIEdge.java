/*
 * Stored property keys for edge creation dates; the constant MEMBER_OF maps to
 * DATE_OF_CREATION_DAY, so the day part is reached through that constant.
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum PropertyKeysIEdge {
    MEMBER_OF("DATE_OF_CREATION_DAY"),
    DATE_OF_CREATION_MONTH("DATE_OF_CREATION_MONTH"),
    DATE_OF_CREATION_YEAR("DATE_OF_CREATION_YEAR");


    private final String key;

    PropertyKeysIEdge(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
