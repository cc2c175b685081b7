/*
 * Builds a list row for a MainListObject. Its label becomes the heading, and its image is fetched
 * from FileRepo, rounded, snapshotted and given a drop shadow. The id and label are copied in the
 * constructor. The controller is set in initialize, so getScene works only after that.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.view.fx.popups.PersonStickyPopup;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class SimpleListItemPresenter implements Initializable
{
    private final String id;
    private final String label;

    SimpleListItemController lic;

    /**
     * Static, shared by every list row and compared against PersonStickyPopup.id on hover.
     */
    private static PersonStickyPopup popup;

    public SimpleListItemPresenter(MainListObject mlo)
    {
        this.id=mlo.id;
        label=mlo.label;
    }



    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {

        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/common/SimpleListItem.fxml"));

        try
        {
            loader.load();
            lic = loader.getController();

            try
            {
                CommonController.setText(label, lic.id_heading, 15);
                // This queued write runs after the call above returns, so the heading ends up as
                // the plain label text.
                Platform.runLater(()->lic.id_heading.setText(label));
                // The image is always requested as a PERSON image, whatever the list object is.
                FileRepo.getEntityImage(id,EntityTypes.PERSON).subscribe(rb->{
                    Image img;
                    // The body is closed once the image is read from it.
                    try (rb) {
                        img = new Image(rb.byteStream());
                    }
                    Platform.runLater(()->{
                        ImageView id_image = lic.id_image;
                        id_image.setImage(img);
                        // The clip is as wide as the image's fit width and 85 high, with 30-unit
                        // corner arcs. A fit width of 85, for example, gives a square with rounded
                        // corners.
                        Rectangle clip = new Rectangle(id_image.getFitWidth(), 85);
                        clip.setArcWidth(30);
                        clip.setArcHeight(30);
                        id_image.setClip(clip);

                        // snapshot the rounded image
                        SnapshotParameters parameters = new SnapshotParameters();
                        parameters.setFill(Color.TRANSPARENT);
                        // The snapshot bakes the rounded corners into the pixels. The clip can
                        // then be removed without losing the shape, and the shadow is not cut off.
                        WritableImage image = id_image.snapshot(parameters, null);

                        // remove the rounding clip so that our effect can show through.
                        id_image.setClip(null);

                        // store the rounded image in the imageView.
                        id_image.setImage(image);
                        id_image.setEffect(new DropShadow(20, Color.valueOf("#F2F2FF")));
                        id_image.setImage(image);
                    });

                });
                registerForPopup(lic.id_image, id);

            } catch (Exception e)
            {
                lic.id_heading.setText("String error");
            }


        } catch (IOException e)
        {
            throw new RuntimeException(e);
        }

    }

   /**
    * Hovering hides the shared popup unless it belongs to this same id. Errors are ignored, and no
    * popup is opened here.
    */
   private void registerForPopup(Node n, String id)
    {
        n.setOnMouseEntered(e ->
        {
            if (popup != null)
            {
                try
                {
                    if (PersonStickyPopup.id.equals(id))
                        return;
                    popup.hide();
                } catch (Exception e1)
                {

                }


            }
        });
    }


    public AnchorPane getScene()
    {
        return lic.id_item_container;
    }
    
}
