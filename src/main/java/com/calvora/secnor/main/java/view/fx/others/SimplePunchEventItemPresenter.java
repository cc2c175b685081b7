/*
 * Builds one punch-event row from FXML. It shows the event's total as a label, its from and to
 * times as zero-padded HH:MM or "NA", and the gap to the next event as hours:minutes. A failure
 * while filling is logged, and the fields not yet written keep their FXML defaults. The popup
 * helpers follow the same pattern as the comment row and use a static popup shared by every row.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.temporal.implementations.PunchEvent;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.view.fx.popups.PersonStickyPopup;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;

public class SimplePunchEventItemPresenter implements Initializable
{
    SimplePunchEventItemController lic;
    final PunchEvent pe;
    private static PersonStickyPopup popup;

    public SimplePunchEventItemPresenter(PunchEvent pe)
    {

        this.pe=pe;
    }



    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {

        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/common/SimplePunchEventItem.fxml"));

        try
        {
            loader.load();
            lic = loader.getController();

            try
            {

               CommonController.setLabel(pe.getTotalAsString(),lic.id_duration,14);
                // Each time starts as "NA" and is replaced only when both its hour and minutes are
                // non-negative. For example, hour 7 and minutes 5 become "07:05".
                String tmp = "NA";
                // An unset time (-1) shows "NA".
                if(pe.from.hour>=0 && pe.from.minutes>=0)
                tmp=(pe.from.hour<10?"0"+pe.from.hour:String.valueOf(pe.from.hour))+":"+(pe.from.minutes<10?"0"+pe.from.minutes:String.valueOf(pe.from.minutes));
                CommonController.setText(tmp,lic.id_from,20);

                tmp = "NA";
                // Same rule for the end time. Hour 9 with minutes -1 stays "NA".
                if(pe.to.hour>=0 && pe.to.minutes>=0)
                tmp=(pe.to.hour<10?"0"+pe.to.hour:String.valueOf(pe.to.hour))+":"+(pe.to.minutes<10?"0"+pe.to.minutes:String.valueOf(pe.to.minutes));
                CommonController.setText(tmp,lic.id_to,20);
                // The gap is split into hours and minutes with no padding. For example, 125
                // becomes "2:5", and a negative value shows "NA".
                if(pe.minutesToNext>=0)
                {
                    CommonController.setText(pe.minutesToNext/60+":"+pe.minutesToNext%60,lic.id_to_next,12);
                }
                else
                    lic.id_to_next.setText("NA");



            } catch (Exception e)
            {
                NLog.log("SimplePunchEventItemPresenter ", 1, e.toString());
            }


        } catch (IOException e)
        {
            throw new RuntimeException(e);
        }

    }


    /**
     * 200 ms after a click, attaches an exit handler that hides the shared static popup.
     */
    private void registerStringForPopup(Node n, String str)
    {
        n.setOnMouseClicked(e ->
        {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Platform.runLater(() -> n.setOnMouseExited(ev -> {
                        popup.hide();
                    }));
                }
            }, 200);
        });
    }

    public AnchorPane getScene()
    {
        return lic.id_item_container;
    }

    private void registerForPopup(Node n, String id)
    {
        n.setOnMouseClicked(e ->
        {
            // A click for the person whose popup is already showing does nothing. Otherwise the
            // previous popup is hidden, ignoring errors, and a new one is opened for this id.
            if (popup != null)
            {
                try
                {
                    if (PersonStickyPopup.id.equals(id) && popup.isShowing())
                        return;
                    popup.hide();
                } catch (Exception e1)
                {

                }


            }
            popup = PersonStickyPopup.getPopup(n, e, id,null);
        });
    }


}
