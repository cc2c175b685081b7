/*
 * Each test creates a fresh person through StandInSession.person, opens that person's window with
 * open(), and hides it at the end; the before-each hook signs in first. One test edits through the
 * three-page wizard and checks that the same person is updated, not duplicated. Another has the
 * reset refused by a second server and then accepted, reads the OTP from captured console output,
 * and signs in with it. The others check report settings on the server and in a reopened window,
 * the event log's range reload, its detail popup and download, and a range with one date missing.
 */
package com.calvora.secnor.main.java.view.fx.person;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.opened;
import static com.calvora.secnor.MainWindowSession.servedAt;
import static com.calvora.secnor.MainWindowSession.text;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.ReportsInTempDir;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.enums.ReportTypes;
import com.calvora.secnor.entities.enums.dbKeys.JobTypes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.EntityConfigs;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.main.java.repo.remote.EntityRepo;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.TemporalRepo;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.scene.text.Text;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * The person window as a tile's double-click opens it (MainVM.contentItemClick): details and edit,
 * password reset, report settings and the person's event log.
 */
public class PersonWindowTest extends ReportsInTempDir {

    @BeforeEach
    void signIn() throws Exception {
        StandInSession.signedIn();
    }

    @Test
    void detailsShowThePersonAndEditSavesTheSamePerson() throws Exception {
        String tag = tag();
        // Mia's id is passed when Ann is created, and Ann's line-manager text must then contain
        // Mia.
        String manager = person("Mia", "mgr" + tag, "");
        String name = "pw" + tag;
        String id = person("Ann", name, manager);
        Parent details = open(id);
        assertEquals(name, text(details, "id_name"));
        assertEquals("Engineer", text(details, "id_designation"));
        await(() -> text(details, "id_line_manager").contains("Mia"));
        // Clicking the line manager opens a popup that shows that manager.
        Parent popup = opened(() -> click(details.lookup("#id_line_manager"), 1));
        await(() -> text(popup, "id_name").contains("Mia"));
        fx(() -> popup.getScene().getWindow().hide());

        // Page one of the edit wizard; its window is kept, because the later pages are looked up
        // in it.
        Parent page1 = opened(() -> click(details.lookup("#id_edit_button"), 1));
        Window wizard = page1.getScene().getWindow();
        await(() -> "Ann".equals(((TextField) page1.lookup("#id_first_name")).getText()));
        fx(() -> ((TextField) page1.lookup("#id_designation")).setText("Lead " + tag));
        // Each next() fires a button and waits for a node of the following page: page 1 to page 2,
        // then page 2 to the finish page.
        next(wizard, "id_button_next", "id_page_2_next");
        next(wizard, "id_page_2_next", "id_reg_finish");
        fx(() -> ((Button) wizard.getScene().lookup("#id_reg_finish")).fire());
        await(() -> !wizard.isShowing());

        assertEquals("Lead " + tag, PersonsRepo.getPersonWithUUID(id).toBlocking().first().getDesignation());
        // Exactly one valid person carries the name, so the edit did not create a second person.
        assertEquals(1, ListRepo.getListObservable(BehaviourConstants.getContentBasedPairs(EntityTypes.PERSON),
                EntityTypes.PERSON, ValidityStatus.VALID).toBlocking().first().stream()
                .filter(m -> m.label.equals(name)).count());
        fx(() -> details.getScene().getWindow().hide());
    }

