/*
 * Backs the camera registration form: init fills the status and access-level selectors, populate
 * copies an ICamera into the controls, and readData checks the controls and writes them into a
 * Camera. Name, both dates, access level and status are required, while remarks are optional.
 * Unlike the asset and card forms, this form uses no person list, so populate can run right after
 * init.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.devices.ICamera;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Camera;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import java.time.LocalDate;

import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;

import org.controlsfx.control.SearchableComboBox;

import static com.calvora.secnor.main.java.utils.StringUtils.isInvalid;
import static com.calvora.secnor.main.java.view.configs.FxConstants.ERROR_BORDER;
import static com.calvora.secnor.main.java.view.configs.FxConstants.NORMAL_BORDER;

public class CameraRegistrationController {
    public Button id_button_add;
    public Button id_button_cancel;
    public ImageView id_group_image;
    public Button id_button_upload;
    public DatePicker id_valid_from;
    public TextField id_parent_authority_field;
    public SearchableComboBox<AccessLevels> id_access_level;
    public SearchableComboBox<ValidityStatus> id_status;
    public TextField id_camera_name_field;
    public TextField id_remarks_field;
    public DatePicker id_valid_to;
    public SearchableComboBox id_camera_type;

    /**
     * StaticInitializers fills both selectors; this must run before populate sets their values.
     */
    public void init(){
        StaticInitializers.initStatusSelector(id_status);
        StaticInitializers.initAccessLevelsSelector(id_access_level);
    }

    public void populate(ICamera c){
        // A stored date with impossible parts, such as day 0, makes LocalDate.of throw, and the
        // picker then keeps its previous value.
        try {
            id_valid_from.setValue(LocalDate.of(c.getValidFromYear(),c.getValidFromMonth(),c.getValidFromDay()));
        }catch (Exception e){}
        try {
            id_valid_to.setValue(LocalDate.of(c.getValidToYear(),c.getValidToMonth(),c.getValidToDay()));
        }catch (Exception e){}
        // AccessLevels.getLevel turns the stored int back into the enum whose val readData writes.
        id_access_level.setValue(AccessLevels.getLevel(c.getAccessLevel()));
        id_camera_name_field.setText(c.getName());
        id_status.setValue(c.getStatus());
        id_remarks_field.setText(c.getNote());
    }

    // TODO check if the validFrom and validTo are in correct order
    public boolean readData(Camera d){
        // Returns true only when name, both dates, access level and status are all set. Valid
        // fields are written into d as they are checked, so a false result can still leave d
        // partly changed. Empty remarks keep d's previous note.
        boolean flag = true;
        if(isInvalid(id_camera_name_field.getText())){
            flag = false;
            id_camera_name_field.setBorder(ERROR_BORDER);
        }
        else {
            d.setName(id_camera_name_field.getText());
        }


        // The picked date is split into year, month and day numbers; day 5 of month 3 stores 3 as
        // the month and 5 as the day.
        LocalDate ld = id_valid_to.getValue();
        if(ld!=null){
            d.setValidToYear(ld.getYear());
            d.setValidToMonth(ld.getMonthValue());
            d.setValidToDay(ld.getDayOfMonth());
            id_valid_to.setBorder(NORMAL_BORDER);
        }
        else {
            id_valid_to.setBorder(ERROR_BORDER);
            flag = false;
        }

        ld = id_valid_from.getValue();
        if(ld!=null){
            d.setValidFromYear(ld.getYear());
            d.setValidFromMonth(ld.getMonthValue());
            d.setValidFromDay(ld.getDayOfMonth());
            id_valid_from.setBorder(NORMAL_BORDER);
        }
        else {
            id_valid_from.setBorder(ERROR_BORDER);
            flag = false;
        }

        if(!isInvalid(id_remarks_field.getText()))
            d.setNote(id_remarks_field.getText());

        if(id_access_level.getValue()!=null){
            d.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(NORMAL_BORDER);
        }
        else {
            flag = false;
            id_access_level.setBorder(ERROR_BORDER);
        }

        if(id_status.getValue()!=null){
            d.setStatus(id_status.getValue());
            id_status.setBorder(NORMAL_BORDER);
        }
        else {
            flag = false;
            id_status.setBorder(ERROR_BORDER);
        }

        return flag;
    }
}
