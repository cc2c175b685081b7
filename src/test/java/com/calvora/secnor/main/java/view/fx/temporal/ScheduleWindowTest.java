package com.calvora.secnor.main.java.view.fx.temporal;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.card;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.ids;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.panel;
import static com.calvora.secnor.MainWindowSession.text;
import static com.calvora.secnor.MainWindowSession.tileNames;
import static com.calvora.secnor.StandInSession.onFx;
import static com.calvora.secnor.StandInSession.store;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.valid;
import static com.calvora.secnor.StandInSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.DataFile;
import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.SavedTimeZone;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.Months;
import com.calvora.secnor.entities.enums.temporalAndEvents.ScheduleModes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.implementations.device.Zone;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.PunchEvent;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.entities.temporal.implementations.ShiftTimes;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.TemporalRepo;
import com.calvora.secnor.main.java.repo.remote.ZoneRepo;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the schedule window end to end and reads results back through the repos rather than only
 * from the screen. The tests create and rename a schedule from the SCHEDULES panel, add and edit
 * shifts in local time, grant and remove group and zone access while the live event log follows,
 * download that log, and check the late and early figures on a person's attendance card against
 * its default schedule. Each test opens the main window and signs in. Schedules are stored
 * directly by putSchedule. Every window opened through window is recorded, so the teardown can
 * close them all and return the main window to Home.
 */
class ScheduleWindowTest {
    /**
     * These are the stages opened through window, closed together after each test so that a
     * failing test leaves no window open.
     */
    private final List<Stage> opened = new ArrayList<>();
    private SavedTimeZone zone;

    @BeforeEach
    void signIn() throws Exception {
        MainWindowSession.open();
        StandInSession.signedIn();
        // The zone is captured without being changed, so restore works both for tests that call
        // set and for tests that don't.
        zone = new SavedTimeZone();
    }

    @AfterEach
    void closeAll() throws Exception {
        zone.restore();
        fx(() -> opened.forEach(Stage::close));
        panel(SidePanelItems.Home);
    }

    @Test
    void scheduleCreatedFromAddNewShowsInThePanelReopensFilledAndSavesAgain() throws Exception {
        String name = "Sched" + tag();
        panel(SidePanelItems.SCHEDULES);
        Stage st = window(() -> MainWindowSession.<Button>node("id_add_new").fire());
        fill(st, "id_name_field", name, "id_valid_from", LocalDate.of(2026, 1, 1),
                "id_valid_to", LocalDate.of(2027, 12, 31), "id_status", ValidityStatus.VALID,
                "id_access_level", AccessLevels.USER, "id_strict_mode", ScheduleModes.SHIFT_TOTAL,
                "id_mph", "7", "id_mts_h", "8", "id_mts_m", "30", "id_remarks", "office",
                "id_year", 2026, "id_month", Months.getMonthValue(12), "id_warning", Warnings.NO_WARNING);
        // Week three and then Wednesday enable one day. The await checks that the 16th turned
        // Enabled while the 9th, week two's Wednesday, stayed Disabled.
        click(st, "id_week3");
        click(st, "id_wednesday");
        // December 2026 starts on a Tuesday: the third week's Wednesday is the 16th.
        await(() -> "Enabled".equals(dayStatus(st, 16)) && "Disabled".equals(dayStatus(st, 9)));
        click(st, "id_save");
        await(() -> !st.isShowing());

        // Refresh reloads the tiles so the saved schedule appears. The double-click target is
        // found by the name's index in tileNames, which matches the order of the content pane's
        // children.
        fx(() -> MainWindowSession.<Button>node("id_refresh").fire());
        await(() -> tileNames().contains(name));
        Stage again = window(() -> click(MainWindowSession.<Pane>node("id_content_pane").getChildren()
                .get(tileNames().indexOf(name)), 2));
        // Waits until the stored values have loaded into the window before renaming, so the rename
        // is not overwritten by the load.
        await(() -> name.equals(text(again, "id_name_field")) && "30".equals(text(again, "id_mts_m")));
        fill(again, "id_name_field", name + "B");
        click(again, "id_save");
        await(() -> !again.isShowing());

        List<MainListObject> rows = ListRepo.getListObservable(BehaviourConstants.getContentBasedPairs(EntityTypes.SCHEDULE),
                        EntityTypes.SCHEDULE, ValidityStatus.VALID).toBlocking().first()
                .stream().filter(r -> r.label.startsWith(name)).collect(Collectors.toList());
        // A single row starting with the name shows that the second save updated the schedule
        // instead of adding a copy.
        assertEquals(1, rows.size());
        Schedule s = TemporalRepo.getSchedule(rows.get(0).id).toBlocking().first();
        assertEquals(name + "B", s.getName());
        assertEquals(ScheduleModes.SHIFT_TOTAL, s.getScheduleMode());
        assertEquals(Warnings.NO_WARNING, s.getWarning());
        assertEquals(7, s.getMPH());
        // 8 hours 30 minutes are compared as 510 minutes, so the split between hours and minutes
        // doesn't matter.
        assertEquals(8 * 60 + 30, s.getMTH() * 60 + s.getMTM());
        // defaultConfig is indexed by week, then weekday from Monday at 0. So [2][2] is week
        // three's Wednesday, which was enabled, and [1][2] is week two's Wednesday, which was not.
        assertTrue(s.defaultConfig[2][2]);
        assertFalse(s.defaultConfig[1][2]);
    }

