package com.calvora.secnor.main.java.view.fx.temporal;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.tileNames;
import static com.calvora.secnor.StandInSession.onFx;
import static com.calvora.secnor.StandInSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.DataFile;
import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.SavedTimeZone;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.Months;
import com.calvora.secnor.entities.enums.temporalAndEvents.ScheduleModes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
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
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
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

class ScheduleWindowTest {
    private final List<Stage> opened = new ArrayList<>();
    private SavedTimeZone zone;

    @BeforeEach
    void signIn() throws Exception {
        MainWindowSession.open();
        StandInSession.signedIn();
        zone = new SavedTimeZone();
    }

    @AfterEach
    void closeAll() throws Exception {
        zone.restore();
        fx(() -> opened.forEach(Stage::close));
        fx(() -> MainWindowSession.<ListView<SidePanelItems>>node("id_side_panel").getSelectionModel()
                .select(SidePanelItems.Home));
    }

    @Test
    void scheduleCreatedFromAddNewShowsInThePanelReopensFilledAndSavesAgain() throws Exception {
        String name = "Sched" + UUID.randomUUID().toString().substring(0, 8);
        fx(() -> MainWindowSession.<ListView<SidePanelItems>>node("id_side_panel").getSelectionModel()
                .select(SidePanelItems.SCHEDULES));
        Stage st = window(() -> MainWindowSession.<Button>node("id_add_new").fire());
        fx(() -> {
            this.<TextField>in(st, "id_name_field").setText(name);
            this.<DatePicker>in(st, "id_valid_from").setValue(LocalDate.of(2026, 1, 1));
            this.<DatePicker>in(st, "id_valid_to").setValue(LocalDate.of(2027, 12, 31));
            this.<ComboBox<ValidityStatus>>in(st, "id_status").setValue(ValidityStatus.VALID);
            this.<ComboBox<AccessLevels>>in(st, "id_access_level").setValue(AccessLevels.USER);
            this.<ComboBox<ScheduleModes>>in(st, "id_strict_mode").setValue(ScheduleModes.SHIFT_TOTAL);
            this.<TextField>in(st, "id_mph").setText("7");
            this.<TextField>in(st, "id_mts_h").setText("8");
            this.<TextField>in(st, "id_mts_m").setText("30");
            this.<javafx.scene.control.TextArea>in(st, "id_remarks").setText("office");
            this.<ComboBox<Integer>>in(st, "id_year").setValue(2026);
            this.<ComboBox<Months>>in(st, "id_month").setValue(Months.getMonthValue(12));
        });
        fx(() -> click(in(st, "id_week3"), 1));
        fx(() -> click(in(st, "id_wednesday"), 1));
        // December 2026 starts on a Tuesday: the third week's Wednesday is the 16th.
        await(() -> "Enabled".equals(dayStatus(st, 16)) && "Disabled".equals(dayStatus(st, 9)));
        fx(() -> click(in(st, "id_save"), 1));
        await(() -> !st.isShowing());

        fx(() -> MainWindowSession.<Button>node("id_refresh").fire());
        await(() -> tileNames().contains(name));
        Stage again = window(() -> click(MainWindowSession.<Pane>node("id_content_pane").getChildren()
                .get(tileNames().indexOf(name)), 2));
        await(() -> name.equals(this.<TextField>in(again, "id_name_field").getText())
                && "30".equals(this.<TextField>in(again, "id_mts_m").getText()));
        fx(() -> this.<TextField>in(again, "id_name_field").setText(name + "B"));
        fx(() -> click(in(again, "id_save"), 1));
        await(() -> !again.isShowing());

        List<MainListObject> rows = ListRepo.getListObservable(BehaviourConstants.getContentBasedPairs(EntityTypes.SCHEDULE),
                        EntityTypes.SCHEDULE, ValidityStatus.VALID).toBlocking().first()
                .stream().filter(r -> r.label.startsWith(name)).collect(Collectors.toList());
        assertEquals(1, rows.size());
        Schedule s = TemporalRepo.getSchedule(rows.get(0).id).toBlocking().first();
        assertEquals(name + "B", s.getName());
        assertEquals(ScheduleModes.SHIFT_TOTAL, s.getScheduleMode());
        assertEquals(7, s.getMPH());
        assertEquals(8 * 60 + 30, s.getMTH() * 60 + s.getMTM());
        assertTrue(s.defaultConfig[2][2]);
        assertFalse(s.defaultConfig[1][2]);
    }

