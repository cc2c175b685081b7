/*
 * Opens the group form in its own window on the FX thread and fills it from the given group, or
 * from a new Group when none is passed. Add saves the edited group through GroupRepo, and Cancel
 * closes the window without saving. The window closes only when the save reports true. A false
 * reply or a failed request shows SaveFailedAlert and keeps the window open with the user's
 * entries.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.io.IOException;
import java.util.Objects;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.Subscriber;

public class GroupRegistrationPresenter {

    /**
     * Set in doFxThings once the FXML is loaded; it is null before then.
     */
    private GroupRegistrationController grc;
    /**
     * The same Group is filled by readData and sent on each Add, so a retry after a failure
     * resends the latest entries.
     */
    private final Group group;

    public GroupRegistrationPresenter(Group group) {
        this.group = Objects.requireNonNullElseGet(group, Group::new);
        // The window is built later on the FX thread; an IOException from loading the FXML is only
        // logged, and no window appears.
        Platform.runLater(() -> {
            try {
                doFxThings();
            } catch (IOException e) {
                NLog.log("Group Registration presenter", 1, e.toString());
            }
        });
    }

    private void doFxThings() throws IOException {
        Stage stage = new Stage();
        FXMLLoader ldr = new FXMLLoader(getClass().getResource("/fx/registration/groupRegistration.fxml"));
        Scene scene = new Scene(ldr.load(), 600, 635);
        stage.setScene(scene);
        stage.show();
        try {
            stage.getIcons().add(ImageCache.SECNOR_ICON);
        } catch (Exception exi) {
            NLog.log("Home ", 1, exi.toString());
        }
        // The controller exists only after ldr.load(), so populate has to follow the load.
        grc = ldr.getController();
        grc.populate(group);

        grc.id_button_add.setOnAction(e -> {
            // When readData returns false, nothing is sent and the bad fields stay marked for
            // correction.
            if (grc.readData(group)) {
                GroupRepo.addNewGroup(group).subscribe(new Subscriber<>() {
                    @Override
                    public void onCompleted() {
                        NLog.log("group regostration", 1, " completed group registration");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("group regostration", 1, " err group registration " + throwable.toString());
                        // a request that failed is shown as one the server refused
                        onNext(false);
                    }

                    @Override
                    public void onNext(Boolean b) {
                        NLog.log("group regostration", 1, " completed group success " + b);
                        // Only a stored group closes the window; otherwise it stays open with the
                        // user's entries.
                        if (b) {
                            // Closing is queued with runLater because GroupRepo decides which
                            // thread runs the callback.
                            Platform.runLater(stage::close);
                        } else {
                            SaveFailedAlert.show("group");
                        }
                    }
                });
            }
        });
        // Cancel closes at once; a request already sent still runs and can still call its
        // callbacks.
        grc.id_button_cancel.setOnAction(e -> stage.close());
    }
}
