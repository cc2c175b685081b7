/*
 * Shows the account popup beside a clicked image. It follows the session's holder uuid: each
 * non-empty value reloads that person and refills the controller's texts, and the subscription
 * ends when the popup hides. Its Log in or Log out text is chosen from the session token's length.
 * Settings and change-password texts start the matching actions. After a short delay, moving the
 * mouse off the popup hides it.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.fx.others.SettingsScenePresenter;
import com.sun.javafx.scene.control.skin.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

import rx.Subscription;

public class AccountScenePresenter extends StickyPopup {

    /**
     * Last person loaded by reloadPerson; stays null until a lookup answers, and is shown at once
     * when the popup opens.
     */
    public IPerson person = null;
    private AccountSceneController con = null;

    /**
     * The lookup is asynchronous; the person is stored first, then the texts are refilled on the
     * FX thread.
     */
    public void reloadPerson(String pid) {

        PersonsRepo.getPersonWithUUID(pid).subscribe(p -> {
            person = p;
            Platform.runLater(() -> con.populate(p));
        });
    }

    private synchronized void setController(AccountSceneController con) {
        this.con = con;
    }

    /**
     * Each call builds the layout anew and shows the popup at the click. Empty holder uuids are
     * skipped, so no lookup runs before a holder is known.
     */
    public void initialize(ImageView anchor, MouseEvent event) {

        Subscription holderSubscription = SessionManagement.holderUuid.subscribe(holderUuid -> {
            if (!"".equals(holderUuid)) {
                reloadPerson(holderUuid);
            }
        });
        // Each opening is a new popup with its own subscription, released once it hides.
        setOnHidden(e -> holderSubscription.unsubscribe());

        FXMLLoader fxmlLoader = new FXMLLoader(Utils.getResource("/fx/popups/accountScene.fxml"));

        try {
            Scene scene = new Scene(fxmlLoader.load(), 293,118);
            setController(fxmlLoader.getController());

            try {
                // Any exception from clearing the previous content is ignored, so a fresh layout
                // can still be added.
                getContent().clear();
            } catch (Exception ignore) {
            }
            getContent().add(con.id_anchorPane);

            con.populate(person);

            // A token under 20 characters counts as no session: the text reads Log in and opens
            // the login prompt. Otherwise it reads Log out, and a click invalidates the token and
            // hides the popup.
            if (SessionManagement.getToken().length() < 20) {
                con.id_logout_text.setText("Log in");

                con.id_logout_text.setOnMouseClicked(clickEvent -> ServiceLocator.getMainVM().loginPrompt());

            } else {
                con.id_logout_text.setText("Log out");

                con.id_logout_text.setOnMouseClicked(clickEvent -> {
                    SessionManagement.invalidateToken();
                    hide();
                });
            }

            // Opening settings hides this popup; the change-password click leaves it open.
            con.id_settings_text.setOnMouseClicked(clickEvent -> {
                new SettingsScenePresenter();
                hide();
            });

            con.id_change_passWord.setOnMouseClicked(clickEvent -> {
                ServiceLocator.getMainVM().changePassword();
            });


            setHideOnEscape(true);
            // The mouse-exit handler is attached 200 ms after the popup is shown, on the FX
            // thread, so exits before then do not hide it.
            onShownProperty().set(w->{
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Platform.runLater(()->{
                            con.id_anchorPane.setOnMouseExited(b->{
                                if(isShowing()){
                                    hide();
                                }

                            });
                        });
                    }
                }, 200);
            });

            // Places the popup 280 px left of and 15 px above the click; a click at screen point
            // 1000, 50 puts it at 720, 35.
            show(anchor, event.getScreenX()-280, event.getScreenY()-15);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
