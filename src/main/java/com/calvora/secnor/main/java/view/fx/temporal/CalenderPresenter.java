/*
 * Opens the calendar for one entity in a new window. The constructor calls initialize itself, so
 * creating the presenter loads the calendar FXML, shows the stage and passes today's date, the
 * uuid and the type to the controller. The year and month selectors then rebuild the grid through
 * resetCalendar. If the FXML cannot be loaded, the error is logged and no window is shown.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.main.java.NLog;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class CalenderPresenter implements Initializable {

    private final String uuid;
    private final EntityTypes type;
    private volatile IPerson person;

    public CalenderPresenter(String uuid, EntityTypes type) {
        this.uuid = uuid;
        this.type = type;
        initialize(null, null);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        Stage stage = new Stage();
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/temporal/calender.fxml"));
        Scene scene;
        try {
            scene = new Scene(fxmlLoader.load());
        } catch (IOException e) {
            NLog.log("Calender presenter ", 1, e.toString());
            return;
        }
        stage.setTitle("Calender");
        stage.setScene(scene);
        stage.show();
        CalenderController cc = fxmlLoader.getController();
        LocalDate date = LocalDate.now();
        cc.setDependencies(date, uuid, type);
        // The handlers are set after setDependencies, so the values it puts into the selectors do
        // not trigger extra rebuilds.
        cc.id_year.setOnAction(e -> {
            cc.resetCalendar();
        });
        cc.id_month.setOnAction(e -> {
            cc.resetCalendar();
        });
    }
}
