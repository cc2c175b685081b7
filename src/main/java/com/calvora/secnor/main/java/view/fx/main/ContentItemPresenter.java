/*
 * Builds and fills one content-item card for a fixed entity type. initialize loads the card's FXML
 * and keeps its controller; populate must come after it, since every later step uses that
 * controller. populate wires a double-click action, lets the controller fill name and image, and
 * looks up the entity so the card can be flagged when it is no longer valid by date. It then sets
 * a placeholder image and, on the person panel, fetches today's attendance to show as
 * productive/total on the secondary label.
 */
package com.calvora.secnor.main.java.view.fx.main;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.Repo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.others.CommonController;
import com.calvora.secnor.main.java.viewModel.MainVM;
import com.sun.javafx.scene.control.skin.Utils;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.BlurType;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

import rx.schedulers.Schedulers;

public class ContentItemPresenter implements Initializable {
    /**
     * Null until initialize succeeds; populate, getScene and the attendance callback all
     * dereference it.
     */
    private ContentItemController cic = null;
    /**
     * Fixed per presenter; it drives the entity lookup, the placeholder image and the double-click
     * target, apart from the controller's type, which comes from the side panel.
     */
    private final EntityTypes type;

    public ContentItemPresenter(EntityTypes type) {
        this.type = type;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        FXMLLoader loader = new FXMLLoader(Utils.getResource("/fx/main/contentItem.fxml"));
        try {
            loader.load();
            cic = loader.getController();
        } catch (IOException e) {
            // Wrapped unchecked so a missing or broken layout fails initialize instead of leaving
            // cic null.
            throw new RuntimeException(e);
        }

    }

    public void populate(MainListObject mlo) {

        // The handler is replaced on each populate. Only an exact primary-button click count of 2
        // acts, so a third click in the same burst, counted as 3, does nothing.
        cic.id_content_item_scene.setOnMouseClicked(mouseEvent -> {
            if (mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
                if (mouseEvent.getClickCount() == 2) {
                    MainVM.contentItemClick(type, mlo.id);
                }
            }
        });

        cic.populate(mlo);

        Repo.getEntityWithUUID(type, mlo.id).subscribe(entity -> {
            NLog.log("Content item presenter ", 1, entity.isValidByDate() + "   " + entity.getName());
            // Only an entity that is invalid by date changes the card; a valid one leaves it as it
            // is.
            if (!entity.isValidByDate()) cic.setExpired(true);
        }, e -> NLog.log("Content item presenter ", 1, e.toString()));

        // This placeholder is what stays when the controller's download brings no image.
        setDefaultImage(cic);
        setAppropriateStatus(mlo.id);
    }

    public AnchorPane getScene() {
        return cic.id_content_item_scene;
    }

    /**
     * Several types share a picture, for example CARD and EVENT, and any type not listed falls
     * back to the floor-plan image.
     */
    private void setDefaultImage(ContentItemController cic) {
        Image img;
        switch (type) {
            case PERSON -> {
                img = ImageCache.PERSON_IMAGE;
                cic.id_more.setVisible(true);
            }
            case SCHEDULE -> img = ImageCache.CALENDER_CLOCK;
            case CARD, EVENT -> img = ImageCache.CARDS_IMAGE;
            case ZONE -> img = ImageCache.ZONE_IMAGE;
            case DOOR -> img = ImageCache.DOOR_IMAGE;
            case CONTROLLER -> img = ImageCache.CONTROLLER_IMAGE;
            case GROUP -> img = ImageCache.GROUP_IMAGE;
            case ASSET, DIVISION -> img = ImageCache.ASSETS_IMAGE;
            case SOFTWARE, TEMPORAL -> img = ImageCache.SOFTWARE_IMAGE;
            default -> img = ImageCache.FLOOR_PLAN_IMAGE;
        }
        // A null image is only logged; setImage(null) then leaves the view empty.
        if (img == null) NLog.log("Content item presenter", 1, "image null for default load");
        cic.id_image.setImage(img);
    }

    private void setAppropriateStatus(String id) {
        // The check uses the side-panel selection, not this presenter's type.
        if (ServiceLocator.getMainVM().sidePanelPublisher.getValue().equals(SidePanelItems.PERSON)) {
            LocalDate date = LocalDate.now();
            // Today's date from the local clock is passed as day of month, month numbered 1 to 12,
            // and year.
            PersonsRepo.getAttendance(id, date.getDayOfMonth(), date.getMonthValue(), date.getYear())
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(v -> {

                        // A failure to update the shared status is ignored so that the label below
                        // still updates.
                        try {
                            ServiceLocator.getMainVM().updateSpecificStatus(v, id);
                        } catch (Exception ignore) {
                        }
                        Platform.runLater(() -> {
                            // The label reads productive then total, joined by a slash.
                            CommonController.setLabel(v.getProductiveAsString() + "/" + v.getTotalAsString(), cic.id_more, 11);
                            cic.id_more.setBlendMode(BlendMode.SRC_ATOP);
                            cic.id_more.setAlignment(Pos.CENTER);
                            DropShadow dropShadow = new DropShadow();
                            dropShadow.setBlurType(BlurType.THREE_PASS_BOX);
                            dropShadow.setColor(Color.valueOf("#F2F2FFAB"));
                            dropShadow.setHeight(cic.id_more.getHeight());
                            dropShadow.setWidth(cic.id_more.getWidth());
                            dropShadow.setRadius(3);
                            dropShadow.setSpread(4);
                            cic.id_more.setEffect(dropShadow);
                            cic.setAttendanceStatus(v, false);
                        });
                    }, e -> NLog.log("Content item presenter ", 1, e.toString()));
        }
    }
}
