package com.calvora.secnor.main.java;

import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.MainSceneController;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * The main window. Closing it ends the process, since repositories keep threads of their own.
 */
public class MainApp extends Application {
    @Override
    public void start(Stage stage) throws Exception {
        ServiceLocator.getMainVM();
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/main/mainScene.fxml"));
        Parent root = loader.load();
        // getController returns the controller only after load() has run.
        MainSceneController controller = loader.getController();
        // init uses the fields the loader injected, so it must follow load().
        controller.init();
        stage.setScene(new Scene(root));
        stage.setTitle("Access control and attendance");
        //try setting the icon, if it fails no big deal
        try {
            stage.getIcons().add(ImageCache.SECNOR_ICON);
        } catch (Exception exi) {
            NLog.log("Main app ", 1, exi.toString());
        }
        stage.setOnCloseRequest(e -> {
            // Platform.exit only stops JavaFX; System.exit is what ends the process.
            Platform.exit();
            System.exit(0);
        });
        stage.show();
    }
}
