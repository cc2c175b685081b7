/*
 * Shows a small card of a person's details as a popup at the mouse position and hides it after
 * four seconds, when the mouse leaves it, or when it loses focus. getPopup hides the previously
 * returned popup and builds a new one; the constructor either uses the given person or first
 * fetches one by id, then populate builds and shows the scene on the JavaFX thread. initScene
 * fills the labels at once, while the photo and the line manager's name arrive later from
 * repository observables and are applied on the JavaFX thread.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.fx.others.CommonController;
import com.calvora.secnor.main.java.view.fx.person.PersonDetailsPresenter;
import com.sun.javafx.scene.control.skin.Utils;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import rx.schedulers.Schedulers;

public class PersonStickyPopup extends StickyPopup {

    /**
     * One shared single-thread scheduler, used only to time the four-second auto-hide of each
     * popup returned by getPopup.
     */
    private static ScheduledExecutorService ses = Executors.newScheduledThreadPool(1);
    /**
     * The popup most recently returned by getPopup; it is hidden before the next one replaces it,
     * so at most one popup from this method stays open at a time.
     */
    private static PersonStickyPopup pop = null;
    /**
     * Set on every getPopup call to the id last requested.
     */
    public static String id;

    public static PersonStickyPopup getPopup(Node root, MouseEvent e, String id, IPerson person) {
        PersonStickyPopup.id = id;
        if (pop != null) {
            try {
                // If hiding throws, it is tried once more and a second failure is ignored, so a
                // failing old popup never blocks the new one.
                pop.hide();
            } catch (Exception eee) {
                try {
                    pop.hide();
                } catch (Exception ignored) {
                }
            }
        }
        PersonStickyPopup popTemp = new PersonStickyPopup(root, e, id, person);
        // Hide the popup automatically after four seconds
        ses.schedule(() -> Platform.runLater(() -> {
            try {
                popTemp.hide();
            } catch (Exception ignored) {

            }
        }), 4L, TimeUnit.SECONDS);
        pop = popTemp;
        return pop;
    }

    private PersonStickyPopup(){}

    /**
     * With a null person the id is looked up asynchronously and populate runs on each emission;
     * otherwise populate runs at once. Either way the popup is shown later on the JavaFX thread.
     */
    public PersonStickyPopup(Node root, MouseEvent e, String id, IPerson p)  {
        if (p == null) {
            PersonsRepo.getPersonWithUUID(id)
                    .subscribe(v -> populate(root, e, v));
        } else {
            populate(root, e, p);
        }
    }

    private void populate(Node root, MouseEvent e, IPerson person){
        Platform.runLater(()->
        {
            try {
                initScene(person);
                // The top-left corner is placed 30 px up and left of the cursor, so the pointer
                // starts inside the popup. A failure to show is ignored, while a failure in
                // initScene is printed and logged.
                try {  show(root, e.getScreenX() - 30, e.getScreenY() - 30); } catch (Exception ignored) { }
            } catch (Exception ex) {
                ex.printStackTrace();
                NLog.log("Person sticky popup constructor ", 1, ex.toString());
            }
        });
    }

    /**
     * Must run on the JavaFX thread, since it replaces the popup content and sets control text;
     * populate is the caller that ensures this.
     */
    public void initScene(IPerson person) {
        FXMLLoader fxmlLoader = new FXMLLoader(Utils.getResource("/fx/popups/personPopup.fxml"));
        try {
             new Scene(fxmlLoader.<Parent>load(), 500, 500);
            PersonPopupController con = fxmlLoader.getController();
            getContent().clear();
            getContent().add(con.id_root);
            CommonController.setText(person.getFirstName() + " " + person.getMiddleName() + " " + person.getLastName(), con.id_name);
            CommonController.setText(person.getDepartment(), con.id_department);
            CommonController.setText(person.getDesignation(), con.id_designation);
            CommonController.setText(": " + person.getCardID(), con.id_id_proof);
            CommonController.setText(person.getEmployeeID(), con.id_number);
            CommonController.setText(person.getStatus().toString(), con.id_status);
            // Both dates are written as day/month/year, for example ": d/m/y to d/m/y".
            CommonController.setText(": " + person.getValidFromDay() + "/" + person.getValidFromMonth() + "/" + person.getValidFromYear() + " to " + person.getValidToDay() + "/" + person.getValidToMonth() + "/" + person.getValidToYear(), con.id_validity);
            CommonController.setText(": " + person.getOrganization(), con.id_organization);
            CommonController.setText(": " + person.getOfficialMobilePhone(), con.id_mobile_number);
            CommonController.setText(": " + person.getOfficialPhone(), con.id_phone_number);
            CommonController.setText(": " + person.getOfficialEmail(), con.id_email);

            if (person.isPunchedIn()) {
                con.setActive();
            }

            if (!person.isValidByDate()){
                con.id_validity.setFill(Color.RED);
            }

            con.id_root.setOnMouseExited(ev -> {
                // Mouse exits within 500 ms of construction are ignored: leaving at 300 ms keeps
                // the popup open, and leaving at 600 ms hides it.
                if (System.currentTimeMillis() - initedTime < 500L)
                    return;
                System.out.println("Hiding on root exit...");
                hide();
            });

            // Each click opens a new details view for this person's uuid.
            con.id_popup_more.setOnMouseClicked(e1 -> new PersonDetailsPresenter(person.getUuid()));

            FileRepo.getEntityImage(person.getUuid(), EntityTypes.PERSON)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                            (rb) -> {
                                // The body is closed once read, or at once when it is skipped.
                                try (rb) {
                                // The body is decoded only when its length is over 1000 bytes; a
                                // shorter body, or a negative length, leaves the FXML's default
                                // image in place.
                                if (rb != null && rb.contentLength() > 1000L) {
                                    // Decoding happens on the io thread; only the view updates are
                                    // posted to the JavaFX thread.
                                    final Image img = new Image(rb.byteStream());
                                    Platform.runLater(() -> {
                                        con.id_person_image.setImage(img);
                                        // Round the image corners by snapshotting it through a clip
                                        final Rectangle clip = new Rectangle(116, 124);
                                        clip.setArcWidth(30);
                                        clip.setArcHeight(30);
                                        con.id_person_image.setClip(clip);
                                        final SnapshotParameters parameters = new SnapshotParameters();
                                        parameters.setFill(Color.TRANSPARENT);
                                        WritableImage image = con.id_person_image.snapshot(parameters, null);
                                        con.id_person_image.setClip(null);
                                        con.id_person_image.setImage(image);
                                        con.id_person_image.setEffect(new DropShadow(20, Color.valueOf("#F2F2FF")));
                                        con.id_person_image.setImage(image);
                                    });
                                }
                                }
                            }, err -> System.out.println("Errror loading image : " + err.toString()));

            // Looks up the person named by getReportTo and shows their first and last name once it
            // arrives.
            PersonsRepo.getPersonWithUUID(person.getReportTo())
                    .subscribe(rm -> Platform.runLater(() -> {
                        CommonController.setText(": " + rm.getFirstName() + " " + rm.getLastName(), con.id_line_manager);
                        // The nested popup is built through the constructor, not getPopup, so it
                        // is not recorded in pop and gets no four-second timer.
                        con.id_line_manager.setOnMouseClicked(e1 -> new PersonStickyPopup(con.id_line_manager, e1, rm.getUuid(), null));
                    }));

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
