/*
 * Opens the door add/edit window. The constructor either starts from a fresh Door or fetches one
 * by id through DoorRepo, then runs doFxThings on the FX thread. doFxThings loads the form, fills
 * it through the controller and wires the buttons. The add button reads the form into that same
 * Door instance and, when it validates, submits it with DoorRepo.addNewDoor; the reported result
 * either closes the window or shows a save-failure alert.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.implementations.device.Door;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.DoorRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.io.IOException;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.Subscriber;

public class DoorRegistrationPresenter {

    private DoorRegistrationController drc;

    /**
     * A null doorId means a new door. Otherwise the door is fetched first, and if the fetch fails
     * the error is only logged and no window opens. Both paths go through Platform.runLater
     * because the Stage must be built on the FX application thread.
     */
    public DoorRegistrationPresenter(String doorId) {
        NLog.log("Door registration presenter ", 1, "door id : " + doorId);
        if (doorId == null) {
            Platform.runLater(() -> {
                try {
                    doFxThings(new Door());
                } catch (IOException e) {
                    NLog.log("Group Registration presenter", 1, e.toString());
                }

            });
        } else {
            DoorRepo.getDoor(doorId).subscribe(d -> Platform.runLater(() -> {
                try {
                    doFxThings(d);
                } catch (IOException e) {
                    NLog.log("Group Registration presenter", 1, e.toString());
                }
            }), e -> NLog.log("Door registration presenter ", 1, e.toString()));
        }
    }


    /**
     * The controller is only available from the loader after load() has run, which is why
     * getController comes after the scene is built.
     */
    private void doFxThings(Door door) throws IOException {
        Stage stage = new Stage();
        FXMLLoader ldr = new FXMLLoader(getClass().getResource("/fx/registration/doorRegistration.fxml"));
        Scene scene = new Scene(ldr.load(), 600, 635);
        stage.setScene(scene);
        stage.show();

        // A failure to set the window icon is logged and does not stop the form from being set up.
        try {

            stage.getIcons().add(ImageCache.SECNOR_ICON);
        } catch (Exception exi) {
            NLog.log("Home ", 1, exi.toString());
        }

        // init runs before populate, so the selectors have their choices before the door's values
        // are placed in them.
        drc = ldr.getController();
        drc.init();
        drc.populate(door);
        //set the button text and window title depending on the door's uuid
        if (!door.getUuid().equals("")) {
            drc.id_button_add.setText("Save");
            stage.setTitle("Edit : " + door.getName());
        } else {
            drc.id_button_add.setText("Register");
        }
        // The same Door object is reused on every press, so after a failed save a second press
        // reads the edited form into it again.
        drc.id_button_add.setOnAction(e -> {
            // The window closes only once the door is stored; otherwise it stays open with the
            // user's entries and an error alert.
            if (drc.readData(door)) {
                // The repository's answer may arrive off the FX thread, so closing the stage is
                // posted with Platform.runLater.
                DoorRepo.addNewDoor(door).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        NLog.log("group regostration", 1, " completed group registration");

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("group regostration", 1, " err group registration " + throwable.toString());
                        // a request that failed is shown as one the server refused
                        onNext(false);
                    }

                    @Override
                    public void onNext(Boolean b) {
                        NLog.log("group regostration", 1, " completed group success " + b.toString());
                        if (b) {
                            Platform.runLater(stage::close);
                        } else {
                            SaveFailedAlert.show("door");
                        }
                    }
                });
            }
        });

        // Cancel closes the window without reading the form or saving anything.
        drc.id_button_cancel.setOnAction(e -> stage.close());
    }

}
