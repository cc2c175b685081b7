/*
 * Holds the FXML-injected nodes of a card showing a zone or group; populate writes the entity's
 * name, parent authority, note and validity range into them.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.IEntity;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

public class SimpleCardController {
    public Button id_authorize_button;
    public Button id_remove_button;
    public Text id_name;
    public Text id_designation;
    public Text id_remarks;
    public Text id_validity;
    public ImageView id_dimplePersonImageView;
    public AnchorPane id_simplePersonCardPaneID;
    public ComboBox id_access_status;


    /**
     * All writes are queued with Platform.runLater, so this can be called from a subscriber
     * thread. Validity is shown as fromDay:fromMonth:fromYear-toDay:toMonth:toYear.
     */
    public void populate(IEntity e)
    {Platform.runLater(()-> {
        CommonController.setText(e.getName(), id_name, 16);
        CommonController.setText(e.getParentAuthority(), id_designation, 16);
        CommonController.setText("Remarks : " + e.getNote(), id_remarks, 13);
        CommonController.setText("Validity    : " + e.getValidFromDay() + ":" + e.getValidFromMonth() + ":" + e.getValidFromYear() + "-" + e.getValidToDay() + ":" + e.getValidToMonth() + ":" + e.getValidToYear(), id_validity, 13);

    });}
}
