/*
 * Drives the settings window reached from the account popup; each test starts signed in with that
 * window open, and the after-each step hides it. The first test saves a new server address, report
 * directory and time zone, then checks that the values are read back, that the session token is
 * emptied, and that signing in against the new address gives a new holder UUID. It then deletes
 * both config files to check how reads fail, and restores files, time zone, API and session in its
 * finally block. The second test round-trips a value through the admin console and another through
 * the HR console.
 */
package com.calvora.secnor.main.java.view.fx.others;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.opened;
import static com.calvora.secnor.MainWindowSession.panel;
import static com.calvora.secnor.StandInSession.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calvora.secnor.DataFile;
import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.SavedTimeZone;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.HrConfig;
import com.calvora.secnor.entities.ServerConfig;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.local.ConfigFileRepo;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;
import com.calvora.secnor.main.java.repo.remote.ServerRepo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rx.Single;
import standin.StandInServer;

class SettingsTest {
    /**
     * Root of the settings window, set before each test and used by both tests and by field().
     */
    private Parent settings;

    @BeforeEach
    void openSettings() throws Exception {
        MainWindowSession.open();
        StandInSession.signedIn();
        Parent account = MainWindowSession.accountPopup();
        // A single click on the popup's settings text opens the window; opened hands back its
        // root, which all lookups below start from.
        settings = opened(() -> click(account.lookup("#id_settings_text"), 1));
    }

    @AfterEach
    void closeSettings() throws Exception {
        // Runs on the FX thread; by then the first test's save has already closed the window, so
        // this may hide a window that is no longer showing.
        fx(() -> settings.getScene().getWindow().hide());
    }

    @Test
    void savedSettingsAreUsedAndAskToSignInAgain(@TempDir Path reportDir) throws Exception {
        // Handles on both config files and on the saved time zone are taken before anything
        // changes, so the finally block can put each one back.
        DataFile address = new DataFile(LocalRepoConfigs.SERVER_ADDRESS_FILE);
        DataFile reports = new DataFile(LocalRepoConfigs.REPORT_DIRECTORY_FILE);
        SavedTimeZone zone = new SavedTimeZone();
        // Port 0 lets the second server take any free port, which getPort reports; it accepts the
        // same admin credentials, so the session can move to it.
        StandInServer other = StandInServer.start(0, StandInSession.ADMIN, StandInSession.PASSWORD);
        // Holder UUID of the current session, kept so that the later sign-in can be shown to have
        // produced a different one.
        String holder = SessionManagement.holderUuid.getValue();
        String dir = reportDir.toString();
        try {
            // The address field must match the address file as read straight from disk.
            String shown = Files.readString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR
                    + LocalRepoConfigs.SERVER_ADDRESS_FILE));
            await(() -> shown.equals(field("id_field_server_address").getText()));
            MainWindowSession.closeSignIn();
            panel(SidePanelItems.PERSON);
            // All four fields are set and save is fired in one FX-thread step, so the save sees
            // every new value.
            fx(() -> {
                field("id_field_server_address").setText("127.0.0.1:" + other.getPort());
                field("id_report_directory").setText(dir);
                field("id_timezone_hour").setText("5");
                field("id_timezone_minutes").setText("30");
                ((Button) settings.lookup("#id_button_save")).fire();
            });
            // Saving closes the settings window; the report directory is then read back through
            // the repository rather than from the field.
            await(() -> !settings.getScene().getWindow().isShowing());
            assertEquals(dir, ConfigFileRepo.getDirectory().toBlocking().value());

            // A fixed 3.5 s pause before checking that the token was emptied and that
            // ServiceLocator now holds the 5 h 30 min entered above.
            Thread.sleep(3500);
            assertEquals("", SessionManagement.token.getValue());
            assertEquals(5, ServiceLocator.getTimeZoneHour());
            assertEquals(30, ServiceLocator.getTimeZoneMinute());
            MainWindowSession.signInWindow();
            StandInSession.signIn(StandInSession.ADMIN, StandInSession.PASSWORD);
            // The sign-in goes to the newly saved address; once a holder UUID appears, it must
            // differ from the one taken at the start.
            await(() -> !SessionManagement.holderUuid.getValue().isEmpty());
            assertNotEquals(holder, SessionManagement.holderUuid.getValue());

            // with the files gone, reading them fails instead of leaving the reader waiting
            address.delete();
            reports.delete();
            // Each read is given a 5 s timeout, so a stuck read fails as a timeout; the assertion
            // requires the RuntimeException thrown by the blocking call to have
            // NoSuchFileException as its cause.
            for (Single<String> read : List.of(ConfigFileRepo.getServerAddress(), ConfigFileRepo.getDirectory())) {
                assertEquals(NoSuchFileException.class, assertThrows(RuntimeException.class,
                        () -> read.timeout(5, TimeUnit.SECONDS).toBlocking().value()).getCause().getClass());
            }
        } finally {
            // Restores the time zone and both files first, then renews the API and stops the
            // second server, and only then signs back in.
            zone.restore();
            reports.restore();
            address.restore();
            NaiveRetrofitBuilder.renewApi();
            other.stop();
            MainWindowSession.signBackIn();
        }
    }

    @Test
    void consolesReadAndSaveServerConfig() throws Exception {
        // The tag is appended to every value written, so each check can only match this test's own
        // writes.
        String tag = tag();
        // The server config is first set to a known value through the repository, so the console
        // must show what the server holds.
        ServerConfig config = ServerRepo.getServerConfig().toBlocking().first();
        config.setMailId("before" + tag);
        ServerRepo.setServerConfig(config).toBlocking().first();
        Parent admin = opened(() -> click(settings.lookup("#id_text_admin_console"), 1));
        await(() -> ("before" + tag).equals(((TextField) admin.lookup("#id_text_field_email")).getText()));
        // The hit-count text must end in one or more digits (".*\\d+" with matches), which shows
        // the console has loaded its figures.
        await(() -> ((Text) admin.lookup("#id_text_hit_count")).getText().matches(".*\\d+"));
        fx(() -> {
            ((TextField) admin.lookup("#id_text_field_email")).setText("after" + tag);
            ((Button) admin.lookup("#id_button_save")).fire();
        });
        // Saving closes the admin console; the mail id is then fetched from the server to confirm
        // the save.
        await(() -> !admin.getScene().getWindow().isShowing());
        assertEquals("after" + tag, ServerRepo.getServerConfig().toBlocking().first().getMailId());

        // The same round trip for the HR config: a known OTP subject is set, shown, edited and
        // read back.
        HrConfig hrConfig = ServerRepo.getServerConfigHr().toBlocking().first();
        hrConfig.setOtpSubject("before" + tag);
        ServerRepo.setServerConfigHr(hrConfig).toBlocking().first();
        Parent hr = opened(() -> click(settings.lookup("#id_text_hr_console"), 1));
        await(() -> ("before" + tag).equals(((TextArea) hr.lookup("#id_otp_subject_area")).getText()));
        fx(() -> {
            ((TextArea) hr.lookup("#id_otp_subject_area")).setText("after" + tag);
            click(hr.lookup("#id_button_save"), 1);
        });
        await(() -> !hr.getScene().getWindow().isShowing());
        assertEquals("after" + tag, ServerRepo.getServerConfigHr().toBlocking().first().getOtpSubject());
    }

    /**
     * Looks up a TextField in the settings window by its id; it gives null if no node has the id
     * and throws ClassCastException if the node is of another type.
     */
    private TextField field(String id) {
        return (TextField) settings.lookup("#" + id);
    }
}
