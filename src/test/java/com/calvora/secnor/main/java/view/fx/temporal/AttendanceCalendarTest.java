/*
 * Drives the attendance calendar that a person window's calendar icon opens, with the saved time
 * zone set to +5:30 before each test and put back after it. The test types a day's status, times
 * and comment and reads the record back through PersonsRepo to check it was stored in UTC. It then
 * reopens the calendar to check that the same times come back in local time, that the day's cell
 * is labelled and outlined, and that the month downloads as a spreadsheet into the reports
 * directory inherited from ReportsInTempDir.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.opened;
import static com.calvora.secnor.MainWindowSession.text;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.ReportsInTempDir;
import com.calvora.secnor.SavedTimeZone;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.layout.FlowPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The attendance calendar as the person window's calendar icon opens it, at a saved zone of +5:30.
 */
class AttendanceCalendarTest extends ReportsInTempDir {
    private SavedTimeZone zone;

    @BeforeEach
    void setUp() throws Exception {
        StandInSession.signedIn();
        // The zone object is made before the zone is changed, so that restore in the teardown has
        // something to put back.
        zone = new SavedTimeZone();
        zone.set("5", "30");
    }

    @AfterEach
    void restore() throws Exception {
        zone.restore();
    }

    /** A day typed in local time is stored in UTC, shown again in local time and coloured. */
    @Test
    void daySavedInUtcShownInLocalTimeColouredAndMonthDownloaded() throws Exception {
        String tag = tag();
        String id = person("Cal", "cal" + tag, "");
        LocalDate today = LocalDate.now();
        Parent cal = calendar(id, today);
        fx(() -> {
            fill(cal, "id_attendance_status", AttendanceStatus.PRESENT, "id_from_hh", "9", "id_from_mm", "15",
                    "id_to_hh", "17", "id_to_mm", "45", "id_new_comment", "c" + tag);
            click(cal.lookup("#id_save"), 1);
        });
        // Returning null until the stored record reads PRESENT keeps await polling, so an empty
        // record for the day is not taken as the result.
        AttendanceEdge e = await(() -> {
            AttendanceEdge a = PersonsRepo.getAttendance(id, today.getDayOfMonth(), today.getMonthValue(), today.getYear())
                    .toBlocking().first();
            return a.getAttendance() == AttendanceStatus.PRESENT ? a : null;
        });
        // At +5:30, local 9:15 to 17:45 becomes 3:45 to 12:15 in UTC. The getters give plain
        // numbers, so the joined string has no zero padding.
        assertEquals("3:45 12:15", e.getFromTimeHour() + ":" + e.getFromTimeMinute() + " " + e.getToTimeHour() + ":" + e.getToTimeMinute());
        assertEquals("c" + tag, e.getTaskComments().get(0).commentNote);
        // The comment's year is taken in UTC, the zone the record is kept in.
        assertEquals(LocalDate.now(ZoneOffset.UTC).getYear(), e.getTaskComments().get(0).year);
        fx(() -> cal.getScene().getWindow().hide());

        Parent again = calendar(id, today);
        // Ready once the editor fields show local times again and the single saved comment is
        // listed.
        await(() -> "9:15 17:45".equals(text(again, "id_from_hh") + ":" + text(again, "id_from_mm") + " "
                + text(again, "id_to_hh") + ":" + text(again, "id_to_mm"))
                && ((ListView<?>) again.lookup("#id_comment_list")).getItems().size() == 1);
        Node day = StandInSession.onFx(() -> {
            FlowPane days = (FlowPane) again.lookup("#id_calender_flow_pane");
            // The day cells follow blank cells for the weekdays before the 1st, counted from
            // Monday as DayOfWeek ordinal 0. If the month starts on a Wednesday (ordinal 2), the
            // 10th is child 2 + 10 - 1 = 11.
            return days.getChildren().get(today.withDayOfMonth(1).getDayOfWeek().ordinal() + today.getDayOfMonth() - 1);
        });
        await(() -> "PRESENT".equals(((Text) day.lookup("#id_remark")).getText())
                && Color.BLACK.equals(((Rectangle) day.lookup("#id_rectangle")).getStroke()));

        Parent shown = opened(() -> click(again.lookup("#id_download"), 1));
        DialogPane alert = (DialogPane) shown.lookup(".dialog-pane");
        // The header must name the reports directory from ReportsInTempDir, and an .xlsx must have
        // landed there.
        assertEquals("File saved successfully to " + reports, alert.getHeaderText());
        try (var files = Files.list(reports)) {
            assertTrue(files.anyMatch(f -> f.toString().endsWith(".xlsx")));
        }
        fx(() -> {
            alert.getScene().getWindow().hide();
            again.getScene().getWindow().hide();
        });
    }

    /** Opens the person window, then the calendar from its icon; waits for today's day in the editor. */
    private static Parent calendar(String id, LocalDate today) throws Exception {
        Parent details = opened(() -> MainVM.contentItemClick(EntityTypes.PERSON, id));
        // The calendar icon is awaited because it can appear after the person window itself shows.
        await(() -> details.lookup("#id_calender") != null);
        Parent cal = opened(() -> click(details.lookup("#id_calender"), 1));
        fx(() -> details.getScene().getWindow().hide());
        // The calendar is ready once the highlighted day is today and the flow pane holds a cell
        // for every day of the month, with blank cells before the 1st counted as well.
        await(() -> String.valueOf(today.getDayOfMonth()).equals(text(cal, "id_hl_day"))
                && ((FlowPane) cal.lookup("#id_calender_flow_pane")).getChildren().size() >= today.lengthOfMonth());
        return cal;
    }
}
