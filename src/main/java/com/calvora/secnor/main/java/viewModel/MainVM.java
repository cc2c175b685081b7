/*
 * Drives the main window's list. A side-panel selection, a new validity status or a session token
 * emission each reload the list for the current section, and the result goes out on
 * contentItemPublisher. Every load takes a sequence number, so only the reply to the newest load
 * is published, and loadingCount tracks requests in flight. Text and attendance-status filters
 * work locally on the last published list. Clicks open detail or registration windows for the
 * chosen entity type.
 */
package com.calvora.secnor.main.java.viewModel;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.JPlaceHolder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.temporal.IAttendanceEdge;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.view.fx.door.DoorVM;
import com.calvora.secnor.main.java.view.fx.door.ZoneVM;
import com.calvora.secnor.main.java.view.fx.person.ChangePasswordPresenter;
import com.calvora.secnor.main.java.view.fx.person.GroupVM;
import com.calvora.secnor.main.java.view.fx.person.PersonVM;
import com.calvora.secnor.main.java.view.fx.registration.AssetRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.registration.CameraRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.registration.CardRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.registration.ControllerRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.registration.DoorRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.registration.EmployeeRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.registration.GroupRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.registration.SoftwareRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.registration.ZoneRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.temporal.ScheduleVM;
import com.calvora.secnor.main.java.view.fx.utils.LocalSortsAndFilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.scene.input.MouseEvent;
import javafx.util.Pair;

