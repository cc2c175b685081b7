package com.calvora.secnor.entities.enums.temporalAndEvents;

/**
 * The months of the year in calendar order; value is 1 for January to 12 for December.
 */
public enum Months {

    JANUARY(1),
    FEBRUARY(2),
    MARCH(3),
    APRIL(4),
    MAY(5),
    JUNE(6),
    JULY(7),
    AUGUST(8),
    SEPTEMBER(9),
    OCTOBER(10),
    NOVEMBER(11),
    DECEMBER(12);

    public final int value;

    Months(int value) {
        this.value = value;
    }

    /**
     * month must be 1 to 12 and relies on declaration order; 0 or 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Months getMonthValue(int month) {
        return values()[month - 1];
    }
}
