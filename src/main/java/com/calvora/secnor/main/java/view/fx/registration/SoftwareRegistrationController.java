/*
 * Backs the software adapter form. populate copies an existing IAdapter's validity dates, name,
 * type, access level, status, note, keys, location, local address and key validity hours into the
 * controls. readData writes each valid entry back into an Adapter and gives each bad control the
 * error border. It returns true only when every required entry passes. The note and hash secret
 * are optional and are copied only when not blank. Every check runs even after one fails, and
 * valid values are written even when false is returned.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.SoftwareTypes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.software.Adapter;
import com.calvora.secnor.entities.software.IAdapter;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import java.time.LocalDate;
import java.util.Arrays;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;

import org.controlsfx.control.SearchableComboBox;

public class SoftwareRegistrationController {
    public Button id_button_add;
    public Button id_button_cancel;
    public DatePicker id_valid_from;
    public TextField id_last_name22111;
    public TextField id_name;
    public DatePicker id_valid_to;
    public SearchableComboBox<AccessLevels> id_access_level;
    public SearchableComboBox<ValidityStatus> id_status;
    public TextField id_remarks_field;
    public TextField id_access_key_field;
    public TextField id_unique_id_field;
    public TextField id_location_field;
    public TextField id_local_ip;
    public TextField id_local_port;
    public SearchableComboBox<SoftwareTypes> id_soft_ware_type;
    public TextField id_hash_key;
    public TextField id_validity_hrs;

    /**
     * A null adapter returns before the type, status and access-level lists are set, so a new
     * adapter gets no choices from this method.
     */
    public void populate(IAdapter adapter) {

        if (adapter == null) {
            return;
        }

        NLog.log("Soft controller", 88, "Soft location ="+adapter.getHostedLocation());

        // LocalDate.of throws DateTimeException for out-of-range parts; the error is logged and
        // the picker keeps its previous value.
        try {
            id_valid_from.setValue(LocalDate.of(adapter.getValidFromYear(),
                    adapter.getValidFromMonth(), adapter.getValidFromDay()));
        } catch (Exception e) {
            NLog.log("Zone reg con from", 1, e.toString());
        }

        try {
            id_valid_to.setValue(LocalDate.of(adapter.getValidToYear(),
                    adapter.getValidToMonth(), adapter.getValidToDay()));
        } catch (Exception e) {
            NLog.log("Zone reg con to", 2, e.toString());
        }

        id_name.setText(adapter.getName());
        // The type list is replaced on each call, and the adapter's type is then chosen from it.
        id_soft_ware_type.setItems(FXCollections.observableList(Arrays.asList(SoftwareTypes.values())));
        id_soft_ware_type.setValue(adapter.getSoftwareType());
        StaticInitializers.initStatusSelector(id_status);
        StaticInitializers.initAccessLevelsSelector(id_access_level);
        // The adapter keeps its access level as a number, which AccessLevels.getLevel maps back to
        // the enum shown in the box.
        id_access_level.setValue(AccessLevels.getLevel(adapter.getAccessLevel()));
        id_status.setValue(adapter.getStatus());
        id_remarks_field.setText(adapter.getNote());
        id_unique_id_field.setText(adapter.getSoftwareAuthId());
        id_access_key_field.setText(adapter.getSoftWareKey());
        id_location_field.setText(adapter.getHostedLocation());
        id_local_ip.setText(adapter.getSoftwareLocalIP());
        id_local_port.setText(adapter.getSoftwareLocalPort());
        // The validity hours are shown as text; readData parses them back with Integer.parseInt.
        id_validity_hrs.setText(String.valueOf(adapter.getKeyValidityHours()));
        id_hash_key.setText(adapter.getSoftwareKeyHashSecret());
    }

    public boolean readData(Adapter adapter) {
        boolean flag = true;
        // check comboboxes
        String text = id_name.getText();

        // Empty selections are checked with an explicit null test rather than a caught exception.
        if (id_access_level.getValue() != null) {
            adapter.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_access_level.setBorder(FxConstants.ERROR_BORDER);
        }

        if (id_status.getValue() != null) {
            adapter.setStatus(id_status.getValue());
            id_status.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_status.setBorder(FxConstants.ERROR_BORDER);
        }

        // The name is read before the selection checks but validated only here.
        if (StringUtils.isInvalid(text)) {
            id_name.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_name.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setName(text);
        }

        text = id_remarks_field.getText();
        // A blank note leaves the adapter's existing note unchanged and keeps the control's
        // current border.
        if (!StringUtils.isInvalid(text)) {
            id_remarks_field.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setNote(text);
        }

        LocalDate ld = id_valid_from.getValue();
        if (ld != null) {
            // Each date is stored as three numbers: the day of the month, the month from 1 to 12,
            // and the year.
            adapter.setValidFromDay(ld.getDayOfMonth());
            adapter.setValidFromMonth(ld.getMonthValue());
            adapter.setValidFromYear(ld.getYear());
            id_valid_from.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_from.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        ld = id_valid_to.getValue();
        if (ld != null) {
            adapter.setValidToDay(ld.getDayOfMonth());
            adapter.setValidToMonth(ld.getMonthValue());
            adapter.setValidToYear(ld.getYear());
            id_valid_to.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_to.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        text = id_unique_id_field.getText();
        if (StringUtils.isInvalid(text)) {
            id_unique_id_field.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_unique_id_field.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setSoftwareAuthId(text);
        }

        // The IP and port are stored as the typed text; the only check is StringUtils.isInvalid.
        text = id_local_ip.getText();
        if (StringUtils.isInvalid(text)) {
            id_local_ip.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_local_ip.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setSoftwareLocalIP(text);
        }
        text = id_local_port.getText();
        if (StringUtils.isInvalid(text)) {
            id_local_port.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_local_port.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setSoftwareLocalPort(text);
        }

        text = id_access_key_field.getText();
        if (StringUtils.isInvalid(text)) {
            id_access_key_field.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_access_key_field.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setSoftWareKey(text);
        }

        text = id_hash_key.getText();
        // The hash secret is optional, so a blank entry keeps the adapter's existing secret and
        // does not fail the form.
        if (!StringUtils.isInvalid(text)) {
            id_hash_key.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setSoftwareKeyHashSecret(text);
        }

        text = id_location_field.getText();
        if (StringUtils.isInvalid(text)) {
            id_location_field.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_location_field.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setHostedLocation(text);
        }

        // Integer.parseInt throws NumberFormatException for text such as "12h", "1.5" or a value
        // beyond int range, and the catch marks the field; "48" stores 48.
        try {
            text = id_validity_hrs.getText();
            if (StringUtils.isInvalid(text)) {
                id_validity_hrs.setBorder(FxConstants.ERROR_BORDER);
                flag = false;
            } else {
                id_validity_hrs.setBorder(FxConstants.NORMAL_BORDER);
                adapter.setKeyValidityHours(Integer.parseInt(text));
            }
        }catch (Exception ee){
            flag = false;
            id_validity_hrs.setBorder(FxConstants.ERROR_BORDER);
        }

        // With no type selected the box is marked and the adapter keeps its previous type.
        SoftwareTypes type = id_soft_ware_type.getValue();
        if (type == null) {
            id_soft_ware_type.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_soft_ware_type.setBorder(FxConstants.NORMAL_BORDER);
            adapter.setSoftwareType(type);
        }
        return flag;
    }
}
