/*
 * Builds one member card for a zone or group. initialize loads the card FXML, starts fetching the
 * entity that matches the type, adjusts the buttons by level, and binds authorize and remove to
 * the IButtonsVM. Each button passes the id and whether the card is a group. getPane is usable
 * only after initialize, because the controller is assigned there.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.repo.remote.ZoneRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;

public class SimpleCardPresenter implements Initializable {

    /**
     * Stays null until initialize loads the FXML.
     */
    private SimpleCardController cCon =null;
    private final IButtonsVM bvm;
    private final String id;
    /**
     * Level 0 turns the authorize button into "add" and hides remove. Level 2 disables authorize.
     * Any other value keeps both buttons as the FXML defines them.
     */
    private final int level;
    private final EntityTypes type;

    public SimpleCardPresenter(IButtonsVM bvm, String id, int level, EntityTypes type)
    {
        this.bvm=bvm;
        this.id=id;
        this.level=level;
        this.type=type;

    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/common/simpleCard.fxml"));
        try
        {
            loader.load();
            cCon = loader.getController();
            // The fetch starts before the buttons are adjusted. Its populate call defers its
            // writes to the FX thread anyway.
            fetchAndRender(type);

            if(level==0)
            {
                cCon.id_remove_button.setVisible(false);
                cCon.id_authorize_button.setText("add");
            }
            else if(level==2)
                cCon.id_authorize_button.setDisable(true);
            regActions();

        } catch (IOException e) {
            // A missing or broken card FXML surfaces as an unchecked exception to whoever calls
            // initialize.
            throw new RuntimeException(e);
        }

    }

    /**
     * Arrow cases do not fall through, so each case runs only its own block. A type other than
     * ZONE or GROUP fetches nothing and shows only the default icon. img is assigned in every
     * branch, which lets the later lambda capture it.
     */
    private void fetchAndRender(EntityTypes type)
    {
        Image img;
        switch (type)
        {
            case ZONE ->
                {
                    img = ImageCache.ZONE_IMAGE;
                    ZoneRepo.getZone(id).subscribe(z-> cCon.populate(z));
                }
            case GROUP ->
                    {
                        img=ImageCache.GROUP_IMAGE;
                        GroupRepo.getGroup(id).subscribe(g-> cCon.populate(g));
                    }
            default -> img = ImageCache.SECNOR_ICON;

        }


        Platform.runLater(()->cCon.id_dimplePersonImageView.setImage(img));
    }

    private void regActions()
    {
        // The boolean tells the view model whether the card is a group. For example, a ZONE card
        // calls addMember(id, false).
        cCon.id_authorize_button.setOnAction(e->bvm.addMember(id,type==EntityTypes.GROUP));
        cCon.id_remove_button.setOnAction(e->bvm.removeMember(id,type==EntityTypes.GROUP));
    }

    /**
     * Throws NullPointerException if called before initialize, since cCon is still null then.
     */
    public AnchorPane getPane()
    {
        return cCon.id_simplePersonCardPaneID;
    }


}
