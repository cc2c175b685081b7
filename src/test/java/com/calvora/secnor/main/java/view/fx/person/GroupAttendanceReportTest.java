/*
 * Checks that a group window's three attendance report buttons each write a new report file into
 * the reports directory that comes from ReportsInTempDir. Setup creates two persons, marks only
 * the first PRESENT on 4 March 2024, and adds both to a new group. With only the end date set, a
 * click must write nothing and leave the status empty. With the range 4–5 March, report() clicks
 * each button, waits for the new file and for the saved-file alert, hides the alert, and returns
 * the file's rows for counting.
 */
package com.calvora.secnor.main.java.view.fx.person;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.valid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.ReportsInTempDir;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class GroupAttendanceReportTest extends ReportsInTempDir {

    /** Two members, one of whom has no attendance; a missing date sends nothing. */
    @Test
    void eachReportWritesItsFileForAllMembers() throws Exception {
        StandInSession.signedIn();
        String t = tag();
        String ann = "ga" + t + "ann", bea = "ga" + t + "bea";
        String annId = person(ann), beaId = person(bea);
        AttendanceEdge present = new AttendanceEdge();
        present.setAttendance(AttendanceStatus.PRESENT);
        // setAttendance is given day, month and year in that order: 4, 3, 2024 is the day the rows
        // below show as 2024-03-04.
        PersonsRepo.setAttendance(annId, 4, 3, 2024, present).toBlocking().first();
        Group g = valid(new Group(), "Group " + t);
        GroupRepo.addNewGroup(g).toBlocking().first();
        RelationsRepo.addGroupMember(g.getUuid(), annId).toBlocking().first();
        RelationsRepo.addGroupMember(g.getUuid(), beaId).toBlocking().first();

        Stage w = GroupMembershipTest.window(g);
        // Only the end date is set at first, so the request has no start date.
        fx(() -> ((DatePicker) node(w, "id_to")).setValue(LocalDate.of(2024, 3, 5)));
        click(w, "id_attendance_normal");
        // A fixed 3 s wait gives a report time to appear before the test checks that the status is
        // empty and that no file was written.
        Thread.sleep(3000);
        assertEquals("", StandInSession.onFx(() -> ((Label) node(w, "id_status")).getText()));
        assertEquals(0, files().size());

        fx(() -> ((DatePicker) node(w, "id_from")).setValue(LocalDate.of(2024, 3, 4)));
        // The range 4–5 March holds two days; 5 rows are 2 members × 2 days plus one, and the
        // consolidated count of 3 is 2 members plus one.
        List<List<String>> rows = report(w, "id_attendance_normal", "NORMAL_REPORT");
        assertEquals(5, rows.size());
        // Only the first four columns are compared: name, an empty column, date and status; Bea,
        // who has no mark, shows NOT_DEFINED.
        assertTrue(rows.stream().anyMatch(r -> r.subList(0, 4).equals(List.of(ann, "", "2024-03-04", "PRESENT"))), rows.toString());
        assertTrue(rows.stream().anyMatch(r -> r.subList(0, 4).equals(List.of(bea, "", "2024-03-04", "NOT_DEFINED"))), rows.toString());
        assertEquals(5, report(w, "id_attendance", "DETAILED_REPORT").size());
        assertEquals(3, report(w, "id_attendance_consolidated", "CONSOLIDATED_REPORT").size());
        fx(w::close);
    }

    /** Clicks the report, waits for its file and the saved-file alert; the file's rows. */
    private List<List<String>> report(Stage w, String id, String kind) throws Exception {
        // Files present before the click, so the new report is the first file not in this set.
        Set<Path> before = new HashSet<>(files());
        click(w, id);
        Path file = await(() -> files().stream().filter(f -> !before.contains(f)).findFirst().orElse(null));
        assertTrue(file.getFileName().toString().startsWith("GroupAttendance_" + kind), file.toString());
        // Searches every open window for a DialogPane whose header names the reports directory;
        // the alert is hidden before the file is read.
        Window alert = await(() -> Window.getWindows().stream().filter(a -> a.getScene().getRoot() instanceof DialogPane
                && ("File saved successfully to " + reports).equals(((DialogPane) a.getScene().getRoot()).getHeaderText()))
                .findFirst().orElse(null));
        fx(alert::hide);
        return rows(file);
    }

    private List<Path> files() throws Exception {
        // Files.list keeps a directory stream open, so try-with-resources closes it once toList
        // has collected the paths.
        try (var s = Files.list(reports)) {
            return s.toList();
        }
    }
}
