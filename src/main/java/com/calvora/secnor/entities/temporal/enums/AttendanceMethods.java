/*
 * Six attendance methods, each carrying a string key that differs from its constant's name. For
 * example, SELF has the key "SELF_ATTENDANCE_ON_READER", so name() and key cannot be used in place
 * of each other.
 */
package com.calvora.secnor.entities.temporal.enums;

public enum AttendanceMethods {

    NA(MemberValue.NA),
    SELF(MemberValue.SELF),
    SELF_FROM_PHONE(MemberValue.SELF_FROM_PHONE),
    FROM_MACHINE(MemberValue.FROM_MACHINE),
    SELF_FROM_CLIENT(MemberValue.SELF_FROM_CLIENT),
    BY_AUTHORITY(MemberValue.BY_AUTHORITY);

    public final String key;

    AttendanceMethods(String key){
        this.key = key;
    }

    /**
     * The keys are held in this nested class so that the constant list, which comes before the
     * enum's own static fields, can refer to them.
     */
    private static class MemberValue {

        final static String NA = "ATTENDANCE_METHOD_NOT_APPLICABLE";
        final static String SELF = "SELF_ATTENDANCE_ON_READER";
        final static String SELF_FROM_PHONE = "SELF_ATTENDANCE_BY_MOBILE";
        final static String FROM_MACHINE = "SELF_ATTENDANCE_FROM_MACHINE";
        final static String SELF_FROM_CLIENT = "SELF_ATTENDANCE_BY_CLIENT";
        final static String BY_AUTHORITY = "ATTENDANCE_BY_AUTHORITY";

    }
}
