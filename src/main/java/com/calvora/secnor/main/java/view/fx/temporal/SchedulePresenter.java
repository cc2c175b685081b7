/*
 * Opens a "Scheduler" window for one schedule and runs both of its scenes on the same stage: a
 * configuration scene and an access scene for members and the event log. ScheduleVM fetches the
 * lists and publishes them on its subjects. The handlers registered in regListeners rebuild the
 * observable lists that ScheduleSceneController displays. When a member list arrives, the handler
 * asks the VM for the matching candidate zones or groups, and the candidates are then stripped of
 * anything already a member. Adding or removing a member goes to the repo, and a true reply
 * triggers the same refetch chain. The log list follows the shared events stream, filtered by the
 * text passed to filterLog.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.Repo;
import com.calvora.secnor.main.java.repo.remote.TemporalRepo;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;
import com.calvora.secnor.main.java.view.fx.others.CommonPresenter;

import java.time.LocalDate;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import rx.Subscriber;

public class SchedulePresenter extends CommonPresenter implements IButtonsVM {
    private final ScheduleVM svm;

    private ScheduleConfigController scc;
    private ScheduleSceneController ssc;

    /**
     * Each observable list shown by the access scene has a plain backing list holding the last
     * received data. The handlers clear both, then refill the observable list from the backing
     * list.
     */
    private final ObservableList<MainListObject> zoneList = FXCollections.observableArrayList();
    private final ArrayList<MainListObject> zones = new ArrayList<>();
    private final ObservableList<MainListObject> membersListZ = FXCollections.observableArrayList();
    private final ArrayList<MainListObject> membersZ = new ArrayList<>();

    private final ObservableList<Event> logList = FXCollections.observableArrayList();

    /**
     * Written by filterLog from the key handler and read by the events subscriber, both on the FX
     * thread.
     */
    private volatile String logFilterString = null;
    private volatile boolean logFilterUpdate = false;

    private final ObservableList<MainListObject> groupList = FXCollections.observableArrayList();
    private final ArrayList<MainListObject> groups = new ArrayList<>();
    private final ObservableList<MainListObject> membersListG = FXCollections.observableArrayList();
    private final ArrayList<MainListObject> membersG = new ArrayList<>();
    /**
     * Size of the events list at the last rebuild. It starts at 0, so an empty first emission is
     * skipped and the first non-empty one rebuilds the log.
     */
    private int oldLogSize = 0;

    private final String uuid;

    public SchedulePresenter(ScheduleVM svm, String uuid){
        super();
        this.uuid = uuid;

        this.svm = svm;

        // Only an id longer than five characters is loaded from the repo. Null, empty or short ids
        // such as "abc" open the window on a new Schedule.
        if(uuid != null && uuid.length() > 5){
            TemporalRepo.getSchedule(uuid).subscribe(s -> {
                // The window is always built inside Platform.runLater because JavaFX stages must
                // be created on the FX thread, and the repo subscription is not shown to deliver
                // there.
                Platform.runLater(() -> doFxThings(s));
            });
        }else {
            Platform.runLater(() -> doFxThings(new Schedule()));
        }
    }

    private void doFxThings(Schedule s){
        try {
            Stage stage = new Stage();
            // Both scenes are loaded up front. Switching between them only swaps the stage's
            // scene, so each controller keeps its state across switches.
            FXMLLoader configLoader = new FXMLLoader(getClass().getResource("/fx/temporal/scheduleConfig.fxml"));
            FXMLLoader accessLoader = new FXMLLoader(getClass().getResource("/fx/temporal/scheduleScene.fxml"));
            Scene configScene = new Scene(configLoader.load());
            Scene accessScene = new Scene(accessLoader.load());
            stage.setTitle("Scheduler");
            stage.setScene(configScene);
            stage.show();

            try {
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (Exception exi) {
                NLog.log("scheduler icon failed ", 1, exi.toString());
            }
            stage.setOnCloseRequest(
                    (WindowEvent e1) -> stage.close());

            scc = configLoader.getController();
            ssc = accessLoader.getController();
            // Hands this presenter to the access-scene controller, whose search field and cards
            // call back into it.
            ssc.setDependencies(this);
            scc.init();
            scc.populate(s);
            scc.populateShiftList(s);
            // The calendar opens on today's date together with the schedule's default
            // configuration.
            LocalDate date = LocalDate.now();
            scc.setDate(date, s.defaultConfig);
            // Changing either the year or the month rebuilds the calendar.
            scc.id_year.setOnAction(
                    (e) -> scc.resetCalendar()
            );
            scc.id_month.setOnAction(
                    (e) -> scc.resetCalendar()
            );

            scc.id_open_access_modifier.setOnMouseClicked(
                (e1) -> {
                    stage.setScene(accessScene);
                    // Entering the access scene fetches both member lists. Each arrival then
                    // triggers a fetch of the matching candidate list, so opening this scene fills
                    // all four views.
                    svm.updateAll();
                 }
            );
            
            // Opens a shift editor with a null position, whereas ShiftItemPresenter passes a row's
            // index. After the edit, the shift list is repopulated from the same Schedule object.
            scc.id_add_new_shift.setOnMouseClicked(
                    (ev) -> new ShiftTimePresenter(s, null) {
                        @Override
                        public void refreshList() {
                            scc.populateShiftList(s);
                        }
                    }
            );
            
            ssc.id_back_to_scheduler.setOnMouseClicked(
                (MouseEvent ma)->{
                    stage.setScene(configScene);
                }
            );

            scc.id_save.setOnMouseClicked(
                    (a) -> {
                        NLog.log("Schedule presenter save mouse click ", 2, "list size "+s.getShiftTimes().size());
                        // readData copies the form into s and returns false to stop the save
                        // before anything is sent.
                        if(scc.readData(s)) {
                            NLog.log("Schedule presenter save mouse click -> read data ", 2, "list size "+s.getShiftTimes().size());
                            // The save button stays disabled while the put request is in flight,
                            // so a second click cannot send it again.
                            Platform.runLater(() -> scc.id_save.setDisable(true));
                            TemporalRepo.putSchedule(s).subscribe(
                                    new Subscriber<Boolean>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // An error enables the button again so the user can
                                            // retry.
                                            scc.id_save.setDisable(false);
                                            System.out.println("Schedule presenter save  click response2" + throwable.toString());
                                        }

                                        @Override
                                        public void onNext(Boolean b) {
                                            NLog.log("Schedule presenter save  click response", 6666, " received " + b);
                                            // Only a true reply closes the window. A false reply
                                            // leaves the window open with the button still
                                            // disabled.
                                            if (b) Platform.runLater(stage::close);
                                        }
                                    }
                            );
                        }
                    }
            );

            // The views are bound to these same list objects, so later refills by the regListeners
            // handlers show up without rebinding.
            ssc.setGroupsList(groupList, zoneList);
            ssc.setMembersList(membersListG, membersListZ);
            ssc.setLogList(logList);

            // regListeners assigns todayLogSubscription, which the hidden handler below
            // unsubscribes. It therefore has to run before the window can be hidden.
            regListeners();
            registerCommonPresenter(ssc, uuid, logList);
            // A closed window no longer follows the events stream.
            stage.setOnHidden(e1 -> todayLogSubscription.unsubscribe());

        }catch (Exception e){
            NLog.log("DoorVM", 1,"------------- caught at platform DoorVM run later run" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void addMember(String id, boolean isGroup) {
        // isGroup selects GROUP or ZONE. On a true reply, only the matching member list is
        // refetched, which in turn refreshes that kind's candidate list.
        TemporalRepo.addScheduleMember(uuid, id, isGroup? EntityTypes.GROUP : EntityTypes.ZONE).subscribe(
                v -> {
                    System.out.println(v);
                    if (v) {
                        if (isGroup)
                            svm.updateMembersG();
                        else
                            svm.updateMembersZ();
                    }

                }
        );
    }

    @Override
    public void removeMember(String id, boolean isGroup) {
        // Mirrors addMember: a true reply refetches the group or zone member list, depending on
        // isGroup.
        TemporalRepo.removeScheduleMember(uuid, id, isGroup? EntityTypes.GROUP : EntityTypes.ZONE).subscribe(
                v -> {
                    System.out.println(v);
                    if (v) {
                        if (isGroup)
                            svm.updateMembersG();
                        else
                            svm.updateMembersZ();
                    }

                }
        );
    }

    @Override
    public String getContextId() {
        return uuid;
    }

    @Override
    public EntityTypes getContext() {
        return EntityTypes.SCHEDULE;
    }

    private void clearList(ObservableList<MainListObject> list){
        list.clear();
        while(list.size() >0) list.remove(0);
    }

    private void regListeners(){
        NLog.log("Schedule presenter ", 2, "registering subscribers");
        svm.zones.subscribe(
                (l)->{
                    // A null list is ignored and the current candidates stay as they are.
                    if(l == null) return;
                    System.out.println("schedule presenter zone received doors list of " + l.size());
                    clearList(zoneList);
                    zones.clear();
                    zones.addAll(l);
                    populateList(zoneList, zones, null);
                    // Drops zones that are already authorised, so each zone appears in only one of
                    // the two views. This relies on membersListZ being current, which the membersZ
                    // handler ensures by refilling it before it requests zones.
                    exclusiveList(zoneList, membersListZ);
                }
        );

        svm.membersZ.subscribe(
                (l)->{
                    clearList(membersListZ);
                    membersZ.clear();
                    membersZ.addAll(l);
                    populateList(membersListZ, membersZ, null);
                    // Requesting zones only after the members are refilled lets the zones handler
                    // filter against the new member list.
                    svm.updateZones();
                }
        );

        svm.groups.subscribe(
                (l)->{
                    // The group handlers change their lists on the FX thread through runLater. The
                    // zone handlers change theirs directly on the thread the subject emits on.
                    Platform.runLater(()->{
                        clearList(groupList);
                        groups.clear();
                        groups.addAll(l);
                        populateList(groupList, groups, null);
                        exclusiveList(groupList, membersListG);
                    });
                }
        );

        svm.membersG.subscribe(
                (l)->{
                    Platform.runLater(()->{
                        clearList(membersListG);
                        membersG.clear();
                        membersG.addAll(l);
                        populateList(membersListG, membersG, null);
                        // As with zones, candidates are refetched only after the member list has
                        // been replaced.
                        svm.updateGroups();
                    });
                }
        );

        todayLogSubscription = Repo.events.subscribe(
                el->Platform.runLater(()->{
                    // Any change in size or a pending filter rebuilds the whole log from el, on the
                    // FX thread; with an unchanged size and no filter change the event is skipped.
                    if(!(oldLogSize == (el.size())) || logFilterUpdate){
                        logFilterUpdate = false;
                        while (logList.size() >0){
                            logList.remove(0);
                        }
                        for (Event e: el){
                            // An event is kept when the filter string is invalid according to
                            // StringUtils, or when eventSearch matches it.
                            if(StringUtils.isInvalid(logFilterString) || StringUtils.eventSearch(e, logFilterString))
                                logList.add(e);
                        }
                        // Example: with 10 events stored and another list of 10 arriving, nothing
                        // happens. If filterLog ran in between, that same list of 10 is rebuilt
                        // through the new filter.
                        oldLogSize = el.size();
                    }
                })
        );
    }

    /**
     * A null filter copies every item. Otherwise the match is case-sensitive, so a label "North
     * Gate" is skipped for the filter "gate".
     */
    private void populateList(ObservableList<MainListObject> list, ArrayList<MainListObject> src, String filter){
        for (MainListObject mlo : src) {
            //if filter is active and the label doesn't contain the filter string then continue
            if (filter != null && !mlo.label.contains(filter)) continue;
            list.add(mlo);
        }
    }

    /**
     * Only records the filter. The log is rebuilt on the next emission of the events stream, not
     * here.
     */
    public void filterLog(final String str){
        logFilterUpdate = true;
        logFilterString = str;
    }

    /**
     * Removes from target every item whose id matches an item in source; source is not changed.
     */
    private void exclusiveList(ObservableList<MainListObject> target, ObservableList<MainListObject> source){
        // Example: target ids [a, b, c] and source ids [b] leave target as [a, c]. Every target
        // item is compared against every source item.
        for (MainListObject mlo : source)
            target.removeIf(ml-> ml.id.equals(mlo.id));

    }
}
