/*
 * Reads the from and to dates of a log date-range form and marks each empty picker with the error
 * border.
 */
package com.calvora.secnor.main.java.view.fx.utils;

import com.calvora.secnor.main.java.view.configs.FxConstants;

import java.time.LocalDate;

import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.util.Pair;

public class LogController {
    public DatePicker id_from;
    public Label id_download_text;
    public DatePicker id_to;
    public ImageView id_refresh;


    /**
     * Returns both dates only when both are chosen, otherwise null. Both pickers are checked and
     * recoloured on every call, so each empty one gets marked. Null is also returned, with no
     * recolouring, when the pickers were not injected.
     */
    public Pair<LocalDate, LocalDate> loadLogRefreshData() {
        if (id_from == null || id_to == null) return null;

        boolean flag = true;

        LocalDate from = id_from.getValue();
        LocalDate to = id_to.getValue();

        if (from == null) {
            id_from.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_from.setBorder(FxConstants.NORMAL_BORDER);
        }

        if (to == null) {
            id_to.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_to.setBorder(FxConstants.NORMAL_BORDER);
        }

        if (flag) return new Pair<>(from, to);
        else return null;
    }

}