    @Test
    void shiftsAddedAndEditedInLocalTimeShowOnTheirCardsAndAreStoredInUtc() throws Exception {
        zone.set("5", "30");
        Schedule s = putSchedule("Shifts", null);
        Stage st = window(() -> MainVM.contentItemClick(EntityTypes.SCHEDULE, s.getUuid()));
        Stage editor = window(() -> click(in(st, "id_add_new_shift"), 1));
        fx(() -> {
            this.<TextField>in(editor, "id_shift_name").setText("Night");
            this.<ComboBox<ValidityStatus>>in(editor, "id_status").setValue(ValidityStatus.VALID);
            this.<ComboBox<Integer>>in(editor, "id_from_hours").setValue(2);
            this.<ComboBox<Integer>>in(editor, "id_from_minutes").setValue(30);
            this.<ComboBox<Integer>>in(editor, "id_to_hours").setValue(4);
            this.<ComboBox<Integer>>in(editor, "id_to_minutes").setValue(30);
            this.<TextField>in(editor, "id_from_margin").setText("5");
            this.<TextField>in(editor, "id_to_margin").setText("10");
            this.<ComboBox<Boolean>>in(editor, "id_auto_end").setValue(true);
        });
        fx(() -> click(in(editor, "id_button_save"), 1));
        Pane cards = in(st, "id_shift_flow_pane");
        await(() -> cards.getChildren().size() == 1 && "2:30".equals(cardText(cards, "id_from")));

        Stage edit = window(() -> click(cards.getChildren().get(0).lookup("#id_edit"), 1));
        await(() -> "Night".equals(this.<TextField>in(edit, "id_shift_name").getText())
                && Integer.valueOf(4).equals(this.<ComboBox<Integer>>in(edit, "id_to_hours").getValue()));
        fx(() -> this.<TextField>in(edit, "id_shift_name").setText("Late night"));
        fx(() -> click(in(edit, "id_button_save"), 1));
        await(() -> "Late night".equals(cardText(cards, "id_name")) && "4:30".equals(cardText(cards, "id_to")));
        fx(() -> click(in(st, "id_save"), 1));
        await(() -> !st.isShowing());

        List<ShiftTimes> stored = TemporalRepo.getSchedule(s.getUuid()).toBlocking().first().getShiftTimes();
        assertEquals(1, stored.size());
        ShiftTimes t = stored.get(0);
        assertEquals("Late night", t.getShiftName());
        assertTrue(t.isAutoPunchOut());
        assertEquals(List.of(21, 0, 23, 0, 5, 10),
                List.of(t.getFromHour(), t.getFromMinutes(), t.getToHour(), t.getToMinutes(), t.getFromMargin(), t.getToMargin()));
    }

