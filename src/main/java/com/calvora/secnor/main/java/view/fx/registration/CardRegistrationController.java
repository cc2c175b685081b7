/*
 * Backs the card registration form: it fills the status and access-level selectors, sorts and
 * shows the persons a card can be associated with, copies an ICard into the controls, and checks
 * the controls before writing them back into it. setPersonsList has to run before populate, which
 * looks up the card's associated id in the sorted list. Name, card number, both dates, access
 * level and status are required. The association is optional, and leaving it empty only draws a
 * warning border.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.devices.ICard;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.utils.MainListObjectToString;
import com.calvora.secnor.main.java.view.fx.others.SimpleListItem;
import com.calvora.secnor.main.java.view.fx.utils.LocalSortsAndFilters;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListCell;
import javafx.scene.control.TextField;

import org.controlsfx.control.SearchableComboBox;

import static com.calvora.secnor.main.java.utils.StringUtils.isInvalid;
import static com.calvora.secnor.main.java.view.configs.FxConstants.ERROR_BORDER;
import static com.calvora.secnor.main.java.view.configs.FxConstants.NORMAL_BORDER;
import static com.calvora.secnor.main.java.view.configs.FxConstants.WARNING_BORDER;

public class CardRegistrationController {
    public Button id_button_add;
    public Button id_button_cancel;
    public DatePicker id_valid_from;
    public TextField id_card_type;
    public TextField id_card_name;
    public DatePicker id_valid_to;
    public SearchableComboBox<AccessLevels> id_access_level;
    public SearchableComboBox<ValidityStatus> id_door_status;
    public TextField id_remarks;
    public TextField id_card_number;
    public SearchableComboBox<MainListObject> id_association;
    /**
     * Sorted persons list; it backs the association selector and the id lookup in populate.
     */
    private List<MainListObject> persons;

    /**
     * Fills both enum selectors with all their constants, in declaration order.
     */
    public void init() {
        id_door_status.setItems(FXCollections.observableList(Arrays.asList(ValidityStatus.values())));
        id_access_level.setItems(FXCollections.observableList(Arrays.asList(AccessLevels.values())));
    }

    public void setPersonsList(List<MainListObject> persons) {

        // The list is sorted by LocalSortsAndFilters before it is stored or shown, so the selector
        // and populate see the same order.
        persons = LocalSortsAndFilters.sortMainListObjects(persons);
        this.persons = persons;
        // Typed text is matched to an item by exact label; no match gives null, and with duplicate
        // labels any one of them may be returned.
        id_association.setConverter(new MainListObjectToString() {
            @Override
            public MainListObject fromString(String string) {
                return id_association.getItems().stream().filter(i -> i.label.equals(string)).findAny().orElse(null);
            }
        });

        // An emptied cell is cleared by super.updateItem, so it never keeps a person it showed
        // before.
        id_association.setCellFactory(lv -> {
            ListCell<MainListObject> cell = new SimpleListItem(){
                @Override
                public void updateItem(MainListObject item, boolean empty) {
                    super.updateItem(item,empty);
                }
            };

            // When the pointer enters or leaves a non-empty cell, a line with the new hover value
            // is printed to standard output.
            cell.hoverProperty().addListener((obs, wasHovered, isNowHovered) -> {
                if (!cell.isEmpty())
                    System.out.println("Hover on item "+obs.getValue());
            });
            return cell;
        });

        id_association.setItems(FXCollections.observableList(persons));

    }

    /**
     * Copies a card into the form; this needs persons from setPersonsList, or the loop fails on
     * null. Invalid stored dates leave their pickers empty.
     */
    public void populate(ICard c) {
        try {
            // Impossible stored date parts make LocalDate.of throw, and the picker is left as it
            // was.
            id_valid_from.setValue(LocalDate.of(c.getValidFromYear(),c.getValidFromMonth(),c.getValidFromDay()));
        }catch (Exception e){}
        try {
            id_valid_to.setValue(LocalDate.of(c.getValidToYear(),c.getValidToMonth(),c.getValidToDay()));
        }catch (Exception e){}
        // getLevel maps the stored int back to the enum whose val readData writes.
        id_access_level.setValue(AccessLevels.getLevel(c.getAccessLevel()));
        id_card_name.setText(c.getName());
        id_door_status.setValue(c.getStatus());
        id_remarks.setText(c.getNote());
        id_remarks.setText(c.getNote());
        id_card_number.setText(c.getCardID());

        // The first person whose id matches is selected; an id not in the list leaves the selector
        // as it was.
        for(MainListObject mlo : persons)
            if(mlo.id.equals(c.getAssossiatited_uuid())){
                id_association.setValue(mlo);
                break;
            }
    }

    // TODO check if the validFrom and validTo are in correct order
    public boolean readData(ICard c){
        // Returns true only when name, card number, both dates, access level and status are all
        // set. Each valid field is written into c as it is checked, so false can leave c partly
        // changed: a filled name with an empty card number writes the name and returns false.
        boolean flag = true;
        if(isInvalid(id_card_name.getText())){
            flag = false;
            id_card_name.setBorder(ERROR_BORDER);
        }
        else {
            c.setName(id_card_name.getText());
        }

        if(isInvalid(id_card_number.getText())){
            flag = false;
            id_card_number.setBorder(ERROR_BORDER);
        }
        else {
            c.setCardID(id_card_number.getText());
        }

        // The picked date is stored as separate year, month and day numbers.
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

        // Empty remarks leave c's previous note in place rather than clearing it.
        if(!isInvalid(id_remarks.getText()))
            c.setNote(id_remarks.getText());

        if(id_access_level.getValue()!=null){
            c.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(NORMAL_BORDER);
        }
        else {
            flag = false;
            id_access_level.setBorder(ERROR_BORDER);
        }

        // The association is optional: an empty selector sets a warning border, does not clear the
        // flag, and leaves c's previous associated uuid.
        if(id_association.getValue()!=null){
            c.setAssossiatited_uuid(id_association.getValue().id);
            id_association.setBorder(NORMAL_BORDER);
        }
        else {
            id_association.setBorder(WARNING_BORDER);
        }

        if(id_door_status.getValue()!=null){
            c.setStatus(id_door_status.getValue());
            id_door_status.setBorder(NORMAL_BORDER);
        }
        else {
            flag = false;
            id_door_status.setBorder(ERROR_BORDER);
        }

        return  flag;
    }
}
