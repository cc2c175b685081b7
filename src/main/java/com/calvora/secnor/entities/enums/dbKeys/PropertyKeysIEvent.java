/*
 * Maps each event property to the string key it is stored under, and callers get that string
 * through key(). Several keys differ from their constant names, so name() cannot stand in for
 * key().
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum PropertyKeysIEvent {
    IN_TEMPORAL("IN_TEMPORAL"),
    /**
     * The stored string here is BY_ENTITY, not BY_TYPE. ON_TYPE and SUBJECT_TYPE likewise map to
     * ON_ENTITY and SUBJECT_OF_EVENT.
     */
    BY_TYPE("BY_ENTITY"),
    ON_TYPE("ON_ENTITY"),
    SUBJECT_TYPE("SUBJECT_OF_EVENT"),
    EVENT_UUID("EVENT_UUID"),
    EVENT_TYPE("EVENT_TYPE"),
    EVENT_STATUS("EVENT_STATUS"),
    SOURCE_UUID("SOURCE_UUID"),
    ON_UUID("ON_UUID"),
    BY_UUID("BY_UUID"),
    SUBJECT_UUID("SUBJECT_UUID"),
    ON_NAME("ON_NAME"),
    BY_NAME("BY_NAME"),
    SUBJECT_NAME("SUBJECT_NAME"),
    BY_CARD_NO("BY_CARD_NO"),
    /**
     * The six time-part keys from here down carry an NV_ prefix that their constant names lack. So
     * do EVENT_NOTE and TIME_STAMP.
     */
    AT_SECONDS_UTC("NV_AT_SECONDS_UTC"),
    AT_MINUTES_UTC("NV_AT_MINUTES_UTC"),
    AT_HOURS_UTC("NV_AT_HOURS_UTC"),
    AT_DAY_UTC("NV_AT_DAY_UTC"),
    AT_MONTH_UTC("NV_AT_MONTH_UTC"),
    AT_YEAR_UTC("NV_AT_YEAR_UTC"),
    EVENT_NOTE("NV_NV_EVENT_NOTE"),
    TIME_STAMP("NV_TIME_STAMP"),
    COMPLETE_TIME_STAMP("COMPLETE_TIME_STAMP"),
    LATITUDE("LATITUDE"),
    LONGITUDE("LONGITUDE"),
    ALTITUDE("ALTITUDE"),
    GPS_TIME("GPS_TIME"),
    ORIGIN_ID("ORIGIN_ID"),
    SPEED("SPEED"),
    LOCATION_ACCURACY("LOCATION_ACCURACY"),
    IS_LOCATION_FINE("IS_LOCATION_FINE"),
    LOCATION_BEARING("LOCATION_BEARING");


    private final String key;

    PropertyKeysIEvent(String key) {
        this.key = key;
    }

    /**
     * Returns the stored string fixed by the constructor.
     */
    public String key() {
        return this.key;
    }


}
