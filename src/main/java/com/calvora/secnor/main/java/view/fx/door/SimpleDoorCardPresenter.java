/*
 * Loads one door card from FXML, asks the door repository for the door and hands it to the card
 * controller, then adapts the card to its level. Level 0 hides the remove button and labels the
 * main button add, and level 2 disables that button. Both buttons forward the door id to the
 * IButtonsVM with an offline flag derived from the level.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.devices.IDoor;
import com.calvora.secnor.main.java.repo.remote.DoorRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;

public class SimpleDoorCardPresenter implements Initializable
{
    private SimpleDoorCardController cCon = null;
    private final IButtonsVM bvm;
    private final String id;
    private final int level;

    public SimpleDoorCardPresenter(IButtonsVM bvm, String doorId, int level)
    {
        this.bvm = bvm;
        id = doorId;
        this.level = level;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/common/simpleDoorCardFinal.fxml"));
        try
        {
            // A load failure is rethrown unchecked, so the cell that builds the card receives it.
            loader.load();
            cCon = loader.getController();

            fetchAndRender();

            if(level == 0){
                cCon.id_remove_button.setVisible(false);
                cCon.id_authorize_button.setText("add");
            } else if(level == 2){
                cCon.id_authorize_button.setDisable(true);
            }

            // The placeholder is posted to the FX thread; populate may later replace it with the
            // fetched picture.
            Platform.runLater(()->cCon.id_simplePersonImageView.setImage(ImageCache.DOOR_IMAGE));
            regActions();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    private void fetchAndRender()
    {
        DoorRepo.getDoor(id).subscribe(d -> renderDoor(d));
    }

    private void renderDoor(IDoor item)
    {
        cCon.populate(item);
    }

    private void regActions(){
        cCon.id_authorize_button.setOnAction(e ->
        {
            // The offline flag is true for any level above 0; for example, level 1 adds as offline
            // and level 0 as online.
            bvm.addMember(id, level>0);
        });

        cCon.id_remove_button.setOnAction(e ->
        {
            // Remove uses a stricter test, where only level 2 and above count as offline, so level
            // 1 removes with false.
            bvm.removeMember(id, level>1);
        });
    }

    public AnchorPane getPane()
    {
        // Valid only after initialize has loaded the FXML, since cCon is null before that.
        return cCon.id_simplePersonCardPaneID;
    }
}
