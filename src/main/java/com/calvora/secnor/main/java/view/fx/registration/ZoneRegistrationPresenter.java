/*
 * Opens the zone registration window for a new or given Zone and saves it through ZoneRepo once
 * the form passes ZoneRegistrationController.readData. The constructor chooses how the window is
 * started. doFxThings loads the FXML, hands the zone to the controller and wires Add and Cancel.
 * The same Zone object is shown, edited in place by readData and sent to addNewZone.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.implementations.device.Zone;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.ZoneRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.io.IOException;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.Subscriber;

public class ZoneRegistrationPresenter {

    public ZoneRegistrationController zrc;

    public ZoneRegistrationPresenter(Zone zone) {

        // With no zone, a blank Zone is built and shown immediately on the calling thread. A given
        // zone is shown later through runLater on the JavaFX application thread.
        if(zone==null){
            try {
                doFxThings(new Zone());
            } catch (IOException e) {
                NLog.log("Zone reg pres",1," exception caught " + e.toString());
            }
        }else{
            Platform.runLater(() -> {
                try {
                    doFxThings(zone);
                } catch (IOException e) {
                    NLog.log("Group Registration presenter", 1, e.toString());
                }
            });
        }
    }

    public void doFxThings(Zone zone) throws IOException {
        Stage stage = new Stage();
        FXMLLoader ldr = new FXMLLoader(getClass().getResource("/fx/registration/zoneRegistrationFinal.fxml"));
        // The scene is given a fixed size of 600 by 635 instead of taking the FXML root's
        // preferred size.
        Scene scene = new Scene(ldr.load(), 600, 635);
        stage.setScene(scene);
        stage.show();
        try {
            stage.getIcons().add(ImageCache.SECNOR_ICON);
        }catch (Exception exi){
            NLog.log("Home ",1, exi.toString());
        }

        zrc = ldr.getController();
        zrc.populate(zone);


        zrc.id_button_add.setOnAction(event -> {
            // A failed readData keeps the window open with the error borders shown, although the
            // zone may already hold the fields that passed.
            if (zrc.readData(zone)){
                NLog.log("Zone registration Presenter ", 1, zone.getValidFromDay() + "/" + zone.getValidFromMonth() + "/" + zone.getValidFromYear() + " -> " + zone.getValidToDay() + "/" + zone.getValidToMonth() + "/" + zone.getValidToYear());

                // The outcome is only logged, and the stage is closed right after subscribing, not
                // after the save completes.
                ZoneRepo.addNewZone(zone).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        NLog.log("Zone regostration", 1, " completed zone registration");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("Zone regostration",1, " err zone registration " + throwable.toString());
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        NLog.log("Zone regostration",1, " completed zone success " + saved.toString());
                    }
                });

                stage.close();
            }
        });

        zrc.id_button_cancel.setOnAction((ActionEvent event) -> {
            stage.close();
        });
    }
}