    @Test
    void shiftsAddedAndEditedInLocalTimeShowOnTheirCardsAndAreStoredInUtc() throws Exception {
        zone.set("5", "30");
        Schedule s = putSchedule("Shifts", null);
        Stage st = window(() -> MainVM.contentItemClick(EntityTypes.SCHEDULE, s.getUuid()));
        // This editor is closed without saving and must add no card: the later check expects
        // exactly one.
        Stage unsaved = window(() -> click(st, "id_add_new_shift"));
        fx(unsaved::close);
        Stage editor = window(() -> click(st, "id_add_new_shift"));
        fill(editor, "id_shift_name", "Night", "id_status", ValidityStatus.VALID, "id_from_hours", 2,
                "id_from_minutes", 30, "id_to_hours", 4, "id_to_minutes", 30, "id_from_margin", "5",
                "id_to_margin", "10", "id_auto_end", true);
        click(editor, "id_button_save");
        Pane cards = node(st, "id_shift_flow_pane");
        // The card shows its time in local time, as typed.
        await(() -> cards.getChildren().size() == 1 && "2:30".equals(cardText(cards, "id_from")));

        Stage edit = window(() -> click(cards.getChildren().get(0).lookup("#id_edit"), 1));
        // Waits for the edit window to load the saved shift, both its name and its to-hour, before
        // changing it.
        await(() -> "Night".equals(text(edit, "id_shift_name"))
                && Integer.valueOf(4).equals(MainWindowSession.<ComboBox<Integer>>node(edit, "id_to_hours").getValue()));
        fill(edit, "id_shift_name", "Late night");
        click(edit, "id_button_save");
        // The first card now shows the new name, and its end time is still 4:30 local.
        await(() -> "Late night".equals(cardText(cards, "id_name")) && "4:30".equals(cardText(cards, "id_to")));
        click(st, "id_save");
        await(() -> !st.isShowing());

        List<ShiftTimes> stored = TemporalRepo.getSchedule(s.getUuid()).toBlocking().first().getShiftTimes();
        assertEquals(1, stored.size());
        ShiftTimes t = stored.get(0);
        assertEquals("Late night", t.getShiftName());
        assertTrue(t.isAutoPunchOut());
        // 2:30 minus 5:30 wraps to 21:00, and 4:30 wraps to 23:00. The margins 5 and 10 are not
        // times of day and stay unshifted.
        assertEquals(List.of(21, 0, 23, 0, 5, 10),
                List.of(t.getFromHour(), t.getFromMinutes(), t.getToHour(), t.getToMinutes(), t.getFromMargin(), t.getToMargin()));
    }

