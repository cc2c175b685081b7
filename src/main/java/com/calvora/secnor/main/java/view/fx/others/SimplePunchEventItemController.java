/*
 * FXML-injected nodes of one punch-event row, filled by SimplePunchEventItemPresenter.
 */
package com.calvora.secnor.main.java.view.fx.others;

import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

public class SimplePunchEventItemController
{

    public AnchorPane id_item_container;

    public Label id_duration;
    public Text id_to;
    public Text id_from;
    public Text id_to_next;

}
