/*
 * Fills a small card for one door: the text fields are set on the FX thread from the door entity,
 * and the picture is fetched separately on the io scheduler. A fetched image replaces the current
 * picture only when the response reports a content length above 1000. It is then shown with
 * rounded corners and a light glow.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.devices.IDoor;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.view.fx.others.CommonController;

import javafx.application.Platform;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Button;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import rx.schedulers.Schedulers;

public class SimpleDoorCardController
{
    public AnchorPane id_simplePersonCardPaneID;
    public ImageView id_simplePersonImageView;
    public Button id_authorize_button;
    public Button id_remove_button;
    public Text id_designation;
    public Text id_department;
    public Text id_validity;
    public Text id_line_manager;
    public Text id_name;

    public void populate(IDoor d){
        Platform.runLater(()->
        {
            // The name and type lines use size 16 and the detail lines size 13, both passed to
            // CommonController.setText.
            CommonController.setText(d.getName(), id_name, 16);
            CommonController.setText(d.getDoor_type().key , id_designation, 16);
            CommonController.setText("Level   : "+d.getAccessLevel(), id_department, 13);
            CommonController.setText("Status : "+d.getStatus(), id_line_manager, 13);
            // Validity is shown as day:month:year-day:month:year.
            CommonController.setText("Validity    : "+d.getValidFromDay()+":"+d.getValidFromMonth()+":"+ d.getValidFromYear()+"-"+d.getValidToDay()+":"+d.getValidToMonth()+":"+d.getValidToYear(), id_validity, 13);
        });

        // Both subscription and delivery run on io, so decoding the image stays off the FX thread
        // and only the view update is posted back.
        FileRepo.getEntityImage(d.getUuid(), d.getEntityType())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(rb ->
                        {
                            // A null body, or one of 1000 or less by content length, leaves the
                            // current picture, such as the placeholder, in place.
                            if(rb != null && rb.contentLength() > 1000){
                                Image img = new Image(rb.byteStream());

                                Platform.runLater(()->
                                {

                                    id_simplePersonImageView.setImage(img);


                                    // A 110 by 124 clip with corner arcs of 30 rounds the image
                                    // before the snapshot is taken.
                                    Rectangle clip = new Rectangle(110, 124);
                                    clip.setArcWidth(30);
                                    clip.setArcHeight(30);
                                    id_simplePersonImageView.setClip(clip);

                                    // snapshot the rounded image.
                                    SnapshotParameters parameters = new SnapshotParameters();
                                    parameters.setFill(Color.TRANSPARENT);
                                    // The snapshot bakes the rounded corners into a new image with
                                    // a transparent fill outside them, so the clip can be removed
                                    // and the shadow is drawn around the rounded shape.
                                    WritableImage image = id_simplePersonImageView.snapshot(parameters, null);

                                    // remove the rounding clip so that our effect can show through.
                                    id_simplePersonImageView.setClip(null);

                                    id_simplePersonImageView.setImage(image);

                                    // A DropShadow of radius 20 in a near-white tint gives a glow
                                    // rather than a dark shadow.
                                    id_simplePersonImageView.setEffect(new DropShadow(20, Color.valueOf("#F2F2FF")));
                                    id_simplePersonImageView.setImage(image);
                                    id_name.setText(d.getName());
                                });
                            }

                        },
                        err ->
                        {
                            // Load errors are only printed, and the card keeps its current
                            // picture.
                            System.out.println("Errror loading image : "+err.toString());
                        });
    }
}
