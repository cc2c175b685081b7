/*
 * Reads the three password fields of the change-password form and returns hashed values, setting
 * an error or normal border on the fields as it goes. Both getters hash with
 * CryptUtils.getSimpleHashedValue, keyed on SessionManagement.currentUser. They return null to
 * signal bad input, so a caller must check for null before sending anything.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.main.java.utils.CryptUtils;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;

public class ChangePasswordController {

    public TextField id_new_passField;
    public TextField id_old_passField;
    public TextField id_confirm_pass;
    public Button id_btn_reset;

    public String getOld(){
        // When StringUtils reports the old password as invalid, the field gets the error border
        // and the method returns null. Otherwise the border is reset before the value is hashed.
        if(StringUtils.isInvalid(id_old_passField.getText())) {
            id_old_passField.setBorder(FxConstants.ERROR_BORDER);
            return null;
        }else {
            id_old_passField.setBorder(FxConstants.NORMAL_BORDER);
            return CryptUtils.getSimpleHashedValue(id_old_passField.getText(), SessionManagement.currentUser);
        }

    }

    /**
     * Called after any failed attempt: it flags all three fields and empties them, so the user has
     * to type every value again.
     */
    public void resetAllToError(){
        id_old_passField.setBorder(FxConstants.ERROR_BORDER);
        id_new_passField.setBorder(FxConstants.ERROR_BORDER);
        id_confirm_pass.setBorder(FxConstants.ERROR_BORDER);
        id_old_passField.setText("");
        id_confirm_pass.setText("");
        id_new_passField.setText("");
    }



    public String getNew(){
        String newPass = id_new_passField.getText();
        String confirmPass = id_confirm_pass.getText();

        // Only equality is checked here. On a match the borders are left unchanged and both texts
        // may still be empty.
        if(newPass.equals(confirmPass)) {
            return CryptUtils.getSimpleHashedValue(newPass, SessionManagement.currentUser);
        }
        else {
            id_new_passField.setBorder(FxConstants.ERROR_BORDER);
            id_confirm_pass.setBorder(FxConstants.ERROR_BORDER);
            return null;
        }
    }


}
