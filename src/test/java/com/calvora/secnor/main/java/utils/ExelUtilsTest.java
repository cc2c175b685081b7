/*
 * Checks the spreadsheets ExelUtils writes, namely the event log, a month's attendance report and
 * the normal, detailed and consolidated person reports, by reading each file back as text cells;
 * the inputs hold UTC times and the outputs are expected in local time.
 */
package com.calvora.secnor.main.java.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.DataFile;
import com.calvora.secnor.ReportsInTempDir;
import com.calvora.secnor.SavedTimeZone;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.enums.AttendanceTypes;
import com.calvora.secnor.entities.enums.temporalAndEvents.EventStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.EventTypes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.CommentNor;
import com.calvora.secnor.entities.temporal.implementations.PunchEvent;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.entities.temporal.implementations.ShiftTimes;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reports go to a temp directory saved as the report directory; the zone is UTC+1.
 */
class ExelUtilsTest {
    @TempDir
    Path dir;
    private DataFile reportDir;
    private SavedTimeZone zone;

    @BeforeEach
    void save() throws IOException {
        reportDir = new DataFile(LocalRepoConfigs.REPORT_DIRECTORY_FILE);
        zone = new SavedTimeZone();
        // The report must still land in dir even with this trailing newline in the saved
        // directory.
        reportDir.write(dir + "\n");
        // UTC+1, so the 8:10 to 16:00 UTC day below shows as 09:10 to 17:00.
        zone.set("1", "0");
    }

    @AfterEach
    void restore() throws IOException {
        // Restored in the reverse order of creation, so reportDir, made first, removes data/ last
        // if it created it.
        zone.restore();
        reportDir.restore();
    }

    /**
     * The one .xlsx written, as text rows; it is deleted after reading.
     */
    private List<List<String>> readBack() throws IOException {
        List<Path> files;
        try (var s = Files.list(dir)) { files = s.toList(); }
        // Each report call must produce exactly one .xlsx file.
        assertEquals(1, files.size());
        assertTrue(files.get(0).toString().endsWith(".xlsx"));
        List<List<String>> rows = ReportsInTempDir.rows(files.get(0));
        // Deleting the file lets a later report in the same test be read back on its own.
        Files.delete(files.get(0));
        return rows;
    }

    /**
     * 08:10 to 16:00 UTC, one punch, one comment.
     */
    private static AttendanceEdge day() {
        AttendanceEdge ae = new AttendanceEdge();
        ae.setAttendance(AttendanceStatus.PRESENT);
        ae.setFromTimeHour(8); ae.setFromTimeMinute(10); ae.setToTimeHour(16); ae.setToTimeMinute(0);
        PunchEvent pe = new PunchEvent();
        // The one punch covers the whole shift, so both the inside time and the total time come to
        // 7h 50m.
        pe.from.hour = 8; pe.from.minutes = 10; pe.to.hour = 16; pe.to.minutes = 0;
        ae.getPunchEvents().add(pe);
        CommentNor cm = new CommentNor();
        cm.commentNote = "ok";
        ae.getTaskComments().add(cm);
        return ae;
    }

    private static Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>> member(Schedule s) {
        Persons p = new Persons();
        p.setName("Ann");
        p.setEmployeeID("E1");
        return new Pair<>(new Pair<>(p, s), List.of(new Pair<>("2024-02-02", day())));
    }

    @Test
    void logHasOneRowPerEventInLocalTime() throws IOException {
        Event e = new Event();
        e.setAt_year_utc(2024); e.setAt_month_utc(3); e.setAt_day_utc(5);
        e.setAt_hours_utc(23); e.setAt_minutes_utc(7); e.setAt_seconds_utc(5);
        e.setEvent_type(EventTypes.ADD_CARD); e.setSubject_name("S"); e.setBy_name("Ann"); e.setBy_type(EntityTypes.PERSON);
        e.setOn_type(EntityTypes.DOOR); e.setOn_name("Front"); e.setEvent_status(EventStatus.SUCCESS);
        ExelUtils.createExcelLog(List.of(e));
        List<List<String>> rows = readBack();
        // A header row, then one row per event.
        assertEquals(2, rows.size());
        // 23:07:05 UTC on 5 March plus one hour is 00:07:05 on the 6th, written without zero
        // padding; the enums appear under their report labels.
        assertEquals(List.of("2024/3/6-0:7:5", "ADD_NEW_CARD", "S", "Ann", "Person", "Door", "Front", "SUCCESS"), rows.get(1));
    }

    @Test
    void monthReportHasOneRowPerDay() throws IOException {
        AttendanceEdge[] days = new AttendanceEdge[29];
        Arrays.setAll(days, i -> new AttendanceEdge());
        days[1] = day();
        ExelUtils.createExcelAttendanceReport(days, LocalDate.of(2024, 2, 1));
        List<List<String>> rows = readBack();
        // A header plus 29 day rows, so the 2nd of February, at day index 1, is row 2.
        assertEquals(30, rows.size());
        // Date, status, local in and out, then 07:50 twice for the 8:10 to 16:00 span.
        assertEquals(List.of("2024-02-02", "PRESENT", "09:10", "17:00", "07:50", "07:50"), rows.get(2).subList(0, 6));
        // The punch line gives the local times with the duration, and the comment lands in column
        // 13.
        assertEquals(List.of("09:10 to 17:00 #7h 50m", "", "", "", "ok"), rows.get(2).subList(9, 14));
    }

    @Test
    void normalAndDetailedHaveOneRowPerPersonAndDay() throws IOException {
        List<String> normal = List.of("Ann", "E1", "2024-02-02", "PRESENT", "09:10", "17:00", "07:50", "07:50");
        ExelUtils.generateAttendanceReport(List.of(member(null)), AttendanceTypes.NORMAL_REPORT, "admin");
        assertEquals(normal, readBack().get(1));
        ExelUtils.generateAttendanceReport(List.of(member(null)), AttendanceTypes.DETAILED_REPORT, "admin");
        List<String> detailed = new ArrayList<>(normal);
        detailed.addAll(List.of("09:10 to 17:00 #7h 50m", "0", "0", "ok"));
        // The detailed report adds the punch line, two zero counts and the comment to the normal
        // columns.
        assertEquals(List.of(detailed), readBack().subList(1, 2));
    }

    @Test
    void consolidatedCountsThroughTheScheduleInUtc() throws IOException {
        Schedule s = new Schedule();
        // Every grid cell is marked, so the 2nd of February counts as a working day.
        for (boolean[] week : s.defaultConfig) Arrays.fill(week, true);
        s.mth = 7;
        ShiftTimes st = new ShiftTimes();
        st.fromHour = 8; st.toHour = 16; st.status = ValidityStatus.VALID;
        s.shiftTimes.add(st);
        // The same person twice, once with the schedule and once without, giving one row each
        // after the header.
        ExelUtils.generateAttendanceReport(List.of(member(s), member(null)), AttendanceTypes.CONSOLIDATED_REPORT, "admin");
        List<List<String>> rows = readBack();
        assertEquals(3, rows.size());
        // working, active, contract h, inside h, total h, overtime, early, late (mins)
        assertEquals(List.of("Ann", "E1", "1", "1", "7", "7", "7", "0", "0", "10"), rows.get(1));
        // Without a schedule, the working count, contract hours and lateness are 0, while active
        // days and the 7 hours still count.
        assertEquals(List.of("Ann", "E1", "0", "1", "0", "7", "7", "0", "0", "0"), rows.get(2));
    }
}
