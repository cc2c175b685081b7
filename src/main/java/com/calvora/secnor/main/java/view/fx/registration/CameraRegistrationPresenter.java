/*
 * Opens the camera registration window, blank for a null id or filled with a camera fetched from
 * CameraRepo, and saves through CameraRepo.addNewCamera. Window work is posted to the JavaFX
 * thread because the fetch and the save report through Rx callbacks. The save reports a Boolean
 * rather than the stored camera, and that Boolean decides whether the window closes.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.implementations.Camera;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.CameraRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.io.IOException;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.Subscriber;

public class CameraRegistrationPresenter {
    /**
     * Controller of the most recently opened window; each doFxThings call replaces it.
     */
    private CameraRegistrationController crc;

    public CameraRegistrationPresenter(final String cameraId){
        // A null id opens a blank form around a new Camera.
        if(cameraId==null) {
            Platform.runLater(()->{
                try {
                    doFxThings(new Camera());
                }catch (IOException e){NLog.log("Group Registration presenter",1,e.toString());}
            });
        }
        else {
            // A failed fetch opens no window; the error is only logged.
            CameraRepo.getCamera(cameraId).subscribe(
                    c->{
                        Platform.runLater(()->{
                            try {
                                doFxThings(c);
                            }catch (IOException e){NLog.log("Group Registration presenter",1,e.toString());}
                        });
                    },
                    e->NLog.log("Camera Registration presenter",1,e.toString())
            );
        }
    }

    /**
     * Must run on the JavaFX thread; the scene has a fixed size of 600 by 635.
     */
    private void doFxThings(final Camera camera) throws IOException{
        Stage stage = new Stage();
        FXMLLoader ldr = new FXMLLoader(getClass().getResource("/fx/registration/cameraRegistration.fxml"));
        Scene scene = new Scene(ldr.load(),600,635);
        stage.setScene(scene);
        stage.show();

        try {
            stage.getIcons().add(ImageCache.SECNOR_ICON);
        }catch (Exception exi){
            NLog.log("Home ",1,exi.toString());
        }

        crc = ldr.getController();

        crc.init();
        // populate can run at once here, since the camera form needs no person list.
        crc.populate(camera);
        // an existing camera has a uuid and is edited, a new one is registered
        if(!camera.getUuid().equals("")) {
            crc.id_button_add.setText("Save");
            stage.setTitle("Edit : " + camera.getName());
        }
        else {
            crc.id_button_add.setText("Register");
        }

        crc.id_button_add.setOnAction(e->{
            // readData writes into the same camera object, so after a failed save the next click
            // sends that object again with any edits added.
            if(crc.readData(camera)) {
                CameraRepo.addNewCamera(camera).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        NLog.log("group regostration",1," completed group registration");

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("group regostration",1," err group registration " + throwable.toString());
                        // a request that failed is shown as one the server refused
                        onNext(false);
                    }

                    @Override
                    public void onNext(Boolean b) {
                        NLog.log("group regostration",1," completed group success " + b.toString());
                        // Only a stored camera closes the window; otherwise it stays open with the
                        // user's entries.
                        if(b) {
                            Platform.runLater(stage::close);
                        }
                        else {
                            SaveFailedAlert.show("camera");
                        }
                    }
                });
            }
        });

        // Cancel closes the window without saving.
        crc.id_button_cancel.setOnAction(e->stage.close());
    }
}
