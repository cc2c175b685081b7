/*
 * Three warning constants, each bound to an int level of 0, 5 or 10.
 */
package com.calvora.secnor.entities.enums.temporalAndEvents;

public enum Warnings {

    NO_WARNING(0),
    MILD_WARNING(5),
    WARNING_IMPORTANT(10);

    /**
     * Levels not listed here map to the highest warning, so ofLevel(7) or ofLevel(-1) returns
     * WARNING_IMPORTANT.
     */
    public static Warnings ofLevel(int level){
        return switch (level){
            case 0 -> Warnings.NO_WARNING;
            case 5 -> Warnings.MILD_WARNING;
            case 10 -> Warnings.WARNING_IMPORTANT;
            default -> Warnings.WARNING_IMPORTANT;
        };
    }

    public final int level;

    Warnings(int level){
        this.level = level;
    }

}
