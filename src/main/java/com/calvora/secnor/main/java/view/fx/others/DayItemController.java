/*
 * Holds the nodes of one calendar day cell injected from FXML; setVisibleForReport shows the time
 * and by-name texts, queued on the FX thread so any thread can call it.
 */
package com.calvora.secnor.main.java.view.fx.others;

import javafx.application.Platform;
import javafx.scene.layout.AnchorPane;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

public class DayItemController {
    public AnchorPane id_anchor_pane;

    public Rectangle id_rectangle;
    public Text id_day;

    public Text id_stat;

    public Text id_remark;

    public Text id_time;
    public Text id_by;

    public void setVisibleForReport() {
        Platform.runLater(() -> {
            id_by.setVisible(true);
            id_time.setVisible(true);
        });
    }
}
