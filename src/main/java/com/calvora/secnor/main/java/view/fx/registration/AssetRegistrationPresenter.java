/*
 * Opens the asset registration window, blank when no id is given or filled from an asset fetched
 * by id, and sends the form's result to DeviceRepo. Window work is posted to the JavaFX thread
 * through Platform.runLater, because the fetch and the save report through Rx callbacks. After the
 * window is shown, the list of valid persons is requested. Only when that list arrives are the
 * selectors filled and the asset copied into the form, which is the order the controller requires.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.devices.IAsset;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.device.Asset;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.DeviceRepo;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.io.IOException;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.util.Pair;

import rx.Subscriber;

public class AssetRegistrationPresenter {
    /**
     * Controller of the window opened by doFxThings; each run of that method replaces it.
     */
    private AssetRegistrationController arc;

    /**
     * A null id opens a blank form around a new Asset; any other id fetches that asset first, and
     * if the fetch fails the error is logged and no window opens.
     */
    public AssetRegistrationPresenter(final String assetID){
        NLog.log("AssetRegistrationPresenter ",1," id : " + assetID);
        if(assetID==null) {
            Platform.runLater(()->{
                try {
                    doFxThings(new Asset());
                }catch (IOException e){
                    NLog.log("AssetRegistrationPresenter ",1,e.toString());
                }
            });
        }
        else {
            DeviceRepo.getAsset(assetID).subscribe(new Subscriber<Asset>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    NLog.log("asset reg pres ", 1, "got card " + throwable.toString());
                }

                @Override
                public void onNext(Asset asset) {
                    Platform.runLater(() -> {
                        try {
                            NLog.log("asset reg pres ", 1, "got asset " + asset.getUuid());
                            doFxThings(asset);
                        } catch (IOException e) {
                            NLog.log("asset reg presenter", 1, e.toString());
                        }
                    });
                }
            });
        }
    }

    /**
     * Creates and shows a Stage, so it must run on the JavaFX thread; both callers reach it
     * through Platform.runLater.
     */
    private void doFxThings(final Asset asset) throws IOException {
        Stage stage = new Stage();
        FXMLLoader ldr = new FXMLLoader(getClass().getResource("/fx/registration/assetRegistration.fxml"));
        Scene scene = new Scene(ldr.load());
        stage.setScene(scene);
        stage.show();

        // If adding the icon throws, the error is logged and the window stays open without it.
        try {
            stage.getIcons().add(ImageCache.SECNOR_ICON);
        }catch (Exception exi){
            NLog.log("Home ",1,exi.toString());
        }

        arc = ldr.getController();
        arc.init();
        NLog.log("Asset reg pres doFx",1,asset.getName());
        // An asset with a non-empty uuid is treated as an existing one to edit; otherwise the
        // window registers a new asset.
        if(!asset.getUuid().equals("")) {
            arc.id_button_add.setText("Save");
            stage.setTitle("Edit : " + asset.getName());
        }
        else {
            stage.setTitle("Asset registration");
            arc.id_button_add.setText("Register");
        }

        /**
         * here we are querying the list of valid persons
         */
        Pair<Integer,Integer> pair = BehaviourConstants.getContentBasedPairs(SidePanelItems.PERSON.msli.type);
        ListRepo.getListObservable(pair, EntityTypes.PERSON, ValidityStatus.VALID)
                .subscribe(
                        l->{
                            // setPersonsList must come before populate, because populate searches
                            // the persons list to select the holder and the owner.
                            Platform.runLater(()->{
                                arc.setPersonsList(l);
                                arc.populate(asset);
                            });
                        },
                        e->NLog.log("asset reg pres ",1,e.toString())
                );

        /**
         * here we are attaching the buttons
         */
        arc.id_button_add.setOnAction(e->{
            // The window closes once the server returns the stored asset; a failed save keeps it
            // open with the user's entries and an error alert.
            if(arc.readData(asset)) {
                // readData marks bad fields and writes good ones into this same asset object, so a
                // later click resends that object with the corrections added.
                DeviceRepo.addNewAsset(asset).subscribe(new Subscriber<IAsset>() {
                    @Override
                    public void onCompleted() {
                        NLog.log("asset registration", 1, " completed group registration");

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("asset registration", 1, " err group registration " + throwable.toString());
                        SaveFailedAlert.show("asset");
                    }

                    @Override
                    public void onNext(IAsset a) {
                        NLog.log("asset registration", 1, " completed group success " + a.toString());
                        // The close is posted to the JavaFX thread because onNext runs on
                        // whichever thread DeviceRepo reports on.
                        Platform.runLater(stage::close);
                    }
                });
            }
        });

        // Cancel closes without saving; values that readData already wrote into the asset are
        // never sent.
        arc.id_button_cancel.setOnAction(e-> stage.close());
    }
}
