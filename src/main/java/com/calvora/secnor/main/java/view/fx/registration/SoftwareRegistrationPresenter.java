/*
 * Opens the adapter registration window for a fresh Adapter or for one fetched by uuid. The window
 * is filled through the FXML controller, and on Add the adapter is saved through SoftwareRepo. The
 * constructor picks where the adapter comes from. doFxThings builds the Stage and wires the two
 * buttons, and the controller's readData decides whether the save runs. The save result is only
 * logged, and the window closes as soon as the save is subscribed, without waiting for it.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.software.Adapter;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.SoftwareRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.io.IOException;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.Subscriber;

public class SoftwareRegistrationPresenter {

    private SoftwareRegistrationController src;

    /**
     * A null uuid builds the window straight away on the calling thread. In that case the
     * constructor must be called on the JavaFX application thread, which creating a Stage
     * requires.
     */
    public SoftwareRegistrationPresenter(String uuid){
        NLog.log("soft reg pres",88," starting");
        if (uuid==null){
            try {
                doFxThings(new Adapter());
            } catch (IOException e) {
                NLog.log("Zone reg pres",88," exception caught " + e.toString());
            }
        }else{
            // Lookup errors are only logged, so a failed lookup opens no window, and each adapter
            // the repo emits opens its own window.
            SoftwareRepo.getAdapter(uuid).subscribe(new Subscriber<Adapter>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    NLog.log("soft Registration presenter",88,throwable.toString());
                }

                @Override
                public void onNext(Adapter adapter) {
                    // runLater moves window creation onto the JavaFX application thread, whichever
                    // thread the repo emits on.
                    Platform.runLater(() -> {
                        try {
                            doFxThings(adapter);
                        } catch (IOException e) {
                            NLog.log("soft Registration presenter",88,e.toString());
                        }
                    });
                }
            });
        }
    }

    public void doFxThings(Adapter adapter) throws IOException {
        Stage stage = new Stage();
        FXMLLoader ldr = new FXMLLoader(getClass().getResource("/fx/registration/adapterRegistration.fxml"));
        Scene scene = new Scene(ldr.load());
        stage.setScene(scene);
        stage.show();
        try {
            stage.getIcons().add(ImageCache.SECNOR_ICON);
        }catch (Exception exi){
            NLog.log("Home ",88, exi.toString());
        }
        // src is replaced on every call, so it always refers to the controller of the most
        // recently opened window.
        src = ldr.getController();
        src.populate(adapter);
        src.id_button_add.setOnAction(event -> {
            // readData copies the form back into the same adapter object that populate displayed.
            // A false result leaves the window open so the user can correct the marked fields.
            if(src.readData(adapter)){
                NLog.log("Zone registration Presenter ", 1, adapter.getValidFromDay() + "/" + adapter.getValidFromMonth() + "/" + adapter.getValidFromYear() + " -> " + adapter.getValidToDay() + "/" + adapter.getValidToMonth() + "/" + adapter.getValidToYear());

                SoftwareRepo.addNewAdapter(adapter).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        NLog.log("software registration",1, " completed zone registration");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("software registration",1, " err software registration " + throwable.toString());
                    }

                    @Override
                    public void onNext(Boolean b) {
                        NLog.log("software regostration",1, " completed software registration success " + b);
                    }
                });
                // The window closes right after the save is subscribed, so a failed save shows up
                // only in the log.
                stage.close();

            }
        });

        src.id_button_cancel.setOnAction((ActionEvent event) -> {
            stage.close();
        });
    }
}
