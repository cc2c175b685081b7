/*
 * Holds the data streams for one group window and starts that window: constructing it creates the
 * GroupScenePresenter, which subscribes to the persons and members subjects and calls both update
 * methods. Each update fetches a list from a remote repo and publishes it on its subject. On error
 * it increments an error counter and fetches again while the increment returns true; a success
 * resets that counter. Both updates return at once when isActive() is false.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.viewModel.VMwithNW;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import rx.Subscriber;
import rx.subjects.PublishSubject;

public class GroupVM extends VMwithNW {

    private final String groupId;

    /**
     * Both are PublishSubjects, so a subscriber sees only the lists published after it subscribes.
     */
    public PublishSubject<List<MainListObject>> persons = PublishSubject.create();
    public PublishSubject<List<MainListObject>> members = PublishSubject.create();



    public GroupVM(String groupId){
        this.groupId = groupId;
        // The presenter builds its window later on the FX thread, so the constructor returns
        // before the window exists.
        new GroupScenePresenter(this,groupId).initialize(null,null);
    }

    public void updateMembers(){
        System.out.println("Update group members called ...");
        if(!isActive()) return;
        RelationsRepo.getGroupMembers(groupId).subscribe(new Subscriber<ArrayList<MainListObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                NLog.log("-----------------DoorVM ",1,"received error list authd" + throwable.toString());
                // Members use their own error counter, separate from the one updatePersons uses,
                // so failures of one fetch do not use up retries of the other.
                if(incrementMErrorCount()) updateMembers();
            }

            @Override
            public void onNext(ArrayList<MainListObject> o) {
                System.out.println("\n\nReceived member count of " + groupId + " : " + o.size() + "\n\n");
                members.onNext(o);
                resetMErrorCount();
            }
        });

    }





    public void updatePersons(){
        if(!isActive()) return;

        // The pair for persons comes from BehaviourConstants and is passed unchanged to the list
        // request.
        Pair<Integer,Integer> pair = BehaviourConstants.getContentBasedPairs(EntityTypes.PERSON);


        ListRepo.getListObservable(pair, EntityTypes.PERSON, ValidityStatus.VALID).subscribe(new Subscriber<List<MainListObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if(incrementRErrorCount()) updatePersons();
                NLog.log("DoorVM ",1,"received error list" + throwable.toString());
            }

            @Override
            public void onNext(List<MainListObject> l) {
                // The error counter is reset before the list is published.
                resetRErrorCount();
                persons.onNext(l);
            }
        });
    }

}
