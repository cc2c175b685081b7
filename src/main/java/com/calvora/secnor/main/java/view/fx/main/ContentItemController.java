/*
 * Fills one list card with an image and a name label for an item of the main list, with effects on
 * both. populate picks the entity type from the side-panel selection, loads the item's image off
 * the UI thread and applies it through Platform.runLater. It then styles the name label and wires
 * mouse handlers. One static popup is shared by every card: clicking a person's name replaces it,
 * and leaving any card's image closes it.
 */
package com.calvora.secnor.main.java.view.fx.main;

import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.IEntity;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.view.fx.others.CommonController;
import com.calvora.secnor.main.java.view.fx.popups.PersonStickyPopup;
import com.calvora.secnor.main.java.view.fx.utils.WithColourStatus;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Label;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.BlurType;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Popup;

import rx.schedulers.Schedulers;

public class ContentItemController extends WithColourStatus {
    public ImageView id_image;
    public Label id_department;
    public AnchorPane id_content_item_scene;
    public Label id_more;

    private IEntity entity = new Entity();
    /**
     * Set by populate and read later by the name click handler, so it must hold the type for the
     * panel this card was built under.
     */
    private EntityTypes contentType = EntityTypes.DEFAULT;
    /**
     * Shared by all instances, so at most one popup opened here is kept at a time across every
     * card.
     */
    private static volatile Popup popup = null;

    /**
     * If hide throws, the error is swallowed and the reference is kept, because the assignment to
     * null is skipped.
     */
    public static void closePopups() {
        if (popup != null) {
            try {
                popup.hide();
                popup = null;
            } catch (Exception ignore) {
            }
        }
    }

    public void populate(MainListObject mlo) {
        // Side-panel values not listed keep the previous contentType, and a null selection makes
        // the enum switch throw NullPointerException.
        switch (ServiceLocator.getMainVM().sidePanelPublisher.getValue()) {
            case Home:
                contentType = EntityTypes.DEFAULT;
                break;
            case ZONES:
                contentType = EntityTypes.ZONE;
                break;
            case GROUPS:
                contentType = EntityTypes.GROUP;
                break;
            case DOORS:
                contentType = EntityTypes.DOOR;
                break;
            case PERSON:
                contentType = EntityTypes.PERSON;
                break;
            case CONTROLLER:
                contentType = EntityTypes.CONTROLLER;
                break;
            case CARDS:
                contentType = EntityTypes.CARD;
                break;
            case CAMERAS:
                contentType = EntityTypes.CAMERA;
                break;
            case SCHEDULES:
                contentType = EntityTypes.SCHEDULE;
                break;
            case ASSETS:
                contentType = EntityTypes.ASSET;
                break;
            case SOFTWARE:
                contentType = EntityTypes.SOFTWARE;
                break;
        }

        // The fetch and its callback both run on IO threads; a failure is only printed, so the
        // image view keeps whatever image it already had.
        FileRepo.getEntityImage(mlo.id, contentType).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(rb -> {
            // The body is closed once read, or at once when it is too small to be an image.
            try (rb) {
                // A null body, or a length not above 1000 (including a negative one), is skipped
                // without touching the view.
                if (rb != null && rb.contentLength() > 1000) {
                    // The image is decoded here, inside the try, because the stream cannot be read
                    // once the body has been closed.
                    Image img = new Image(rb.byteStream());
                    Platform.runLater(() -> {
                        id_image.setImage(img);
                        // Clipping to a rounded rectangle 85 high with 30-pixel arcs and
                        // snapshotting on a transparent fill gives an image with its rounded
                        // corners built in. Removing the clip afterwards stops it from cutting off
                        // the drop shadow added below.
                        Rectangle clip = new Rectangle(id_image.getFitWidth(), 85);
                        clip.setArcWidth(30);
                        clip.setArcHeight(30);
                        id_image.setClip(clip);
                        SnapshotParameters parameters = new SnapshotParameters();
                        parameters.setFill(Color.TRANSPARENT);
                        WritableImage image = id_image.snapshot(parameters, null);
                        id_image.setClip(null);
                        id_image.setImage(image);
                        id_image.setEffect(new DropShadow(20, Color.valueOf("#F2F2FF")));
                        id_image.setImage(image);
                        id_name.setText(mlo.label);
                    });
                }
            }
        }, err -> System.out.println("Errror loading image : " + err.toString()));

        id_name.setText(mlo.label);
        CommonController.setLabel(mlo.label, id_name, 16);
        id_name.setBlendMode(BlendMode.SRC_ATOP);
        id_name.setAlignment(Pos.CENTER);
        DropShadow dropShadow = new DropShadow();
        dropShadow.setBlurType(BlurType.THREE_PASS_BOX);
        dropShadow.setColor(Color.valueOf("#F2F2FFAB"));
        dropShadow.setHeight(id_name.getHeight());
        dropShadow.setWidth(id_name.getWidth());
        // The library links radius, width and height, so a radius of 3 makes both width and height
        // 7 (2*3+1).
        dropShadow.setRadius(3);
        dropShadow.setSpread(4);
        id_name.setEffect(dropShadow);

        id_name.setOnMouseClicked(e -> {
            System.out.println("Clicked on name........" + e.getScreenX() + "   " + e.getScreenY());
            // Only person cards react; any open popup is closed first so the new one becomes the
            // single shared popup.
            if (contentType.equals(EntityTypes.PERSON)) {
                closePopups();
                popup = PersonStickyPopup.getPopup(id_name, e, mlo.id, null);
            }
        });

        // Because the popup is static, leaving this image also closes a popup opened from another
        // card.
        id_image.setOnMouseExited(ex -> {
            System.out.println("Closing popup on exit image");
            closePopups();
        });
    }


}