import rx.Subscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class MainVM {
    /**
     * A BehaviorSubject replays its current value to a new subscriber, so the subscription made in
     * regSubscriptions runs a first load for Home right away; every reload reads the section from
     * here.
     */
    public final BehaviorSubject<SidePanelItems> sidePanelPublisher = BehaviorSubject.create(SidePanelItems.Home);
    /**
     * Emits null while Home is selected, an empty list when nothing was loaded, and otherwise the
     * list itself.
     */
    public final PublishSubject<List<MainListObject>> contentItemPublisher = PublishSubject.create();

    /**
     * Static, so all MainVM instances share it; it holds the last list a current load published,
     * and the local filters start from it.
     */
    private static List<MainListObject> lastLoaded = null;

    public MainVM() {
        regSubscriptions();
    }

    private void publishNewContents(List<MainListObject> pl){
        // The Home check comes first, so even a non-null list is replaced by null while Home is
        // selected.
        if(sidePanelPublisher.getValue().equals(SidePanelItems.Home)){
            contentItemPublisher.onNext(null);
            return;
        }
        if(pl==null){
            contentItemPublisher.onNext(new ArrayList<>());
            return;
        }
        contentItemPublisher.onNext(pl);
    }

    public void refreshContents(){
        // Re-emitting the unchanged section reruns loadNewContents through the subscription, which
        // fetches the list again.
        sidePanelPublisher.onNext(sidePanelPublisher.getValue());
    }

    public void sideItemSelected(SidePanelItems item){
        sidePanelPublisher.onNext(item);
    }

    public void addNewClick(){
        openAddNewWindow(sidePanelPublisher.getValue());
    }

    /**
     * The Integer tells the two requests apart: 1 carries the account button's mouse event, and 0
     * with a null event asks for a login.
     */
    public final PublishSubject<Pair<Integer,MouseEvent>> accountPublisher = PublishSubject.create();

    public void accountButtonClick(MouseEvent e){
        accountPublisher.onNext(new Pair<>(1, e));
    }

    public void loginPrompt(){
        accountPublisher.onNext(new Pair<>(0, null));
    }

    public final BehaviorSubject<ValidityStatus> validityPublisher = BehaviorSubject.create(ValidityStatus.VALID);

    /**
     * Besides changing the status sent with requests, the emission reloads the current section
     * through regSubscriptions.
     */
    public void newValidityConstraint(ValidityStatus v){
        NLog.log("Main vm new val status", 1,v.toString());
        validityPublisher.onNext(v);
    }

    /**
     * Static, so it needs no instance; an entity type without a case opens nothing.
     */
    public static void contentItemClick(EntityTypes type, String id){
        switch (type){
            case PERSON: {
                new PersonVM(id);
                break;
            }
            case CONTROLLER:{
                new ControllerRegistrationPresenter(id);
                break;
            }
            case GROUP:{
                new GroupVM(id);
                break;
            }
            case ZONE:{
                new ZoneVM(id);
                break;
            }
            case DOOR:{
                new DoorVM(id);
                break;
            }
            case CAMERA: {
                new CameraRegistrationPresenter(id);
                break;
            }
            case CARD: {
                new CardRegistrationPresenter(id);
                break;
            }
            case SCHEDULE: {
                new ScheduleVM(id);
                break;
            }
            case ASSET: {
                new AssetRegistrationPresenter(id);
                break;
            }
            case SOFTWARE: {
                new SoftwareRegistrationPresenter(id);
                break;
            }
        }
    }

    private void regSubscriptions(){
        // The last two sources reload whatever section is current rather than a section of their
        // own.
        sidePanelPublisher.subscribe(this::loadNewContents);
        SessionManagement.token.subscribe(v -> loadNewContents(sidePanelPublisher.getValue()));
        validityPublisher.subscribe(v -> loadNewContents(sidePanelPublisher.getValue()));
    }

    /**
     * Raised before each request and lowered on an error or on a reply, whether or not that reply
     * is still current.
     */
    public final BehaviorSubject<Integer> loadingCount = BehaviorSubject.create(0);
    /**
     * Sequence number of loads; a reply is shown only if its load is still the latest one.
     */
    private final AtomicInteger loads = new AtomicInteger();

    private void loadNewContents(SidePanelItems sidePanelItems){
        // Each load outdates the ones before it, so an answer that arrives late is not shown.
        final int load = loads.incrementAndGet();
        // Statuses gathered for the previous list are dropped so they cannot filter the new one.
        attendanceStatusMap.clear();
        // Sections of type DEFAULT send no request and publish straight away.
        if(sidePanelItems.msli.type.equals(EntityTypes.DEFAULT)){
            publishNewContents(null);
            return;
        }
        // Without a token no request is sent; the login prompt opens and an empty result is
        // published instead.
        if(JPlaceHolder.TOKEN_INIT_VALUE.equals(SessionManagement.getToken())){
            loginPrompt();
            publishNewContents(null);
            return;
        }
        loadingCount.onNext(loadingCount.getValue()+1);
        // The pair for this entity type goes to the repository together with the type and the
        // current validity status.
        Pair<Integer, Integer> pair = BehaviourConstants.getContentBasedPairs(sidePanelItems.msli.type);
        ListRepo.getListObservable(pair, sidePanelItems.msli.type, validityPublisher.getValue())
                .subscribe(new Subscriber<List<MainListObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                System.out.println(throwable.getMessage());
                // A message naming HTTP 401 or 403 means the session was refused, so the login
                // prompt opens; other errors are only printed.
                if(throwable.getMessage()!=null&&(throwable.getMessage().contains("HTTP 403")||throwable.getMessage().contains("HTTP 401"))){
                    loginPrompt();
                }
                loadingCount.onNext(loadingCount.getValue()-1);
            }

            @Override
            public void onNext(List<MainListObject> listObject) {
                // The count is lowered before the staleness check so outdated replies still lower
                // it. Example: loads 1 and 2 start and the count is 2; the reply to 1 lowers it to
                // 1 and is dropped because loads is 2; the reply to 2 lowers it to 0 and is
                // published.
                loadingCount.onNext(loadingCount.getValue()-1);
                if(load!=loads.get()) return;
                // A null or empty reply both become a new empty list, so a non-Home section then
                // shows an empty list rather than null.
                if(listObject==null||listObject.size()<1){
                    listObject = new ArrayList<>();
                }
                NLog.log("Main vm loading new contents ", 88888, "loaded "+listObject.size());
                publishNewContents(listObject);
                // Stored only for the current load, after publishing, so that later filters start
                // from the list that is on screen.
                lastLoaded=listObject;
            }
        });
    }

    private void openAddNewWindow(SidePanelItems item){
        // Each registration window opens with a null id, that is, for a new entry; sections
        // without a case, such as Home, open nothing.
        switch (item){
            case ZONES:{
                new ZoneRegistrationPresenter(null);
                break;
            }
            case GROUPS:{
                new GroupRegistrationPresenter(null);
                break;
            }
            case DOORS:{
                new DoorRegistrationPresenter(null);
                break;
            }
            case PERSON: {
                new EmployeeRegistrationPresenter(null);
                break;
            }
            case CONTROLLER:{
                new ControllerRegistrationPresenter(null);
                break;
            }
            case CARDS: {
                new CardRegistrationPresenter(null);
                break;
            }
            case SOFTWARE: {
                new SoftwareRegistrationPresenter(null);
                break;
            }
            case SCHEDULES: {
                new ScheduleVM(null);
                break;
            }
            case ASSETS: {
                new AssetRegistrationPresenter(null);
                break;
            }
            case CAMERAS: {
                new CameraRegistrationPresenter(null);
                break;
            }
        }
    }

    /**
     * Null is ignored and empty text reloads from the server. Other text filters lastLoaded and
     * publishes the result without storing it, so each new text filters the full list rather than
     * the previous result; before the first load nothing happens.
     */
    public void mainFilter(String text){
        if(text == null) return;
        if("".equals(text)) {
            loadNewContents(sidePanelPublisher.getValue());
            return;
        }
        if(text.length()>0) {
            if(lastLoaded==null) return;
            List<MainListObject> mfo = LocalSortsAndFilters.mainListObjectFilter(lastLoaded, text);
            publishNewContents(mfo);
        }
    }

    public void changePassword(){
        ChangePasswordPresenter pres = new ChangePasswordPresenter();
        pres.initialize(null, null);
    }

    /**
     * Maps an item id to its latest attendance edge; updateSpecificStatus fills it and each load
     * clears it.
     */
    public final Map<String, IAttendanceEdge> attendanceStatusMap = new HashMap<>();
    public void updateSpecificStatus(IAttendanceEdge ae, String uuid){
        System.out.println(uuid+"  "+ae.getAttendance().toString());
        attendanceStatusMap.put(uuid, ae);
    }

    /**
     * Empty input is ignored and "ALL" reloads from the server. Any other key keeps those items of
     * lastLoaded whose stored status has that key; items with no stored status never pass.
     */
    public void specificStatusSelection(String newSpecific){
        if("".equals(newSpecific)) return;
        if("ALL".equals(newSpecific)){
            loadNewContents(sidePanelPublisher.getValue());
            return;
        }
        if(lastLoaded==null)return;
        publishNewContents(lastLoaded.stream().filter(mlo -> {
            boolean flag;
            // Example: with the punched-in key selected, an item whose status is PRESENT fails
            // this test but passes below if isPunchedIn returns true.
            flag = attendanceStatusMap.containsKey(mlo.id)&&attendanceStatusMap.get(mlo.id).getAttendance().key.equals(newSpecific);
            // present entries also match the punched-in / punched-out selection by their punch state
            if(!flag&&attendanceStatusMap.containsKey(mlo.id)&&attendanceStatusMap.get(mlo.id).getAttendance().key.equals(AttendanceStatus.PRESENT.key)) {
                System.out.println("Status of " + mlo.label +"   " +  attendanceStatusMap.get(mlo.id).getAttendance().key + "  " + attendanceStatusMap.get(mlo.id).isPunchedIn());
                if(newSpecific.equals(AttendanceStatus.PUNCHED_IN.key)){
                    flag = attendanceStatusMap.get(mlo.id).isPunchedIn()==true;
                }
                if(newSpecific.equals(AttendanceStatus.PUNCHED_OUT.key)){
                    flag = attendanceStatusMap.get(mlo.id).isPunchedIn()==false;
                }
            }
            return (flag);
        }).collect(Collectors.toList()));
    }
}