    @Test
    void groupsAndZonesAreAddedAndRemovedAndBackReturnsToTheSchedule() throws Exception {
        Schedule s = putSchedule("Access", null);
        Group g = valid(new Group(), "AccGroup");
        Zone z = valid(new Zone(), "AccZone");
        assertTrue(GroupRepo.addNewGroup(g).toBlocking().first());
        assertTrue(ZoneRepo.addNewZone(z).toBlocking().first());
        Stage st = window(() -> MainVM.contentItemClick(EntityTypes.SCHEDULE, s.getUuid()));
        Scene config = onFx(st::getScene);
        fx(() -> click(in(st, "id_open_access_modifier"), 1));

        Button addGroup = cardButton(st, "id_persons_groups_list", g, "id_authorize_button");
        fx(addGroup::fire);
        Button addZone = cardButton(st, "id_zone_list", z, "id_authorize_button");
        fx(addZone::fire);
        waitFor(() -> members(s, EntityTypes.GROUP).contains(g.getUuid()) && members(s, EntityTypes.ZONE).contains(z.getUuid()));
        Button remove = cardButton(st, "id_allowed_persons_groups_list", g, "id_remove_button");
        await(() -> ids(st, "id_authed_zone_list").contains(z.getUuid()) && !ids(st, "id_zone_list").contains(z.getUuid()));
        fx(remove::fire);
        waitFor(() -> !members(s, EntityTypes.GROUP).contains(g.getUuid()));
        await(() -> ids(st, "id_persons_groups_list").contains(g.getUuid())
                && !ids(st, "id_allowed_persons_groups_list").contains(g.getUuid()));

        fx(() -> click(in(st, "id_back_to_scheduler"), 1));
        assertSame(config, onFx(st::getScene));
    }

