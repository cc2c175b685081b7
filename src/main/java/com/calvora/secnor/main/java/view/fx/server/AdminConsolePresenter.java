/*
 * Opens the server management window, at most one at a time, and loads its ServerConfig from
 * ServerRepo into the controller. On Save the edited config is sent back, and the window closes
 * once the repository answers. The static stage is what blocks a second window while the first is
 * showing.
 */
package com.calvora.secnor.main.java.view.fx.server;

import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.ServerRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.sun.javafx.scene.control.skin.Utils;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class AdminConsolePresenter {
    private static Stage stage = null;

    public AdminConsolePresenter(){
        // All work runs on the JavaFX thread. Any exception while building the window is logged,
        // and no window appears.
        Platform.runLater(() -> {
            FXMLLoader loader = new FXMLLoader(Utils.getResource("/fx/common/adminConsole.fxml"));

            try {
                Scene scene = new Scene(loader.load());
                // The FXML is loaded before this check, so a second request still loads it and
                // then discards it.
                if (stage!=null && stage.isShowing()) {
                    return;
                }
                stage = new Stage();
                stage.setScene(scene);
                stage.setTitle("Server Management");
                stage.show();
                try {
                    stage.getIcons().add(ImageCache.SECNOR_ICON);
                }catch (Exception exi){
                    NLog.log("admin console presenter ",1, exi.toString());
                }

                AdminConsoleController sc = loader.getController();
                sc.init();
                ServerRepo.getServerConfig().subscribe(sc::populate);

                sc.id_button_save.setOnAction(event -> {
                    // getServerConfig is called again for the log and again for the save. Each
                    // call re-reads the form into the same object.
                    if (sc.getServerConfig()!=null) {
                        NLog.log("Server config :  " + sc.getServerConfig().getMailId(), 1, sc.getServerConfig().getMailServer().toString());
                        // The window closes on the first value that setServerConfig emits,
                        // whatever that value is.
                        ServerRepo.setServerConfig(sc.getServerConfig()).subscribe(b -> Platform.runLater(() -> stage.close()));
                    }
                });

                sc.id_button_cancel.setOnAction(event -> stage.close());

            }catch(Exception e){
                NLog.log("Settings Scene presenter",1, e.toString());
            }
        });
    }
}
