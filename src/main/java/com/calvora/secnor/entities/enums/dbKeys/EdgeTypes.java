/*
 * Names graph edge types, each with the label it is stored under. Labels can differ from constant
 * names; for example, REPORT_TO is stored as REPORT_TO_LABEL, so persisted edges must be matched
 * through label() and not name().
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum EdgeTypes {
    MEMBER_OF("MEMBER_OF"),
    MEMBER_ZONE_OF("MEMBER_ZONE_OF"),
    MEMBER_GROUP_OF("MEMBER_GROUP_OF"),

    REPORT_TO("REPORT_TO_LABEL"),
    HR_REPORT_LINE("HR_REPORT_LINE_LABEL"),
    PARENT("PARENT_IS"),

    CAN_ACCESS("CAN_ACCESS_DEVICE"),
    CAN_ACCESS_OFFLINE("CAN_ACCESS_DEVICE_OFFLINE"),
    ATTENDANCE_EDGE("TEMPORAL_ATTENDANCE_EDGE"),
    ASSIGNED_TO("ASSIGNED_TO"),
    ASSOCIATED_TO_CARD("ASSOCIATED_TO_CARD");

    private final String label;

    EdgeTypes(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
