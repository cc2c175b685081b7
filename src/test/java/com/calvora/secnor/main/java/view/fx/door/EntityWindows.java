package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Persons;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.controlsfx.control.SearchableComboBox;

/**
 * The entities the group, zone and door windows work on, and the ways a user reaches the nodes of
 * the windows the program opens.
 */
public final class EntityWindows {

    public static String tag() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** Valid from 2000 to 2099; the uuid is set here so the test knows it. */
    public static <T extends Entity> T valid(T e, String name) {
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

    /** A person stored as the person form stores one; returns its uuid. */
    public static String person(String name) {
        return NaiveRetrofitBuilder.getApi().addPerson(SessionManagement.getToken(), valid(new Persons(), name))
                .toBlocking().first().id;
    }

    /** Polls a probe on the FX thread until it gives something other than null or false. */
    public static <T> T await(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            T value = StandInSession.onFx(probe);
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(100);
        }
    }

    public static void fx(Runnable action) throws Exception {
        StandInSession.onFx(() -> {
            action.run();
            return null;
        });
    }

    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action and returns the first window it opens that holds a node of that fx:id. */
    public static Stage opened(Action action, String id) throws Exception {
        Set<Window> before = StandInSession.onFx(() -> new HashSet<>(Window.getWindows()));
        action.run();
        return await(() -> Window.getWindows().stream()
                .filter(w -> !before.contains(w) && w.isShowing() && w.getScene().lookup("#" + id) != null)
                .map(w -> (Stage) w).findFirst().orElse(null));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Node> T node(Stage stage, String id) {
        return (T) stage.getScene().lookup("#" + id);
    }

    /** Clicks the node of that fx:id in the window. */
    public static void click(Stage stage, String id) throws Exception {
        fx(() -> click(node(stage, id)));
    }

    /** A primary single click, as the mouse gives it; on the FX thread. */
    public static void click(Node node) {
        Point2D p = node.localToScreen(2, 2);
        node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 2, 2, p.getX(), p.getY(), MouseButton.PRIMARY,
                1, false, false, false, false, true, false, false, true, false, true, null));
    }

    /** Text typed into a field: the text, then the key-typed event the handlers listen to. */
    public static void type(TextField field, String text) throws Exception {
        fx(() -> {
            field.setText(text);
            field.fireEvent(new KeyEvent(KeyEvent.KEY_TYPED, "", "", KeyCode.UNDEFINED, false, false, false, false));
        });
    }

    /** The card shown for that entity once its name is on it; on the FX thread. */
    public static Parent card(ListView<MainListObject> list, String id, String name) {
        list.getItems().stream().filter(m -> m.id.equals(id)).findFirst().ifPresent(list::scrollTo);
        for (Node n : list.lookupAll(".list-cell")) {
            ListCell<?> cell = (ListCell<?>) n;
            if (cell.getItem() instanceof MainListObject && ((MainListObject) cell.getItem()).id.equals(id)
                    && cell.getGraphic() != null
                    && name.equals(((Text) cell.getGraphic().lookup("#id_name")).getText())) {
                return (Parent) cell.getGraphic();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static AccessSelections access(Parent card) {
        return ((SearchableComboBox<AccessSelections>) card.lookup("#id_access_status")).getValue();
    }

    /** The cells of a written .xlsx file's first sheet, as text. */
    public static List<List<String>> rows(Path file) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        try (InputStream in = Files.newInputStream(file); XSSFWorkbook wb = new XSSFWorkbook(in)) {
            for (Row r : wb.getSheetAt(0)) {
                List<String> row = new ArrayList<>();
                for (Cell c : r) row.add(new DataFormatter().formatCellValue(c));
                rows.add(row);
            }
        }
        return rows;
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
