/*
 * Shows a comment's text in a popup taken from the shared log layout, near the mouse click.
 * getPopup keeps at most one such popup open at a time. The popup hides itself when the mouse
 * leaves it, and that handler only applies from 200 ms after it opens.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import com.sun.javafx.scene.control.skin.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;

public class CommentTextPresenter extends StickyPopup{

    /**
     * The popup currently open from getPopup; replaced on each call.
     */
    private static CommentTextPresenter pop = null;
    /**
     * Hides the previous popup before building the new one. A failed hide is retried once, and a
     * second failure is ignored so the new popup is still shown.
     */
    public static CommentTextPresenter getPopup(Node root, MouseEvent e, String comment){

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

        pop = new CommentTextPresenter(root,  e, comment);
        return pop;
    }

    private CommentTextPresenter() {
    }

    private CommentTextPresenter( Node root, MouseEvent e, String comment) {
        initScene(root, comment, e);
    }

    /**
     * The content is cleared before the loaded root is added, so the popup holds only this layout.
     * An IOException from loading is printed and nothing is shown.
     */
    public void initScene(Node root, String comment, MouseEvent me) {

        FXMLLoader fxmlLoader = new FXMLLoader(Utils.getResource("/fx/popups/logExtended.fxml"));

        try {
            Scene scene = new Scene(fxmlLoader.load());
            LogTextController con = fxmlLoader.getController();

            getContent().clear();

            getContent().add(con.id_root);

            con.id_log_text_area.setText(comment);

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Platform.runLater(()->{

                        // Hides on mouse exit only once the 200 ms timer has fired.
                        con.id_root.setOnMouseExited(e->{
                            hide();
                        });

                    });
                }
            }, 200);

            // Appears at the click's x and 150 px above its y.
            show(root, me.getScreenX(), me.getScreenY()-150);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
