package com.calvora.secnor.main.java.view.fx.door;

import static com.calvora.secnor.MainWindowSession.fx;

import com.calvora.secnor.entities.enums.AccessSelections;

import javafx.scene.Parent;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.controlsfx.control.SearchableComboBox;

/**
 * The ways a user works the search fields and access selectors of the group, zone and door windows.
 */
public final class EntityWindows {

    /** Text typed into a field: the text, then the key-typed event the handlers listen to. */
    public static void type(TextField field, String text) throws Exception {
        // Both steps run on the FX thread in this order, so the handler reads the new text.
        fx(() -> {
            field.setText(text);
            // setText alone fires no key events.
            field.fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, "", "", KeyCode.UNDEFINED, false, false, false, false));
        });
    }

    @SuppressWarnings("unchecked")
    public static AccessSelections access(Parent card) {
        // If the card has no id_access_status node, lookup returns null and getValue throws
        // NullPointerException.
        return ((SearchableComboBox<AccessSelections>) card.lookup("#id_access_status")).getValue();
    }

    /** A choice made with the mouse: the popup opens, the choice is picked, the popup closes. */
    @SuppressWarnings("unchecked")
    public static void choose(Parent card, AccessSelections choice) throws Exception {
        fx(() -> {
            SearchableComboBox<AccessSelections> box = (SearchableComboBox<AccessSelections>) card.lookup("#id_access_status");
            box.show();
            box.setValue(choice);
            box.hide();
        });
    }
}
