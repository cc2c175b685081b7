/*
 * Opens a window for editing one shift time of a schedule, either a new one or the entry at a
 * given list index. When save passes validation, it writes the result back into the schedule's
 * shift list. Subclasses supply refreshList, which runs after each successful save so their view
 * can show the changed list.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.temporal.ISchedule;
import com.calvora.secnor.entities.temporal.implementations.ShiftTimes;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

public abstract class ShiftTimePresenter {
    /**
     * Set when the window is built on the FX thread, and null until then.
     */
    private ShiftTimeEditorController stec;
    private final ISchedule schedule;

    /**
     * All UI work is deferred to the JavaFX application thread, so the constructor returns before
     * the window exists and can be called from any thread.
     */
    ShiftTimePresenter(ISchedule s, Integer pos) {
        this.schedule = s;
        Platform.runLater(() -> doFxThings(pos));
    }

    public abstract void refreshList();

    private void doFxThings(Integer pos) {
        try {
            ShiftTimes st;
            // A new shift is appended to the schedule only when it is saved.
            if (pos == null) { // new shift time appended at the end
                st = new ShiftTimes();
            } else {
                try {
                    // An index outside the list throws here; the failure is logged and no window
                    // opens.
                    st = schedule.getShiftTimes().get(pos);
                } catch (final Exception e) {
                    NLog.log("shift time editor failed ", 5, e.toString());
                    return;
                }
            }

            Stage stage = new Stage();
            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/temporal/shiftTimeEditor.fxml"));
            Scene scene = new Scene(fxmlLoader.load());
            stage.setTitle("Shifts");
            stage.setScene(scene);
            stage.show();
            try {
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (final Exception exi) {
                NLog.log("shift time editor icon failed ", 1, exi.toString());
            }
            stage.setOnCloseRequest(e -> stage.close());
            // init runs before populate so the selectors have their value lists when populate sets
            // them.
            stec = fxmlLoader.getController();
            stec.init();

            stec.id_button_save.setOnMouseClicked(e -> {
                if (stec.readData(st)) {
                    if (pos == null) {
                        schedule.getShiftTimes().add(st);
                    } else {
                        // The cast picks List.remove(int index), because a boxed Integer would
                        // call remove(Object) instead. Removing and then inserting at pos puts st
                        // back at the same index.
                        schedule.getShiftTimes().remove((int) pos);
                        schedule.getShiftTimes().add(pos, st);
                    }
                    refreshList();
                    stage.close();
                }
            });

            stec.populate(st);

        } catch (final Exception e) {
            NLog.log("shift time editor do fx failed ", 1, e.toString());
        }
    }
}
