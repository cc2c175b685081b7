/*
 * First page of the employee form. init locks the date pickers to calendar selection, fills each
 * selector's choices and ties the marriage-date picker to the marital status. populate copies an
 * IPerson into the controls and fetches the person's photo through FileRepo on IO threads. The
 * photo is then rounded and shown on the FX thread. readData validates the controls, writes valid
 * values back into the person, and returns whether every required value was present.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.person.Gender;
import com.calvora.secnor.entities.enums.person.MaritalStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.models.Suggestions;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;

import java.time.LocalDate;
import java.util.Arrays;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.controlsfx.control.SearchableComboBox;

import rx.schedulers.Schedulers;

public class EmployeeRegistrationController01 {

    public TextField id_first_name;
    public Button id_button_next;
    public TextField id_employee_id;
    public TextField id_middle_name;
    public TextField id_last_name;
    public TextField id_designation;
    public TextField id_grade;
    public TextField id_card_number;
    public SearchableComboBox<ValidityStatus> id_status;
    public SearchableComboBox<Gender> id_gender;
    public ImageView id_image;
    public DatePicker id_valid_from;
    public DatePicker id_dob;
    public Button id_upload_button;
    public DatePicker id_valid_to;
    public SearchableComboBox<MaritalStatus> id_marital_status;
    public DatePicker id_date_of_marriage;
    public TextField id_id_proof;
    public TextField id_remarks;
    public SearchableComboBox<String> id_religion;
    public Label id_dob_label;
    public TextField id_local_name;
    public Label id_date_of_marriage_label;
    public Label id_valid_to_label;
    public Label id_valid_from_label;
    public Text id_first_name_label;
    public Text id_emp_id_label;
    public SearchableComboBox<Warnings> id_warning;
    public SearchableComboBox<AccessLevels> id_access_level;
    public Text id_local_name_label;

    /**
     * Disabling and locking the editors means dates can only be picked from the calendar popup,
     * not typed. The pickers' values are therefore either null or a real date.
     */
    public void init() {
        id_dob.getEditor().setEditable(false);
        id_dob.getEditor().setDisable(true);
        id_date_of_marriage.getEditor().setDisable(true);
        id_valid_from.getEditor().setDisable(true);
        id_valid_to.getEditor().setDisable(true);
        id_date_of_marriage.getEditor().setEditable(false);
        id_valid_from.getEditor().setEditable(false);
        id_valid_to.getEditor().setEditable(false);

        // Religion choices come from the shared Suggestions.religions list; the remaining
        // selectors offer every constant of their enum.
        id_religion.setItems(FXCollections.observableList(
                Suggestions.religions));
        id_marital_status.setItems(FXCollections.observableList(Arrays.asList(MaritalStatus.values())));
        id_gender.setItems(FXCollections.observableList(Arrays.asList(Gender.values())));
        id_status.setItems(FXCollections.observableList(Arrays.asList(ValidityStatus.values())));
        id_warning.setItems(FXCollections.observableList(Arrays.asList(Warnings.values())));
        id_access_level.setItems(FXCollections.observableList(Arrays.asList(AccessLevels.values())));

        // The marriage-date picker is disabled only when SINGLE is chosen; any other status, or
        // none, enables it. This runs only when the popup closes, so a SINGLE status set by
        // populate does not disable the picker.
        id_marital_status.setOnHiding(e -> {
            id_date_of_marriage.setDisable(id_marital_status.getValue() != null && id_marital_status.getValue().equals(MaritalStatus.SINGLE));
        });
    }

    /**
     * Text and selector values are copied straight from the person. Date parts that LocalDate.of
     * rejects leave the matching picker unset.
     */
    public void populate(IPerson p) {
        id_employee_id.setText(p.getEmployeeID());
        id_first_name.setText(p.getFirstName());
        id_middle_name.setText(p.getMiddleName());
        id_last_name.setText(p.getLastName());
        // An empty display name is rebuilt from the first and last names joined by one space, for
        // example first "A" and last "B" give "A B". The new name is also written into p itself,
        // not only into the field.
        if ("".equals(p.getName())) {
            p.setName(p.getFirstName() + " " + p.getLastName());
        }
        id_local_name.setText(p.getName());
        id_gender.setValue(p.getGender());
        id_religion.setValue(p.getReligion());
        try {

            // Birth and marriage dates that fail to build are skipped silently, while the validity
            // dates below log their failure.
            id_dob.setValue(LocalDate.of(p.getDateOfBirthYear(), p.getDateOfBirthMonth(), p.getDateOfBirthDay()));
        } catch (Exception ignore) {
        }
        id_id_proof.setText(p.getCardID());
        id_designation.setText(p.getDesignation().toString());
        // The grade field is always disabled here, and readData never reads it.
        id_grade.setDisable(true);
        id_status.setValue(p.getStatus());
        // The stored number is turned back into the enum here; readData writes the enum's val
        // field back.
        id_access_level.setValue(AccessLevels.getLevel(p.getAccessLevel()));
        id_marital_status.setValue(p.getMaritalStatus());
        try {

            id_date_of_marriage.setValue(LocalDate.of(p.getDateOfMarriageYear(), p.getDateOfMarriageMonth(), p.getDateOfMarriageDay()));
        } catch (Exception ignore) {
        }
        try {
            id_valid_from.setValue(LocalDate.of(p.getValidFromYear(), p.getValidFromMonth(), p.getValidFromDay()));
        } catch (Exception exi) {
            NLog.log("Emp reg controller 1 ", 1, "Caught exception at valid from " + exi.toString());
        }
        try {
            id_valid_to.setValue(LocalDate.of(p.getValidToYear(), p.getValidToMonth(), p.getValidToDay()));
        } catch (Exception exe) {
            NLog.log("Emp reg controller 1 ", 1, "Caught exception at valid to " + exe.toString());
        }
        id_remarks.setText(p.getNote());

        id_warning.setValue(p.getWarning());
        NLog.log("Emp reg controller 1 ", 3, "al n w " + p.getAccessLevel() + "    " + p.getWarning());

        // Both the request and its callback run on RxJava's IO scheduler, so the download and the
        // image decoding stay off the FX thread.
        FileRepo.getEntityImage(p.getUuid(), p.getEntityType()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        rb -> {
                            final Image img;
                            // try-with-resources closes the response body once the Image has been
                            // built from its stream. A null body is allowed here and is simply not
                            // closed.
                            try (rb) {
                                // A body of 1000 bytes or fewer, including a negative reported
                                // length, is treated as no photo, and the image view is left as it
                                // was.
                                if (rb == null || rb.contentLength() <= 1000) {
                                    return;
                                }

                                img = new Image(rb.byteStream());
                            }
                            // Everything that touches the ImageView is posted to the FX thread.
                            Platform.runLater(()->{
                                id_image.setImage(img);
                                // The 195 by 262 clip with 30-pixel arcs rounds the corners. The
                                // snapshot bakes that rounding into a new image with transparent
                                // corners, so the clip can then be removed and the drop shadow
                                // drawn around the rounded picture.
                                Rectangle clip = new Rectangle(195, 262);
                                clip.setArcWidth(30);
                                clip.setArcHeight(30);
                                id_image.setClip(clip);

                                // snapshot the rounded image.
                                SnapshotParameters parameters = new SnapshotParameters();
                                parameters.setFill(Color.TRANSPARENT);
                                WritableImage image = id_image.snapshot(parameters, null);
                                id_image.setClip(null);
                                id_image.setImage(image);
                                id_image.setEffect(new DropShadow(20, Color.valueOf("#F2F2FF")));
                                id_image.setImage(image);
                            });
                        }
                        , err -> System.out.println("Errror loading image : " + err.toString()));
    }

    /**
     * Every field is checked without stopping at the first failure, and valid values are written
     * into person even when the result is false. First name, last name, birth date, ID proof,
     * status, access level and both validity dates decide the result. The other values are copied
     * only when present.
     */
    public boolean readData(IPerson person) {
        boolean flag = true;

        String str = id_first_name.getText();
        LocalDate ld;

        if (StringUtils.isInvalid(str)) {
            id_first_name.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_first_name.setBorder(FxConstants.NORMAL_BORDER);
            person.setFirstName(str);
        }

        str = id_middle_name.getText();
        // Optional text fields are copied only when valid. An invalid one keeps the person's old
        // value and its current border.
        if (!StringUtils.isInvalid(str)) {
            id_middle_name.setBorder(FxConstants.NORMAL_BORDER);
            person.setMiddleName(str);
        }

        str = id_last_name.getText();
        if (StringUtils.isInvalid(str)) {
            id_last_name.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_last_name.setBorder(FxConstants.NORMAL_BORDER);
            person.setLastName(str);
        }

        str = id_local_name.getText();
        if (!StringUtils.isInvalid(str)) {
            id_local_name.setBorder(FxConstants.NORMAL_BORDER);
            person.setName(str);
        }

        str = id_designation.getText();
        if (!StringUtils.isInvalid(str)) {
            id_designation.setBorder(FxConstants.NORMAL_BORDER);
            person.setDesignation(str);
        }

        str = id_employee_id.getText();
        if (StringUtils.isInvalid(str)) {
            id_employee_id.setBorder(FxConstants.ERROR_BORDER);
        } else {
            id_employee_id.setBorder(FxConstants.NORMAL_BORDER);
            person.setEmployeeID(str);
        }

        ld = id_dob.getValue();
        if (ld != null) {
            person.setDateOfBirthYear(ld.getYear());
            person.setDateOfBirthMonth(ld.getMonthValue());
            person.setDateOfBirthDay(ld.getDayOfMonth());
            id_dob.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_dob.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        str = id_id_proof.getText();
        if (StringUtils.isInvalid(str)) {
            id_id_proof.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_id_proof.setBorder(FxConstants.NORMAL_BORDER);
            person.setCardID(str);
        }

        // Marital status is optional and never gets an error border.
        if (id_marital_status.getValue() != null) {
            person.setMaritalStatus(id_marital_status.getValue());
        }

        if (id_status.getValue() != null) {
            id_status.setBorder(FxConstants.NORMAL_BORDER);
            person.setStatus(id_status.getValue());
            NLog.log("employee reg 1 status read ", 1, id_status.getValue().toString() + "    " + person.getStatus());
        } else {
            id_status.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        if (id_access_level.getValue() != null) {
            // The person stores the access level as the enum's numeric val, the form populate
            // converts back with getLevel.
            person.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(FxConstants.NORMAL_BORDER);
            NLog.log("employee reg 1 status read ", 1, "al value received  " + id_access_level.getValue().toString() + "    " + person.getAccessLevel());
        } else {
            id_access_level.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        if (id_warning.getValue() != null) {
            id_warning.setBorder(FxConstants.NORMAL_BORDER);
            person.setWarning(id_warning.getValue());
        }

        if (id_gender.getValue() != null) {
            id_gender.setBorder(FxConstants.NORMAL_BORDER);
            // A ClassCastException while setting the gender is logged and leaves the person's
            // gender unchanged.
            try {
                person.setGender(id_gender.getValue());
            } catch (ClassCastException exce) {
                NLog.log("employee reg 1", 1, exce.toString());
            }
        }

        if (id_religion.getValue() != null) {
            id_religion.setBorder(FxConstants.NORMAL_BORDER);
            person.setReligion(id_religion.getValue());
            NLog.log("employee reg 1 status read ", 1, id_religion.getValue() + "    " + person.getReligion());

        }

        ld = id_date_of_marriage.getValue();
        if (ld != null) {
            person.setDateOfMarriageYear(ld.getYear());
            person.setDateOfMarriageMonth(ld.getMonthValue());
            person.setDateOfMarriageDay(ld.getDayOfMonth());
            id_date_of_marriage.setBorder(FxConstants.NORMAL_BORDER);
        }

        // Remarks are copied without a check, so clearing the field overwrites any earlier note
        // with the field's text.
        person.setNote(id_remarks.getText());


        // The validity dates are required; a missing one gets an error border and makes the method
        // return false.
        ld = id_valid_from.getValue();
        if (ld != null) {
            person.setValidFromYear(ld.getYear());
            person.setValidFromMonth(ld.getMonthValue());
            person.setValidFromDay(ld.getDayOfMonth());
            id_valid_from.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_from.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        ld = id_valid_to.getValue();
        if (ld != null) {
            person.setValidToYear(ld.getYear());
            person.setValidToMonth(ld.getMonthValue());
            person.setValidToDay(ld.getDayOfMonth());
            id_valid_to.setBorder(FxConstants.NORMAL_BORDER);

        } else {
            id_valid_to.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }
        return flag;

    }

}
