/*
 * Builds the visual row for one logged event. The constructor only stores the event; initialize
 * must run next to load the row FXML and fill each text from the event. When a field's value
 * cannot be read, that field alone shows "String error". Clicking the timestamp opens a details
 * popup and clicking the actor's name opens a person popup. The actor and target icons are set
 * later on the FX thread, and getScene returns the filled container.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;
import com.calvora.secnor.main.java.view.fx.popups.LogTextPresenter;
import com.calvora.secnor.main.java.view.fx.popups.PersonStickyPopup;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Popup;
import javafx.util.Duration;

public class LogItemScenePresenter implements Initializable {
    /**
     * The row's only data source, fixed for the presenter's life.
     */
    private final Event event;
    private LogItemSceneController lic;

    private TranslateTransition transition;


    public LogItemScenePresenter(IButtonsVM gvm, Event event){
        this.event = event;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

        // load log Item
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/common/logItemFinal.fxml"));
        try {
            loader.load();
            lic = loader.getController();
            try {
                // The event stores UTC components; they are rebuilt into a LocalDateTime and
                // converted to local time.
                LocalDateTime ldttm = ServiceLocator.getInLocalTime(LocalDateTime.of(event.getAt_year_utc(), event.getAt_month_utc(), event.getAt_day_utc(),
                        event.getAt_hours_utc(), event.getAt_minutes_utc(), event.getAt_seconds_utc()));
                // Parts are joined without zero padding, so a time of 9:05:07 shows as 9:5:7; the
                // font is shrunk from 20 until it fits the node's wrapping width.
                CommonController.setText(ldttm.getYear()+"/"+ldttm.getMonthValue()+"/"+ldttm.getDayOfMonth()+"-"+ldttm.getHour()+":"+ldttm.getMinute()+":"+ldttm.getSecond(), lic.id_date_time);
            }catch (Exception e){
                lic.id_date_time.setText("String error");
            }

            try {
                // Event type key and subject name go on two lines.
                CommonController.setText(event.getEvent_type().getKey()+"\n"+event.getSubject_name(),lic.id_action);
            }catch (Exception e){
                lic.id_action.setText("String error");
            }

            try {
                // A maximum of 16 means the first size tried is 15.
                CommonController.setText(event.getBy_name(),lic.id_by_name, 16);
                // The person popup is registered only if setting the name did not throw.
                registerForPopup(lic.id_by_name, event.getBy_uuid());
            }catch (Exception e){
                lic.id_by_name.setText("String error");
            }


            try {
                lic.id_by_department.setText(event.getBy_type().getLabel());
            }catch (Exception e){
                lic.id_by_department.setText("String error");
            }

            try {
                lic.id_on_type.setText(event.getOn_type().getLabel());
            }catch (Exception e){
                lic.id_on_type.setText("String error");
            }

            try {
                lic.id_on_label.setText(event.getOn_name());
            }catch (Exception e){
                lic.id_on_label.setText("String error");
            }




            lic.id_date_time.setOnMouseClicked((e1)->{
                // Each click opens a new popup and, 200 ms later on the FX thread, replaces the
                // timestamp's exit handler with one that hides this newest popup.
                Popup popup = LogTextPresenter.getPopup(lic.id_middle_rect, e1, event);
                // hide on exit only after a short delay
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Platform.runLater(()->{
                            lic.id_date_time.setOnMouseExited((ev)->{
                                popup.hide();
                            });
                        });
                    }
                }, 200);
            });

            // Icons are set in a later FX pulse; a failure is logged and leaves them as loaded
            // from FXML.
            Platform.runLater(()->{

                try{
                    lic.id_by_image.setImage(ImageCache.getTypeImage(event.getBy_type()));
                    lic.id_by_image.setVisible(true);
                    lic.id_on_image.setImage(ImageCache.getTypeImage(event.getOn_type()));
                    lic.id_on_image.setVisible(true);
                }catch (Exception e){
                    NLog.log("log item scene presenter", 1, "eeeeeeeeeeeeeeeeeeeeeeeeee"+e.toString());
                    e.printStackTrace();
                }

            });

            try{
                lic.id_action_status.setText(event.getEvent_status().getKey());
            }catch (Exception e){
                lic.id_action_status.setText("String error");
            }

        } catch (IOException e) {
            // FXML load failure surfaces to the caller as an unchecked exception, and no field is
            // filled.
            throw new RuntimeException(e);
        }

    }

    /**
     * The person popup hides when the mouse leaves the popup's own scene, not the clicked node.
     */
    private void registerForPopup(Node n, String id){
        n.setOnMouseClicked((e)->{
            Popup popup = PersonStickyPopup.getPopup(n, e, id, null);
            popup.getScene().setOnMouseExited((ex)-> popup.hide());
        });
    }


    private void rerunAnimation(){
        transition.stop();
        recalculateTransition();
        transition.playFromStart();
    }

    private void recalculateTransition(){
        transition.setToX(-85);
        transition.setFromX(10);
        transition.setDuration(new Duration(3000));
    }

    /**
     * Null until initialize has loaded the FXML.
     */
    public AnchorPane getScene() {
        return lic.id_log_item_container;
    }




}
