package com.calvora.secnor.main.java.view.fx.registration;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.opened;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.List;

import javafx.geometry.Bounds;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The registration forms opened as the main window opens them (add-new button, tile double-click)
 * and filled as a user fills them.
 */
final class RegistrationForms {
    /**
     * A validity start far enough back that any current date falls inside the range.
     */
    static final LocalDate FROM = LocalDate.of(2000, 1, 1);
    /**
     * The matching end, far enough ahead that the range is still open on any current date.
     */
    static final LocalDate TO = LocalDate.of(2099, 1, 1);

    private RegistrationForms() {
    }

    /** The side panel item, then its add-new button; the form once it shows the node of that fx:id. */
    static Stage addNew(SidePanelItems panel, String id) throws Exception {
        // The panel is selected before the add-new click, so the form that opens belongs to that
        // panel.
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

    /** The add-new form of that panel; saved blank, it marks the name and stays open. */
    static Stage blankSaveStaysOpen(SidePanelItems panel, String nameId, String saveId) throws Exception {
        Stage f = addNew(panel, nameId);
        press(f, saveId);
        // A blank save has to mark both the name field and the valid-to field. Either mark alone
        // fails.
        assertTrue(marked(f, nameId) && marked(f, "id_valid_to"));
        // The form stays open, so the same Stage can still be used after the failed save.
        assertTrue(StandInSession.onFx(f::isShowing));
        return f;
    }

    /** The row of that entity in a selector's list, once the list has arrived. */
    static MainListObject row(Stage form, String id, String uuid) throws Exception {
        // orElse(null) gives await nothing while the row is missing, so it keeps polling until the
        // list holds that uuid.
        return await(() -> MainWindowSession.<ComboBox<MainListObject>>node(form, id).getItems().stream()
                .filter(m -> uuid.equals(m.id)).findFirst().orElse(null));
    }

    /** The id of the row a selector shows; on the FX thread. */
    static String chosen(Stage form, String id) {
        MainListObject m = MainWindowSession.<ComboBox<MainListObject>>node(form, id).getValue();
        // No selection gives null rather than an exception.
        return m == null ? null : m.id;
    }

    /** A click on that button, which a user can give only while it lies inside its window. */
    static void press(Stage form, String id) throws Exception {
        fx(() -> {
            Button b = MainWindowSession.node(form, id);
            // Layout is forced first, so the bounds checked below are current and not from before
            // the form was sized.
            b.getScene().getRoot().layout();
            Bounds r = b.localToScene(b.getLayoutBounds());
            // Only the right and bottom edges are checked. A button pushed past them by the layout
            // fails here, before it is fired.
            assertTrue(r.getMaxX() <= b.getScene().getWidth() && r.getMaxY() <= b.getScene().getHeight(), id + " lies outside its window");
            // fire() acts as a click without a mouse event, so the bounds check above is the only
            // thing standing in for visibility.
            b.fire();
        });
    }

    /** Whether the form marked that field as missing. */
    static boolean marked(Stage form, String id) throws Exception {
        // This compares by identity: the field counts as marked only if it holds the very
        // ERROR_BORDER instance. An equal copy would not count.
        return StandInSession.onFx(() -> ((Region) node(form, id)).getBorder() == FxConstants.ERROR_BORDER);
    }

    static void closed(Stage form) throws Exception {
        await(() -> !form.isShowing());
    }

    /** Runs the action while the client is pointed at a port where no server listens. */
    static void unreachable(MainWindowSession.Action action) throws Exception {
        int port;
        // Port 0 lets the system pick a free port. The socket closes when the try ends, so nothing
        // listens there afterwards.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The client is served at the dead port only for the duration of the action.
        MainWindowSession.servedAt(port, action);
    }

    /** A save the server never receives: the form stays open, with an error alert. */
    static void failedSaveStaysOpen(Stage form, String saveId) throws Exception {
        unreachable(() -> {
            press(form, saveId);
            // The error alert is found among all showing windows by its "Save failed!" title.
            Window alert = await(() -> Window.getWindows().stream().filter(w -> w.isShowing()
                    && w instanceof Stage && "Save failed!".equals(((Stage) w).getTitle())).findFirst().orElse(null));
            assertTrue(StandInSession.onFx(form::isShowing));
            // The alert is hidden so it does not stay over later tests.
            fx(alert::hide);
        });
    }

    /** The main list of that type, as the side panel asks for it. */
    static List<MainListObject> list(EntityTypes type) {
        // The list call blocks until its first emission, so this runs off the FX thread.
        return NaiveRetrofitBuilder.getApi()
                .getList(SessionManagement.getToken(), type.getLabel(), 0, 1, ValidityStatus.VALID)
                .toBlocking().first();
    }

    /** The id under which that label shows in its panel, once it does. */
    static String stored(EntityTypes type, String label) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        String[] id = new String[1];
        StandInSession.waitFor(() -> {
            // The label is matched exactly. id stays null, and waitFor keeps asking, until the
            // label shows in the list.
            list(type).stream().filter(m -> label.equals(m.label)).findFirst().ifPresent(m -> id[0] = m.id);
            return id[0] != null;
        });
        return id[0];
    }
}
