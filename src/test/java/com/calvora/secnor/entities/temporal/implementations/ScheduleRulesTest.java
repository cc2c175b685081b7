/*
 * Checks the attendance rules in Schedule, ShiftTimes and AttendanceEdge: which days the default
 * grid marks as working, how lateness and early leaving come from a day's punches against its
 * shifts, how a shift through midnight holds the current time, and how an edge totals its breaks
 * and copies itself.
 */
package com.calvora.secnor.entities.temporal.implementations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScheduleRulesTest {
    /** December 2026 starts on a Tuesday, so Thursday the 10th lies in the second week row. */
    private static final LocalDate THURSDAY_WEEK2 = LocalDate.of(2026, 12, 10);

    @Test
    void aWorkingDayIsReadFromItsWeekRowOfTheMonthAndItsWeekdayColumn() {
        Schedule s = new Schedule();
        // Row 1, column 3 is the second week row of the month and, counting Monday as 0, its
        // Thursday.
        s.defaultConfig[1][3] = true;
        assertTrue(s.isDayValid(THURSDAY_WEEK2));
        // The 3rd is the Thursday of the first row and the 9th the Wednesday of the second, so
        // neither matches that cell.
        assertFalse(s.isDayValid(LocalDate.of(2026, 12, 3)));
        assertFalse(s.isDayValid(LocalDate.of(2026, 12, 9)));
        // Sunday the 6th closes the first week row.
        s.defaultConfig[0][6] = true;
        assertTrue(s.isDayValid(LocalDate.of(2026, 12, 6)));
    }

    @Test
    void latenessRunsFromTheEarliestValidShiftToTheFirstPunchIn() {
        Schedule s = new Schedule();
        s.defaultConfig[1][3] = true;
        s.shiftTimes.add(shift(6, ValidityStatus.INVALID));
        s.shiftTimes.add(shift(14, ValidityStatus.VALID));
        s.shiftTimes.add(shift(9, ValidityStatus.VALID));
        List<PunchEvent> day = List.of(punchIn(13, 50), punchIn(9, 20));
        // Only valid shifts count, and the earliest starts at 9, so the 9:20 punch is 20 minutes
        // late; the 13:50 punch comes first in the list, so the first punch is found by time, not
        // by position.
        assertEquals(20, s.getFirstLateMinutes(day, THURSDAY_WEEK2));
        // Arriving before the shift gives a negative value: 8:30 against 9:00 is -30.
        assertEquals(-30, s.getFirstLateMinutes(List.of(punchIn(8, 30)), THURSDAY_WEEK2));
        // Friday the 11th is not marked in the grid, so the result is 0.
        assertEquals(0, s.getFirstLateMinutes(day, THURSDAY_WEEK2.plusDays(1)));
    }

    @Test
    void aBreakInsideTheShiftIsNeitherLateArrivalNorEarlyLeaving() {
        Schedule s = new Schedule();
        s.shiftTimes.add(shift(9, ValidityStatus.VALID));
        List<PunchEvent> day = List.of(punch(8, 55, 10, 30), punch(10, 45, 12, 5));
        // For punches 8:55 to 10:30 and 10:45 to 12:05 against a 9 to 12 shift, the gap is a
        // break, and both totals are expected to be -1.
        assertEquals(-1, s.getTotalLateArrivalMinutes(day, THURSDAY_WEEK2));
        assertEquals(-1, s.getTotalEarlyLeftMinutes(day, THURSDAY_WEEK2));
    }

    @Test
    void aShiftPastMidnightHoldsTheHoursAfterItsStart() {
        // starts three hours from now and ends two hours from now, so it runs through midnight
        int hour = LocalTime.now().getHour();
        ShiftTimes night = new ShiftTimes();
        // Three hours ahead to two hours ahead wraps through midnight, so the shift covers every
        // hour but one, including now; the % 24 keeps both hours within 0 to 23.
        night.fromHour = (hour + 3) % 24;
        night.toHour = (hour + 2) % 24;
        assertTrue(night.isNowTimeWithin());
    }

    @Test
    void anEdgeSumsItsBreaksOnceAndItsCopyKeepsDateTotalsAndOwnLists() {
        AttendanceEdge ae = new AttendanceEdge();
        ae.setFromTimeHour(9);
        assertEquals("NA", ae.getTotalAsString());
        ae.getPunchEvents().addAll(List.of(punch(9, 0, 12, 30), punch(13, 15, 17, 0)));
        // Sorting twice must not count the break twice: 12:30 to 13:15 is 45 minutes out.
        ae.getSortedPunchEvents(true);
        ae.getSortedPunchEvents(true);
        assertEquals("00:45", ae.getTotalOutAsString());

        ae.setDd(10);
        AttendanceEdge copy = new AttendanceEdge(ae);
        copy.getPunchEvents().add(new PunchEvent());
        // The copy keeps the day and the 45-minute total, and adding to its punch list leaves the
        // original's two punches alone.
        assertEquals(List.of(10, 45L, 2), List.of(copy.getDd(), copy.getTotalOutMinutes(), ae.getPunchEvents().size()));
    }

    private static ShiftTimes shift(int fromHour, ValidityStatus status) {
        ShiftTimes st = new ShiftTimes();
        st.fromHour = fromHour;
        st.toHour = fromHour + 3;
        st.status = status;
        return st;
    }

    private static PunchEvent punchIn(int hour, int minutes) {
        PunchEvent pe = new PunchEvent();
        pe.from.hour = hour;
        pe.from.minutes = minutes;
        return pe;
    }

    private static PunchEvent punch(int inHour, int inMinutes, int outHour, int outMinutes) {
        PunchEvent pe = punchIn(inHour, inMinutes);
        pe.to.hour = outHour;
        pe.to.minutes = outMinutes;
        return pe;
    }
}
