package com.calvora.secnor;

import com.calvora.secnor.main.java.MainApp;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.view.fx.popups.UserAccountPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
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
        StandInSession.start();
        if (main == null) {
            main = StandInSession.onFx(() -> {
                Stage stage = new Stage();
                new MainApp().start(stage);
                return stage;
            });
        }
        return main;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Node> T node(String id) {
        return (T) main.getScene().lookup("#" + id);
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

    /** Runs an action on the FX thread and waits for it. */
    public static void fx(Runnable action) throws Exception {
        StandInSession.onFx(() -> {
            action.run();
            return null;
        });
    }

    /** Runs an action on the FX thread and returns the root of the first window it opens. */
    public static Parent opened(Runnable action) throws Exception {
        Set<Window> before = StandInSession.onFx(() -> {
            Set<Window> shown = new HashSet<>(Window.getWindows());
            action.run();
            return shown;
        });
        return await(() -> Window.getWindows().stream().filter(w -> !before.contains(w) && w.isShowing())
                .map(w -> w.getScene().getRoot()).findFirst().orElse(null));
    }

    /** A primary click of the given count on a node in a showing window, as the mouse gives it. */
    public static void click(Node node, int count) {
        Point2D p = node.localToScreen(2, 2);
        node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 2, 2, p.getX(), p.getY(), MouseButton.PRIMARY,
                count, false, false, false, false, true, false, false, true, false, true, null));
    }

    /** Selects a side panel entry, as a click on it does. */
    public static void panel(SidePanelItems item) throws Exception {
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
            names.add(((Label) tile.lookup("#id_name")).getText());
        }
        return names;
    }

    /** The sign-in window once it shows. */
    public static Stage signInWindow() throws Exception {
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
}
