/*
 * Opens the change-password popup and wires its reset button to a remote password change. On a
 * click, the controller's hashed new and old values must both be non-null. They are then sent
 * through PersonsRepo.changePass on the io scheduler. A true result closes the window; false, an
 * error or invalid input clears and flags the form. UI work from the callbacks goes through
 * Platform.runLater because the subscriber runs off the FX thread.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChangePasswordPresenter implements Initializable {

    private ChangePasswordController cpc;



    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // A failure while loading the FXML or building the window is caught at the end and logged,
        // so initialize itself does not throw.
        try {
        Stage stage = new Stage();

        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/popups/changePassword.fxml"));

            Scene scene = new Scene(fxmlLoader.load());

        stage.setTitle("Change password");
        stage.setScene(scene);
        stage.show();
        // A missing icon is only logged, because the window is already shown by this point.
        try {
            stage.getIcons().add(ImageCache.SECNOR_ICON);
        } catch (Exception exi) {
            NLog.log("Home ",1,exi.toString());
        }

        stage.setOnCloseRequest(event -> {
            stage.close();
        });

        // The controller exists only after fxmlLoader.load() has run, so this assignment has to
        // follow the load.
        cpc = fxmlLoader.getController();

        cpc.id_btn_reset.setOnMouseClicked(event -> {
            // getNew and getOld run again inside the request call, so each is evaluated twice per
            // click.
            if(cpc.getNew() != null && cpc.getOld() != null ) {
                NLog.log("change password presenter ",1,"requesting change password ");
                PersonsRepo.changePass(cpc.getNew(),cpc.getOld()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("DoorVM",1,"------------- caught at retro rx change pass errror " + throwable.toString());
                        Platform.runLater(() -> cpc.resetAllToError());
                    }

                    // onNext runs off the FX thread, so closing the stage or resetting the form is
                    // posted to the FX thread.
                    @Override
                    public void onNext(Boolean b) {
                        Platform.runLater(() -> {
                            if (b) stage.close();
                            else cpc.resetAllToError();
                        });
                    }
                });
            } else {
                cpc.resetAllToError();
            }
        });

        } catch (Exception e) {
            NLog.log("DoorVM",1,"------------- caught at platform DoorVM run later run" + e.toString());
            e.printStackTrace();
        }

    }
}