    @Test
    void theOtpTheServerSendsSignsThePersonIn() throws Exception {
        String name = "otp" + tag();
        String id = person("Olga", name, "");
        Parent details = open(id);
        // a server that does not know the person answers false: the dialog stays and says so
        StandInServer other = StandInServer.start(0, StandInSession.ADMIN, StandInSession.PASSWORD);
        try {
            // servedAt runs the block against the second server's port; signing in there first
            // gives the block a session on that server.
            servedAt(other.getPort(), () -> {
                StandInSession.signIn(StandInSession.ADMIN, StandInSession.PASSWORD);
                Parent refused = opened(() -> click(details.lookup("#id_reset_password"), 1));
                // The refusal comes as an alert window whose root is a DialogPane.
                Parent alert = opened(() -> {
                    ((TextField) refused.lookup("#id_remarks")).setText("forgot it");
                    click(refused.lookup("#id_reset_password"), 1);
                });
                assertEquals("The OTP could not be sent.", StandInSession.onFx(((DialogPane) alert)::getHeaderText));
                fx(() -> alert.getScene().getWindow().hide());
                // After the alert is hidden, the reset dialog must still be open and the button
                // must not read "OTP sent".
                assertTrue(StandInSession.onFx(() -> refused.getScene().getWindow().isShowing()));
                assertNotEquals("OTP sent", text(details, "id_reset_password"));
                fx(() -> refused.getScene().getWindow().hide());
            });
        } finally {
            other.stop();
            // Returns to the default server and session before the attempt that should succeed.
            StandInSession.signedIn();
        }
        // Tees System.out: every byte still goes to the console and is also copied into printed,
        // which is searched for the OTP line; the stream flushes automatically.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
        try {
            Parent dialog = opened(() -> click(details.lookup("#id_reset_password"), 1));
            fx(() -> {
                ((TextField) dialog.lookup("#id_remarks")).setText("forgot it");
                click(dialog.lookup("#id_reset_password"), 1);
            });
            await(() -> !dialog.getScene().getWindow().isShowing() && "OTP sent".equals(text(details, "id_reset_password")));
        } finally {
            // Restored in finally, so a failed wait does not leave the tee in place for later
            // tests.
            System.setOut(console);
        }
        // The OTP is the run of non-space characters after "OTP for <name>: "; if it is not found,
        // the assertion message prints everything captured.
        Matcher otp = Pattern.compile("OTP for " + name + ": (\\S+)").matcher(printed.toString());
        assertTrue(otp.find(), printed.toString());
        try {
            // Signing in as the person with that OTP must work; the admin session and the window
            // are restored either way.
            StandInSession.signIn(name, otp.group(1));
        } finally {
            StandInSession.signedIn();
            fx(() -> details.getScene().getWindow().hide());
        }
    }

    @Test
    void reportSettingsAreStoredAndShownAgain() throws Exception {
        String id = person("Rita", "rp" + tag(), "");
        Parent details = open(id);
        fx(() -> {
            // fill takes id and value pairs: the zone 5:30 and both report types are applied
            // first, then a daily time of 7 and a test report.
            fill(details, "id_daily_reports", ReportTypes.DETAILED, "id_report_time_zone_hh", "5",
                    "id_report_time_zone_mm", "30", "id_monthly_reports", ReportTypes.BRIEF);
            click(details.lookup("#id_report_time_zone_apply"), 1);
            fill(details, "id_daily_report_time", 7L);
            click(details.lookup("#id_test_report_now"), 1);
        });
        // Waits for the test-report label to have the normal border before the server is queried.
        await(() -> FxConstants.NORMAL_BORDER.equals(MainWindowSession.<Label>node(details, "id_test_report_now").getBorder()));
        // On the server: daily DETAILED, monthly BRIEF, zone 5 h 30 min, and a daily-report
        // scheduler value of 7.
        EntityConfigs ec = EntityRepo.getEntityConfigs(id, EntityTypes.PERSON).toBlocking().first();
        assertEquals(ReportTypes.DETAILED, ec.dailyReportType);
        assertEquals(ReportTypes.BRIEF, ec.monthlyReportTypes);
        assertEquals(5, ec.getPreferredZoneHh());
        assertEquals(30, ec.getPreferredZoneMm());
        await(() -> Long.valueOf(7).equals(TemporalRepo.getScheduler(EntityTypes.PERSON, JobTypes.DAILY_REPORT, id).toBlocking().first()));
        fx(() -> details.getScene().getWindow().hide());

        // A freshly opened window must show the same values read back from the server.
        Parent again = open(id);
        await(() -> ReportTypes.DETAILED == MainWindowSession.<ComboBox<ReportTypes>>node(again, "id_daily_reports").getValue()
                && ReportTypes.BRIEF == MainWindowSession.<ComboBox<ReportTypes>>node(again, "id_monthly_reports").getValue()
                && Long.valueOf(7).equals(MainWindowSession.<ComboBox<Long>>node(again, "id_daily_report_time").getValue())
                && "30".equals(text(again, "id_report_time_zone_mm")));
        fx(() -> again.getScene().getWindow().hide());
    }

