/*
 * Stored property keys for cards: type, status, associated UUID and its history, id and number.
 * Several keys differ from their constant names; for example, CARD_TYPE is stored as
 * ACCESS_CARD_TYPE.
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum  PropertyKeysICard
{
    CARD_TYPE("ACCESS_CARD_TYPE"),
    CARD_STATUS("ACCESS_CARD_STATUS"),
    ASSOCIATED_UUID("ASSOCIATED_UUID"),
    ASSOCIATION_HISTORY("ASSOCIATION_HISTORY_OF_CARD"),
    CARD_ID("CARD_ID"),
    CARD_NUMBER("CARD_NUMBER");

    private final String key;

    PropertyKeysICard(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
