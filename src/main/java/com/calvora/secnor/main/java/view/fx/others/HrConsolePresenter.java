/*
 * Opens the HR console window. Constructing it fetches the HR server config, then on the FX thread
 * loads the console FXML and opens it in a new window unless one is already showing. It fills the
 * form from the config and wires the cancel and save buttons. Save sends the form's data to the
 * server and closes the window only when the server answers true.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.ServerRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.server.HrConsoleController;
import com.sun.javafx.scene.control.skin.Utils;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class HrConsolePresenter {

    /**
     * Static, so every instance shares it; this is how a second construction sees that a console
     * is already open.
     */
    private static Stage stage = null;

    HrConsoleController hcc;

    public HrConsolePresenter() {

        ServerRepo.getServerConfigHr().subscribe((hrc) -> Platform.runLater(() -> {
            FXMLLoader loader = new FXMLLoader(Utils.getResource("/fx/common/hrConsole.fxml"));
            try {
                Scene scene = new Scene(loader.load());
                hcc = loader.getController();
                // only one console window at a time
                if(stage == null || !stage.isShowing()){

                    stage = new Stage();
                    stage.setScene(scene);
                    stage.setTitle("HR Console");
                    stage.show();

                }else{
                    // If a console is already showing, the new scene is dropped and the open
                    // window is neither refilled nor rewired.
                    return ;
                }


                hcc.populate(hrc);

                hcc.id_button_cancel.setOnMouseClicked((e1)-> Platform.runLater(()-> stage.close()));


                hcc.id_button_save.setOnMouseClicked((mce)->{
                    ServerRepo.setServerConfigHr(hcc.readData()).subscribe((b)->{
                        // On false the window stays open with the values the user entered.
                        if(b) Platform.runLater(()->stage.close());
                    });
                });

                try {
                    stage.getIcons().add(ImageCache.SECNOR_ICON);
                } catch (Exception exi) {
                    NLog.log("hr console presenter ", 1, exi.toString());
                }

            } catch (Exception e) {
                NLog.log("Settings Scene presenter", 1, e.toString());
            }

        }));



    }
}
