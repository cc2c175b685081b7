/*
 * Checks that Event's natural order, which Collections.sort uses, follows the UTC time built from
 * its six date and time fields.
 */
package com.calvora.secnor.entities.implementations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventTest {

    private static Event at(int y, int mo, int d, int h, int mi, int s) {
        Event e = new Event();
        e.setAt_year_utc(y); e.setAt_month_utc(mo); e.setAt_day_utc(d);
        e.setAt_hours_utc(h); e.setAt_minutes_utc(mi); e.setAt_seconds_utc(s);
        return e;
    }

    @Test
    void eventsSortChronologically() {
        // Neighbours differ across a year boundary and then by one second, so the order must
        // compare everything from the year down to the seconds.
        Event early = at(2023, 12, 31, 23, 59, 59), mid = at(2024, 1, 1, 10, 0, 0), late = at(2024, 1, 1, 10, 0, 1);
        List<Event> events = new ArrayList<>(List.of(late, early, mid));
        Collections.sort(events);
        assertEquals(List.of(early, mid, late), events);
    }
}
