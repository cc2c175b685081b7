/*
 * Ten door kinds, each carrying a string key. Every key is spelled exactly like its constant's
 * name, so key and name() give the same text for every member. The strings sit in a private nested
 * class and are passed to the constructor, which stores them in the public final key field.
 */
package com.calvora.secnor.entities.enums.device;

public enum DoorType {

    ATTENDANCE_DOOR_COMMON(MemberValues.ATTENDANCE_DOOR_COMMON),
    ATTENDANCE_DOOR_IN(MemberValues.ATTENDANCE_DOOR_IN),
    ATTENDANCE_DOOR_OUT(MemberValues.ATTENDANCE_DOOR_OUT),
    ATTENDANCE_REDUNDANCY_IN(MemberValues.ATTENDANCE_REDUNDANCY_IN),
    ATTENDANCE_REDUNDANCY_OUT(MemberValues.ATTENDANCE_REDUNDANCY_OUT),
    BARRIER(MemberValues.BARRIER),
    SINGLE_GATE(MemberValues.SINGLE_GATE),
    DOUBLE_GATE(MemberValues.DOUBLE_GATE),
    PERSONAL_DOOR(MemberValues.PERSONAL_DOOR),
    COMMON_DOOR(MemberValues.COMMON_DOOR);


    /**
     * The keys are held here because enum constants are declared before the enum's own static
     * fields, so the constant list cannot refer to those fields directly.
     */
    private static class MemberValues {

        static final String ATTENDANCE_DOOR_COMMON = "ATTENDANCE_DOOR_COMMON";
        static final String ATTENDANCE_DOOR_IN = "ATTENDANCE_DOOR_IN";
        static final String ATTENDANCE_DOOR_OUT = "ATTENDANCE_DOOR_OUT";
        static final String ATTENDANCE_REDUNDANCY_IN = "ATTENDANCE_REDUNDANCY_IN";
        static final String ATTENDANCE_REDUNDANCY_OUT = "ATTENDANCE_REDUNDANCY_OUT";
        static final String BARRIER = "BARRIER";
        static final String SINGLE_GATE = "SINGLE_GATE";
        static final String DOUBLE_GATE = "DOUBLE_GATE";
        static final String PERSONAL_DOOR = "PERSONAL_DOOR";
        static final String COMMON_DOOR = "COMMON_DOOR";

    }

    /**
     * Public and final, so it is readable anywhere and fixed once the constant is built.
     */
    public final String key;

    DoorType(String key){
        this.key = key;
    }

}
