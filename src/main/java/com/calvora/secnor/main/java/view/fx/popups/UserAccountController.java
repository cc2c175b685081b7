/*
 * Holds the sign-in form's controls and turns the entered credentials into a username and hashed
 * password pair, marking empty fields in red.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import com.calvora.secnor.main.java.utils.CryptUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;
import javafx.util.Pair;

public class UserAccountController {


    public PasswordField id_password_field;
    public Button id_login_button;
    public TextField id_username_field;
    public Label id_username_text;
    public Label id_password_text;
    public Label id_error_feedBack;

    /**
     * Returns null when either field is empty; each empty field gets a red label and the error
     * border, and each filled one is reset to normal. For example, username "a" and an empty
     * password give null with only the password marked. When both are present, it returns the
     * username and CryptUtils' hash of the password, with the username as the second argument.
     */
    public Pair<String, String> getData(){
        // resetError only posts its change, so the feedback label is hidden after this method
        // returns.
        resetError();
        boolean statusFlag = true;
        if ("".equals(id_username_field.getText())){
            statusFlag = false;
            id_username_text.setTextFill(Color.RED);
            id_username_field.setBorder(FxConstants.ERROR_BORDER);
        } else {
            id_username_text.setTextFill(Color.BLACK);
            id_username_field.setBorder(FxConstants.NORMAL_BORDER);
        }
        if ("".equals(id_password_field.getText())){
            statusFlag = false;
            id_password_text.setTextFill(Color.RED);
            id_password_field.setBorder(FxConstants.ERROR_BORDER);
        } else {
            id_password_text.setTextFill(Color.BLACK);
            id_password_field.setBorder(FxConstants.NORMAL_BORDER);
        }
        if (statusFlag) {
            final String pw = CryptUtils.getSimpleHashedValue(id_password_field.getText(), id_username_field.getText());
            System.out.println(id_username_field.getText() + "   Using hash");
            return new Pair<>(id_username_field.getText(), pw);
        } return null;

    }

    public void populate() {

    }

    /**
     * Touches controls directly, so it must run on the JavaFX thread; the presenter calls it
     * through runLater.
     */
    public void setErrorMode() {
        id_username_field.setBorder(FxConstants.ERROR_BORDER);
        id_password_field.setBorder(FxConstants.ERROR_BORDER);
        id_password_field.setText("");
    }

    /**
     * Posted with runLater so it can be called from a subscriber thread.
     */
    public void setErrorText(final String str) {
        Platform.runLater(() -> {
            id_error_feedBack.setVisible(true);
            id_error_feedBack.setText(str);
        });
    }

    public void resetError() {
        Platform.runLater(() ->  id_error_feedBack.setVisible(false));
    }
}
