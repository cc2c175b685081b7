/*
 * Backs the asset registration form: it fills the choice lists, copies an IAsset into the controls
 * for editing, and copies the controls back into an IAsset while checking each field. The calls
 * must come in order: init fills the enum selectors, and setPersonsList must run before populate
 * because populate searches the stored persons list. readData can then run any number of times on
 * the same entity. The persons list supplies the choices for both the holder (association) and the
 * owner (authority); they are matched by id when loading and written back as ids when saving.
 * Missing required fields get an error border, and an empty holder gets a warning border.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.devices.IAsset;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.device.AssetCondition;
import com.calvora.secnor.entities.enums.device.AssetTypes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.utils.MainListObjectToString;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;

import org.controlsfx.control.SearchableComboBox;

import static com.calvora.secnor.main.java.utils.StringUtils.isInvalid;
import static com.calvora.secnor.main.java.view.configs.FxConstants.ERROR_BORDER;
import static com.calvora.secnor.main.java.view.configs.FxConstants.NORMAL_BORDER;
import static com.calvora.secnor.main.java.view.configs.FxConstants.WARNING_BORDER;

public class AssetRegistrationController {
    public Button id_button_add;
    public Button id_button_cancel;
    public DatePicker id_valid_from;
    public TextField id_asset_number;
    public SearchableComboBox<AccessLevels> id_access_level;
    public SearchableComboBox<MainListObject> id_association;
    public SearchableComboBox<ValidityStatus> id_asset_status;
    public TextField id_asset_name;
    public TextField id_remarks;
    public DatePicker id_valid_to;
    public SearchableComboBox<AssetTypes> id_asset_type;
    public SearchableComboBox<MainListObject> id_authority;
    public TextField id_acquired_from;
    public SearchableComboBox<AssetCondition> id_condition;
    /**
     * Persons offered by both person selectors; setPersonsList sets it and populate searches it,
     * so populate fails on null if it runs first.
     */
    private List<MainListObject> persons;

    /**
     * Fills the four enum selectors with every constant of their enum, in declaration order; the
     * two person selectors are filled later by setPersonsList.
     */
    public void init() {
        id_asset_status.setItems(FXCollections.observableList(Arrays.asList(ValidityStatus.values())));
        id_access_level.setItems(FXCollections.observableList(Arrays.asList(AccessLevels.values())));
        id_asset_type.setItems(FXCollections.observableList(Arrays.asList(AssetTypes.values())));
        id_condition.setItems(FXCollections.observableList(Arrays.asList(AssetCondition.values())));
    }

    public void setPersonsList(List<MainListObject> persons) {

        this.persons = persons;
        // Typed text maps back to a listed item whose label equals it exactly, or to null when
        // none matches; with duplicate labels, findAny may return either one.
        id_association.setConverter(new MainListObjectToString() {
            @Override
            public MainListObject fromString(String string) {
                return id_association.getItems().stream().filter(i -> i.label.equals(string)).findAny().orElse(null);
            }
        });

        // Both person selectors are given views of the same list, so they offer the same persons
        // in the same order.
        id_association.setItems(FXCollections.observableList(persons));

        /**
         * setting up items for authority
         */
        id_authority.setConverter(new MainListObjectToString() {
            @Override
            public MainListObject fromString(String string) {
                return id_authority.getItems().stream().filter(i -> i.label.equals(string)).findAny().orElse(null);
            }
        });

        id_authority.setItems(FXCollections.observableList(persons));
    }

    /**
     * A person id in the asset that is not in the persons list leaves that selector as it was; the
     * first person whose id matches is selected.
     */
    public void populate(IAsset c) {
        // LocalDate.of throws on impossible parts, such as month 0 or day 31 of a 30-day month,
        // and the empty catch then leaves the picker as it was.
        try {
            id_valid_from.setValue(LocalDate.of(c.getValidFromYear(),c.getValidFromMonth(),c.getValidFromDay()));
        }catch (Exception e){}
        try {
            id_valid_to.setValue(LocalDate.of(c.getValidToYear(),c.getValidToMonth(),c.getValidToDay()));
        }catch (Exception e){}
        // The access level is stored as an int and turned back into its enum by
        // AccessLevels.getLevel; readData stores the enum's val, so the two round-trip.
        id_access_level.setValue(AccessLevels.getLevel(c.getAccessLevel()));
        id_asset_name.setText(c.getName());
        id_asset_status.setValue(c.getStatus());
        id_remarks.setText(c.getNote());
        id_asset_number.setText(c.getAssetSerialNumber());
        id_asset_type.setValue(c.getAssetType());
        id_condition.setValue(c.getAssetCondition());
        id_acquired_from.setText(c.getAcquiredFrom());
        /**
         * selecting the person the asset is associated with
         */
        for(MainListObject mlo : persons)
            if(mlo.id.equals(c.getAssetPossession())){
                id_association.setValue(mlo);
                break;
            }
        // and the person who owns it
        for(MainListObject mlo : persons)
            if(mlo.id.equals(c.getOwnByUuid())){
                id_authority.setValue(mlo);
                break;
            }
    }

    // TODO check if the validFrom and validTo are in correct order
    public boolean readData(IAsset c){
        // The flag starts true, and every required field that fails clears it, so the result is
        // true only when name, serial number, both dates, access level, status and authority are
        // all set. Valid fields are written into c as they are checked, even when others fail, so
        // false can leave c partly updated: a filled name with no access level writes the name and
        // returns false.
        boolean flag = true;
        if(isInvalid(id_asset_name.getText())){
            flag = false;
            id_asset_name.setBorder(ERROR_BORDER);
        }
        else {
            c.setName(id_asset_name.getText());
        }

        if(isInvalid(id_asset_number.getText())){
            flag = false;
            id_asset_number.setBorder(ERROR_BORDER);
        }
        else {
            c.setAssetSerialNumber(id_asset_number.getText());
        }

        // The picked date is stored as separate year, month and day numbers; day 5 of month 3
        // stores 3 as the month and 5 as the day.
        LocalDate ld = id_valid_to.getValue();
        if(ld!=null){
            c.setValidToYear(ld.getYear());
            c.setValidToMonth(ld.getMonthValue());
            c.setValidToDay(ld.getDayOfMonth());
            id_valid_to.setBorder(NORMAL_BORDER);
        }
        else {
            id_valid_to.setBorder(ERROR_BORDER);
            flag = false;
        }

        ld = id_valid_from.getValue();
        if(ld!=null){
            c.setValidFromYear(ld.getYear());
            c.setValidFromMonth(ld.getMonthValue());
            c.setValidFromDay(ld.getDayOfMonth());
            id_valid_from.setBorder(NORMAL_BORDER);
        }
        else {
            id_valid_from.setBorder(ERROR_BORDER);
            flag = false;
        }

        // Remarks, acquired-from, type and condition are optional: an empty control leaves the
        // value c already holds rather than clearing it.
        if(!isInvalid(id_remarks.getText()))
            c.setNote(id_remarks.getText());

        if(!isInvalid(id_acquired_from.getText()))
            c.setAcquiredFrom(id_acquired_from.getText());

        if(id_asset_type.getValue()!=null)
            c.setAssetType(id_asset_type.getValue());

        if(id_condition.getValue()!=null)
            c.setAssetCondition(id_condition.getValue());

        if(id_access_level.getValue()!=null){
            c.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(NORMAL_BORDER);
        }
        else {
            flag = false;
            id_access_level.setBorder(ERROR_BORDER);
        }

        // The holder is optional: an empty selector only draws a warning border, does not clear
        // the flag, and leaves c's previous holder id.
        if(id_association.getValue()!=null){
            c.setAssetPossession(id_association.getValue().id);
            id_association.setBorder(NORMAL_BORDER);
        }
        else {
            id_association.setBorder(WARNING_BORDER);
        }

        if(id_asset_status.getValue()!=null){
            c.setStatus(id_asset_status.getValue());
            id_asset_status.setBorder(NORMAL_BORDER);
        }
        else {
            flag = false;
            id_asset_status.setBorder(ERROR_BORDER);
        }

        // The authority is required; populate selects the stored owner when editing.
        if(id_authority.getValue()!=null){
            c.setOwnByUuid(id_authority.getValue().id);
            id_authority.setBorder(NORMAL_BORDER);
        }
        else {
            flag = false;
            id_authority.setBorder(ERROR_BORDER);
        }

        return  flag;
    }
}