    @Test
    void logShowsTodayThenTheRangeOfThisScheduleAndDownloads(@TempDir Path dir) throws Exception {
        Schedule s = putSchedule("Log", null);
        Stage st = window(() -> MainVM.contentItemClick(EntityTypes.SCHEDULE, s.getUuid()));
        fx(() -> click(in(st, "id_open_access_modifier"), 1));
        ListView<Event> log = in(st, "id_log_list");
        await(() -> log.getItems().stream().anyMatch(e -> StringUtils.idSearch(e, s.getUuid())));

        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        fx(() -> {
            this.<DatePicker>in(st, "id_from").setValue(today.minusDays(1));
            this.<DatePicker>in(st, "id_to").setValue(today.plusDays(1));
            click(in(st, "id_refresh"), 1);
        });
        await(() -> !log.getItems().isEmpty() && log.getItems().stream().allMatch(e -> StringUtils.idSearch(e, s.getUuid())));

        DataFile reports = new DataFile(LocalRepoConfigs.REPORT_DIRECTORY_FILE);
        try {
            reports.write(dir.toString());
            int rows = onFx(() -> log.getItems().size());
            fx(() -> click(in(st, "id_download_text"), 1));
            File[] files = dir.toFile().listFiles((d, n) -> n.startsWith("EventLog_") && n.endsWith(".xlsx"));
            assertEquals(1, files.length);
            try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(files[0]))) {
                assertEquals(rows, wb.getSheetAt(0).getLastRowNum());
            }
        } finally {
            reports.restore();
        }
    }

    @Test
    void attendanceCardShowsLateArrivalAndEarlyLeaveAgainstTheDefaultSchedule() throws Exception {
        zone.set("5", "30");
        ShiftTimes shift = new ShiftTimes();
        shift.status = ValidityStatus.VALID;
        shift.fromHour = 8;
        shift.toHour = 17;
        shift.toMinutes = 30;
        Schedule s = putSchedule("Card", shift);
        Persons p = valid(new Persons(), "Late");
        p.setDefaultScheduleUuid(s.getUuid());
        p.setDefaultScheduleName(s.getName());
        String id = NaiveRetrofitBuilder.getApi().addPerson(SessionManagement.getToken(), p).toBlocking().first().id;
        PunchEvent pe = new PunchEvent();
        pe.from.hour = 8;
        pe.from.minutes = 25;
        pe.to.hour = 17;
        pe.to.minutes = 0;
        AttendanceEdge ae = new AttendanceEdge();
        ae.setAttendance(AttendanceStatus.PRESENT);
        ae.getPunchEvents().add(pe);
        LocalDate day = LocalDate.of(2026, 12, 10);
        assertTrue(PersonsRepo.setAttendance(id, 10, 12, 2026, ae).toBlocking().first());

        TextField search = node("id_search");
        DatePicker picker = node("id_day");
        try {
            fx(() -> MainWindowSession.<ListView<SidePanelItems>>node("id_side_panel").getSelectionModel()
                    .select(SidePanelItems.PERSON));
            await(() -> tileNames().contains(p.getName()));
            fx(() -> search.setText(p.getName()));
            fx(() -> picker.setValue(day));
            // Punches in UTC 8:25-17:00 against the shift 8:00-17:30 UTC, whatever the local zone.
            await(() -> MainWindowSession.<Pane>node("id_content_pane").getChildren().stream()
                    .filter(c -> p.getName().equals(((Label) c.lookup("#id_name")).getText()))
                    .anyMatch(c -> "Late arrival: 25".equals(((Text) c.lookup("#id_total_late")).getText())
                            && "Early leave: 30".equals(((Text) c.lookup("#id_total_early")).getText())));
        } finally {
            fx(() -> picker.setValue(null));
            fx(search::clear);
        }
    }

    private Stage window(Runnable action) throws Exception {
        Stage st = (Stage) MainWindowSession.opened(action).getScene().getWindow();
        opened.add(st);
        return st;
    }

    @SuppressWarnings("unchecked")
    private <T extends Node> T in(Stage st, String id) {
        return (T) st.getScene().lookup("#" + id);
    }

    private String dayStatus(Stage st, int day) {
        for (Node n : this.<Pane>in(st, "id_calender_flow_pane").getChildren()) {
            if (n.isVisible() && String.valueOf(day).equals(((Text) n.lookup("#id_day")).getText())) {
                return ((Text) n.lookup("#id_stat")).getText();
            }
        }
        return null;
    }

    private static String cardText(Pane cards, String id) {
        return ((Text) cards.getChildren().get(0).lookup("#" + id)).getText();
    }

    /** The button of the card shown for an entity in one of the access lists, once it shows. */
    @SuppressWarnings("unchecked")
    private Button cardButton(Stage st, String list, Entity e, String button) throws Exception {
        Callable<Button> probe = () -> {
            ListView<MainListObject> lv = in(st, list);
            lv.getItems().stream().filter(m -> e.getUuid().equals(m.id)).findFirst().ifPresent(lv::scrollTo);
            return lv.lookupAll(".list-cell").stream().map(n -> (ListCell<MainListObject>) n)
                    .filter(c -> c.getGraphic() != null && e.getName().equals(((Text) c.getGraphic().lookup("#id_name")).getText()))
                    .map(c -> (Button) c.getGraphic().lookup("#" + button)).findFirst().orElse(null);
        };
        return await(probe);
    }

    private List<String> ids(Stage st, String list) {
        return this.<ListView<MainListObject>>in(st, list).getItems().stream().map(m -> m.id).collect(Collectors.toList());
    }

    private static List<String> members(Schedule s, EntityTypes type) {
        return TemporalRepo.getScheduleMembers(s.getUuid(), type).toBlocking().first()
                .stream().map(m -> m.id).collect(Collectors.toList());
    }

    private static <T extends Entity> T valid(T e, String prefix) {
        e.setUuid(UUID.randomUUID().toString());
        e.setName(prefix + e.getUuid().substring(0, 8));
        e.setStatus(ValidityStatus.VALID);
        e.setNote("test");
        e.setValidFromDay(1);
        e.setValidFromMonth(1);
        e.setValidFromYear(2000);
        e.setValidToDay(1);
        e.setValidToMonth(1);
        e.setValidToYear(2099);
        return e;
    }

    /** A valid schedule working every day, with the given shift if any, stored in the stand-in. */
    private static Schedule putSchedule(String prefix, ShiftTimes shift) {
        Schedule s = valid(new Schedule(), prefix);
        for (boolean[] week : s.defaultConfig) java.util.Arrays.fill(week, true);
        if (shift != null) s.shiftTimes.add(shift);
        assertTrue(TemporalRepo.putSchedule(s).toBlocking().first());
        return s;
    }
}
