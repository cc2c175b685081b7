/*
 * Holds the remark field, reset and cancel buttons, text and pane of a password-reset popup, and
 * shows it on a given pane at a screen position through the sticky-popup base class.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.main.java.view.fx.popups.StickyPopup;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

public class ResetPasswordController extends StickyPopup{

    public TextField id_remarks;
    public Button id_reset_password;
    public Button id_cancel;
    public Text id_text;
    public AnchorPane id_password_reset_scene;

    /**
     * Hands the root pane and coordinates unchanged to the inherited show method.
     */
    public void showScene(Pane root, double xPos, double yPos){
        show(root,xPos,yPos);
    }
}
