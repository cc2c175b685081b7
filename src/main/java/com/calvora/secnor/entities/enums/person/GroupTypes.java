/*
 * Four group kinds, each carrying a lowercase key, with getType mapping a raw string back to a
 * constant.
 */
package com.calvora.secnor.entities.enums.person;

public enum GroupTypes {

    DEPARTMENT(MemberValues.department),
    ORGANIZATION(MemberValues.organization),
    BLOCK(MemberValues.block),
    GENERIC(MemberValues.generic);

    /**
     * Matches case-sensitively against the lowercase keys, so "block" gives BLOCK while "Block" or
     * any unknown text falls through to GENERIC; a null argument makes the String switch throw
     * NullPointerException.
     */
    public static GroupTypes getType(String groupType){
        switch (groupType){
            case MemberValues.department : return DEPARTMENT;
            case MemberValues.organization: return ORGANIZATION;
            case MemberValues.block : return BLOCK;
            default: return GENERIC;
        }
    }

    private static class MemberValues {

        static final String department = "department";
        static final String organization = "organization";
        static final String block = "block";
        static final String generic = "generic";
    }

    /**
     * Package-private, so it is only readable inside this package.
     */
    final String key;

    GroupTypes(String key){ this.key = key;}
}
