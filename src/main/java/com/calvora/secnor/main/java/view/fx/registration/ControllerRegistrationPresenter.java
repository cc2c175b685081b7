/*
 * Opens the access controller registration window and saves the controller through DeviceRepo. The
 * constructor queues the window build on the FX thread and, alongside it, requests the valid door
 * and software lists. pendingLists counts both answers, whether success or error, and listsLoaded
 * emits when the count reaches zero. Only then does the window fetch the controller by id and call
 * populate with both lists, so the selectors are filled first. controller holds the object that
 * getData writes into.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.device.Controller;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.models.ControllerRestObj;
import com.calvora.secnor.main.java.repo.remote.DeviceRepo;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.util.Pair;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class ControllerRegistrationPresenter {

    ControllerRegistrationController crc;

    final ArrayList<MainListObject> doors = new ArrayList<>();
    final ArrayList<MainListObject> gateWays = new ArrayList<>();
    /**
     * Starts at 2, one per list request, and each answer decrements it.
     */
    private final AtomicInteger pendingLists = new AtomicInteger(2);
    /**
     * A ReplaySubject keeps the emitted value, so a subscriber that arrives after both lists have
     * answered still receives it.
     */
    private final ReplaySubject<Boolean> listsLoaded = ReplaySubject.create();

    /**
     * Marked volatile; it is written by the constructor and on the FX thread, and read by the save
     * handler. It stays null while an existing controller is still loading.
     */
    private volatile Controller controller;

    public ControllerRegistrationPresenter(String id) {

        NLog.log("employee registration", 1, "----------------creating EmployeeRegistrationVM vm fx");
        // With an id, controller stays null until the stored one has been fetched.
        if(id == null) controller = new Controller();

        try {
            Platform.runLater(() -> {
                NLog.log("controller registration", 1, Platform.isFxApplicationThread() + "-----------");
                doFxThings(id);
            });
        } catch (Exception e) {
            NLog.log("controller registration", 1, "------------- caught at platform EmployeeRegistrationVM run later" + e.toString());
            e.printStackTrace();
        }

        NLog.log("controller registration", 1, "------------- created EmployeeRegistrationVM");


        // The door content pair is reused for the software list request.
        Pair<Integer, Integer> pair = BehaviourConstants.getContentBasedPairs(EntityTypes.DOOR);
        // The stored controller is fetched once both lists have answered (listsLoaded), so
        // populate gets them whole; a list that fails leaves its selector empty.
        ListRepo.getListObservable(pair, EntityTypes.DOOR, ValidityStatus.VALID).subscribe(l -> {
            NLog.log("Controller registration presenter ", 1, "received door list " + l.size());
            doors.addAll(l);
            listAnswered();
        }, e -> listAnswered());

        ListRepo.getListObservable(pair, EntityTypes.SOFTWARE, ValidityStatus.VALID).subscribe(l -> {
            NLog.log("Controller registration presenter ", 1, "received door list " + l.size());
            gateWays.addAll(l);
            listAnswered();
        }, e -> listAnswered());
    }

    private void listAnswered() {
        // The call that brings the count to zero emits true, whichever list answers last.
        if (pendingLists.decrementAndGet() == 0) listsLoaded.onNext(true);
    }

    private void doFxThings(String uuid) {
        try {
            NLog.log("employee registration", 1, "------------- session EmployeeRegistrationVM fxthing");
            Stage stage = new Stage();

            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/registration/controllerRegistration.fxml"));

            stage.setResizable(false);
            Scene scene = new Scene(fxmlLoader.load());
            crc = fxmlLoader.getController();

            // For an existing id, the button stays disabled until the stored controller has been
            // fetched and populated. If that fetch fails, the button stays disabled.
            if(!StringUtils.isInvalid(uuid)) {
                crc.id_add_button.setText("Save");
                crc.id_add_button.setDisable(true);
            }

            crc.id_cancel.setOnAction(e -> {
                Platform.runLater(stage::close);
            });
            crc.id_add_button.setOnAction(e -> {
                Platform.runLater(() -> {
                    try {
                        // getData returns null on invalid input, which keeps the window open. The
                        // window closes once the server answers with the stored controller; a
                        // failed request keeps it open with an error alert.
                        if((crc.getData(controller) != null)) {
                            DeviceRepo.addNewController(controller)
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Subscriber<ControllerRestObj>() {
                                    @Override
                                    public void onCompleted() {
                                        NLog.log("controller registration", 5, "-------------completed");
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        NLog.log("controller registration", 6, "------------- error" + throwable.toString());
                                        SaveFailedAlert.show("controller");
                                    }

                                    @Override
                                    public void onNext(ControllerRestObj stored) {
                                        NLog.log("controller registration", 7, "------------- success");
                                        // The returned object is not used; any emitted value
                                        // counts as success and closes the window.
                                        Platform.runLater(stage::close);
                                    }
                                });
                        }
                    }catch (NullPointerException ignored){

                    }
                });
            });

            stage.setScene(scene);
            stage.show();

            try {
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (Exception exi) {
                NLog.log("Home ", 1, exi.toString());
            }

            // first() takes the single readiness signal, and only then is the controller
            // requested. The uuid is passed as given, which is null for a new controller.
            listsLoaded.first().subscribe(loaded -> DeviceRepo.getController(uuid).subscribe(new Subscriber<Controller>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    NLog.log("Controller reg pres ", 1, throwable.toString());
                    // With null, populate sets up only the lists and choices, and controller keeps
                    // its earlier value.
                    Platform.runLater(() -> crc.populate(null,doors,gateWays));
                }

                @Override
                public void onNext(Controller con) {
                    NLog.log("Controller reg pres ", 1, con.getIpAddress());
                    Platform.runLater(() -> {
                        // The fetched object replaces controller before populate runs, so a later
                        // save writes into that stored instance.
                        controller = con;
                        crc.populate(con,doors,gateWays);
                        crc.id_add_button.setDisable(false);
                    });
                }
            }));

        } catch (Exception e) {
            NLog.log("controller registration", 1, "------------- caught at platform EmployeeRegistrationVM run later run" + e.toString());
            e.printStackTrace();
        }

    }
}
