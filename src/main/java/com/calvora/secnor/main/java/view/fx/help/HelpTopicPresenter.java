/*
 * Base for the help topic presenters: each subclass passes its FXML path. initialize ignores both
 * arguments, loads that file into a new Stage titled Help and shows it. Load failures are logged
 * with the path and never propagated, and the icon is added after show under its own guard.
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

/**
 * Opens one help topic's window as soon as initialize is called; callers pass null.
 */
public class HelpTopicPresenter implements Initializable {
    private final String fxmlPath;

    protected HelpTopicPresenter(String fxmlPath) {
        this.fxmlPath = fxmlPath;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        try {
            Stage stage = new Stage();
            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource(fxmlPath));
            Scene scene = new Scene(fxmlLoader.load());
            stage.setTitle("Help");
            stage.setScene(scene);
            stage.show();
            //try setting the icon, if it fails no big deal
            try {
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (Exception exi) {
                NLog.log("help topic ", 1, exi.toString());
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource, ends here, so the click that opened help
            // never sees an exception.
            NLog.log("help topic ", 1, fxmlPath + " " + e);
        }
    }
}
