/*
 * Holds the text area and root pane injected from the shared log popup layout.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import javafx.scene.control.TextArea;
import javafx.scene.layout.AnchorPane;

public class LogTextController {

    public TextArea id_log_text_area;
    public AnchorPane id_root;

}
