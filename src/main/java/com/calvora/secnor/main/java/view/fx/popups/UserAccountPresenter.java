/*
 * Opens the sign-in window and submits the credentials. initialize loads the FXML, shows a single
 * always-on-top stage and wires the login button and the Enter key in the password field to login.
 * login takes the pair from the controller and calls renewToken. A true result closes the window;
 * an error shows a message and puts the form into error mode.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.view.configs.StringConstantsEnglish;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.sun.javafx.scene.control.skin.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.util.Pair;

import rx.Subscriber;

public class UserAccountPresenter implements Initializable {

    UserAccountController uac;
    /**
     * Shared by every presenter, so a second initialize while this stage is showing opens no new
     * window.
     */
    public static Stage stage = null;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        FXMLLoader loader = new FXMLLoader(Utils.getResource("/fx/main/userAccount.fxml"));
        try {
            final Scene scene = new Scene(loader.<Parent>load());
            // The check comes after the FXML is loaded, so the file is still read even when
            // initialize returns early.
            if (stage != null && stage.isShowing()) return;
            stage = new Stage();
            stage.setScene(scene);
            stage.setTitle("Sign in title");
            stage.show();
            try {
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (Exception exi) {
                NLog.log("Home ", 1, exi.toString());
            }
            stage.setAlwaysOnTop(true);
            // Hiding the stage in any way also closes it.
            stage.setOnHidden(e -> stage.close());
            uac = loader.getController();
            uac.id_login_button.setOnAction(e -> login());
            uac.id_password_field.setOnKeyPressed(new EventHandler<KeyEvent>() {
                @Override
                public void handle(KeyEvent ke) {
                    if (ke.getCode().equals(KeyCode.ENTER))
                        login();
                }
            });
            uac.populate();

        } catch (IOException e) {
            NLog.log("User account presenter ", 1, e.toString());
        }
    }

    private void login() {
        // A null pair means a field was empty, and the controller has already marked it, so
        // nothing is sent.
        final  Pair<String, String> p = uac.getData();
        if (p == null) {
            return;
        }
        SessionManagement.renewToken(p.getKey(), p.getValue())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        NLog.log("UserAccountPresenter", 1, "received   completed  ");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("UserAccountPresenter", 1, "received     " + throwable.getMessage());
                        // Only an exact message match with NETWORK_ERROR shows the network text;
                        // any other error, including one with a null message, shows the generic
                        // text.
                        if (StringConstantsEnglish.NETWORK_ERROR.equals(throwable.getMessage())) {
                            uac.setErrorText(StringConstantsEnglish.NETWORK_ERROR);
                        } else {
                            uac.setErrorText(StringConstantsEnglish.SOMETHING_WENT_WRONG);
                        }
                        // Clears the password and marks both fields, posted to the JavaFX thread
                        // because it changes controls.
                        Platform.runLater(uac::setErrorMode);
                        // Unsubscribes after the first error so no further events reach this
                        // subscriber.
                        unsubscribe();
                    }

                    @Override
                    public void onNext(Boolean b) {
                        NLog.log("UserAccountPresenter------------------", 1, "received     " + b);
                        Platform.runLater(() -> {
                            // Only true closes the window; false leaves it open with no message.
                            if (b) {
                                stage.close();
                            }
                        });
                        // Unsubscribes after the first value, so any later emissions and
                        // onCompleted are no longer received.
                        unsubscribe();
                    }
                });
    }
}
