/*
 * Maps each person property to the string key it is stored under, and callers get that string
 * through key() rather than the constant name. Many short names map to longer keys, for example
 * F_NAME to FIRST_NAME and DOB_D to DATE_OF_BIRTH_DAY. The set covers presence flags, identity,
 * contacts, two address blocks, dates and leave balances.
 */
package com.calvora.secnor.entities.enums.dbKeys;

/**
 * Person Properties
 */
public enum PropertyKeysIPerson {

    /**
     * Both flags are stored under PERSON_-prefixed keys, and IS_PUNCHED_IN is stored as
     * PERSON_IS_WORKING, so a lookup by constant name would miss them.
     */
    IS_IN_OFFICE ("PERSON_IS_IN_OFFICE"),
    IS_PUNCHED_IN ("PERSON_IS_WORKING"),
    ACCESS_MODE("ACCESS_MODE"),
    REMOTE_ACCESS("REMOTE_ACCESS"),
    EMP_ID("EMPLOYEE_ID"),
    DEFAULT_SCHEDULE_UUID("DEFAULT_SCHEDULE_UUID"),
    DEFAULT_SCHEDULE_NAME("DEFAULT_SCHEDULE_NAME"),
    PASS_HASH("PASS_HASH"),
    F_NAME("FIRST_NAME"),
    L_NAME("LAST_NAME"),
    M_NAME("MIDDLE_NAME"),
    ID_PROOF("ID_PROOF"),
    PRIMARY_CARD("PRIMARY_CARD"),
    GENDER("GENDER"),
    RELIGION("RELIGION"),
    /**
     * In these six constants an O suffix maps to an OFFICIAL key and a P suffix to a PERSONAL key,
     * as the strings show.
     */
    EMAIL_O("EMAIL_ID_OFFICIAL"),
    PHONE_O("PHONE_NO_OFFICIAL"),
    MOBILE_O("MOBILE_NO_OFFICIAL"),
    EMAIL_P("EMAIL_ID_PERSONAL"),
    PHONE_P("PHONE_NO_PERSONAL"),
    MOBILE_P("MOBILE_NO_PERSONAL"),
    ADDRESS1("ADDRESS_LINE_1"),
    ADDRESS2("ADDRESS_LINE_2"),
    LANDMARK("ADDRESS_LANDMARK"),
    TOWN("ADDRESS_TOWN"),
    COUNTY("ADDRESS_COUNTY"),
    COUNTRY("ADDRESS_COUNTRY"),
    POST_CODE("ADDRESS_POSTAL_CODE"),
    PHONE_R("RESIDENTIAL_PHONE"),
    MOBILE_R("RESIDENTIAL_MOBILE"),
    /**
     * In this second address block the _P suffix is kept unchanged in each stored key, so
     * ADDRESS1_P becomes ADDRESS_LINE_1_P.
     */
    ADDRESS1_P("ADDRESS_LINE_1_P"),
    ADDRESS2_P("ADDRESS_LINE_2_P"),
    LANDMARK_P("ADDRESS_LANDMARK_P"),
    TOWN_P("ADDRESS_TOWN_P"),
    COUNTY_P("ADDRESS_COUNTY_P"),
    COUNTRY_P("ADDRESS_COUNTRY_P"),
    POST_CODE_P("ADDRESS_POSTAL_CODE_P"),
    PHONE_R_P("RESIDENTIAL_PHONE_P"),
    MOBILE_R_P("RESIDENTIAL_MOBILE_P"),
    PICTURE_ID("PICTURE_ID"),
    DESIGNATION("DESIGNATION"),
    VEHICLE_O("VEHICLE_O"),
    VEHICLE_P("VEHICLE_P"),
    /**
     * Birth and marriage dates are each stored as three separate properties, one each for day,
     * month and year.
     */
    DOB_D("DATE_OF_BIRTH_DAY"),
    DOB_M("DATE_OF_BIRTH_MONTH"),
    DOB_Y("DATE_OF_BIRTH_YEAR"),
    MARITAL_STATUS("MARITAL_STATUS"),
    DOM_D("DATE_OF_MARRIAGE_DAY"),
    DOM_M("DATE_OF_MARRIAGE_MONTH"),
    DOM_Y("DATE_OF_MARRIAGE_YEAR"),
    DEPARTMENT ("DEPARTMENT"),
    REPORT_TO ("REPORT_TO"),
    HR_REPORT_LINE ("HR_REPORT_LINE"),
    EMERGENCY_CONTACT ("EMERGENCY_CONTACT"),
    PREV_ORG ("PREVIOUS_ORGANIZATION"),
    /**
     * Among the leave balances only this key differs from its name. The other six stored keys
     * equal their constant names.
     */
    LEAVE_REMAINING ("LEAVES_REMAINING_FOR_PERSON"),
    DAY_OFFS_REMAINING("DAY_OFFS_REMAINING"),
    SICK_LEAVES_REMAINING("SICK_LEAVES_REMAINING"),
    PAID_LEAVES_REMAINING("PAID_LEAVES_REMAINING"),
    EMERGENCY_LEAVE_REMAINING("EMERGENCY_LEAVE_REMAINING"),
    EARNED_LEAVE_REMAINING("EARNED_LEAVE_REMAINING"),
    PRIVILEGE_LEAVE_REMAINING("PRIVILEGE_LEAVE_REMAINING");




    private final String key;

    PropertyKeysIPerson(String key) {
        this.key = key;
    }

    /**
     * Returns the stored string for this person property.
     */
    public String key() {
        return this.key;
    }


}
