/*
 * Fills selection controls with fixed value lists: enum constants in declaration order, a filtered
 * subset of access selections, or integer ranges for years, hours and minutes. Each method ignores
 * a null control and replaces the control's current items.
 */
package com.calvora.secnor.main.java.view.fx.utils;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MailServers;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.entities.enums.device.ControllerType;
import com.calvora.secnor.entities.enums.device.DoorType;
import com.calvora.secnor.entities.enums.temporalAndEvents.Months;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;

import org.controlsfx.control.SearchableComboBox;

public class StaticInitializers {

    public static void initAccessLevelsSelector(SearchableComboBox<AccessLevels> cb) {
        // Arrays.asList wraps the array from values() in a fixed-size list, so adding to or
        // removing from these items throws UnsupportedOperationException.
        if (cb != null) cb.setItems(FXCollections.observableList(Arrays.asList(AccessLevels.values())));
    }

    public static void initServerSelector(SearchableComboBox<MailServers> cb) {
        if (cb != null) cb.setItems(FXCollections.observableList(Arrays.asList(MailServers.values())));
    }

    /**
     * Keeps only the constants whose type equals the given type, in declaration order; a type with
     * no match leaves the control with an empty list.
     */
    public static void initAccessSelector(SearchableComboBox<AccessSelections> cb, EntityTypes type) {
        if (cb != null) {
            ArrayList<AccessSelections> asl = new ArrayList<>();
            for (AccessSelections as : AccessSelections.values()) {
                if (as.type.equals(type)) asl.add(as);
            }
            cb.setItems(FXCollections.observableList(asl));
        }
    }

    public static void initStatusSelector(SearchableComboBox<ValidityStatus> vs) {
        if (vs != null) vs.setItems(FXCollections.observableList(Arrays.asList(ValidityStatus.values())));
    }

    public static void initWarningSelector(SearchableComboBox<Warnings> w) {
        if (w != null) w.setItems(FXCollections.observableList(Arrays.asList(Warnings.values())));
    }

    public static void initMonthSelector(SearchableComboBox<Months> m) {
        if (m != null) m.setItems(FXCollections.observableList(Arrays.asList(Months.values())));
    }

    public static void initAccessControllerSelector(SearchableComboBox<ControllerType> m) {
        if (m != null) m.setItems(FXCollections.observableList(Arrays.asList(ControllerType.values())));
    }

    public static void initDoorTypeSelector(SearchableComboBox<DoorType> m) {
        if (m != null) m.setItems(FXCollections.observableList(Arrays.asList(DoorType.values())));
    }

    /**
     * Unlike the other initializers, this one also preselects NOT_DEFINED, so the box does not
     * start empty.
     */
    public static void initAttendanceStatus(ComboBox<AttendanceStatus> s) {
        if (s != null) {
            s.setItems(FXCollections.observableList(Arrays.asList(AttendanceStatus.values())));
            s.setValue(AttendanceStatus.NOT_DEFINED);
        }
    }

    /**
     * The upper bound is exclusive, so the list runs from 1990 to 2034, which is 45 entries.
     */
    public static void initYearSelector(SearchableComboBox<Integer> m) {
        if (m != null) {
            ArrayList<Integer> ali = new ArrayList<>();
            for (int i = 1990; i < 2035; i++) {
                ali.add(i);
            }
            m.setItems(FXCollections.observableList(ali));
        }
    }

    /**
     * Hours run from 0 to 23, the range LocalTime.of accepts, so any hour chosen here is valid
     * there.
     */
    public static void initHourSelector(SearchableComboBox<Integer> m) {
        if (m != null) {
            ArrayList<Integer> ali = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                ali.add(i);
            }
            m.setItems(FXCollections.observableList(ali));
        }
    }

    /**
     * Minutes run from 0 to 59, which is likewise valid for LocalTime.of.
     */
    public static void initMinuteSelector(SearchableComboBox<Integer> m) {
        if (m != null) {
            ArrayList<Integer> ali = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                ali.add(i);
            }
            m.setItems(FXCollections.observableList(ali));
        }
    }
}
