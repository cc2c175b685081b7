/*
 * Shows one zone's window and keeps three bound lists current: the zone's members, doors not
 * already among the members, and the event log filtered by this zone's id and the search text.
 * Members and doors arrive from the ZoneVM subjects, and events arrive from Repo.events; each
 * emission rebuilds the matching bound list. Adding or removing a member goes through
 * RelationsRepo on the io scheduler and then asks the ZoneVM to republish members and doors. The
 * listeners exist from window setup until the window is hidden.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.device.Zone;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.repo.remote.Repo;
import com.calvora.secnor.main.java.repo.remote.ZoneRepo;
import com.calvora.secnor.main.java.utils.ExelUtils;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;
import com.calvora.secnor.main.java.view.fx.registration.ZoneRegistrationPresenter;

import java.io.IOException;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ZoneScenePresenter implements IButtonsVM {

    private ZoneSceneController zsc;
    private final ZoneVM zvm;
    /**
     * Doors shown in the view: the last door list from ZoneVM minus any item whose id is in
     * membersList.
     */
    private final ObservableList<MainListObject> doorsList = FXCollections.observableArrayList();
    /**
     * Full copy of the last door list received, kept so the displayed list can be rebuilt.
     */
    private final ArrayList<MainListObject> doors = new ArrayList<>();

    /**
     * Members shown in the view, filtered by filterAuthd.
     */
    private final ObservableList<MainListObject> membersList = FXCollections.observableArrayList();
    /**
     * Full copy of the last member list received; filterAuthd always filters from this, never from
     * the displayed list.
     */
    private final ArrayList<MainListObject> members = new ArrayList<>();

    private final ObservableList<Event> logList = FXCollections.observableArrayList();

    /**
     * Written by filterLog and read by the events subscriber, both on the FX thread.
     */
    private volatile String logFilterString = null;
    private volatile boolean logFilterUpdate = false;

    /**
     * The listeners set up in registerListeners; released when the window closes.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * Empty until initialize runs; it is the zone id sent to RelationsRepo and matched against
     * events by idSearch.
     */
    private String zoneId;


    public ZoneScenePresenter(ZoneVM zvm) {
        zoneId ="";
        this.zvm = zvm;

    }

    /**
     * zoneId is set before any loading so member edits and the log filter use it. An invalid id
     * opens the window at once with a blank Zone; otherwise each zone ZoneRepo emits opens its own
     * window on the FX thread.
     */
    public void initialize(String uuid) {

            zoneId = uuid;
        if (StringUtils.isInvalid(uuid))
            Platform.runLater(() -> doFxThings(new Zone()));

            else ZoneRepo.getZone(uuid).subscribe(z -> {
        Platform.runLater(() -> {
            doFxThings(z);
        });
    });

    }

    /**
     * Must run on the FX thread because it creates a Stage. The controller gets its lists before
     * registerListeners runs, and updateMembers runs last so the fresh member and door lists reach
     * the new subscribers.
     */
    private void doFxThings(Zone z) {
        try {
            Stage stage = new Stage();
            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/devices/zoneScene.fxml"));
            Scene scene = new Scene(fxmlLoader.load());


            stage.setTitle("Zone name");
            stage.setScene(scene);
            stage.show();
            //try setting the icon, if it fails no big deal
            try {
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (Exception exi) {
                NLog.log("Home ", 1, exi.toString());
            }

            stage.setOnCloseRequest(e1 -> {
                stage.close();
            });
            // However the window closes, the listeners set up in registerListeners are released.
            stage.setOnHidden(e1 -> subscriptions.unsubscribe());

            zsc = fxmlLoader.getController();
            zsc.setDependencies(this);
            zsc.setDoorsList(doorsList);
            zsc.setMembersList(membersList);
            zsc.setLogList(logList);

            // Exports logList as displayed, so the current text filter and zone filter also apply
            // to the file.
            zsc.id_download.setOnMouseClicked(e1 -> {
                try {
                    ExelUtils.createExcelLog(logList);
                } catch (IOException ex) {
                    NLog.log("Door scene presenter ", 1, ex.toString());
                }
            });

            // Closing the stage also fires onHidden and releases the listeners before the
            // registration window opens for the same Zone object.
            zsc.id_edit_button.setOnMouseClicked(e1 -> Platform.runLater(() -> {

                stage.close();
                new ZoneRegistrationPresenter(z);
            }));


            registerListeners();

            //get the list of authd and to auth members. populate them as well

            zvm.updateMembers();

        } catch (Exception e) {
            NLog.log("DoorVM", 66, "------------- caught at platform DoorVM run later run" + e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * Empties a bound list so it can be refilled from its full copy.
     */
    private void clearList(ObservableList<MainListObject> list) {
        list.clear();
        while (list.size() > 0) list.remove(0);
    }

    /**
     * A null filter copies every item; otherwise String.contains matches case by case, so filter
     * "Fr" keeps "Front" but not "front".
     */
    private void populateList(ObservableList<MainListObject> list, ArrayList<MainListObject> src, String filter) {
        for (MainListObject mlo : src) {
            if (filter == null || mlo.label.contains(filter))
                list.add(mlo);
        }
    }

    public void filterToAuth(String str) {

    }

    /**
     * Rebuilds only the member view; doorsList keeps the exclusion computed when doors last
     * arrived.
     */
    public void filterAuthd(String str) {
        clearList(membersList);
        populateList(membersList, members, str);
    }

    /**
     * Nothing redraws here; the flag makes the next Repo.events emission rebuild the log even when
     * its count matches the displayed one.
     */
    public void filterLog(String str) {
        logFilterUpdate = true;
        logFilterString = str;
    }


    /**
     * Removes from target each item whose id appears in source, leaving source unchanged. If
     * target holds 1-10 and source holds 5, 6 and 11, then target ends up as 1-4 and 7-10.
     */
    private void exclusiveList(ObservableList<MainListObject> target,
                               ObservableList<MainListObject> source) {
        //this will clear elements from target which are present in source, e.g. target there are 1-10, source there are 5,6,11. end outcome
        // will be target with 1-4,7-10
        for (MainListObject mlo : source) {
            target.removeIf(ml -> ml.id.equals(mlo.id));
        }
    }

    private void registerListeners() {

        // Each door list replaces the old one, then doors whose id is in membersList are dropped;
        // ZoneVM publishes members before doors, so the exclusion uses the newest members.
        subscriptions.add(zvm.doors.subscribe(l -> {
            clearList(doorsList);
            doors.clear();
            doors.addAll(l);
            populateList(doorsList, doors, null);

            exclusiveList(doorsList, membersList);

        }));

        // Each member list replaces the old one and is shown unfiltered, whatever text filterAuthd
        // last applied.
        subscriptions.add(zvm.members.subscribe(l -> {
            NLog.log("Zone scene presenter ", 1, "received list of " + l.size());
            clearList(membersList);
            members.clear();
            members.addAll(l);
            populateList(membersList, members, null);

        }));

        // Rebuilds the log only when the event count changes or a filter change is pending. An
        // update that keeps the same count is not shown. The bound log is rebuilt on the FX thread.
        subscriptions.add(Repo.events.subscribe(el -> Platform.runLater(() -> {
            if (el.size() != logList.size() || logFilterUpdate) {
                logFilterUpdate = false;
                while (logList.size() > 0) logList.remove(0);


                // An event is kept when the filter text is invalid or matches it, and only then if
                // it also matches this zone's id.
                for (Event e : el) {
                    if ((StringUtils.isInvalid(logFilterString) || StringUtils.eventSearch(e, logFilterString))){
                        if (StringUtils.idSearch(e, zoneId))
                    logList.add(e);
                    }
                }
            }
        })));
    }




    @Override
    public void addMember(String uuid, boolean flag) {
        // Runs the relation call on the io scheduler; any emitted value, true or false, triggers a
        // refresh of members and then doors, and errors are only logged.
        RelationsRepo.addZoneMember(zoneId, uuid).
                subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("Zone scene presenter err ", 1, throwable.toString());
                    }

                    @Override
                    public void onNext(Boolean added) {

                        NLog.log("Zone scene presenter sze ", 1, "size " + added);
                        zvm.updateMembers();

                    }
                });
    }

    @Override
    public void removeMember(String uuid, boolean flag) {
        // Like addMember, each emission refreshes members and then doors through the ZoneVM.
        RelationsRepo.removeZoneMember(zoneId, uuid).
                subscribeOn(Schedulers.io()).
                subscribe(o -> {
                    zvm.updateMembers();
                });
    }

    @Override
    public String getContextId() {
        // Returns the empty string until initialize has set an id.
        return zoneId;
    }

    @Override
    public EntityTypes getContext() {
        return EntityTypes.ZONE;
    }
}
