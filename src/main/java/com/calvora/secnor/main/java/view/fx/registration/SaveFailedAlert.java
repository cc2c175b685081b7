package com.calvora.secnor.main.java.view.fx.registration;

import javafx.application.Platform;
import javafx.scene.control.Alert;

/**
 * The error a registration form shows, on the FX thread, when its save was not stored; the form
 * stays open with the user's entries.
 */
final class SaveFailedAlert {

    static void show(String what) {
        // Alerts can only be built on the FX thread, so a save callback on any other thread can
        // still call this.
        Platform.runLater(() -> {
            final Alert a = new Alert(Alert.AlertType.ERROR);
            a.setTitle("Save failed!");
            a.setHeaderText("The " + what + " was not saved, please try again.");
            // show() rather than showAndWait(), so the caller's thread is not held while the alert
            // is open.
            a.show();
        });
    }
}
