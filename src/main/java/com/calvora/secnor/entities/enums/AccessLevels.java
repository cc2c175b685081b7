/*
 * Ranks access levels by numeric value, from NONE at 0 up to SUPER_ADMIN at 10000.
 */
package com.calvora.secnor.entities.enums;

public enum AccessLevels {

    SUPER_ADMIN(10000),
    ADMIN(8000),
    HR(7000),
    HR_USER(4000),
    ADAPTER(3000),
    USER(2000),
    GUEST(1000),
    NONE(0);
    public final int val;

    AccessLevels(int val) {
        this.val = val;
    }

    /**
     * Maps an exact stored value back to its level; any number that matches no defined value, such
     * as 5000 or -1, falls to NONE, so values between levels are never rounded to a neighbour.
     */
    public static AccessLevels getLevel(int level) {
        switch (level) {
            case 1000:
                return GUEST;
            case 2000:
                return USER;
            case 3000:
                return ADAPTER;
            case 4000:
                return HR_USER;
            case 7000:
                return HR;
            case 8000:
                return ADMIN;
            case 10000:
                return SUPER_ADMIN;
            case 0:
            default:
                return NONE;
        }
    }
}
