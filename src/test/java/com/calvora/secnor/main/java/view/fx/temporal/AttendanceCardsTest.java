/*
 * Drives the attendance cards that the main window's PERSON panel shows once a day is picked, with
 * the saved zone at -3:30 for each test. The test checks that picking yesterday turns each person
 * tile into a card. It also checks that times typed on a card in local time are stored shifted
 * into UTC, together with the card's status and comment. Clearing the day and picking it again
 * must show the same times in local time. The teardown clears the picked day, returns to Home and
 * restores the zone.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.panel;
import static com.calvora.secnor.MainWindowSession.text;
import static com.calvora.secnor.MainWindowSession.tileNames;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.SavedTimeZone;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import java.time.LocalDate;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.layout.TilePane;
import javafx.scene.text.Text;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The PERSON panel with a day picked shows attendance cards; at a saved zone of -3:30 a card's
 * times are typed in local time, stored in UTC and shown again in local time.
 */
class AttendanceCardsTest {
    private SavedTimeZone zone;

    @BeforeEach
    void setUp() throws Exception {
        MainWindowSession.open();
        StandInSession.signedIn();
        zone = new SavedTimeZone();
        zone.set("-3", "30");
    }

    @AfterEach
    void restore() throws Exception {
        // Clearing the day is what turns the cards back into tiles, as the test itself relies on
        // after saving.
        fx(() -> MainWindowSession.<DatePicker>node("id_day").setValue(null));
        panel(SidePanelItems.Home);
        zone.restore();
    }

    @Test
    void aPickedDayShowsCardsAndACardSavesStatusTimesAndComment() throws Exception {
        String tag = tag();
        String name = "ac" + tag;
        String id = person("Cara", name, "");
        LocalDate day = LocalDate.now().minusDays(1);
        panel(SidePanelItems.Home);
        panel(SidePanelItems.PERSON);
        await(() -> tileNames().contains(name));
        // This is the tile count before picking. Afterwards the content pane must hold the same
        // number of children, one card for each person.
        int persons = StandInSession.onFx(() -> tileNames().size());

        Parent card = pick(day, name);
        assertEquals(persons, (int) StandInSession.onFx(() -> MainWindowSession.<TilePane>node("id_content_pane").getChildren().size()));
        fx(() -> {
            fill(card, "id_attendance_status", AttendanceStatus.PRESENT, "id_from_hh", "8", "id_from_mm", "0",
                    "id_to_hh", "16", "id_to_mm", "30", "id_new_comment", "c" + tag);
            click(card.lookup("#id_save"), 1);
        });
        AttendanceEdge e = await(() -> {
            AttendanceEdge a = PersonsRepo.getAttendance(id, day.getDayOfMonth(), day.getMonthValue(), day.getYear())
                    .toBlocking().first();
            return a.getAttendance() == AttendanceStatus.PRESENT ? a : null;
        });
        // At -3:30, UTC is local plus 3:30, so 8:00 becomes 11:30 and 16:30 becomes 20:00. It
        // reads 20:0 because the minute is a plain number.
        assertEquals("11:30 20:0", e.getFromTimeHour() + ":" + e.getFromTimeMinute() + " " + e.getToTimeHour() + ":" + e.getToTimeMinute());
        assertEquals("c" + tag, e.getTaskComments().get(0).commentNote);

        // Waiting for the name among the tiles proves the cards are gone before the day is picked
        // again.
        fx(() -> MainWindowSession.<DatePicker>node("id_day").setValue(null));
        await(() -> tileNames().contains(name));
        Parent again = pick(day, name);
        // The fields show the local times again, with 0 rather than 00 for the whole hour.
        await(() -> "8:0 16:30".equals(text(again, "id_from_hh") + ":" + text(again, "id_from_mm") + " "
                + text(again, "id_to_hh") + ":" + text(again, "id_to_mm")));
    }

    /** Picks the day on the main window and returns the person's card once its day has loaded. */
    private static Parent pick(LocalDate day, String name) throws Exception {
        fx(() -> MainWindowSession.<DatePicker>node("id_day").setValue(day));
        return await(() -> {
            for (Node n : MainWindowSession.<TilePane>node("id_content_pane").getChildren()) {
                // A match must be a card (it has a save button), carry the person's name and show
                // a non-empty total, which means its day has loaded. Otherwise null keeps await
                // polling.
                if (n.lookup("#id_save") != null && name.equals(((Label) n.lookup("#id_name")).getText())
                        && !((Text) n.lookup("#id_total")).getText().isEmpty()) return (Parent) n;
            }
            return null;
        });
    }
}
