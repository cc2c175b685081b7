package com.calvora.secnor.main.java.view.fx.registration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The registration forms opened as the main window opens them (add-new button, tile double-click)
 * and filled as a user fills them.
 */
final class RegistrationForms {
    static final LocalDate FROM = LocalDate.of(2000, 1, 1);
    static final LocalDate TO = LocalDate.of(2099, 1, 1);

    private RegistrationForms() {
    }

    static String tag() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** Valid from 2000 to 2099, with its uuid set here. */
    static <T extends Entity> T valid(T e, String name) {
        e.setUuid(UUID.randomUUID().toString());
        e.setName(name);
        e.setStatus(ValidityStatus.VALID);
        e.setValidFromDay(1);
        e.setValidFromMonth(1);
        e.setValidFromYear(2000);
        e.setValidToDay(1);
        e.setValidToMonth(1);
        e.setValidToYear(2099);
        return e;
    }

    /** A valid person stored as the person wizard stores one; its uuid. */
    static String person(String name) {
        return NaiveRetrofitBuilder.getApi().addPerson(SessionManagement.getToken(), valid(new Persons(), name))
                .toBlocking().first().id;
    }

    /** The side panel item, then its add-new button; the form once it shows the node of that fx:id. */
    static Stage addNew(SidePanelItems panel, String id) throws Exception {
        return opened(() -> {
            MainVM vm = ServiceLocator.getMainVM();
            vm.sideItemSelected(panel);
            vm.addNewClick();
        }, id);
    }

    /** A tile's double-click, which hands its type and id to MainVM.contentItemClick. */
    static Stage tile(EntityTypes type, String uuid, String id) throws Exception {
        return opened(() -> MainVM.contentItemClick(type, uuid), id);
    }

    /** Runs the action on the FX thread; the first window it opens that holds a node of that fx:id. */
    static Stage opened(Runnable action, String id) throws Exception {
        Set<Window> before = StandInSession.onFx(() -> {
            Set<Window> shown = new HashSet<>(Window.getWindows());
            action.run();
            return shown;
        });
        return await(() -> Window.getWindows().stream()
                .filter(w -> !before.contains(w) && w.isShowing() && w.getScene().lookup("#" + id) != null)
                .map(w -> (Stage) w).findFirst().orElse(null));
    }

    /** The add-new form of that panel; saved blank, it marks the name and stays open. */
    static Stage blankSaveStaysOpen(SidePanelItems panel, String nameId, String saveId) throws Exception {
        Stage f = addNew(panel, nameId);
        press(f, saveId);
        assertTrue(marked(f, nameId) && marked(f, "id_valid_to"));
        assertTrue(StandInSession.onFx(f::isShowing));
        return f;
    }

    /** Polls a probe on the FX thread until it gives something other than null or false. */
    static <T> T await(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            T value = StandInSession.onFx(probe);
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(100);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> T node(Stage form, String id) {
        return (T) form.getScene().lookup("#" + id);
    }

    /** Pairs of fx:id and value: text into text fields, dates into pickers, choices into selectors. */
    @SuppressWarnings("unchecked")
    static void fill(Stage form, Object... idsAndValues) throws Exception {
        StandInSession.onFx(() -> {
            for (int i = 0; i < idsAndValues.length; i += 2) {
                Node n = node(form, (String) idsAndValues[i]);
                Object value = idsAndValues[i + 1];
                if (n instanceof TextField) ((TextField) n).setText((String) value);
                else if (n instanceof DatePicker) ((DatePicker) n).setValue((LocalDate) value);
                else ((ComboBox<Object>) n).setValue(value);
            }
            return null;
        });
    }

    /** The row of that entity in a selector's list, once the list has arrived. */
    static MainListObject row(Stage form, String id, String uuid) throws Exception {
        return await(() -> RegistrationForms.<ComboBox<MainListObject>>node(form, id).getItems().stream()
                .filter(m -> uuid.equals(m.id)).findFirst().orElse(null));
    }

    static String text(Stage form, String id) throws Exception {
        return StandInSession.onFx(() -> RegistrationForms.<TextField>node(form, id).getText());
    }

    /** The id of the row a selector shows; on the FX thread. */
    static String chosen(Stage form, String id) {
        MainListObject m = RegistrationForms.<ComboBox<MainListObject>>node(form, id).getValue();
        return m == null ? null : m.id;
    }

    static void press(Stage form, String id) throws Exception {
        StandInSession.onFx(() -> {
            ((Button) node(form, id)).fire();
            return null;
        });
    }

    /** Whether the form marked that field as missing. */
    static boolean marked(Stage form, String id) throws Exception {
        return StandInSession.onFx(() -> ((Region) node(form, id)).getBorder() == FxConstants.ERROR_BORDER);
    }

    static void closed(Stage form) throws Exception {
        await(() -> !form.isShowing());
    }

    static void close(Stage form) throws Exception {
        StandInSession.onFx(() -> {
            form.close();
            return null;
        });
    }

    /** The main list of that type, as the side panel asks for it. */
    static List<MainListObject> list(EntityTypes type) {
        return NaiveRetrofitBuilder.getApi()
                .getList(SessionManagement.getToken(), type.getLabel(), 0, 1, ValidityStatus.VALID)
                .toBlocking().first();
    }

    /** The id under which that label shows in its panel, once it does. */
    static String stored(EntityTypes type, String label) throws Exception {
        String[] id = new String[1];
        StandInSession.waitFor(() -> {
            list(type).stream().filter(m -> label.equals(m.label)).findFirst().ifPresent(m -> id[0] = m.id);
            return id[0] != null;
        });
        return id[0];
    }
}