    @Test
    void groupsAndZonesAreAddedAndRemovedAndBackReturnsToTheSchedule() throws Exception {
        Schedule s = putSchedule("Access", null);
        // The uuid of a Schedule that was never stored yields an empty member list, not a failure.
        assertTrue(members(new Schedule(), EntityTypes.GROUP).isEmpty());
        Group g = valid(new Group(), "AccGroup" + tag());
        Zone z = valid(new Zone(), "AccZone" + tag());
        assertTrue(GroupRepo.addNewGroup(g).toBlocking().first());
        assertTrue(ZoneRepo.addNewZone(z).toBlocking().first());
        Stage st = window(() -> MainVM.contentItemClick(EntityTypes.SCHEDULE, s.getUuid()));
        // This configuration scene is kept to check later that back returns this very Scene
        // object.
        Scene config = onFx(st::getScene);
        click(st, "id_open_access_modifier");
        // The live log changes on the FX thread only.
        ListView<Event> log = node(st, "id_log_list");
        // A CopyOnWriteArrayList, because the listener can add from whichever thread changes the
        // log while the test reads the list.
        List<Boolean> onFxThread = new CopyOnWriteArrayList<>();
        fx(() -> log.getItems().addListener((ListChangeListener<Event>) c -> onFxThread.add(Platform.isFxApplicationThread())));

        // The authorize buttons sit on the cards of the available groups and zones. cardButton
        // waits until each card shows.
        Button addGroup = cardButton(st, "id_persons_groups_list", g, "id_authorize_button");
        fx(addGroup::fire);
        Button addZone = cardButton(st, "id_zone_list", z, "id_authorize_button");
        fx(addZone::fire);
        // Polls the server until both grants are recorded.
        waitFor(() -> members(s, EntityTypes.GROUP).contains(g.getUuid()) && members(s, EntityTypes.ZONE).contains(z.getUuid()));
        // This card exists only once the granted group shows in the allowed list.
        Button remove = cardButton(st, "id_allowed_persons_groups_list", g, "id_remove_button");
        // The granted zone has moved from the available list to the authorized one.
        await(() -> ids(node(st, "id_authed_zone_list")).contains(z.getUuid()) && !ids(node(st, "id_zone_list")).contains(z.getUuid()));
        fx(remove::fire);
        waitFor(() -> !members(s, EntityTypes.GROUP).contains(g.getUuid()));
        // After removal, the group is back among the available ones and gone from the allowed
        // list.
        await(() -> ids(node(st, "id_persons_groups_list")).contains(g.getUuid())
                && !ids(node(st, "id_allowed_persons_groups_list")).contains(g.getUuid()));
        // The log row names the event by its key.
        await(() -> log.getItems().stream().anyMatch(e -> StringUtils.idSearch(e, g.getUuid())
                && "REMOVE_FROM_SCHEDULE".equals(e.getEvent_type().getKey())));
        // Each recorded change to the log ran on the FX application thread.
        assertFalse(onFxThread.contains(false));

        click(st, "id_back_to_scheduler");
        // assertSame requires the identical scene, not an equal one.
        assertSame(config, onFx(st::getScene));
    }

