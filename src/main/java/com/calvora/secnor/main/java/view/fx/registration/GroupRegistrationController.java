/*
 * Backs the group form. populate fills the status and access-level choices and, for a non-null
 * group, copies its name, access level, status, validity dates and note into the controls.
 * readData writes each valid entry into a Group and gives each bad control the error border. It
 * returns false if the name, either date or the access level is missing. Every check runs even
 * after one fails, so all bad controls are marked at once, and valid values are written to the
 * group even when false is returned.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.divisions.IGroup;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;

import java.time.LocalDate;
import java.util.Arrays;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;

import org.controlsfx.control.SearchableComboBox;

public class GroupRegistrationController {

    public Button id_button_add;
    public Button id_button_cancel;
    public ImageView id_group_image;
    public Button id_button_upload;
    public DatePicker id_valid_from;
    public TextField id_parent_authority_field;
    public TextField id_group_type_field;
    public TextField id_group_name_field;
    public TextField id_remarks_field;
    public DatePicker id_valid_to;
    public SearchableComboBox<AccessLevels> id_access_level;
    public SearchableComboBox<ValidityStatus> id_door_status;

    public void populate(IGroup group) {
        // The choice lists are set before the null check, so a new group still gets its options.
        id_door_status.setItems(FXCollections.observableList(Arrays.asList(ValidityStatus.values())));
        id_access_level.setItems(FXCollections.observableList(Arrays.asList(AccessLevels.values())));

        if (group == null) {
            return;
        }
        id_group_name_field.setText(group.getName());
        // The group keeps its access level as a number, which AccessLevels.getLevel turns back
        // into the enum shown in the box.
        id_access_level.setValue(AccessLevels.getLevel(group.getAccessLevel()));
        id_door_status.setValue(group.getStatus());
        try {
            // LocalDate.of throws DateTimeException for out-of-range parts, for example a month of
            // 13.
            id_valid_from.setValue(LocalDate.of(group.getValidFromYear(),
                    group.getValidFromMonth(), group.getValidFromDay()));
        } catch (Exception e) {
            // invalid or unset date: leave the picker empty
        }

        try {
            id_valid_to.setValue(LocalDate.of(group.getValidToYear(),
                    group.getValidToMonth(), group.getValidToDay()));
        } catch (Exception e) {
            // invalid or unset date: leave the picker empty
        }
        id_remarks_field.setText(group.getNote());
    }

    public boolean readData(Group p) {
        boolean flag = true;

        String text = id_group_name_field.getText();
        if (StringUtils.isInvalid(text)) {
            id_group_name_field.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_group_name_field.setBorder(FxConstants.NORMAL_BORDER);
            // The name is written only when it passes StringUtils.isInvalid; a bad name leaves p's
            // earlier name in place.
            p.setName(text);
        }

        text = id_remarks_field.getText();
        // A blank note leaves p's existing note unchanged instead of clearing it.
        if (!StringUtils.isInvalid(text)) {
            p.setNote(text);
        }

        LocalDate ld = id_valid_from.getValue();
        if (ld != null) {
            // The date is stored as three separate numbers: the day of the month, the month from 1
            // to 12, and the year.
            p.setValidFromDay(ld.getDayOfMonth());
            p.setValidFromMonth(ld.getMonthValue());
            p.setValidFromYear(ld.getYear());
            id_valid_from.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_from.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        ld = id_valid_to.getValue();
        if (ld != null) {
            p.setValidToDay(ld.getDayOfMonth());
            p.setValidToMonth(ld.getMonthValue());
            p.setValidToYear(ld.getYear());
            id_valid_to.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_to.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        try {
            // Status is written as selected; a failure here returns false, but the control gets
            // the normal border.
            p.setStatus(id_door_status.getValue());
            id_door_status.setBorder(FxConstants.NORMAL_BORDER);
        } catch (Exception e) {
            id_door_status.setBorder(FxConstants.NORMAL_BORDER);
            flag = false;
        }

        try {
            // With nothing selected, getValue() is null and reading val throws, which is caught
            // and marks the box as required.
            p.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(FxConstants.NORMAL_BORDER);
        } catch (Exception e) {
            id_access_level.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }
        return flag;
    }
}
