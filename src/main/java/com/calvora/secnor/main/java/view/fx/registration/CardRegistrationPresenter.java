/*
 * Opens the card registration window, either blank or filled with a stored card fetched by id, and
 * sends the edited card to the device repository. The constructor picks the card to show and hands
 * it to doFxThings on the FX thread. doFxThings loads the FXML, takes its controller, loads the
 * valid person list and only then calls populate, so the person selector is filled before the
 * card's values appear. The add button reads the form into that same card object and submits it,
 * closing the window on SUCCESS and warning on ALREADY_EXISTS.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.enums.StatusResponses;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.device.Card;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.DeviceRepo;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.io.IOException;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.stage.Stage;
import javafx.util.Pair;

import rx.Subscriber;

public class CardRegistrationPresenter {

    /**
     * Controller of the loaded FXML; it is set in doFxThings and used by the list and button
     * callbacks created there.
     */
    private CardRegistrationController crc;

    public CardRegistrationPresenter(final String cardId) {
        NLog.log("card registration presenter ", 66 , "card id : " + cardId);
        // A null id means a new card, so a fresh Card is shown without any remote call. Otherwise
        // the window opens only when the repository emits the card; on error only a log line is
        // written and no window appears.
        if (cardId == null) {
            Platform.runLater(() -> {
                try {
                    doFxThings(new Card());
                } catch (IOException e) {
                    NLog.log("card Registration presenter", 66 , e.toString());
                }
            });
        } else {
            DeviceRepo.getCard(cardId).subscribe(new Subscriber<Card>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    NLog.log("Card reg pres ", 66 , "got card err" + throwable.toString());
                }

                @Override
                public void onNext(Card c) {
                    // The repository callback is not guaranteed to run on the FX thread, so the
                    // stage is built through Platform.runLater.
                    Platform.runLater(() -> {
                        try {
                            NLog.log("Card reg pres ", 66 , "got card " + c.getUuid());
                            doFxThings(c);
                        } catch (IOException e) {
                            NLog.log("card Registration presenter", 66 , e.toString());
                        }
                    });
                }
            });
        }
    }

    private void doFxThings(Card card) throws IOException {
        Stage stage = new Stage();
        FXMLLoader ldr = new FXMLLoader(getClass().getResource("/fx/registration/cardRegistrationFinal.fxml"));
        final Scene scene = new Scene(ldr.load());
        stage.setScene(scene);
        stage.show();
        try {
            // A failure to add the icon is only logged, because the window is already shown by
            // this point.
            stage.getIcons().add(ImageCache.SECNOR_ICON);
        } catch (Exception exi) {
            NLog.log("Home ", 1, exi.toString());
        }

        // The controller is available only after ldr.load() has run, so this must stay
        // below it.
        crc = ldr.getController();
        crc.init();
        NLog.log("Card reg pres doFx", 1, card.getName());
        // A non-empty uuid marks an existing card, so the window gets an edit title and a Save
        // button. An empty uuid gives the registration title and a Register button.
        if (!card.getUuid().equals("")) {
            crc.id_button_add.setText("Save");
            stage.setTitle("Edit : " + card.getName());
        } else {
            stage.setTitle("Card registration");
            crc.id_button_add.setText("Register");
        }

        Pair<Integer, Integer> pair = BehaviourConstants.getContentBasedPairs(SidePanelItems.PERSON.msli.type);
        // populate runs inside the list callback, after setPersonsList, so the person choices
        // exist before the card's values go into the form. If the list fails, only an error is
        // logged and the form is never populated.
        ListRepo.getListObservable(pair, EntityTypes.PERSON, ValidityStatus.VALID).subscribe(l -> {
            Platform.runLater(() -> {
                crc.setPersonsList(l);
                crc.populate(card);
            });
        }, err -> NLog.log("Card reg pres ", 66 , err.toString()));


        crc.id_button_add.setOnAction(e -> {
            // The card is sent only when readData returns true; otherwise nothing is submitted and
            // the window stays open.
            if (crc.readData(card)) {
                DeviceRepo.addNewCard(card).subscribe(new Subscriber<StatusResponses>() {
                    @Override
                    public void onCompleted() {
                        NLog.log("group regostration", 1 , " completed group registration");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("group regostration", 1 , " err group registration " + throwable.toString());
                    }

                    @Override
                    public void onNext(StatusResponses status) {
                        NLog.log("group regostration", 1, " completed group success " + status.toString());
                        // Any status other than SUCCESS or ALREADY_EXISTS is only logged, and the
                        // window stays open.
                        if (status == StatusResponses.SUCCESS) {
                            Platform.runLater(stage::close);
                        } else if (status == StatusResponses.ALREADY_EXISTS) {
                            Platform.runLater(() -> {
                                Platform.runLater(() -> {
                                    final Alert a = new Alert(Alert.AlertType.WARNING);
                                    a.setTitle("Duplicate entry found!");
                                    a.setHeaderText("Please verify your entries.");
                                    a.show();
                                });
                            });
                        }
                    }
                });
            }
        });

        // Cancel closes the window without submitting, even if values were already read into the
        // card.
        crc.id_button_cancel.setOnAction(e -> {
            stage.close();
        });
    }


}
