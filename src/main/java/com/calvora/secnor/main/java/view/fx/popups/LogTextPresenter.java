/*
 * Shows a log event's location, movement, note and origin id in a popup near the mouse click.
 * getPopup keeps at most one such popup open, hiding the previous one first. The layout is shared
 * with the comment popup. The popup hides itself on mouse exit once a 200 ms timer has fired.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import com.calvora.secnor.entities.IEvent;
import com.sun.javafx.scene.control.skin.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;

public class LogTextPresenter extends StickyPopup{

    private static LogTextPresenter pop = null;
    /**
     * A failed hide of the previous popup is retried once; a second failure is ignored and the new
     * popup is built anyway.
     */
    public static LogTextPresenter getPopup(Node root, MouseEvent e, IEvent logEvent){

        if(pop!=null){
            try{
                pop.hide();
            }catch (Exception n){
                try{
                    pop.hide();
                }catch (Exception ee){

                }
            }
        }

        pop = new LogTextPresenter(root,  e, logEvent);
        return pop;
    }

    private LogTextPresenter() {
    }

    private LogTextPresenter( Node root, MouseEvent e, IEvent logEvent) {
        initScene(root, logEvent, e);
    }

    /**
     * Loads the layout, puts its root in as the only content and fills the text area. An
     * IOException is printed and leaves the popup unshown.
     */
    public void initScene(Node root, IEvent logEvent, MouseEvent me) {

        FXMLLoader fxmlLoader = new FXMLLoader(Utils.getResource("/fx/popups/logExtended.fxml"));

        try {
            Scene scene = new Scene(fxmlLoader.load());
            LogTextController con = fxmlLoader.getController();

            getContent().clear();

            getContent().add(con.id_root);

            // Lays out the text as latitude,longitude:altitude, three spaces, then bearing:speed,
            // with the note and the origin id on the next lines. A latitude of 12.5, longitude
            // 77.1 and altitude 900 start the text as 12.5,77.1:900.
            con.id_log_text_area.setText(logEvent.getLatitude()+","+logEvent.getLongitude()+":"+logEvent.getAltitude()+"   "+logEvent.getBearing()+":"+logEvent.getSpeed()+"\n"+logEvent.getNote()+"\nuuid:"+logEvent.getOriginId());

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Platform.runLater(()->{

                        con.id_root.setOnMouseExited(e->{
                            hide();
                        });

                    });
                }
            }, 200);

            // Opens at the click's x and 150 px above its y, like the comment popup.
            show(root, me.getScreenX(), me.getScreenY()-150);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
