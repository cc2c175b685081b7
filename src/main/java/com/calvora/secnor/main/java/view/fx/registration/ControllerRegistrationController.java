/*
 * Form controller for the access controller registration window. populate fills the selectors and,
 * for an existing controller, the fields; getData copies the fields back into a controller object
 * and sets each field's border. The four door selectors share one door list and the gateway
 * selector uses its own list, and each list ends with one empty MainListObject. The chosen model
 * decides which door selectors are enabled, and this is reapplied whenever the model drop-down
 * closes. populate must run before getData, and getData returns the controller only when every
 * required field passes, otherwise null.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.devices.IController;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.device.ControllerType;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.utils.MainListObjectToString;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;

import org.controlsfx.control.SearchableComboBox;

public class ControllerRegistrationController {

    public Button id_add_button;

    public TextField id_ip_address;

    public SearchableComboBox<MainListObject> id_door1;
    public SearchableComboBox<MainListObject> id_door2;
    public SearchableComboBox<MainListObject> id_door3;
    public SearchableComboBox<MainListObject> id_door4;

    public TextField id_mask;
    public TextField id_gateway;
    public TextField id_name;
    public SearchableComboBox<ControllerType> id_model;
    public TextField id_serial;
    /**
     * One list backs all four door selectors, so an entry added here shows in each of them.
     */
    private final ObservableList<MainListObject> doorList = FXCollections.observableArrayList();
    public SearchableComboBox<AccessLevels> id_access_level;
    public SearchableComboBox<ValidityStatus> id_door_status;

    public ComboBox<String> id_organization;
    public ComboBox<String> id_department;
    public Button id_cancel;
    public SearchableComboBox<MainListObject> id_software_gateway;
    /**
     * Backing list for the gateway selector, filled from the adapters passed to populate.
     */
    private final ObservableList<MainListObject> softwareList = FXCollections.observableArrayList();
    public DatePicker id_valid_from;
    public DatePicker id_valid_to;
    public TextField id_timezone_hour;
    public TextField id_timezone_minutes;

    /**
     * controller may be null for a new entry. The selectors and lists are set up either way, but
     * field values are copied only when it is non-null.
     */
    public void populate(IController controller,
                         ArrayList<MainListObject> doors,
                         ArrayList<MainListObject> adapters){
        StaticInitializers.initAccessControllerSelector(id_model);
        id_door_status.setItems(FXCollections.observableList(Arrays.asList(ValidityStatus.values())));
        id_access_level.setItems(FXCollections.observableList(Arrays.asList(AccessLevels.values())));

        try {
            // LocalDate.of throws on out-of-range parts, such as month 0 or day 31 in April, and
            // the getters throw on a null controller. Both cases are swallowed, so the picker just
            // stays empty.
            id_valid_from.setValue(LocalDate.of(controller.getValidFromYear(),controller.getValidFromMonth(),controller.getValidFromDay()));
        }catch (Exception ignored){}
        try {
            id_valid_to.setValue(LocalDate.of(controller.getValidToYear(),controller.getValidToMonth(),controller.getValidToDay()));
        }catch (Exception ignored){}
        // Each list gets its fetched entries first and one empty MainListObject last. Entries are
        // appended, so they are added again on every call to populate.
        doorList.addAll(doors);
        doorList.add(new MainListObject());
        softwareList.addAll(adapters);
        softwareList.add(new MainListObject());

        // The selectors are not editable, so a value can only be picked from the list.
        id_door1.setEditable(false);
        id_door2.setEditable(false);
        id_door3.setEditable(false);
        id_door4.setEditable(false);
        id_software_gateway.setEditable(false);
        id_door1.setVisibleRowCount(10);
        id_door2.setVisibleRowCount(10);
        id_door3.setVisibleRowCount(10);
        id_door4.setVisibleRowCount(10);
        id_software_gateway.setVisibleRowCount(10);

        id_door1.setItems(doorList);
        id_door2.setItems(doorList);
        id_door3.setItems(doorList);
        id_door4.setItems(doorList);

        // fromString looks up this selector's own items by label and returns null when none
        // matches. With duplicate labels, findAny may return either entry.
        id_door1.setConverter(new MainListObjectToString() {
            @Override
            public MainListObject fromString(final String string) {
                return id_door1.getItems().stream()
                    .filter(i -> i.label.equals(string))
                    .findAny()
                    .orElse(null);
            }
        });
        id_door2.setConverter(new MainListObjectToString() {
            @Override
            public MainListObject fromString(final String string) {
                return id_door2.getItems().stream()
                    .filter(i -> i.label.equals(string))
                    .findAny()
                    .orElse(null);
            }
        });
        id_door3.setConverter(new MainListObjectToString() {
            @Override
            public MainListObject fromString(final String string) {
                return id_door3.getItems().stream()
                    .filter(i -> i.label.equals(string))
                    .findAny()
                    .orElse(null);
            }
        });
        id_door4.setConverter(new MainListObjectToString() {
            @Override
            public MainListObject fromString(final String string) {
                return id_door4.getItems().stream()
                    .filter(i -> i.label.equals(string))
                    .findAny()
                    .orElse(null);
            }
        });

        id_software_gateway.setItems(softwareList);
        id_software_gateway.setConverter(new MainListObjectToString() {
            @Override
            public MainListObject fromString(final String string) {
                return id_software_gateway.getItems().stream()
                    .filter(i -> i.label.equals(string))
                    .findAny()
                    .orElse(null);
            }
        });

        // The door enable state is recomputed each time the model drop-down closes, so picking a
        // model at once changes which door selectors accept input.
        id_model.setOnHiding(e1 -> enableDoorsForModel());

        // A new controller stops here with only the lists and choices set; the field values below
        // come from a stored controller.
        if(controller == null){
            return;
        }

        id_model.setValue(controller.getControllerType());
        // Setting the model in code does not close the drop-down, so the hiding handler never
        // fires; the door state is therefore applied directly here.
        enableDoorsForModel();

        // Each of the controller's door ids is compared with every door entry. An id found in no
        // entry leaves that selector without a value.
        for (MainListObject mlo : doors) {
            if (controller.getDoor1Uuid().equals(mlo.id)) {
                id_door1.setValue(mlo);
            }
            if (controller.getDoor2Uuid().equals(mlo.id)) {
                id_door2.setValue(mlo);
            }
            if (controller.getDoor3Uuid().equals(mlo.id)) {
                id_door3.setValue(mlo);
            }
            if (controller.getDoor4Uuid().equals(mlo.id)) {
                id_door4.setValue(mlo);
            }
        }

        // The gateway search runs over softwareList, which also holds the appended empty entry,
        // while the door search runs over doors alone.
        for (MainListObject mlo : softwareList) {
            if (controller.getGateWayUuid().equals(mlo.id)) {
                id_software_gateway.setValue(mlo);
            }
        }

        id_serial.setText(controller.getId());
        id_ip_address.setText(controller.getIpAddress());
        id_mask.setText(controller.getSubnetMask());
        id_gateway.setText(controller.getDefaultGateway());
        id_name.setText(controller.getName());
        id_model.setValue(controller.getControllerType());
        id_serial.setText(controller.getSerialNumber());
        id_name.setText(controller.getName());
        // The stored access level is a raw value that AccessLevels.getLevel turns back into the
        // enum; getData stores the enum's val the other way.
        id_access_level.setValue(AccessLevels.getLevel(controller.getAccessLevel()));
        id_door_status.setValue(controller.getStatus());
        id_organization.setValue(controller.getOrganization());
        id_department.setValue(controller.getDepartment());
        // Hours and minutes are shown as plain numbers, for example 5 and 30, and getData parses
        // them back with Integer.parseInt.
        id_timezone_hour.setText(String.valueOf(controller.getTimeZoneHH()));
        id_timezone_minutes.setText(String.valueOf(controller.getTimeZoneMM()));
    }


    /**
     * Maps each model to the door selectors left enabled: NAC_7001CP enables door 1 only,
     * NAC_7002CP doors 1 and 2, and DEFAULT and NAC_7003CP all four. Any other model leaves the
     * current state unchanged. The work is queued with Platform.runLater, so it takes effect after
     * the caller returns.
     */
    private void enableDoorsForModel() {
        Platform.runLater(() -> {
            switch (id_model.getValue()) {
                case DEFAULT:
                    id_door1.setDisable(false);
                    id_door2.setDisable(false);
                    id_door3.setDisable(false);
                    id_door4.setDisable(false);
                    break;
                case NAC_7001CP:
                    id_door1.setDisable(false);
                    id_door2.setDisable(true);
                    id_door3.setDisable(true);
                    id_door4.setDisable(true);
                    break;

                case NAC_7002CP:
                    id_door1.setDisable(false);
                    id_door2.setDisable(false);
                    id_door3.setDisable(true);
                    id_door4.setDisable(true);
                    break;

                case NAC_7003CP:
                    id_door1.setDisable(false);
                    id_door2.setDisable(false);
                    id_door3.setDisable(false);
                    id_door4.setDisable(false);
                    break;
            }
        });
    }

    /**
     * Every field is checked in turn, even after an earlier failure, so all bad fields get their
     * error border in one pass, and flag records whether any required field failed. Values that
     * pass are written into the given controller right away, so a null result can still leave that
     * controller partly updated.
     */
    public IController getData(IController controller) throws NullPointerException {
        boolean flag = true;

        //------------ validity dates

        LocalDate ld = id_valid_to.getValue();
        // A missing end date is an error. The date is stored as separate parts, and getMonthValue
        // is 1-based, so March is stored as 3.
        if (ld != null) {
            controller.setValidToYear(ld.getYear());
            controller.setValidToMonth(ld.getMonthValue());
            controller.setValidToDay(ld.getDayOfMonth());
            id_valid_to.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_to.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        ld = id_valid_from.getValue();
        if (ld != null) {
            controller.setValidFromYear(ld.getYear());
            controller.setValidFromMonth(ld.getMonthValue());
            controller.setValidFromDay(ld.getDayOfMonth());
            id_valid_from.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_from.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        // Text fields are rejected through StringUtils.isInvalid. A failing IP address, mask,
        // gateway, name or serial clears flag and keeps the old value in the controller.
        if (StringUtils.isInvalid(id_ip_address.getText())) {
            id_ip_address.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_ip_address.setBorder(FxConstants.NORMAL_BORDER);
            controller.setIpAddress(id_ip_address.getText());
        }

        if (StringUtils.isInvalid(id_mask.getText())) {
            id_mask.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_mask.setBorder(FxConstants.NORMAL_BORDER);
            controller.setSubnetMask(id_mask.getText());
        }

        if (StringUtils.isInvalid(id_gateway.getText())) {
            id_gateway.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_gateway.setBorder(FxConstants.NORMAL_BORDER);
            controller.setDefaultGateway(id_gateway.getText());
        }

        if (StringUtils.isInvalid(id_name.getText())) {
            id_name.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_name.setBorder(FxConstants.NORMAL_BORDER);
            controller.setName(id_name.getText());
        }

        // The model only gets a border here and does not clear flag, so an invalid model key alone
        // does not make getData return null.
        if (StringUtils.isInvalid(id_model.getValue().getKey())) {
            id_model.setBorder(FxConstants.ERROR_BORDER);
        } else {
            id_model.setBorder(FxConstants.NORMAL_BORDER);
            controller.setControllerType(id_model.getValue());
        }

        if (StringUtils.isInvalid(id_serial.getText())) {
            id_serial.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_serial.setBorder(FxConstants.NORMAL_BORDER);
            controller.setSerialNumber(id_serial.getText());
        }

        //------------ doors

        if (id_door1.getValue() != null && id_door1.isVisible()) {
            id_door1.setBorder(FxConstants.NORMAL_BORDER);
            controller.setDoor1Uuid(id_door1.getValue().id);
        } else {
            id_door1.setBorder(FxConstants.WARNING_BORDER);
            controller.setDoor1Uuid("");
        }
        // Doors 2 to 4 count only while their selector is enabled, so a selection left over after
        // switching to a model with fewer doors is stored as an empty id. A missing door or
        // gateway only gets a warning border and never clears flag.
        if (id_door2.getValue() != null && !id_door2.isDisabled()) {
            id_door2.setBorder(FxConstants.NORMAL_BORDER);
            controller.setDoor2Uuid(id_door2.getValue().id);
        } else {
            id_door2.setBorder(FxConstants.WARNING_BORDER);
            controller.setDoor2Uuid("");
        }
        if (id_door3.getValue() != null && !id_door3.isDisabled()) {
            id_door3.setBorder(FxConstants.NORMAL_BORDER);
            controller.setDoor3Uuid(id_door3.getValue().id);
        } else {
            id_door3.setBorder(FxConstants.WARNING_BORDER);
            controller.setDoor3Uuid("");
        }
        if (id_door4.getValue() != null && !id_door4.isDisabled()) {
            id_door4.setBorder(FxConstants.NORMAL_BORDER);
            controller.setDoor4Uuid(id_door4.getValue().id);
        } else {
            id_door4.setBorder(FxConstants.WARNING_BORDER);
            controller.setDoor4Uuid("");
        }

        if (id_software_gateway.getValue() != null && id_software_gateway.isVisible()) {
            id_software_gateway.setBorder(FxConstants.NORMAL_BORDER);
            controller.setGateWayUuid(id_software_gateway.getValue().id);
        } else {
            id_software_gateway.setBorder(FxConstants.WARNING_BORDER);
            controller.setGateWayUuid("");
        }

        //-----------  access level

        if (id_access_level.getValue() != null) {
            // Access level and status are required. The access level is stored as the enum's val
            // field.
            controller.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_access_level.setBorder(FxConstants.ERROR_BORDER);
        }

        //---------- current state

        if (id_door_status.getValue() != null) {
            controller.setStatus(id_door_status.getValue());
            id_door_status.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_door_status.setBorder(FxConstants.ERROR_BORDER);
        }

        //---------organization and department

        if (StringUtils.isInvalid(id_organization.getValue())) {
            // Organization and department are optional: invalid text only gets a warning border
            // and leaves the controller's earlier value untouched.
            id_organization.setBorder(FxConstants.WARNING_BORDER);
        } else {
            id_organization.setBorder(FxConstants.NORMAL_BORDER);
            controller.setOrganization(id_organization.getValue());
        }

        if (StringUtils.isInvalid(id_department.getValue())) {
            id_department.setBorder(FxConstants.WARNING_BORDER);
        } else {
            id_department.setBorder(FxConstants.NORMAL_BORDER);
            controller.setDepartment(id_department.getValue());
        }

        if (id_model.getValue() == null) {
            id_model.setBorder(FxConstants.ERROR_BORDER);
        } else {
            id_model.setBorder(FxConstants.NORMAL_BORDER);
        }

        // Timezone fields must parse as integers; on failure the field that failed is marked.
        try {
            // Any text Integer.parseInt accepts passes, including negative numbers such as -5.
            controller.setTimeZoneHH(Integer.parseInt(id_timezone_hour.getText()));
            id_timezone_hour.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_timezone_hour.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }
        try {
            controller.setTimeZoneMM(Integer.parseInt(id_timezone_minutes.getText()));
            id_timezone_minutes.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_timezone_minutes.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        // A null result tells the caller that at least one required field failed.
        if (flag) {
            return controller;
        } else {
            return null;
        }
    }
}
