/*
 * Stored property keys shared by entities: comment value, log and count, a list prefix, UUID,
 * type, note, access status and level, parent authority, name, organization, warning, a validity
 * window, and creation time parts down to the second.
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum PropertyKeysIEntity {
    COMMENT("ENTITY_COMMENT_VALUE"),
    COMMENT_LOG("ENTITY_COMMENT_LOG_VALUE"),
    COMMENT_COUNT("ENTITY_COMMENT_COUNT"),
    LIST_PREFIX("NORDEN_INDEX"),
    /**
     * The same stored key is used by ConfigKeys.CONFIG_ID.
     */
    DB_UUID("UNIVERSALLY_UNIQUE_IDENTIFIER"),
    ENTITY_TYPE("ENTITY_TYPE"),
    NOTE("NOTE_FOR_REFERENCE"),
    /**
     * Stored as ACCESS_STATUS; AllowedListKeys.getKey(5) returns this key.
     */
    STATUS("ACCESS_STATUS"),
    ACCESS_LEVEL("ACCESS_LEVEL"),
    PARENT_AUTHORITY("PARENT_AUTHORITY"),
    NAME("NAME_PROPERTY"),
    ORGANIZATION("ORGANIZATION"),
    WARNING("WARNING_STATUS"),
    /**
     * Validity bounds are held as separate day, month and year parts, VALID_F* for the start and
     * VALID_T* for the end, so a range check must combine all three of each.
     */
    VALID_FD("VALID_FROM_DAY"),
    VALID_FM("VALID_FROM_MONTH"),
    VALID_FY("VALID_FROM_YEAR"),
    VALID_TD("VALID_TO_DAY"),
    VALID_TM("VALID_TO_MONTH"),
    VALID_TY("VALID_TO_YEAR"),

    /**
     * Creation time is spread over six parts, from year down to second, each stored under a key
     * equal to its constant name.
     */
    DATE_OF_CREATION_DAY("DATE_OF_CREATION_DAY"),
    DATE_OF_CREATION_MONTH("DATE_OF_CREATION_MONTH"),
    DATE_OF_CREATION_YEAR("DATE_OF_CREATION_YEAR"),
    DATE_OF_CREATION_HOUR("DATE_OF_CREATION_HOUR"),
    DATE_OF_CREATION_MINUTE("DATE_OF_CREATION_MINUTE"),
    DATE_OF_CREATION_SECOND("DATE_OF_CREATION_SECOND");

    private final String key;

    PropertyKeysIEntity(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
