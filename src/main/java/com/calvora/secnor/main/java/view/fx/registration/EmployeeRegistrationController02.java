/*
 * Second page of an employee registration form, which copies an IPerson into the page's controls
 * and back. populate fills the text fields at once and sets the access combos in a
 * Platform.runLater call. It also subscribes to two ListRepo observables, for valid persons and
 * valid schedules, whose results fill the manager and schedule combos on the FX thread. Those
 * combos may therefore still be empty, with no preselection, when populate returns. readData
 * validates each control, colours its border normal, warning or error, writes accepted values onto
 * the person, and returns false if any required field failed.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessModes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.utils.MainListObjectToString;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.fx.others.SimpleListItem;
import com.calvora.secnor.main.java.view.fx.utils.LocalSortsAndFilters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ListCell;
import javafx.scene.control.TextField;

import org.controlsfx.control.SearchableComboBox;

public class EmployeeRegistrationController02 {


    /**
     * Public controls shared by populate and readData; each must be assigned before either method
     * runs, or the first access throws a NullPointerException.
     */
    public TextField id_department;
    public TextField id_organization;
    public SearchableComboBox<MainListObject> id_line_manager;
    public Button id_page_2_next;
    public Button id_back_button_reg2;
    public TextField id_emergency_contact;
    public TextField id_prev_organization;
    public TextField id_email_official;
    public TextField id_phone_official;
    public TextField id_mobile_official;
    public TextField id_vehicle_reg_official;
    public TextField id_mobile_personal;
    public TextField id_phone_personal;
    public TextField id_vehicle_personal;
    public TextField id_email_personal;
    public TextField id_day_offs_remaining;
    public TextField id_leave_remaining;
    public TextField id_sick_leaves;
    public TextField id_emergency_leave;
    public TextField id_earned_leave;
    public TextField id_paid_leave;
    public TextField id_privilege_leave;
    public SearchableComboBox<Boolean> id_remote_access;
    public SearchableComboBox<AccessModes> id_access_mode;
    public SearchableComboBox<MainListObject> id_default_schedule;
    public SearchableComboBox<MainListObject> id_hr_manager;


    /**
     * Text fields are filled synchronously. The combos are filled later, when the runLater tasks
     * or repository callbacks run, so their values can overwrite a user's early selection.
     */
    public void populate(IPerson person ) {

        // The anonymous SimpleListItem subclass only delegates to super. The hover listener prints
        // the hover state of non-empty cells to standard output.
        id_line_manager.setCellFactory( lv -> {

            ListCell<MainListObject> cell = new SimpleListItem(){
                @Override
                public void updateItem(MainListObject item, boolean empty) {
                    super.updateItem(item, empty);



                }
            };

            cell.hoverProperty().addListener((obs, wasHovered, isNowHovered) -> {
                if (! cell.isEmpty()) System.out.println("Hover on item "+ obs.getValue());
            });

            return cell;

        });

        // Same cell setup as the line-manager combo.
        id_hr_manager.setCellFactory( lv -> {

            ListCell<MainListObject> cell = new SimpleListItem(){
                @Override
                public void updateItem(MainListObject item, boolean empty) {
                    super.updateItem(item, empty);





                }
            };

            cell.hoverProperty().addListener((obs, wasHovered, isNowHovered) -> {
                if (! cell.isEmpty()) System.out.println("Hover on item "+ obs.getValue());
            });

            return cell;

        });

        // Sorting runs on the callback's thread, and the control updates are posted to the FX
        // thread. The try block covers only the sort and the posting. A failure inside the posted
        // task is not caught here, and a failed sort leaves both manager combos unchanged.
        ListRepo.getListObservable(BehaviourConstants.getContentBasedPairs(EntityTypes.PERSON),
                EntityTypes.PERSON, ValidityStatus.VALID).subscribe(received -> {
            try {
                List<MainListObject> persons = LocalSortsAndFilters.sortMainListObjects(received);
                Platform.runLater(()-> {

                    // The line-manager list gets a leading placeholder whose label and id are both
                    // "NONE", so a person can be given no line manager. For example, persons [A,
                    // B] give line-manager items [NONE, A, B] and HR items [A, B].
                    ArrayList<MainListObject> noneFirst = new ArrayList<>();
                    MainListObject none = new MainListObject();
                    none.label ="NONE";
                    none.id = "NONE";
                    noneFirst.add(none);

                    // observableList wraps noneFirst, so addAll appends the persons to that same
                    // list, after NONE.
                    ObservableList<MainListObject> lineList = FXCollections.observableList(noneFirst);
                    lineList.addAll(FXCollections.observableList(persons));
                    id_line_manager.setItems(FXCollections.observableList(lineList));
                    // The converter turns typed text back into an item by exact label match. With
                    // duplicate labels any match may be returned, and unknown text gives null.
                    id_line_manager.setConverter(new MainListObjectToString() {
                        @Override
                        public MainListObject fromString(String string) {
                            return id_line_manager.getItems().stream().filter(i->i.label.equals(string))
                                    .findAny().orElse(null);
                        }
                    });

                    // The HR combo shares the sorted persons list and has no NONE entry.
                    id_hr_manager.setItems(FXCollections.observableList(persons));
                    id_hr_manager.setConverter(new MainListObjectToString() {
                        @Override
                        public MainListObject fromString(String string) {
                            return id_hr_manager.getItems().stream().filter(i->i.label.equals(string))
                                    .findAny().orElse(null);
                        }
                    });

                    // Preselection compares ids against persons only, so the NONE entry is never
                    // preselected, even when getReportTo returns "NONE". If several entries match,
                    // the last one wins.
                    for(MainListObject mlo : persons){
                        if (person.getReportTo().equals(mlo.id)) id_line_manager.setValue(mlo);
                        if (person.getHrReportLine().equals(mlo.id)) id_hr_manager.setValue(mlo);
                    }



                });
            }catch (Exception e){

            }

        });

        // Access-mode choices are every AccessModes constant, and remote access offers true and
        // false. Both are then set from the person.
        Platform.runLater(() -> {
            id_access_mode.setItems(FXCollections.observableList(Arrays.asList(AccessModes.values())));
            id_remote_access.setItems(FXCollections.observableList(List.of(true,false)));
            id_remote_access.setValue(person.getRemoteAccess());
            id_access_mode.setValue(person.getAccessMode());
            System.out.println(person.getName() + "  Person have access mode "+person.getAccessMode());
        });

        // Schedules are used in the order received, without sorting, and follow the same
        // post-to-FX-thread pattern as the person list.
        ListRepo.getListObservable(BehaviourConstants.getContentBasedPairs(EntityTypes.SCHEDULE),
                EntityTypes.SCHEDULE, ValidityStatus.VALID).subscribe(schedules -> {

                    try{
                        Platform.runLater(()->{
                            id_default_schedule.setItems(FXCollections.observableList(schedules));
                            id_default_schedule.setConverter(new MainListObjectToString() {
                                @Override
                                public MainListObject fromString(String string) {
                                    return id_default_schedule.getItems().stream().filter(i->i.label.equals(string))
                                            .findAny().orElse(null);
                                }
                            });

                            // Selects the schedule whose id matches the person's default schedule
                            // UUID; if none matches, the combo stays unselected.
                            for(MainListObject mlo : schedules){
                                if (person.getDefaultScheduleUuid().equals(mlo.id)) id_default_schedule.setValue(mlo);
                            }
                        });
                    }catch (Exception e){

                    }

        });

        id_organization.setText(person.getOrganization());
        id_department.setText(person.getDepartment());
        id_prev_organization.setText(person.getPreviousOrganization());
        id_email_official.setText(person.getOfficialEmail());
        id_phone_official.setText(person.getOfficialPhone());
        id_mobile_official.setText(person.getOfficialMobilePhone());
        id_email_personal.setText(person.getPersonalEmail());
        id_phone_personal.setText(person.getPersonalPhone());
        id_mobile_personal.setText(person.getPersonalMobilePhone());
        id_vehicle_reg_official.setText(person.getOfficialVehicle());
        id_vehicle_personal.setText(person.getPersonalVehicle());
        id_email_personal.setText(person.getPersonalEmail());
        id_phone_personal.setText(person.getPersonalPhone());
        id_mobile_personal.setText(person.getPersonalMobilePhone());
        id_emergency_contact.setText(person.getEmergencyContact());
        // Numeric leave balances are shown through String.valueOf, for example 12.5 becomes
        // "12.5". readData parses these texts back with Double.parseDouble.
        id_leave_remaining.setText(String.valueOf(person.getLeaveRemaining()));
        id_day_offs_remaining.setText(String.valueOf(person.getDayOffsRemaining()));
        id_sick_leaves.setText(String.valueOf(person.getSickLeavesRemaining()));
        id_emergency_leave.setText(String.valueOf(person.getEmergencyLeaveRemaining()));
        id_earned_leave.setText(String.valueOf(person.getEarnedLeaveRemaining()));
        id_privilege_leave.setText(String.valueOf(person.getPrivilegeLeaveRemaining()));
        id_paid_leave.setText(String.valueOf(person.getPaidLeaveRemaining()));

    }

    /**
     * Every check runs even after an earlier one fails, so all bad fields are highlighted in one
     * pass. Required fields get an error border and clear the flag. Optional ones get a warning
     * border or are skipped, and never affect the result. A field that fails validation leaves the
     * person's existing value unchanged.
     */
    public boolean readData(IPerson person){
        boolean flag = true;

        String str = id_organization.getText();
        if (StringUtils.isInvalid(str)) {
            id_organization.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_organization.setBorder(FxConstants.NORMAL_BORDER);
            person.setOrganization(str);
        }

        str = id_department.getText();
        if (StringUtils.isInvalid(str)) {
            id_department.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_department.setBorder(FxConstants.NORMAL_BORDER);
            person.setDepartment(str);
        }

        // With no selection, getValue() returns null and reading .id throws. The catch resets the
        // border to normal and leaves both the person and the flag unchanged, so an empty line
        // manager is accepted. A selected item with an invalid id is rejected.
        try {
            str = id_line_manager.getValue().id;
            if (StringUtils.isInvalid(str)) {
                id_line_manager.setBorder(FxConstants.ERROR_BORDER);
                flag = false;
            } else {
                id_line_manager.setBorder(FxConstants.NORMAL_BORDER);
                person.setReportTo(str);
            }

        }catch (Exception e){
            id_line_manager.setBorder(FxConstants.NORMAL_BORDER);
        }


        // Same rule as the line manager: no selection passes, and an invalid id sets an error
        // border and clears the flag.
        try {
            str = id_hr_manager.getValue().id;
            if (StringUtils.isInvalid(str)) {
                id_hr_manager.setBorder(FxConstants.ERROR_BORDER);
                flag = false;
            } else {
                id_hr_manager.setBorder(FxConstants.NORMAL_BORDER);
                person.setHrReportLine(str);
            }
        }catch (Exception e){
            id_hr_manager.setBorder(FxConstants.NORMAL_BORDER);
        }


        // Previous organization is optional: invalid text only shows a warning.
        str = id_prev_organization.getText();
        if (StringUtils.isInvalid(str)) {
            id_prev_organization.setBorder(FxConstants.WARNING_BORDER);
        } else {
            id_prev_organization.setBorder(FxConstants.NORMAL_BORDER);
            person.setPreviousOrganization(str);
        }

        // Official email is required, like organization and department.
        str = id_email_official.getText();
        if (StringUtils.isInvalid(str)) {
            id_email_official.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_email_official.setBorder(FxConstants.NORMAL_BORDER);
            person.setOfficialEmail(str);
        }

        // Optional contact fields are copied only when valid. Invalid text is skipped without
        // changing the border, so an earlier error or warning border stays.
        str = id_phone_official.getText();
        if (!StringUtils.isInvalid(str)) {
            id_phone_official.setBorder(FxConstants.NORMAL_BORDER);
            person.setOfficialPhone(str);
        }

        str = id_mobile_official.getText();
        if (!StringUtils.isInvalid(str)) {
            id_mobile_official.setBorder(FxConstants.NORMAL_BORDER);
            person.setOfficialMobilePhone(str);
        }

        str = id_vehicle_reg_official.getText();
        if (!StringUtils.isInvalid(str)) {
            id_vehicle_reg_official.setBorder(FxConstants.NORMAL_BORDER);
            person.setOfficialVehicle(str);
        }

        str = id_vehicle_personal.getText();
        if (!StringUtils.isInvalid(str)) {
            id_vehicle_personal.setBorder(FxConstants.NORMAL_BORDER);
            person.setPersonalVehicle(str);
        }

        str = id_email_personal.getText();
        if (!StringUtils.isInvalid(str)) {
            id_email_personal.setBorder(FxConstants.NORMAL_BORDER);
            person.setPersonalEmail(str);
        }

        str = id_phone_personal.getText();
        if (!StringUtils.isInvalid(str)) {
            id_phone_personal.setBorder(FxConstants.NORMAL_BORDER);
            person.setPersonalPhone(str);
        }

        str = id_mobile_personal.getText();
        if (!StringUtils.isInvalid(str)) {
            id_mobile_personal.setBorder(FxConstants.NORMAL_BORDER);
            person.setPersonalMobilePhone(str);
        }

        str = id_emergency_contact.getText();
        if (!StringUtils.isInvalid(str)) {
            id_emergency_contact.setBorder(FxConstants.NORMAL_BORDER);
            person.setEmergencyContact(str);
        }


        // Each balance is parsed as a double, for example "7.5" becomes 7.5. Empty or non-numeric
        // text, or null, throws, so the field gets a warning border and the person keeps its
        // previous balance.
        try {
            person.setLeaveRemaining(Double.parseDouble(id_leave_remaining.getText()));
            id_leave_remaining.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_leave_remaining.setBorder(FxConstants.WARNING_BORDER);
        }

        try {
            person.setDayOffsRemaining(Double.parseDouble(id_day_offs_remaining.getText()));
            id_day_offs_remaining.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_day_offs_remaining.setBorder(FxConstants.WARNING_BORDER);
        }

        try {
            person.setSickLeavesRemaining(Double.parseDouble(id_sick_leaves.getText()));
            id_sick_leaves.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_sick_leaves.setBorder(FxConstants.WARNING_BORDER);
        }

        try {
            person.setEmergencyLeaveRemaining(Double.parseDouble(id_emergency_leave.getText()));
            id_emergency_leave.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_emergency_leave.setBorder(FxConstants.WARNING_BORDER);
        }

        try {
            person.setEarnedLeaveRemaining(Double.parseDouble(id_earned_leave.getText()));
            id_earned_leave.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_earned_leave.setBorder(FxConstants.WARNING_BORDER);
        }

        try {
            person.setPrivilegeLeaveRemaining(Double.parseDouble(id_privilege_leave.getText()));
            id_privilege_leave.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_privilege_leave.setBorder(FxConstants.WARNING_BORDER);
        }

        try {
            person.setPaidLeaveRemaining(Double.parseDouble(id_paid_leave.getText()));
            id_paid_leave.setBorder(FxConstants.NORMAL_BORDER);
        }catch (Exception e){
            id_paid_leave.setBorder(FxConstants.WARNING_BORDER);
        }


        // Remote access and access mode are required; a null selection clears the flag.
        if(id_remote_access.getValue() != null){
            id_remote_access.setBorder(FxConstants.NORMAL_BORDER);
            person.setRemoteAccess(id_remote_access.getValue());
        } else {
            id_remote_access.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        if(id_access_mode.getValue() != null){
            id_access_mode.setBorder(FxConstants.NORMAL_BORDER);
            person.setAccessMode(id_access_mode.getValue());
            System.out.println( "setting access mode from gui as "+person.getAccessMode());
        } else {
            id_access_mode.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        // The default schedule is optional. When one is chosen, both its id and its label are
        // copied to the person.
        if(id_default_schedule.getValue() != null){
            id_default_schedule.setBorder(FxConstants.NORMAL_BORDER);
            person.setDefaultScheduleUuid(id_default_schedule.getValue().id);
            person.setDefaultScheduleName(id_default_schedule.getValue().label);
            System.out.println( "setting access mode from gui as "+person.getAccessMode());
        } else {
            id_default_schedule.setBorder(FxConstants.WARNING_BORDER);
        }

        // True only if no required check failed.
        return flag;
    }

}
