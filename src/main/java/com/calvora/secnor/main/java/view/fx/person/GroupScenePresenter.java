/*
 * Builds and runs the window for one group: a list of persons, the live event log narrowed to this
 * group, membership changes and attendance report export. GroupVM pushes persons and members
 * through subjects that registerListeners subscribes to. Persons are filtered and sorted into the
 * observable list on the FX thread; members go into a locked list that report threads copy. A
 * report walks the members on a worker thread, spaces requests by an adaptive delay, gathers each
 * member's attendance and writes a spreadsheet once every member has answered. As IButtonsVM it
 * also adds and removes members and then refreshes the member list.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AttendanceTypes;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.local.ConfigFileRepo;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.repo.remote.Repo;
import com.calvora.secnor.main.java.utils.ExelUtils;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;
import com.calvora.secnor.main.java.view.fx.others.CommonPresenter;
import com.calvora.secnor.main.java.view.fx.registration.GroupRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.utils.LocalSortsAndFilters;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

import kotlin.Pair;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GroupScenePresenter extends CommonPresenter implements Initializable, IButtonsVM {

    /**
     * Assigned in doFxThings after the FXML loads and null before that, so no handler or callback
     * may use it earlier.
     */
    private GroupSceneController gsc;
    private final GroupVM gvm;
    private String groupId;
    /**
     * Written by the GroupRepo subscriber and read on the FX thread, so it is volatile.
     */
    private volatile Group group = null;

    /**
     * Pause in milliseconds before each attendance request. It starts at 2000 and is adjusted by
     * resetDelayTime after each completed request.
     */
    final AtomicLong delayTime = new AtomicLong(2000);
    /**
     * Set when a retried attendance request fails. The report loop checks it to stop making
     * requests and to show a failure.
     */
    final AtomicBoolean failureStatus = new AtomicBoolean(false);
    /**
     * Request start time per member index, written by the report thread and read when that
     * member's request completes on a callback thread, hence synchronized.
     */
    final Map<Integer,Long> delayMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Bound to the view, so it is only changed on the FX thread. persons holds the full unfiltered
     * copy it is rebuilt from.
     */
    private final ObservableList<MainListObject> personsList = FXCollections.observableArrayList();
    private final ArrayList<MainListObject> persons = new ArrayList<>();

    private final ArrayList<MainListObject> members = new ArrayList<>();

    private final ObservableList<Event> logList = FXCollections.observableArrayList();
    /**
     * Written by filterLog and read by the event handler. logFilterUpdate forces a rebuild even
     * when the event count is unchanged.
     */
    private volatile String logFilterString = null;
    private volatile boolean logFilterUpdate = false;
    /**
     * Size of the last event list that was used. The log is rebuilt only when a new list has a
     * different size or the filter has changed.
     */
    private volatile int lastLogEventCount = 0;


    public GroupScenePresenter(GroupVM gvm, String groupId) {
        this.gvm = gvm;
        this.groupId = groupId;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The window is built later on the FX thread, which is what allows GroupVM's constructor
        // to call initialize directly.
        Platform.runLater(this::doFxThings);
    }

    private void doFxThings() {

        try {
            Stage stage = new Stage();

            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/person/groupScene.fxml"));

            Scene scene = new Scene(fxmlLoader.load());

            stage.setTitle("Group name");
            stage.setScene(scene);
            stage.show();

            try {
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (Exception exi) {
                NLog.log("Home ", 1, exi.toString());
            }
            // Closing the window also calls gvm.close() on the view model.
            stage.setOnCloseRequest(e -> {
                stage.close();
                gvm.close();
            });


            gsc = fxmlLoader.getController();


            // Without a valid group id the title stays "Group name" and the edit button gets no
            // handler.
            if (!StringUtils.isInvalid(groupId)) {
                GroupRepo.getGroup(groupId).subscribe(g -> {
                    group = g;
                    // The title and the edit handler are set inside runLater because the repo may
                    // deliver the group on another thread.
                    Platform.runLater(() -> {
                        stage.setTitle(group.getName());
                        gsc.id_edit_button.setOnMouseClicked(e -> {
                            if(group != null) new GroupRegistrationPresenter(group);
                        });
                    });
                });
            }

            super.registerCommonPresenter(gsc, groupId, logList);

            // Text that StringUtils reports as invalid leaves the list as it is. Valid text
            // rebuilds the list from the full persons copy, filtered by that text.
            gsc.id_groupPersonSearch.setOnKeyTyped(e -> {
                System.out.println("Received action.................................");
                String searchString = gsc.id_groupPersonSearch.getText();
                if(!StringUtils.isInvalid(searchString)){
                    populateList(personsList,persons,searchString);
                }
            });



            // setDependencies stores this presenter in the controller, and the cell factories set
            // by the next two calls hand it to every cell.
            gsc.setDependencies(this, groupId);
            gsc.setPersonsList(personsList);
            gsc.setLogList(logList);

            // All three report buttons read the same date range and do nothing until both dates
            // are picked. Only the report type differs between them.
            gsc.id_attendance.setOnMouseClicked(e -> {
                LocalDate df = gsc.id_from.getValue();
                LocalDate dt = gsc.id_to.getValue();
                if(df == null || dt == null) return;
                generateAttendanceReport(df,dt,AttendanceTypes.DETAILED_REPORT);
            });

            gsc.id_attendance_normal.setOnMouseClicked(e -> {
                LocalDate df = gsc.id_from.getValue();
                LocalDate dt = gsc.id_to.getValue();
                if(df == null || dt == null) return;
                generateAttendanceReport(df,dt,AttendanceTypes.NORMAL_REPORT);
            });

            gsc.id_attendance_consolidated.setOnMouseClicked(e -> {
                System.out.println("Clicked consolidated attendance..........");
                LocalDate df = gsc.id_from.getValue();
                LocalDate dt = gsc.id_to.getValue();
                if(df == null || dt == null) return;
                generateAttendanceReport(df,dt,AttendanceTypes.CONSOLIDATED_REPORT);
            });



            // Listeners are registered before the first updates are requested because the subjects
            // are PublishSubjects, which do not replay earlier values.
            registerListeners();

            gvm.updatePersons();
            gvm.updateMembers();

        } catch (Exception e) {
            NLog.log("DoorVM", 1, "------------- caught at platform DoorVM run later run" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Any exception thrown while clearing is swallowed.
     */
    private void clearList(ObservableList<MainListObject> list) {
        try {
            if (list.size() > 0) list.clear();
        } catch (Exception ignored) {
        }
    }

    /**
     * The source is filtered and then sorted, and the result replaces the whole content of the
     * observable list. The caller's source list is not modified.
     */
    private void populateList(ObservableList<MainListObject> list, List<MainListObject> src, String filter) {
        System.out.println("received " );
        src = LocalSortsAndFilters.mainListObjectFilter(src, filter);
        src = LocalSortsAndFilters.sortMainListObjects(src);
        list.clear();
        list.addAll(src);
    }

    /**
     * Rebuilds the shown persons from the full copy using the given filter.
     */
    public void filterToAuth(String filter) {
        clearList(personsList);
        populateList(personsList, persons, filter);
    }

    /**
     * Only records the filter. The log list changes on the next emission from Repo.events, where
     * logFilterUpdate forces a rebuild even if the count is the same.
     */
    public void filterLog(String filter) {
        logFilterUpdate = true;
        logFilterString = filter;
    }

    /**
     * Removes from target every entry whose id equals the id of any entry in source.
     */
    private void exclusiveList(ObservableList<MainListObject> target, ObservableList<MainListObject> source) {
        for (MainListObject mlo : source) {
            target.removeIf(ml -> ml.id.equals(mlo.id));
        }
    }


    private void registerListeners() {
        // Each persons update replaces both the full copy and the shown list on the FX thread. The
        // shown list is filled with no filter applied.
        gvm.persons.subscribe(l -> Platform.runLater(() -> {
            clearList(personsList);
            persons.clear();
            persons.addAll(l);
            populateList(personsList, persons, null);
        }));
        System.out.println("Registering listeners in Group scene presenter.");
        // Members are stored without switching threads, under the list's lock, because the report
        // thread counts and copies this list under the same lock.
        gvm.members.subscribe(l -> {
            System.out.println("\n\nGroup members received size= " + l.size());
            synchronized (members) {
                members.clear();
                members.addAll(l);
            }
        });


        // Events arrive off the FX thread, so the observable log list is rebuilt inside runLater.
        todayLogSubscription = Repo.events.subscribe(el -> Platform.runLater(() -> {
            // For example, 40 events followed by 40 again with no filter change skips the rebuild;
            // 41 events, or a new filter, triggers one. An event is kept when it matches the
            // filter (if one is set) and when idSearch matches it against the group id.
            if ((el.size() != lastLogEventCount) || logFilterUpdate) {
                logFilterUpdate = false;
                lastLogEventCount = el.size();
                // Entries are removed from the front one at a time until the list is empty.
                while (logList.size() > 0) {
                    logList.remove(0);
                }
                for (Event e : el) {
                    if (!StringUtils.isInvalid(logFilterString)) {
                        if (!StringUtils.eventSearch(e, logFilterString)) continue;
                    }
                    if (StringUtils.idSearch(e, groupId)) logList.add(e);
                }
            }
        }));
    }


    //_________________________________________________________ IButtons overrides ____________________________ relation interface.

    @Override
    public void addMember(String uuid, boolean flag) {
        // On a true result the member list is fetched again, and the new list is republished
        // through gvm.members.
        RelationsRepo.addGroupMember(groupId, uuid).subscribeOn(Schedulers.io()).subscribe(e -> {
            if (e) gvm.updateMembers();
        });
    }

    @Override
    public void removeMember(String uuid, boolean flag) {
        // On a true result the member list is fetched again, just as after an add.
        RelationsRepo.removeGroupMember(groupId, uuid).subscribeOn(Schedulers.io()).subscribe(o -> {
            if (o) gvm.updateMembers();
        });
    }

    @Override
    public String getContextId() {
        return groupId;
    }

    @Override
    public EntityTypes getContext() {
        return EntityTypes.GROUP;
    }



    //\ \ \ \ \ /////////////  Attendance report generation logic ///////////////////\ \ \ \ \ ////

    private void resetDelayTime(int index){
        // Averages the observed round trip into the delay and adds a 10% margin.
        if(delayMap.containsKey(index)){
            // Used only when a start time was recorded for that index. For example, a delay of
            // 2000 and a request that took 1000 give an average of 1500, and 1500 plus 150 sets
            // the delay to 1650.
            long averageDelay = (delayTime.get() + (System.currentTimeMillis() - delayMap.get(index)))/2;
            delayTime.set(averageDelay + (averageDelay / 10));
        }
    }

    private void generateAttendanceReport(LocalDate from,LocalDate to, AttendanceTypes type) {
        // Clears any failure left by an earlier report before the new run starts.
        failureStatus.set(false);
        NLog.log("generate attendance report ",88888,"generating report  1");
        // A separate thread, because the loop sleeps between requests.
        new Thread(() -> {
            System.out.println("Thread running for attendance report generation....  2");
            // memberCount and the sorted copy are taken together under the members lock, and the
            // report is written only once exactly that many results arrive.
            final int memberCount;
            final List<MainListObject> members;
            synchronized (this.members) {
                memberCount = this.members.size();
                members = LocalSortsAndFilters.sortMainListObjects(new ArrayList<>(this.members));
            }
            // Receives one result per member. When its size reaches memberCount, the file is
            // written.
            List<Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>>> exl = new ArrayList<>();
            System.out.println("Thread running for attendance report generation....  3  size=" + members.size());
            for (int i = 0; i < memberCount; i++) {
                final int memberIndex = i;
                MainListObject mlo = members.get(i);
                System.out.println("Thread running for attendance report generation....  4 " + mlo.label);
                try {
                    // Request starts are spaced by the current delay: at the starting 2000 ms, ten
                    // members take about 20 seconds before the last request goes out. An
                    // interruption is rethrown as a RuntimeException, which ends the thread.
                    Thread.sleep(delayTime.get());
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // This start time is what resetDelayTime later compares against.
                delayMap.put(memberIndex,System.currentTimeMillis());
                // The status reads, for example, "3/10  : 2000  : name", which is the one-based
                // index, the count, the current delay and the member label.
                Platform.runLater(() ->{
                    if(failureStatus.get()) gsc.id_status.setText("Download failed...");
                    else gsc.id_status.setText((memberIndex+1) +"/" + memberCount + "  : " + delayTime.get() + "  : "+mlo.label);
                });
                // Once a retry has failed, no further requests are made, and the results collected
                // so far are never written.
                if(failureStatus.get()) break;
                // The from and to dates are passed as separate day, month and year numbers.
                PersonsRepo.getAttendance(mlo.id, from.getDayOfMonth(), from.getMonthValue(), from.getYear(), to.getDayOfMonth(), to.getMonthValue(), to.getYear()).subscribe(new Subscriber<Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>>>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("_________get attendance completed 6 ");
                        // A completed request feeds its measured round trip into the delay.
                        resetDelayTime(memberIndex);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        System.out.println(mlo.label + "  _________get attendance error 6 " + throwable.toString());
                        PersonsRepo.getAttendance(mlo.id, from.getDayOfMonth(), from.getMonthValue(), from.getYear(), to.getDayOfMonth(), to.getMonthValue(), to.getYear()).subscribe(new Subscriber<Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>>>() {
                            @Override
                            public void onCompleted() {
                                resetDelayTime(memberIndex);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                failureStatus.set(true);
                            }

                            @Override
                            public void onNext(Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>> attendance) {
                                // exl is added to from callback threads, so the add and the size
                                // check are made together under its lock: exactly one callback
                                // sees the member count. If any member is missing, no file is
                                // written.
                                boolean complete;
                                synchronized (exl) {
                                    exl.add(attendance);
                                    complete = exl.size() == memberCount;
                                }
                                if (complete) {
                                    try {
                                        ExelUtils.generateAttendanceReport(exl, type, SessionManagement.currentUser);
                                        alert();
                                    } catch (IOException ex) {
                                        NLog.log("Group scene presenter save attendance report ", 88888, ex.toString());
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onNext(Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>> attendance) {
                        boolean complete;
                        synchronized (exl) {
                            exl.add(attendance);
                            complete = exl.size() == memberCount;
                        }
                        // The file is written and the alert raised on whichever callback thread
                        // completes the list.
                        if (complete) {
                            try {
                                ExelUtils.generateAttendanceReport(exl, type, SessionManagement.currentUser);
                                alert();
                            } catch (IOException ex) {
                                NLog.log("Group scene presenter save attendance report ", 88888, ex.toString());
                            }
                        }
                    }
                });
            }

        }).start();
    }
    /**
     * Looks up the save directory and shows a confirmation dialog naming it on the FX thread. An
     * error from the lookup is only logged.
     */
    private void alert() {
    NLog.log("Group scene presenter ",1,"called for alert ");
        ConfigFileRepo.getDirectory().subscribeOn(Schedulers.io()).subscribe(s -> {
            Platform.runLater(()->{
                Alert a = new Alert(Alert.AlertType.CONFIRMATION);
                a.setTitle("Accesso from Examplecorp");
                a.setHeaderText("File saved successfully to " + s);
                a.show();
            });
        }, e -> NLog.log("Group scene presenter ", 1, e.toString()));



    }


}
