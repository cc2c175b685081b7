package com.calvora.secnor;

import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.main.java.MainApp;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.view.fx.popups.UserAccountPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.time.LocalDate;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The program's main window, started once for the whole test run as Launcher starts it (its
 * controller stays subscribed to MainVM for the rest of the run), and the ways a user reaches the
 * nodes of the windows it opens.
 */
public final class MainWindowSession {
    private static Stage main;

    public static synchronized Stage open() throws Exception {
        // The server, address file and toolkit must be up before MainApp starts on the FX thread.
        StandInSession.start();
        // The window is made only once. Later calls return the same stage, so whatever earlier
        // tests left on it is still there.
        if (main == null) {
            main = StandInSession.onFx(() -> {
                Stage stage = new Stage();
                new MainApp().start(stage);
                return stage;
            });
        }
        return main;
    }

    public static <T extends Node> T node(String id) {
        return node(main, id);
    }

    /** The node of that fx:id in a window. */
    public static <T extends Node> T node(Window window, String id) {
        return node(window.getScene().getRoot(), id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Node> T node(Parent root, String id) {
        // lookup returns the first match in the tree, or null if no node has that id. The cast is
        // unchecked, so a wrong type only fails where the caller uses it.
        return (T) root.lookup("#" + id);
    }

    /** The text a Text or text field of that fx:id shows. */
    public static String text(Parent root, String id) throws Exception {
        return StandInSession.onFx(() -> {
            Node n = node(root, id);
            // Any node that is not a Text is cast to a text field, and anything else throws
            // ClassCastException.
            return n instanceof Text ? ((Text) n).getText() : ((TextInputControl) n).getText();
        });
    }

    public static String text(Window window, String id) throws Exception {
        return text(window.getScene().getRoot(), id);
    }

    /** Pairs of fx:id and value: text into text fields, dates into pickers, choices into selectors. */
    @SuppressWarnings("unchecked")
    public static void fill(Parent root, Object... idsAndValues) throws Exception {
        StandInSession.onFx(() -> {
            // The arguments come in id, value pairs. An odd count runs past the end of the array
            // on the last id.
            for (int i = 0; i < idsAndValues.length; i += 2) {
                Node n = node(root, (String) idsAndValues[i]);
                Object value = idsAndValues[i + 1];
                if (n instanceof TextInputControl) ((TextInputControl) n).setText((String) value);
                else if (n instanceof DatePicker) ((DatePicker) n).setValue((LocalDate) value);
                else ((ComboBox<Object>) n).setValue(value);
            }
            return null;
        });
    }

    public static void fill(Window window, Object... idsAndValues) throws Exception {
        fill(window.getScene().getRoot(), idsAndValues);
    }

    /** Polls a probe on the FX thread until it gives something other than null or false. */
    public static <T> T await(Callable<T> probe) throws Exception {
        // The limit is 15 s overall, polled every 100 ms. Each probe runs on the FX thread, so it
        // may read node state.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            T value = StandInSession.onFx(probe);
            // FALSE counts as "not yet", so a boolean probe also works; on success it returns
            // TRUE.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(100);
        }
    }

    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action with the client pointed at another server on this machine, then back. */
    public static void servedAt(int port, Action action) throws Exception {
        DataFile address = new DataFile(LocalRepoConfigs.SERVER_ADDRESS_FILE);
        try {
            // The address is written before renewApi, so the renewed client reads the new server.
            address.write("127.0.0.1:" + port);
            NaiveRetrofitBuilder.renewApi();
            action.run();
        } finally {
            address.restore();
            NaiveRetrofitBuilder.renewApi();
        }
    }

    /** Runs an action on the FX thread and waits for it. */
    public static void fx(Action action) throws Exception {
        StandInSession.onFx(() -> {
            action.run();
            return null;
        });
    }

    /** Runs an action on the FX thread and returns the root of the first window it opens. */
    public static Parent opened(Action action) throws Exception {
        return window(action, null).getScene().getRoot();
    }

    /** Runs an action on the FX thread; the first window it opens that holds a node of that fx:id. */
    public static Stage opened(Action action, String id) throws Exception {
        return (Stage) window(action, id);
    }

    private static Window window(Action action, String id) throws Exception {
        // The windows are recorded and the action is run in one FX task, so a window the action
        // opens can never be counted as already open.
        Set<Window> before = StandInSession.onFx(() -> {
            Set<Window> shown = new HashSet<>(Window.getWindows());
            action.run();
            return shown;
        });
        // Only windows that are new and showing count. When an id is given, the window must
        // already hold that node, which skips any other window opened alongside it.
        return await(() -> Window.getWindows().stream().filter(w -> !before.contains(w) && w.isShowing()
                && (id == null || w.getScene().lookup("#" + id) != null)).findFirst().orElse(null));
    }

    /** A primary click of the given count on a node in a showing window, as the mouse gives it. */
    public static void click(Node node, int count) {
        // localToScreen needs a node inside a window; a node outside one has no screen point.
        Point2D p = node.localToScreen(2, 2);
        // Primary button held and still since the press, at the same local point (2, 2), so
        // handlers that ignore drags treat this as a click.
        node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 2, 2, p.getX(), p.getY(), MouseButton.PRIMARY,
                count, false, false, false, false, true, false, false, true, false, true, null));
    }

    /** Clicks the node of that fx:id in the window. */
    public static void click(Window window, String id) throws Exception {
        // The click is fired on the FX thread, which event handlers expect.
        fx(() -> click(node(window, id), 1));
    }

    /** The card shown for that entity once its name is on it; on the FX thread. */
    public static Parent card(ListView<MainListObject> list, String id, String name) {
        // A ListView only makes cells for rows in view, so the row is scrolled to first; otherwise
        // it might have no cell.
        list.getItems().stream().filter(m -> m.id.equals(id)).findFirst().ifPresent(list::scrollTo);
        for (Node n : list.lookupAll(".list-cell")) {
            ListCell<?> cell = (ListCell<?>) n;
            // Cells are reused for other rows, so the item, the graphic and the shown name are all
            // checked. The result stays null until the card shows the new name, which suits await.
            if (cell.getItem() instanceof MainListObject && ((MainListObject) cell.getItem()).id.equals(id)
                    && cell.getGraphic() != null
                    && name.equals(((Text) cell.getGraphic().lookup("#id_name")).getText())) {
                return (Parent) cell.getGraphic();
            }
        }
        return null;
    }

    /** The ids of a list's rows; on the FX thread. */
    public static List<String> ids(ListView<MainListObject> list) {
        return list.getItems().stream().map(m -> m.id).collect(Collectors.toList());
    }

    /** Selects a side panel entry, as a click on it does. */
    public static void panel(SidePanelItems item) throws Exception {
        // This goes through the selection model, which fires the listeners a real click would,
        // without needing the entry on screen.
        fx(() -> MainWindowSession.<ListView<SidePanelItems>>node("id_side_panel").getSelectionModel().select(item));
    }

    /** Opens the account popup with a click on the account picture. */
    public static Parent accountPopup() throws Exception {
        return opened(() -> click(node("id_account"), 1));
    }

    /** The names on the main window's tiles; on the FX thread. */
    public static List<String> tileNames() {
        List<String> names = new ArrayList<>();
        for (Node tile : MainWindowSession.<Parent>node("id_content_pane").getChildrenUnmodifiable()) {
            // Every tile must hold a Label with id id_name; any other tile throws.
            names.add(((Label) tile.lookup("#id_name")).getText());
        }
        return names;
    }

    /** The sign-in window once it shows. */
    public static Stage signInWindow() throws Exception {
        // This reads the presenter's static stage. Only a showing one counts, so a window closed
        // by closeSignIn is not taken for the new prompt.
        return await(() -> UserAccountPresenter.stage != null && UserAccountPresenter.stage.isShowing()
                ? UserAccountPresenter.stage : null);
    }

    /** Closes a sign-in window left open, so the next prompt opens a fresh one. */
    public static void closeSignIn() throws Exception {
        StandInSession.onFx(() -> {
            if (UserAccountPresenter.stage != null) UserAccountPresenter.stage.close();
            return null;
        });
    }

    /** After a test that signs out: a fresh sign-in, as the administrator, on the Home panel. */
    public static void signBackIn() throws Exception {
        // Any old prompt is closed first so it cannot be mistaken for the next one.
        closeSignIn();
        StandInSession.signedIn();
        // Tests start from Home, so the panel is reset along with the session.
        panel(SidePanelItems.Home);
    }
}
