/*
 * Registers a card for a stored person. It checks that the person combo's search narrows its list
 * to that person and that a blank number is marked while the form stays open. A second card with
 * the same number must bring up a "Duplicate entry found!" alert and leave its form open. Last the
 * card is edited from its tile, and the list count grows by exactly one, which covers both the
 * refused duplicate and the in-place edit.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.text;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.main.java.view.fx.registration.RegistrationForms.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.repo.remote.DeviceRepo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CardRegistrationTest {

    @BeforeEach
    void signIn() throws Exception {
        StandInSession.signedIn();
    }

    /** Stored with its person; the same number again is refused with an alert; the tile edits it. */
    @Test
    void cardIsAssociatedRefusedTwiceAndEditedInPlace() throws Exception {
        String t = tag(), name = "Card " + t, number = "N" + t;
        String person = person("Holder " + t);
        int before = list(EntityTypes.CARD).size();

        Stage f = addNew(SidePanelItems.CARDS, "id_card_number");
        row(f, "id_association", person);
        // searched for the holder, the person list shows only the holder; rows left over show no one
        ComboBox<MainListObject> holders = StandInSession.onFx(() -> node(f, "id_association"));
        fx(holders::show);
        // Reaches the popup ListView through the skin of the inner "#filtered" ComboBox; the cast
        // throws if that skin is not a ComboBoxListViewSkin.
        ListView<?> shown = StandInSession.onFx(() ->
                (ListView<?>) ((ComboBoxListViewSkin<?>) ((ComboBox<?>) holders.lookup("#filtered")).getSkin()).getPopupContent());
        // Waits for more than one non-empty cell, so the search below is seen to narrow a longer
        // list.
        await(() -> shown.lookupAll(".list-cell").stream().filter(c -> !((ListCell<?>) c).isEmpty()).count() > 1);
        fx(() -> ((TextField) holders.lookup("#search")).setText("Holder " + t));
        // Only visible non-empty cells are checked, so leftover empty rows pass. If no cell is
        // left, allMatch is true as well.
        await(() -> shown.lookupAll(".list-cell").stream().map(c -> (ListCell<?>) c)
                .filter(c -> c.isVisible() && !c.isEmpty())
                .allMatch(c -> c.getItem() != null && person.equals(((MainListObject) c.getItem()).id)));
        fx(holders::hide);
        fillCard(f, name, number, person);
        // The number is cleared after fillCard, so the press must mark id_card_number and keep the
        // form showing.
        fill(f, "id_card_number", "");
        press(f, "id_button_add");
        assertTrue(marked(f, "id_card_number") && StandInSession.onFx(f::isShowing));
        fill(f, "id_card_number", number);
        press(f, "id_button_add");
        closed(f);
        String id = stored(EntityTypes.CARD, name);
        assertEquals(person, DeviceRepo.getCard(id).toBlocking().first().getAssossiatited_uuid());

        Stage twice = addNew(SidePanelItems.CARDS, "id_card_number");
        fillCard(twice, name + " B", number, person);
        press(twice, "id_button_add");
        // await returns the first showing window titled "Duplicate entry found!".
        Stage alert = await(() -> Window.getWindows().stream().map(w -> (Stage) w)
                .filter(w -> w.isShowing() && "Duplicate entry found!".equals(w.getTitle())).findFirst().orElse(null));
        // The duplicate's form stays open behind the alert, and both are closed by hand.
        assertTrue(StandInSession.onFx(twice::isShowing));
        fx(alert::close);
        fx(twice::close);

        Stage e = tile(EntityTypes.CARD, id, "id_card_number");
        // The holder is polled in the edit form before the number is compared.
        await(() -> person.equals(chosen(e, "id_association")));
        assertEquals(number, text(e, "id_card_number"));
        fill(e, "id_card_name", name + " C");
        press(e, "id_button_add");
        closed(e);
        assertEquals(id, stored(EntityTypes.CARD, name + " C"));
        assertEquals(before + 1, list(EntityTypes.CARD).size());
    }

    /** Waits for the persons list (filling the form before it arrives would be overwritten). */
    private static void fillCard(Stage f, String name, String number, String person) throws Exception {
        // fill takes id and value pairs; the association value is the list row found for the
        // person, not the id string.
        fill(f, "id_association", row(f, "id_association", person), "id_card_name", name, "id_card_number", number,
                "id_door_status", ValidityStatus.VALID, "id_access_level", AccessLevels.USER,
                "id_valid_from", FROM, "id_valid_to", TO);
    }
}
