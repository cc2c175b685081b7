/*
 * Fetches a schedule's group and zone members and the valid groups and zones. Each successful
 * result is pushed onto one of four PublishSubjects, which SchedulePresenter subscribes to. Failed
 * requests retry themselves for as long as the error counters inherited from VMwithNW allow:
 * member lists use the M counter, candidate lists the R counter. Each success resets its counter.
 * Building the VM also builds its presenter.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.repo.remote.TemporalRepo;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.viewModel.VMwithNW;

import java.util.List;

import javafx.util.Pair;

import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Schedule View Model,
 * It has mainly two responsibilities: synchronization with view's activities through listeners,
 * Making NW subscriptions and handling error recovery
 *
 * Possible subscriptions:
 *  Group lists updates,
 *  Zone lists updates
 *  Members lists (by type) updates
 *
 */
public class ScheduleVM extends VMwithNW {
    /**
     * Identifies the schedule whose members are requested. The candidate zone and group lists do
     * not use it.
     */
    private final String scheduleId;

    /**
     * A PublishSubject hands each list only to subscribers present at that moment. Nothing is
     * replayed to a later subscriber.
     */
    public PublishSubject<List<MainListObject>> zones = PublishSubject.create();
    public PublishSubject<List<MainListObject>> membersZ = PublishSubject.create();

    public PublishSubject<List<MainListObject>> groups = PublishSubject.create();
    public PublishSubject<List<MainListObject>> membersG = PublishSubject.create();


    public ScheduleVM(final String scheduleId){
        super();
        this.scheduleId = scheduleId;
        // The presenter subscribes only later, on the FX thread, so anything published before that
        // is lost. Fetching in practice starts from updateAll when the access scene opens.
        new SchedulePresenter(this, scheduleId);
    }

    /**
     * Requests group members from server
     * and notifies the listeners
     */
    public void updateMembersG(){
        TemporalRepo.getScheduleMembers(scheduleId, EntityTypes.GROUP).subscribe(
                new Subscriber<List<MainListObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("svm ", 1, "received error list authd"+throwable.toString());
                        // Retries for as long as incrementMErrorCount returns true. Group and zone
                        // member requests share this counter.
                        if (incrementMErrorCount())
                            updateMembersG();
                    }

                    @Override
                    public void onNext(List<MainListObject> l) {
                        System.out.println("received list authd"+l.size());
                        // Success resets the shared member error counter before the list is
                        // published.
                        resetMErrorCount();
                        membersG.onNext(l);
                    }
                }
        );
    }

    public void updateMembersZ(){
        TemporalRepo.getScheduleMembers(scheduleId, EntityTypes.ZONE).subscribe(
                new Subscriber<List<MainListObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("svm ", 1, "received error list authd"+throwable.toString());
                        // Same retry rule as updateMembersG, on the same M counter.
                        if (incrementMErrorCount())
                            updateMembersZ();
                    }

                    @Override
                    public void onNext(List<MainListObject> l) {
                        System.out.println("received list authd"+ l.size());
                        resetMErrorCount();
                        membersZ.onNext(l);
                    }
                }
        );
    }

    /**
     * Zone fetch retries like updateGroups, on the same R error counter, but has no isActive check.
     */
    public void updateZones(){
            System.out.println("Updateing zones..");
            // The pair from BehaviourConstants is passed unchanged to ListRepo. Only VALID zones
            // are requested.
            Pair<Integer, Integer> pair = BehaviourConstants.getContentBasedPairs(EntityTypes.ZONE);
            ListRepo.getListObservable(pair, EntityTypes.ZONE, ValidityStatus.VALID).subscribe(
                    new Subscriber<List<MainListObject>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            System.out.println("zone update schedule vm  received error list"+throwable.toString());
                            if (incrementRErrorCount())
                                updateZones();
                        }

                        @Override
                        public void onNext(List<MainListObject> l) {
                            System.out.println("Received zone list of " + l.size());
                            resetRErrorCount();
                            zones.onNext(l);
                        }
                    }
            );
        }

    /**
     * Fetches both member lists. Each arrival makes the presenter request the matching candidate
     * list.
     */
    public void updateAll(){
        updateMembersG();
        updateMembersZ();
    }

    public void updateGroups(){
        // Fetches nothing unless isActive() is true, and then no retry starts either.
        if(!isActive()) return;
        Pair<Integer, Integer> pair = BehaviourConstants.getContentBasedPairs(EntityTypes.GROUP);
        ListRepo.getListObservable(pair, EntityTypes.GROUP, ValidityStatus.VALID).subscribe(
                new Subscriber<List<MainListObject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The retry is started before the error is logged. Zone and group fetches
                        // share the R counter.
                        if (incrementRErrorCount())
                            updateGroups();
                        System.out.println("DoorVM received error list" + throwable.toString());
                    }

                    @Override
                    public void onNext(List<MainListObject> l) {
                        System.out.println("Received Group list of " + l.size());
                        resetRErrorCount();
                        groups.onNext(l);
                    }
                }
        );
    }

}
