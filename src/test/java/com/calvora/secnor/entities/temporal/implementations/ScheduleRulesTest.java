package com.calvora.secnor.entities.temporal.implementations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScheduleRulesTest {
    /** December 2026 starts on a Tuesday, so Thursday the 10th lies in the second week row. */
    private static final LocalDate THURSDAY_WEEK2 = LocalDate.of(2026, 12, 10);

    @Test
    void aWorkingDayIsReadFromItsWeekRowOfTheMonthAndItsWeekdayColumn() {
        Schedule s = new Schedule();
        s.defaultConfig[1][3] = true;
        assertTrue(s.isDayValid(THURSDAY_WEEK2));
        assertFalse(s.isDayValid(LocalDate.of(2026, 12, 3)));
        assertFalse(s.isDayValid(LocalDate.of(2026, 12, 9)));
    }

    @Test
    void latenessRunsFromTheEarliestValidShiftToTheFirstPunchIn() {
        Schedule s = new Schedule();
        s.defaultConfig[1][3] = true;
        s.shiftTimes.add(shift(6, ValidityStatus.INVALID));
        s.shiftTimes.add(shift(14, ValidityStatus.VALID));
        s.shiftTimes.add(shift(9, ValidityStatus.VALID));
        List<PunchEvent> day = List.of(punchIn(13, 50), punchIn(9, 20));
        assertEquals(20, s.getFirstLateMinutes(day, THURSDAY_WEEK2));
        assertEquals(-30, s.getFirstLateMinutes(List.of(punchIn(8, 30)), THURSDAY_WEEK2));
        assertEquals(0, s.getFirstLateMinutes(day, THURSDAY_WEEK2.plusDays(1)));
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
}
