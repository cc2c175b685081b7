/*
 * Builds one shift row by loading shiftItem.fxml in initialize and wiring the row's edit text.
 * Clicking it opens a ShiftTimePresenter on the same schedule and position, and that editor's
 * refreshList passes the schedule to the IRefresh callback. initialize has to run before
 * getController, which otherwise returns null.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.temporal.ISchedule;
import com.calvora.secnor.main.java.NLog;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.input.MouseEvent;

public class ShiftItemPresenter implements Initializable {
    final ISchedule schedule;
    final int pos;
    final IRefresh refresh;
    private ShiftItemController sic;

    public ShiftItemPresenter(ISchedule s, int pos, IRefresh refresh){
        schedule = s;
        this.pos = pos;
        this.refresh = refresh;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/temporal/shiftItem.fxml"));

        try{
            fxmlLoader.load();
            sic = fxmlLoader.getController();
            sic.id_edit.setOnMouseClicked(
                (MouseEvent e1) -> {
                    // The editor receives this row's position, so an edit applies to this row's
                    // shift in the shared schedule.
                    new ShiftTimePresenter(schedule, pos) {
                        @Override
                        public void refreshList() {
                            refresh.refresh(schedule);
                        }
                    };
                }
            );

        }catch (IOException e){
            // On a load failure only a log entry is written, and getController keeps returning
            // null.
            NLog.log("ShiftItemController ", 1, e.toString());
        }
    }
    
    public ShiftItemController getController(){
        return sic;
    }
}
