/*
 * Opens the help window when initialize is called, loading helpPage.fxml into a new stage. Each
 * topic picture then opens its own help presenter when clicked. The Initializable arguments are
 * not used, and each topic presenter is called the same way with null for both.
 */
package com.calvora.secnor.main.java.view.fx.help;

import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class HelpPresenter implements Initializable {
    private HelpPageController hpc;
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        try {
            Stage stage = new Stage();
            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/common/helpPage.fxml"));
            Scene scene = new Scene(fxmlLoader.load());

            // The controller exists only after load, so it is read after the scene is built and
            // before any handlers are set.
            hpc = fxmlLoader.getController();

            stage.setTitle("Help");
            stage.setScene(scene);
            stage.show();
            //try setting the icon, if it fails no big deal
            try {
                // A missing or rejected icon is only logged; the window stays open without it.
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (Exception exi) {
                NLog.log("help page ", 1, exi.toString());
            }

            stage.setOnCloseRequest(e1 -> {
                stage.close();
            });

            // Each click makes a new presenter, so every click runs its initialize again.
            hpc.id_helpPersonPicture.setOnMouseClicked(e1 -> {
                System.out.println("test log -------------------");
                new HelpUserPresenter().initialize(null ,null);
            });

            hpc.id_helpGroupPicture.setOnMouseClicked(e1 -> {
                System.out.println("test log..................");
                new HelpGroupPresenter().initialize(null ,null);
            });

            hpc.id_helpAssetsPicture.setOnMouseClicked(e1-> {
                System.out.println("test log........................");
                new HelpAssetsPresenter().initialize(null ,null);
            });

            hpc.id_helpCalendarPicture.setOnMouseClicked(e1 -> {
                System.out.println("test log...................");
                new HelpCalendarPresenter().initialize(null ,null);
            });

            hpc.id_helpCardsPicture.setOnMouseClicked(e1 -> {
                System.out.println("test log.................");
                new HelpCardsPresenter().initialize(null ,null);
            });

            hpc.id_helpControllerPicture.setOnMouseClicked(e1 -> {
                System.out.println("test log...................");
                new HelpControllerPresenter().initialize(null ,null);
            });

            hpc.id_helpDoorPicture.setOnMouseClicked(e1 -> {
                System.out.println("test log.............");
                new HelpDoorPresenter().initialize(null ,null);
            });

            hpc.id_helpSoftwarePicture.setOnMouseClicked(e1 -> {
                System.out.println("test log..............");
                new HelpSoftwarePresenter().initialize(null ,null);
            });

        } catch (Exception e) {
            // A failure before stage.show leaves no window; one after it leaves the window open
            // with only the handlers set so far.
            NLog.log("DoorVM", 1, "------------- caught at platform DoorVM run later run" + e.toString());
            e.printStackTrace();
        }



    }






}
