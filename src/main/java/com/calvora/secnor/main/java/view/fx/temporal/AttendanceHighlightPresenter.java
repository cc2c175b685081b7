/*
 * Loads the day-highlight layout while the presenter initializes and keeps the controller it
 * creates in cic, so callers reach that controller through the presenter. If loading fails, the
 * error is printed and cic stays null.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.sun.javafx.scene.control.skin.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;

public class AttendanceHighlightPresenter implements Initializable {

    public AttendanceHighlightController cic;
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        FXMLLoader loader = new FXMLLoader(Utils.getResource("/fx/temporal/day_highlight_item.fxml"));
        try {
            loader.load();
            cic = loader.getController();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
