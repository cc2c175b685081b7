package com.calvora.secnor.entities.enums.dbKeys;

/**
 * Keys for stored group properties.
 */
public enum PopertyKeyIGroup {
    /**
     * Shares its stored key with the entity UUID key, so the two read and write the same property.
     */
    GROUP_TYPE("UNIVERSALLY_UNIQUE_IDENTIFIER"),
    GROUP_MEMBERS("GROUP_MEMBERS"),
    GROUP_MEMBER_COUNT("GROUP_MEMBER_COUNT"),
    GROUP_DESCRIPTION("GROUP_DESCRIPTION");


    private final String key;

    PopertyKeyIGroup(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
