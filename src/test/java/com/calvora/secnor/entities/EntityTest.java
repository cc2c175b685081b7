/*
 * Checks that isValidByDate holds only when today lies strictly between the entity's valid-from
 * and valid-to dates.
 */
package com.calvora.secnor.entities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class EntityTest {

    private static Entity validBetween(LocalDate from, LocalDate to) {
        Entity e = new Entity();
        e.setValidFromYear(from.getYear()); e.setValidFromMonth(from.getMonthValue()); e.setValidFromDay(from.getDayOfMonth());
        e.setValidToYear(to.getYear()); e.setValidToMonth(to.getMonthValue()); e.setValidToDay(to.getDayOfMonth());
        return e;
    }

    @Test
    void validByDateOnlyStrictlyInsideTheBounds() {
        LocalDate today = LocalDate.now();
        assertTrue(validBetween(today.minusDays(1), today.plusDays(1)).isValidByDate());
        // A range that starts today, or (next line) ends today, counts as invalid, so both bounds
        // are exclusive.
        assertFalse(validBetween(today, today.plusDays(1)).isValidByDate());
        assertFalse(validBetween(today.minusDays(1), today).isValidByDate());
        // A fresh entity with no dates set is not valid by date.
        assertFalse(new Entity().isValidByDate());
    }
}