    @Test
    void logShowsTodayThenTheRangeOfThisScheduleAndDownloads(@TempDir Path dir) throws Exception {
        Schedule s = putSchedule("Log", null);
        Stage st = window(() -> MainVM.contentItemClick(EntityTypes.SCHEDULE, s.getUuid()));
        click(st, "id_open_access_modifier");
        ListView<Event> log = node(st, "id_log_list");
        // Before a range is set, the log already holds an entry about this schedule.
        await(() -> log.getItems().stream().anyMatch(e -> StringUtils.idSearch(e, s.getUuid())));

        // The range runs from one day before to one day after today's date in UTC.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        fx(() -> {
            fill(st, "id_from", today.minusDays(1), "id_to", today.plusDays(1));
            click(node(st, "id_refresh"), 1);
        });
        // After refresh, the log must be non-empty and hold only entries about this schedule.
        await(() -> !log.getItems().isEmpty() && log.getItems().stream().allMatch(e -> StringUtils.idSearch(e, s.getUuid())));

        // The report directory setting points at the temp directory and is restored in finally, so
        // other tests keep their own setting.
        DataFile reports = new DataFile(LocalRepoConfigs.REPORT_DIRECTORY_FILE);
        try {
            reports.write(dir.toString());
            // The row count is read before the download, to compare it with the sheet.
            int rows = onFx(() -> log.getItems().size());
            click(st, "id_download_text");
            File[] files = dir.toFile().listFiles((d, n) -> n.startsWith("EventLog_") && n.endsWith(".xlsx"));
            assertEquals(1, files.length);
            try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(files[0]))) {
                // getLastRowNum is zero-based, so a value equal to the entry count means one row
                // more than there are entries, for example a heading at row 0 and entries at rows
                // 1 to n.
                assertEquals(rows, wb.getSheetAt(0).getLastRowNum());
            }
        } finally {
            reports.restore();
        }
    }

    @Test
    void attendanceCardShowsLateArrivalAndEarlyLeaveAgainstTheDefaultSchedule() throws Exception {
        // At -5:00, local times are UTC minus five hours.
        zone.set("-5", "0");
        ShiftTimes shift = new ShiftTimes();
        shift.status = ValidityStatus.VALID;
        shift.fromHour = 8;
        shift.toHour = 17;
        shift.toMinutes = 30;
        // The shift runs from 8:00, with fromMinutes left at its default, to 17:30 UTC.
        Schedule s = putSchedule("Card", shift);
        Persons p = valid(new Persons(), "Late" + tag());
        p.setDefaultScheduleUuid(s.getUuid());
        p.setDefaultScheduleName(s.getName());
        String id = store(p);
        PunchEvent pe = new PunchEvent();
        pe.from.hour = 8;
        pe.from.minutes = 25;
        pe.to.hour = 17;
        pe.to.minutes = 0;
        AttendanceEdge ae = new AttendanceEdge();
        ae.setAttendance(AttendanceStatus.PRESENT);
        ae.getPunchEvents().add(pe);
        LocalDate day = LocalDate.of(2026, 12, 10);
        // Attendance is stored for the same day that the picker later selects.
        assertTrue(PersonsRepo.setAttendance(id, 10, 12, 2026, ae).toBlocking().first());

        TextField search = node("id_search");
        DatePicker picker = node("id_day");
        try {
            panel(SidePanelItems.PERSON);
            await(() -> tileNames().contains(p.getName()));
            // The search narrows the panel to this person before the day is picked.
            fx(() -> search.setText(p.getName()));
            fx(() -> picker.setValue(day));
            // Punches in UTC 8:25-17:00 against the shift 8:00-17:30 UTC, whatever the local zone;
            // the punch row shows them in local time.
            await(() -> MainWindowSession.<Pane>node("id_content_pane").getChildren().stream()
                    .filter(c -> p.getName().equals(((Label) c.lookup("#id_name")).getText()))
                    .anyMatch(c -> "Late arrival: 25".equals(((Text) c.lookup("#id_total_late")).getText())
                            && "Early leave: 30".equals(((Text) c.lookup("#id_total_early")).getText())
                            && "12:00".equals(((Text) c.lookup("#id_to")).getText())));
        } finally {
            // In finally, so that even a failed wait leaves the panel without a day or a search
            // for later tests.
            fx(() -> picker.setValue(null));
            fx(search::clear);
        }
    }

    private Stage window(MainWindowSession.Action action) throws Exception {
        // opened gives the root of the newly shown window. Its Stage is recorded for closeAll.
        Stage st = (Stage) MainWindowSession.opened(action).getScene().getWindow();
        opened.add(st);
        return st;
    }

    private String dayStatus(Stage st, int day) {
        for (Node n : MainWindowSession.<Pane>node(st, "id_calender_flow_pane").getChildren()) {
            // Only visible cells are checked. null while the day isn't shown keeps await polling.
            if (n.isVisible() && String.valueOf(day).equals(((Text) n.lookup("#id_day")).getText())) {
                return ((Text) n.lookup("#id_stat")).getText();
            }
        }
        return null;
    }

    private static String cardText(Pane cards, String id) {
        // Reads the first card only, which is the single shift card here.
        return ((Text) cards.getChildren().get(0).lookup("#" + id)).getText();
    }

    /** The button of the card shown for an entity in one of the access lists, once it shows. */
    private Button cardButton(Stage st, String list, Entity e, String button) throws Exception {
        return await(() -> {
            Parent card = card(node(st, list), e.getUuid(), e.getName());
            // null until the card shows keeps await polling.
            return card == null ? null : (Button) card.lookup("#" + button);
        });
    }

    private static List<String> members(Schedule s, EntityTypes type) {
        // The ids of that type's members as the server lists them for the schedule.
        return TemporalRepo.getScheduleMembers(s.getUuid(), type).toBlocking().first()
                .stream().map(m -> m.id).collect(Collectors.toList());
    }

    /** A valid schedule working every day, with the given shift if any, stored in the stand-in. */
    private static Schedule putSchedule(String prefix, ShiftTimes shift) {
        Schedule s = valid(new Schedule(), prefix + tag());
        // Sets every flag in every week row to true.
        for (boolean[] week : s.defaultConfig) java.util.Arrays.fill(week, true);
        if (shift != null) s.shiftTimes.add(shift);
        // The put must succeed, so a later step never opens a schedule the server lacks.
        assertTrue(TemporalRepo.putSchedule(s).toBlocking().first());
        return s;
    }
}
