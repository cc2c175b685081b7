/*
 * Base popup that hides itself when it loses focus, except within the first 500 ms after
 * construction.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import javafx.stage.Popup;
import javafx.stage.Stage;

/**
 * Popup that hides itself when it loses focus.
 */
public class StickyPopup extends Popup {

    /**
     * Creation time; subclasses use it for the same 500 ms grace period.
     */
    final long initedTime = System.currentTimeMillis();

    public StickyPopup() {

        focusedProperty().addListener((obs, wasFocused, isNowFocused) -> {
            if (System.currentTimeMillis() - initedTime < 500L)
                return;
            if (!isNowFocused) {
                System.out.println("Closing as not focussed..");
                hide();
            }
        });

    }

    public void bringForward() {
        Stage stage = (Stage) getOwnerWindow();
        stage.toFront();
    }
}
