/*
 * Stored property keys for groups: type, members, member count and description, each key equal to
 * its constant name.
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum PopertyKeyIGroup {
    GROUP_TYPE("GROUP_TYPE"),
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
