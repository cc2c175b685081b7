/*
 * Third registration page, which edits a present address and a permanent address for a Persons
 * object. populate copies both address groups into text fields and wires the "same as present"
 * checkbox. Ticking the box copies the present fields into the permanent ones once, and unticking
 * it blanks them. Later edits to the present address are not mirrored. readData writes all
 * eighteen fields back to the object without validation.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.implementations.Persons;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;

public class EmployeeRegistrationController03 {
    public Button id_reg_finish;
    public Button id_back_reg3;
    public TextField id_p_address_1;
    public TextField id_p_address_2;
    public TextField id_p_addr_lm;
    public TextField id_p_city;
    public TextField id_p_state;
    public TextField id_p_country;
    public TextField id_p_phone;
    public TextField id_p_mobile;
    public TextField id_p_postal;
    public TextField id_perm_addr_1;
    public TextField id_perm_addr2;
    public TextField id_perm_addr_lm;
    public TextField id_perm_addr_city;
    public TextField id_perm_addr_state;
    public TextField id_perm_addr_country;
    public TextField id_perm_addr_phone;
    public TextField id_perm_addr_mobile;
    public TextField id_perm_addr_post;
    public CheckBox id_same_as_present;


    /**
     * setOnAction replaces any handler set before, so calling populate more than once installs a
     * single handler, not several.
     */
    public void populate(Persons p){

        id_p_address_1.setText(p.getAddress1());
        id_p_address_2.setText(p.getAddress2());
        id_p_addr_lm.setText(p.getLandMark());
        id_p_city.setText(p.getTown());
        id_p_state.setText(p.getCounty());
        id_p_country.setText(p.getCountry());
        id_p_postal.setText(p.getPostalCode());
        id_p_phone.setText(p.getResidentialPhone());
        id_p_mobile.setText(p.getMobilePhone());

        id_perm_addr_1.setText(p.getPermanent_address1());
        id_perm_addr2.setText(p.getPermanent_address2());
        id_perm_addr_lm.setText(p.getPermanent_landMark());
        id_perm_addr_city.setText(p.getPermanent_town());
        id_perm_addr_state.setText(p.getPermanent_county());
        id_perm_addr_country.setText(p.getPermanent_contry());
        id_perm_addr_post.setText(p.getPermanent_postalCode());
        id_perm_addr_phone.setText(p.getPermanent_residentialPhone());
        id_perm_addr_mobile.setText(p.getPermanent_mobilePhone());


        // The check reads the state after the click. Selected means a copy, and deselected means
        // the permanent fields are cleared even if the user had typed their own values.
        id_same_as_present.setOnAction(e->{
            if (id_same_as_present.isSelected()) copyPresentToPermanent();
            else clearPermanent();
        });
    }

    /**
     * Every field is copied as it stands, including empty text, so a blank control overwrites the
     * stored value. The result is always true, so this page never blocks the form.
     */
    public boolean readData(Persons p){
        p.setPermanent_address1(id_perm_addr_1.getText());
        p.setPermanent_address2(id_perm_addr2.getText());
        p.setPermanent_landMark(id_perm_addr_lm.getText());
        p.setPermanent_town(id_perm_addr_city.getText());
        p.setPermanent_county(id_perm_addr_state.getText());
        p.setPermanent_contry(id_perm_addr_country.getText());
        p.setPermanent_postalCode(id_perm_addr_post.getText());
        p.setPermanent_residentialPhone(id_perm_addr_phone.getText());
        p.setPermanent_mobilePhone(id_perm_addr_mobile.getText());
        p.setAddress1(id_p_address_1.getText());
        p.setAddress2(id_p_address_2.getText());
        p.setLandMark(id_p_addr_lm.getText());
        p.setTown(id_p_city.getText());
        p.setCounty(id_p_state.getText());
        p.setCountry(id_p_country.getText());
        p.setPostalCode(id_p_postal.getText());
        p.setResidentialPhone(id_p_phone.getText());
        p.setMobilePhone(id_p_mobile.getText());
        return true;

    }

    /**
     * A one-time snapshot: the permanent fields hold the texts present at the moment of the click
     * and do not follow later edits.
     */
    private void copyPresentToPermanent(){
        id_perm_addr_1.setText(id_p_address_1.getText());
        id_perm_addr2.setText(id_p_address_2.getText());
        id_perm_addr_lm.setText(id_p_addr_lm.getText());
        id_perm_addr_city.setText(id_p_city.getText());
        id_perm_addr_state.setText(id_p_state.getText());
        id_perm_addr_country.setText(id_p_country.getText());
        id_perm_addr_post.setText(id_p_postal.getText());
        id_perm_addr_phone.setText(id_p_phone.getText());
        id_perm_addr_mobile.setText(id_p_mobile.getText());
    }

    /**
     * Blanks the permanent fields with empty strings; readData then stores those empty strings on
     * the Persons object.
     */
    private void clearPermanent(){
        id_perm_addr_1.setText("");
        id_perm_addr2.setText("");
        id_perm_addr_lm.setText("");
        id_perm_addr_city.setText("");
        id_perm_addr_state.setText("");
        id_perm_addr_country.setText("");
        id_perm_addr_post.setText("");
        id_perm_addr_phone.setText("");
        id_perm_addr_mobile.setText("");
    }


}
