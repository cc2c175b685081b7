/*
 * Backs the door form: init fills the status, access-level and door-type selectors, populate
 * copies an IDoor's fields into the controls, and readData copies the controls back into a Door.
 * The presenter calls init, then populate, once when the window opens. It calls readData on each
 * press of the add button, and its boolean result decides whether the door is sent for storage.
 * readData marks each missing required value with an error border and resets the border once the
 * value is present.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.devices.IDoor;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.device.DoorType;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.device.Door;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import java.time.LocalDate;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;

import org.controlsfx.control.SearchableComboBox;

public class DoorRegistrationController {

    @FXML
    public Button id_button_add;
    @FXML
    public Button id_button_cancel;
    @FXML
    public Button id_button_upload;
    @FXML
    public TextField id_door_name_field;
    @FXML
    public ImageView id_group_image;
    @FXML
    public TextField id_remarks_field;
    @FXML
    public DatePicker id_valid_from;
    @FXML
    public DatePicker id_valid_to;
    public SearchableComboBox<AccessLevels> id_access_level;
    public SearchableComboBox<ValidityStatus> id_door_status;
    public SearchableComboBox<DoorType> id_door_type;

    /**
     * Item setup for each selector is left to StaticInitializers, so the choices listed here come
     * from there.
     */
    public void init() {
        StaticInitializers.initStatusSelector(id_door_status);
        StaticInitializers.initAccessLevelsSelector(id_access_level);
        StaticInitializers.initDoorTypeSelector(id_door_type);
    }

    public void populate(IDoor d) {
        // LocalDate.of throws when a stored part is out of range, such as month 0 or day 31 in
        // April. Such a date is skipped and the picker keeps whatever it already held, so a door
        // without a usable date opens with that picker empty.
        try {
            id_valid_from.setValue(LocalDate.of(d.getValidFromYear(), d.getValidFromMonth(), d.getValidFromDay()));
        } catch (Exception ignore) {
        }
        try {
            id_valid_to.setValue(LocalDate.of(d.getValidToYear(), d.getValidToMonth(), d.getValidToDay()));
        } catch (Exception ignore) {
        }
        // The door stores the access level as a number; getLevel turns it back into the enum, and
        // readData writes the enum's val field back.
        id_access_level.setValue(AccessLevels.getLevel(d.getAccessLevel()));
        id_door_name_field.setText(d.getName());
        id_door_status.setValue(d.getStatus());
        id_remarks_field.setText(d.getNote());
        id_door_type.setValue(d.getDoor_type());
    }

    /**
     * Every field is checked, without stopping at the first failure, so all problems are flagged
     * in one pass. Valid values are written into d even when the result is false, so d can come
     * back partly updated. For example, with an empty name and no valid-to date, both get error
     * borders, valid-from is still copied, and the method returns false.
     */
    public boolean readData(Door d) {
        boolean flag = true;
        if (StringUtils.isInvalid(id_door_name_field.getText())) {
            flag = false;
            id_door_name_field.setBorder(FxConstants.ERROR_BORDER);
        } else {
            d.setName(id_door_name_field.getText());
        }
        // The picked date is stored as separate numbers; getMonthValue gives 1 to 12, the same
        // range populate passes back to LocalDate.of.
        LocalDate ld = id_valid_to.getValue();
        if (ld != null) {
            d.setValidToYear(ld.getYear());
            d.setValidToMonth(ld.getMonthValue());
            d.setValidToDay(ld.getDayOfMonth());
            id_valid_to.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_to.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }
        ld = id_valid_from.getValue();
        if (ld != null) {
            d.setValidFromYear(ld.getYear());
            d.setValidFromMonth(ld.getMonthValue());
            d.setValidFromDay(ld.getDayOfMonth());
            id_valid_from.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_from.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }
        // Remarks are optional: a blank field leaves d's existing note untouched and sets no error
        // border.
        if (!StringUtils.isInvalid(id_remarks_field.getText())) {
            d.setNote(id_remarks_field.getText());

        }

        if (id_access_level.getValue() != null) {
            d.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_access_level.setBorder(FxConstants.ERROR_BORDER);
        }

        if (id_door_type.getValue() != null) {
            d.setDoor_type(id_door_type.getValue());
            id_door_type.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_door_type.setBorder(FxConstants.ERROR_BORDER);
        }

        if (id_door_status.getValue() != null) {
            d.setStatus(id_door_status.getValue());
            id_door_status.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_door_status.setBorder(FxConstants.ERROR_BORDER);
        }

        // True only when the name, both dates, the access level, the type and the status are all
        // present.
        return flag;
    }
}
