/*
 * Twenty-four attendance states, each carrying a string key taken from the private nested
 * MemberStrings class. Ten keys differ from their constant's name; the other fourteen, such as
 * HOLY_DAY, PRESENT and the sick, day-off, paid, emergency, earned and privilege variants, match
 * it exactly. The enum has no lookup from key back to a constant, so turning a stored key into a
 * constant means searching values() by key rather than calling valueOf, which only accepts names.
 */
package com.calvora.secnor.entities.temporal.enums;

public enum AttendanceStatus {

    HOLY_DAY(AttendanceStatus.MemberStrings.HOLY_DAY),
    PRESENT(AttendanceStatus.MemberStrings.PRESENT),
    /**
     * The key is "LOSS_OF_PAY", not "LOP", so valueOf on this key fails.
     */
    LOP(AttendanceStatus.MemberStrings.LOSS_OF_PAY),
    /**
     * From NOT_DEFINED through ON_HOLD, each key carries an "ATTENDANCE_" prefix, for example
     * PUNCHED_IN has the key "ATTENDANCE_PUNCHED_IN".
     */
    NOT_DEFINED(AttendanceStatus.MemberStrings.NOT_DEFINED),
    PUNCH_IN_REQUESTED(AttendanceStatus.MemberStrings.PUNCH_IN_REQUESTED),
    PUNCHED_IN(AttendanceStatus.MemberStrings.PUNCHED_IN),
    PUNCH_OUT_REQUESTED(AttendanceStatus.MemberStrings.PUNCH_OUT_REQUESTED),
    PUNCHED_OUT(AttendanceStatus.MemberStrings.PUNCHED_OUT),
    ON_HOLD(AttendanceStatus.MemberStrings.ON_HOLD),
    /**
     * Both plain leave keys add a "_DAY" suffix, for example "LEAVE_FULL_DAY".
     */
    LEAVE_FULL(AttendanceStatus.MemberStrings.LEAVE_FULL),
    LEAVE_HALF(AttendanceStatus.MemberStrings.LEAVE_HALF),
    SICK_LEAVE_FULL(AttendanceStatus.MemberStrings.SICK_LEAVE_FULL),
    SICK_LEAVE_HALF(AttendanceStatus.MemberStrings.SICK_LEAVE_HALF),
    DAY_OFF_HALF(AttendanceStatus.MemberStrings.DAY_OFF_HALF),
    DAY_OFF_FULL(AttendanceStatus.MemberStrings.DAY_OFF_FULL),
    PAID_LEAVE_FULL(AttendanceStatus.MemberStrings.PAID_LEAVE_FULL),
    EMERGENCY_LEAVE_FULL(AttendanceStatus.MemberStrings.EMERGENCY_LEAVE_FULL),
    EARNED_LEAVE_FULL(AttendanceStatus.MemberStrings.EARNED_LEAVE_FULL),
    PRIVILEGE_LEAVE_FULL(AttendanceStatus.MemberStrings.PRIVILEGE_LEAVE_FULL),
    PAID_LEAVE_HALF(AttendanceStatus.MemberStrings.PAID_LEAVE_HALF),
    EMERGENCY_LEAVE_HALF(AttendanceStatus.MemberStrings.EMERGENCY_LEAVE_HALF),
    EARNED_LEAVE_HALF(AttendanceStatus.MemberStrings.EARNED_LEAVE_HALF),
    PRIVILEGE_LEAVE_HALF(AttendanceStatus.MemberStrings.PRIVILEGE_LEAVE_HALF),
    /**
     * The key is "ATTENDANCE_BLOCKED", again differing from the name.
     */
    BLOCKED(AttendanceStatus.MemberStrings.BLOCKED);


    public final String key;

    AttendanceStatus(String key){
        this.key = key;
    }

    /**
     * The constants refer to these strings through the fully qualified
     * AttendanceStatus.MemberStrings form. All twenty-four strings are distinct, so each key
     * identifies exactly one constant.
     */
    private static class MemberStrings {

        final static String HOLY_DAY = "HOLY_DAY";
        final static String PRESENT = "PRESENT";
        final static String LOSS_OF_PAY = "LOSS_OF_PAY";
        final static String NOT_DEFINED = "ATTENDANCE_NOT_DEFINED";
        final static String PUNCH_IN_REQUESTED = "ATTENDANCE_PUNCH_IN_REQUESTED";
        final static String PUNCHED_IN = "ATTENDANCE_PUNCHED_IN";
        final static String PUNCH_OUT_REQUESTED = "ATTENDANCE_PUNCH_OUT_REQUESTED";
        final static String PUNCHED_OUT = "ATTENDANCE_PUNCHED_OUT";
        final static String ON_HOLD = "ATTENDANCE_ON_HOLD";
        final static String LEAVE_FULL = "LEAVE_FULL_DAY";
        final static String LEAVE_HALF = "LEAVE_HALF_DAY";

        final static String SICK_LEAVE_FULL = "SICK_LEAVE_FULL";
        final static String SICK_LEAVE_HALF = "SICK_LEAVE_HALF";
        final static String DAY_OFF_HALF = "DAY_OFF_HALF";
        final static String DAY_OFF_FULL = "DAY_OFF_FULL";

        final static String PAID_LEAVE_FULL = "PAID_LEAVE_FULL";
        final static String EMERGENCY_LEAVE_FULL = "EMERGENCY_LEAVE_FULL";
        final static String EARNED_LEAVE_FULL = "EARNED_LEAVE_FULL";
        final static String PRIVILEGE_LEAVE_FULL = "PRIVILEGE_LEAVE_FULL";

        final static String PAID_LEAVE_HALF = "PAID_LEAVE_HALF";
        final static String EMERGENCY_LEAVE_HALF = "EMERGENCY_LEAVE_HALF";
        final static String EARNED_LEAVE_HALF = "EARNED_LEAVE_HALF";
        final static String PRIVILEGE_LEAVE_HALF = "PRIVILEGE_LEAVE_HALF";


        final static String BLOCKED = "ATTENDANCE_BLOCKED";

    }
}
