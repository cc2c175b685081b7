/*
 * Binds the zone registration form to a zone. populate copies an IZone's fields into the controls,
 * and readData copies the controls back onto a Zone, giving each required control an error or
 * normal border. A zone holds its dates as separate day, month and year values, while each
 * DatePicker holds a LocalDate, so both methods split or join them. Access level is stored as its
 * numeric val and turned back into an AccessLevels with getLevel, so the two must map to each
 * other. Presenters call populate once after loading the FXML and readData on each Add press.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.divisions.IZone;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.device.Zone;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.utils.StringUtils;

import java.time.LocalDate;
import java.util.Arrays;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;

import org.controlsfx.control.SearchableComboBox;

import static com.calvora.secnor.main.java.view.configs.FxConstants.ERROR_BORDER;
import static com.calvora.secnor.main.java.view.configs.FxConstants.NORMAL_BORDER;

public class ZoneRegistrationController {

    public Button id_button_add;

    public Button id_button_cancel;

    public DatePicker id_valid_from;

    public TextField id_last_name22111;

    public TextField id_last_name221111;

    public TextField id_zone_type;

    public TextField id_zone_name;

    public DatePicker id_valid_to;

    public SearchableComboBox<AccessLevels> id_access_level;

    public SearchableComboBox <ValidityStatus> id_status;

    public TextField id_remarks_field;

    public void populate(IZone z) {

        // A null zone leaves every control empty, including both combo boxes, which then have no
        // items to choose from.
        if (z == null) {
            return;
        }

        // A stored date that LocalDate.of rejects, such as a month of 0, is logged and leaves that
        // picker empty rather than stopping populate.
        try {
            id_valid_from.setValue(LocalDate.of(z.getValidFromYear(), z.getValidFromMonth(), z.getValidFromDay()));
        } catch (Exception e) {
            NLog.log("Zone reg con from", 1, e.toString());
        }

        try {
            id_valid_to.setValue(LocalDate.of(z.getValidToYear(), z.getValidToMonth(), z.getValidToDay()));
        } catch (Exception e) {
            NLog.log("Zone reg con to", 2, e.toString());
        }

        id_zone_name.setText(z.getName());
        id_zone_type.setText(z.getZoneType());

        // Items are set before the values so that each selected value is one of the listed
        // choices.
        id_status.setItems(FXCollections.observableList(Arrays.asList(ValidityStatus.values())));
        id_access_level.setItems(FXCollections.observableList(Arrays.asList(AccessLevels.values())));

        id_access_level.setValue(AccessLevels.getLevel(z.getAccessLevel()));
        id_status.setValue(z.getStatus());

        id_remarks_field.setText(z.getNote());

    }

    public boolean readData(Zone zone) {
        // flag only ever changes from true to false. Every check runs even after a failure, so all
        // bad controls get their error border at once. Accepted values are written to the zone as
        // they are checked, so a false result can still leave the zone partly updated.
        boolean flag = true;
        String str = id_zone_name.getText();
        if (id_access_level.getValue()!=null){
            zone.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(NORMAL_BORDER);
        }else {
            flag = false;
            id_access_level.setBorder(ERROR_BORDER);
        }

        if (id_status.getValue()!=null){
            zone.setStatus(id_status.getValue());
            id_status.setBorder(NORMAL_BORDER);
        }else {
            flag = false;
            id_status.setBorder(ERROR_BORDER);
        }

        if (StringUtils.isInvalid(str)) {
            id_zone_name.setBorder(ERROR_BORDER);
            flag = false;
        }else {
            id_zone_name.setBorder(NORMAL_BORDER);
            zone.setName(str);
        }

        // Zone type and remarks are optional: a blank value leaves the zone's existing text
        // unchanged and does not affect the result.
        str = id_zone_type.getText();
        if (!StringUtils.isInvalid(str)){
            zone.setZoneType(str);
        }

        str = id_remarks_field.getText();
        if (!StringUtils.isInvalid(str)){
            id_remarks_field.setBorder(NORMAL_BORDER);
            zone.setNote(str);
        }

        // A picked date is split into three fields; for example, day 5 of month 3 gives
        // setValidFromDay(5) and setValidFromMonth(3), plus its year. An empty picker fails the
        // form.
        LocalDate ld = id_valid_from.getValue();
        if (ld!=null){
            zone.setValidFromDay(ld.getDayOfMonth());
            zone.setValidFromMonth(ld.getMonthValue());
            zone.setValidFromYear(ld.getYear());
            id_valid_from.setBorder(NORMAL_BORDER);
        }else{
            id_valid_from.setBorder(ERROR_BORDER);
            flag = false;
        }

        ld = id_valid_to.getValue();
        if (ld!=null){
            zone.setValidToDay(ld.getDayOfMonth());
            zone.setValidToMonth(ld.getMonthValue());
            zone.setValidToYear(ld.getYear());
            id_valid_to.setBorder(NORMAL_BORDER);
        }else{
            id_valid_to.setBorder(ERROR_BORDER);
            flag = false;
        }

        return flag;
    }
}
