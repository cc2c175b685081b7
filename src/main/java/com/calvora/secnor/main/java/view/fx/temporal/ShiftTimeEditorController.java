/*
 * Backs a form for one shift time: init fills the selectors and adds live checks to the two margin
 * fields, populate copies an IShiftTimes into the controls and converts its hours and minutes to
 * local time, and readData copies the controls back into an IShiftTimes and converts them to UTC.
 * readData marks each missing or unparsable control with the error border and returns true only
 * when every required control is valid. init must run before populate, so the hour, minute, status
 * and warning selectors already hold the values being set.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings;
import com.calvora.secnor.entities.temporal.IShiftTimes;
import com.calvora.secnor.entities.temporal.implementations.ShiftTimes;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.controlsfx.control.SearchableComboBox;

public class ShiftTimeEditorController {

    /**
     * These public fields are filled in by FXMLLoader from the fx:id attributes of the loaded
     * layout, and they are null until the load completes.
     */
    public Button id_button_save;
    public Button id_button_cancel;
    public TextArea id_remarks;
    public SearchableComboBox<Integer> id_to_hours;
    public SearchableComboBox<Boolean> id_auto_end;
    public SearchableComboBox<Boolean> id_auto_start;
    public TextField id_to_margin;
    public SearchableComboBox<Integer> id_from_hours;
    public SearchableComboBox<Integer> id_to_minutes;
    public TextField id_from_margin;
    public SearchableComboBox<Integer> id_from_minutes;
    public SearchableComboBox<ValidityStatus> id_status;
    public SearchableComboBox<Warnings> id_warning;
    public TextField id_shift_name;

    /**
     * Must run once after the layout is loaded, because the selectors get their value lists here;
     * the auto-end choice offers only true and false.
     */
    public void init() {
        StaticInitializers.initStatusSelector(id_status);
        StaticInitializers.initWarningSelector(id_warning);
        StaticInitializers.initHourSelector(id_from_hours);
        StaticInitializers.initMinuteSelector(id_from_minutes);
        StaticInitializers.initHourSelector(id_to_hours);
        StaticInitializers.initMinuteSelector(id_to_minutes);
        id_auto_end.setItems(FXCollections.observableArrayList(true, false));

        // The key-typed handler only recolours the border and never blocks typing or changes the
        // text, so readData parses again. Empty text, a decimal such as 2.5, or a value above
        // Integer.MAX_VALUE fails parseInt and turns the border red.
        id_from_margin.setOnKeyTyped(eh -> {
            try {
                Integer.parseInt(id_from_margin.getText());
                id_from_margin.setBorder(FxConstants.NORMAL_BORDER);
            } catch (final NumberFormatException nfe) {
                id_from_margin.setBorder(FxConstants.ERROR_BORDER);
            }
        });

        // Same border check for the closing margin.
        id_to_margin.setOnKeyTyped(eh -> {
            try {
                Integer.parseInt(id_to_margin.getText());
                id_to_margin.setBorder(FxConstants.NORMAL_BORDER);
            } catch (final NumberFormatException nfe) {
                id_to_margin.setBorder(FxConstants.ERROR_BORDER);
            }
        });
    }

    /**
     * A null shift leaves every control as it was.
     */
    public void populate(IShiftTimes s) {
        if (s == null) return;

        id_status.setValue(s.getStatus());
        id_warning.setValue(s.getWarning());
        // stored times are UTC, shown in local time
        LocalDateTime ldt = LocalDateTime.of(LocalDate.now(), LocalTime.of(s.getFromHour(), s.getFromMinutes()));
        // Today's date supplies the offset for the conversion, and only hour and minute are kept,
        // so a day rollover is dropped: if the conversion adds +05:30, a stored 20:00 becomes
        // 01:30 of the next day and shows simply as 01:30.
        ldt = ServiceLocator.getInLocalTime(ldt);
        id_from_hours.setValue(ldt.getHour());
        id_from_minutes.setValue(ldt.getMinute());
        ldt = LocalDateTime.of(LocalDate.now(), LocalTime.of(s.getToHour(), s.getToMinutes()));
        ldt = ServiceLocator.getInLocalTime(ldt);
        id_to_hours.setValue(ldt.getHour());
        id_to_minutes.setValue(ldt.getMinute());
        // Margins are shown as plain integers, the same form the key-typed checks and readData
        // parse.
        id_from_margin.setText(String.valueOf(s.getFromMargin()));
        id_to_margin.setText(String.valueOf(s.getToMargin()));
        id_remarks.setText(s.getShiftRemark());
        id_shift_name.setText(s.getShiftName());
        id_auto_end.setValue(s.isAutoPunchOut());
    }


    /**
     * Checks every field instead of stopping at the first failure, so all bad controls are marked
     * in one pass; any failed required field sets flag to false, and flag is the result. A null
     * argument is replaced by a fresh ShiftTimes local to this call.
     */
    public boolean readData(IShiftTimes t) {
        if (t == null) t = new ShiftTimes();
        boolean flag = true;

        if (id_status.getValue() != null) {
            t.setStatus(id_status.getValue());
            id_status.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_status.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        if (id_warning.getValue() != null) {
            t.setWarning(id_warning.getValue());
            id_warning.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_warning.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }


        if (id_from_hours.getValue() != null) {
            t.setFromHour(id_from_hours.getValue());
            id_from_hours.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_from_hours.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        if (id_from_minutes.getValue() != null) {
            t.setFromMinutes(id_from_minutes.getValue());
            id_from_minutes.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_from_minutes.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }
        // entered in local time, stored as UTC
        LocalDateTime ldt = LocalDateTime.of(LocalDate.now(), LocalTime.of(t.getFromHour(), t.getFromMinutes()));
        // The conversion reads the hour and minute just written into t, so the two setters above
        // must run first; the UTC values then overwrite them in t.
        ldt = ServiceLocator.getInUtcTime(ldt);
        t.setFromHour(ldt.getHour());
        t.setFromMinutes(ldt.getMinute());

        if (id_to_hours.getValue() != null) {
            t.setToHour(id_to_hours.getValue());
            id_to_hours.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_to_hours.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        if (id_to_minutes.getValue() != null) {
            t.setToMinutes(id_to_minutes.getValue());
            id_to_minutes.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_to_minutes.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        // Same local-to-UTC step for the end time, done only after both end fields are written.
        ldt = LocalDateTime.of(LocalDate.now(), LocalTime.of(t.getToHour(), t.getToMinutes()));
        ldt = ServiceLocator.getInUtcTime(ldt);
        t.setToHour(ldt.getHour());
        t.setToMinutes(ldt.getMinute());

        // StringUtils.isInvalid decides what counts as a missing name, and an invalid name fails
        // the form.
        if (StringUtils.isInvalid(id_shift_name.getText())) {
            id_shift_name.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            t.setShiftName(id_shift_name.getText());
            id_shift_name.setBorder(FxConstants.NORMAL_BORDER);
        }

        // Remarks are optional: an invalid remark leaves t's remark unchanged and does not affect
        // flag.
        if (!StringUtils.isInvalid(id_remarks.getText())) {
            t.setShiftRemark(id_remarks.getText());
            id_remarks.setBorder(FxConstants.NORMAL_BORDER);
        }

        // parseInt accepts a leading sign, so "-5" is stored as -5; only text that does not parse
        // fails.
        try {
            t.setFromMargin(Integer.parseInt(id_from_margin.getText()));
            id_from_margin.setBorder(FxConstants.NORMAL_BORDER);
        } catch (final NumberFormatException nfe) {
            id_from_margin.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        try {
            t.setToMargin(Integer.parseInt(id_to_margin.getText()));
            id_to_margin.setBorder(FxConstants.NORMAL_BORDER);
        } catch (final NumberFormatException nfe) {
            id_to_margin.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        // With no auto-end choice, t keeps its current setting and the form does not fail.
        if (id_auto_end.getValue() != null) t.setAutoPunchOut(id_auto_end.getValue());

        return flag;
    }
}
