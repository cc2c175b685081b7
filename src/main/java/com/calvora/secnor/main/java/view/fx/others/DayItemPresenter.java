/*
 * Shows one person's attendance for a single day in a calendar cell. initialize loads the cell
 * FXML and keeps its controller, so it has to run before loadEntityStatus. loadEntityStatus stores
 * the calendar, reveals the report texts and makes the day text re-query with highlighting on
 * click, then queries once itself. Each query fetches the attendance record on the IO scheduler
 * and passes it to setHLvalues. setHLvalues may ask the calendar to highlight it, then fills the
 * texts and styles the border rectangle by attendance kind on the FX thread.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.temporal.IAttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.fx.temporal.NordenCalender;
import com.sun.javafx.scene.control.skin.Utils;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DayItemPresenter implements Initializable {

    /**
     * Stays null if the FXML load in initialize fails; every other method here reads it.
     */
    public  DayItemController cic;
    private NordenCalender nordenCalender;

    public AnchorPane getScene() {
        return cic.id_anchor_pane;
    }

    /**
     * setHL only controls the first load; a click on the day always asks for highlighting.
     */
    public void loadEntityStatus(EntityTypes type, String uuid, LocalDate date, NordenCalender nc, boolean setHL) {
        this.nordenCalender = nc;
        cic.setVisibleForReport();
        NLog.log("Day Item presetnter ", 1, "received attendance day "+date.toString()+"   "+setHL);
        cic.id_day.setOnMouseClicked((e) -> reloadAndSetHighLight(uuid, date, true));
        this.reloadAndSetHighLight(uuid, date, setHL);
    }


    public void reloadAndSetHighLight(String uuid, LocalDate date, boolean setHL){
        // The date is sent as day, month and year of the requested day.
        PersonsRepo.getAttendance(uuid,date.getDayOfMonth(), date.getMonthValue(), date.getYear())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AttendanceEdge>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed query is repeated once with the same arguments, and the retry's
                        // result goes straight to setHLvalues.
                        System.out.println(throwable.toString());
                        // retry once
                        PersonsRepo.getAttendance(uuid,date.getDayOfMonth(), date.getMonthValue(), date.getYear())
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe((ae) -> DayItemPresenter.this.setHLvalues(ae, date, setHL));

                    }
                    @Override
                    public void onNext(AttendanceEdge ae) {
                        System.out.println("punch events"+ae.getPunchEvents().size());
                        DayItemPresenter.this.setHLvalues(ae, date, setHL);
                    }
                });


    }

    private void setHLvalues(IAttendanceEdge ae,LocalDate date, boolean setHL){
        // The highlight call runs on the IO thread that delivered the record, before the UI
        // updates queued below.
        if(setHL)   nordenCalender.setHighLight(ae, date,this);

        Platform.runLater(()->{
            // Each field is set in its own try, so a missing value in one field does not stop the
            // others from being filled.
            try {
                cic.id_time.setText(""+ae.getProductiveAsString());
            }catch (Exception ex){

            }
            try {
                cic.id_by.setText(ae.getByName());
            }catch (Exception ex){

            }


            try {
                CommonController.setText(""+ae.getAssignedScheduleName(), cic.id_stat);
            }catch (Exception ex){

            }
            try {
                cic.id_remark.setText(ae.getAttendance().toString());
            }catch (Exception ex){

            }


            // These defaults apply to any attendance kind the switch does not list: yellow stroke,
            // opacity 0.4, width 0.85.
            Color color = Color.YELLOW;
            float opacity = 0.4f;
            float width =  0.85f;

            // 10 marks a value that should be left unchanged
            switch (ae.getAttendance()){
                case HOLY_DAY -> {
                    color = Color.GREEN;
                    opacity = 1f;
                    width =  1.8f;
                }
                case PRESENT -> {
                    color = Color.BLACK;
                    opacity = 0.7f;
                    width =  0.8f;
                }
                case LOP -> {
                    color = Color.RED;
                    width =  1.5f;
                    opacity = 0.9f;
                }
                case NOT_DEFINED -> {
                    // NOT_DEFINED touches nothing on the rectangle, so the cell keeps whatever
                    // stroke, opacity and width it already had.
                    color = null;
                    width =  10f;
                    opacity = 10f;
                }
                case LEAVE_FULL -> {
                    color = Color.BLUE;
                    width =  1f;
                    opacity = 0.6f;
                }
                case LEAVE_HALF -> {
                    color = Color.LIGHTBLUE;
                    width =  1f;
                    opacity = 0.7f;
                }
                case DAY_OFF_FULL -> {
                    color = Color.BLUE;
                    width =  1f;
                    opacity = 0.7f;
                }
                case DAY_OFF_HALF -> {
                    color = Color.LIGHTBLUE;
                    width =  1f;
                    opacity = 0.8f;
                }
                default -> {
                }
            }

            if(color != null)   cic.id_rectangle.setStroke(color);
            // For example LOP sets a red stroke, opacity 0.9 and width 1.5, since none of them
            // equals the sentinel.
            if(opacity != 10f)  cic.id_rectangle.setOpacity(opacity);
            if(width != 10f)    cic.id_rectangle.setStrokeWidth(width);
        });
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // load dayItem
        FXMLLoader loader = new FXMLLoader(Utils.getResource("/fx/temporal/dayItem.fxml"));
        try {
            loader.load();
            // The controller is the one the loader created while loading, so its node fields are
            // populated from then on.
            cic = loader.getController();
        } catch (Exception e) {
            NLog.log("Day item presenter ", 1, e.toString());
        }
    }



}
