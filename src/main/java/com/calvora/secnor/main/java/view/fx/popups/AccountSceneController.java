/*
 * Holds the account popup's texts and background, and fills the name and status lines from a
 * person.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import com.calvora.secnor.entities.IPerson;

import javafx.scene.layout.AnchorPane;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

public class AccountSceneController {

    public Text id_name_text;
    public Text id_status_text;
    public Text id_settings_text;
    public Text id_logout_text;
    public AnchorPane id_anchorPane;
    public Text id_change_passWord;
    public Rectangle id_rectangle_BG;


    /**
     * A null person leaves the texts as they are. The name line shows getName followed by the
     * first, middle and last names in parentheses.
     */
    public void populate(IPerson person) {
        if(person == null){
            return;
        }
        id_name_text.setText("name : "+person.getName()+" ("+person.getFirstName()+" "+person.getMiddleName()+" "+person.getLastName()+")");
        id_status_text.setText("Status : "+person.getStatus().toString());
    }
}