    @Test
    void eventLogShowsTodayReloadsRangesOpensDetailAndDownloads() throws Exception {
        String tag = tag();
        String id = person("Lia", "lg" + tag, "");
        Persons p = PersonsRepo.getPersonWithUUID(id).toBlocking().first();
        // A new person's log holds one event (see the last test); generating an OTP with a note
        // adds a second, so two are expected.
        PersonsRepo.generateOtp(p, "note" + tag).toBlocking().first();
        Parent details = open(id);
        ListView<Event> log = node(details, "id_LogList");
        await(() -> log.getItems().size() == 2);

        // Finds the rendered cell of the PASSWORD_RESET event; cells without an action node are
        // skipped.
        Node row = await(() -> log.lookupAll(".list-cell").stream().filter(c -> c.lookup("#id_action") != null
                && ((Text) c.lookup("#id_action")).getText().startsWith("PASSWORD_RESET")).findFirst().orElse(null));
        // A real mouse press with a delayed release on the cell's date opens the event detail,
        // whose text must hold the note.
        Parent popup = opened(() -> pressAndRelease(details, row.lookup("#id_date_time")));
        assertTrue(StandInSession.onFx(() -> ((TextArea) popup.lookup("#id_log_text_area")).getText())
                .contains("note" + tag));
        fx(() -> popup.getScene().getWindow().hide());

        // Today is taken in UTC; the two days before today must empty the log, and today alone
        // must bring both events back.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        range(details, today.minusDays(2), today.minusDays(1));
        await(() -> log.getItems().isEmpty());
        range(details, today, today);
        await(() -> log.getItems().size() == 2);

        // The download writes a report into the reports directory; 3 rows for the 2 events.
        fx(() -> click(details.lookup("#id_download_text"), 1));
        Path file = report();
        assertEquals(3, rows(file).size());
        fx(() -> details.getScene().getWindow().hide());
    }

    @Test
    void aRangeWithADateMissingIsMarkedAndKeepsTheLog() throws Exception {
        String id = person("Noa", "nr" + tag(), "");
        Parent details = open(id);
        ListView<Event> log = node(details, "id_LogList");
        await(() -> log.getItems().size() == 1);
        fx(() -> {
            // Only the from date is set before the refresh, so the empty to-date gets the error
            // border and the log keeps its single event.
            fill(details, "id_from", LocalDate.now().minusDays(3));
            click(details.lookup("#id_refresh"), 1);
        });
        await(() -> FxConstants.ERROR_BORDER.equals(MainWindowSession.<DatePicker>node(details, "id_to").getBorder()));
        assertEquals(1, (int) StandInSession.onFx(() -> log.getItems().size()));
        fx(() -> details.getScene().getWindow().hide());
    }

    /**
     * A real mouse click on a row not yet selected: the press selects the row, which lays the list
     * out again before the release comes.
     */
    private void pressAndRelease(Parent details, Node node) {
        // Scrolls to the bottom and lays out at once, so the node's screen bounds are current
        // before the robot moves to them.
        MainWindowSession.<ScrollPane>node(details, "id_scroll_pane").setVvalue(1);
        details.layout();
        Robot robot = new Robot();
        Bounds b = node.localToScreen(node.getBoundsInLocal());
        robot.mouseMove(b.getCenterX(), b.getCenterY());
        robot.mousePress(MouseButton.PRIMARY);
        // The release comes 300 ms later from a timer thread and is passed back through
        // Platform.runLater, because JavaFX's Robot has to be used on the FX application thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Platform.runLater(() -> robot.mouseRelease(MouseButton.PRIMARY));
            }
        }, 300);
    }

    /**
     * Sets both dates and refreshes in one FX-thread step.
     */
    private void range(Parent details, LocalDate from, LocalDate to) throws Exception {
        fx(() -> {
            fill(details, "id_from", from, "id_to", to);
            click(details.lookup("#id_refresh"), 1);
        });
    }

    private static void next(Window wizard, String button, String nextPage) throws Exception {
        fx(() -> MainWindowSession.<Button>node(wizard, button).fire());
        await(() -> node(wizard, nextPage) != null);
    }

    /**
     * Opens the person window the way a tile click does, then waits until its full-name node
     * exists.
     */
    private static Parent open(String id) throws Exception {
        Parent details = opened(() -> MainVM.contentItemClick(EntityTypes.PERSON, id));
        await(() -> details.lookup("#id_full_name") != null);
        return details;
    }
}
