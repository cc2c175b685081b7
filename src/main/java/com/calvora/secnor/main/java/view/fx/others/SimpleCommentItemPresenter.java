/*
 * Loads one comment row from FXML and fills it from a CommentNor. The note becomes the heading,
 * author name and type form the left text, and a year:month:day-hour:minute:second stamp goes
 * below. Clicking the stamp shows a text popup with the comment log. Clicking the author shows a
 * person popup, held in a static field shared by every row so that a new one replaces the old.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.temporal.implementations.CommentNor;
import com.calvora.secnor.main.java.view.fx.popups.CommentTextPresenter;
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
import javafx.stage.Popup;

public class SimpleCommentItemPresenter implements Initializable
{
    SimpleCommentItemController lic;
    final CommentNor cn;
    /**
     * Static, so all comment rows share the last person popup opened.
     */
    private static PersonStickyPopup popup;

    public SimpleCommentItemPresenter(CommentNor cn)
    {

        this.cn=cn;
    }



    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {

        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/common/SimpleCommentItem.fxml"));

        try
        {
            loader.load();
            lic = loader.getController();

            // Any failure while filling the texts sets the heading to "String error" and skips the
            // rest, including both popup registrations.
            try
            {
                lic.id_heading.setText(cn.commentNote);
                CommonController.setText(cn.byName + ":" + cn.byType, lic.id_left, 12);
                CommonController.setText(cn.year + ":" + cn.month + ":" + cn.day + "-" + cn.hour + ":" + cn.minute + ":" + cn.second, lic.id_sub, 10);
                registerStringForPopup(lic.id_sub, cn.commentLog);
                registerForPopup(lic.id_left, cn.byUuid);

            } catch (Exception e)
            {
                lic.id_heading.setText("String error");
            }


        } catch (IOException e)
        {
            throw new RuntimeException(e);
        }

    }

    /**
     * The click opens the popup first. The exit handler is attached 200 ms later, from a Timer
     * thread through runLater, so leaving the node after that hides this popup. Each click
     * replaces the previous exit handler.
     */
    private void registerStringForPopup(Node n, String str)
    {
        n.setOnMouseClicked(e ->
        {
            // The popup is anchored on the stamp text whatever node was clicked.
            Popup popup = CommentTextPresenter.getPopup(lic.id_sub, e, str);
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
            // previous popup is hidden and a new one opened. Errors while hiding are ignored, so
            // the new popup still opens.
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
