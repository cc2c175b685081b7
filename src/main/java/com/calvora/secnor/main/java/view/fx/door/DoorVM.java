/*
 * Holds the data side of one door window and creates its presenter on construction. Lists from the
 * repositories are pushed into three PublishSubjects: toAuth for candidate persons, and authd and
 * authdOffline for the door's current users. A subject hands a list only to the subscribers
 * present when it is emitted. updateAll asks for both user lists, and every online-users result
 * also triggers a fresh candidate query.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.fx.registration.DoorRegistrationPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class DoorVM
{
    private final String doorId;
    public PublishSubject<List<MainListObject>> toAuth = PublishSubject.create();
    public PublishSubject<List<MainListObject>> authd = PublishSubject.create();
    public PublishSubject<List<MainListObject>> authdOffline = PublishSubject.create();
    private final Map<String , AccessSelections> accessMap = new HashMap<>();

    public DoorVM(String doorId)
    {
        this.doorId = doorId;

        toAuth.subscribeOn(Schedulers.computation());
        authd.subscribeOn(Schedulers.computation());
        authdOffline.subscribeOn(Schedulers.computation());

        DoorScenePresenter doorScenePresenter = new DoorScenePresenter(this, doorId);
        // initialize only queues the window build on the FX thread, so updateAll below runs before
        // the presenter subscribes to toAuth; the presenter calls updateAll again once it has
        // subscribed.
        doorScenePresenter.initialize(null, null);

        updateAll();
    }

    public void updateAccessMap(String id, AccessSelections al){
    }

    void updateAll(){
        // Offline results go only to authdOffline, while online results also refresh the candidate
        // list.
        updateAuthorized(true);
        updateAuthorized(false);
    }
    void editDoor()
    {
        NLog.log("DoorVM ", 1, "clicked edit door button.....");
        // Opens the door registration flow for this door.
        new DoorRegistrationPresenter(doorId);
    }

    void updateToAuthorize()
    {
        // The paging pair for person lists comes from BehaviourConstants, and only VALID persons
        // are requested.
        Pair<Integer, Integer> pair = BehaviourConstants.getContentBasedPairs(EntityTypes.PERSON);
        ListRepo.getListObservable(pair, EntityTypes.PERSON, ValidityStatus.VALID).subscribe(new Subscriber<List<MainListObject>>() {
        @Override
        public void onCompleted() {
        }

        // An error is only logged; the candidate list keeps what it last showed.
        @Override
        public void onError(Throwable throwable) {
            NLog.log("DoorVM ", 1, "received error list"+throwable.toString());
        }

        @Override
        public void onNext(List<MainListObject> l) {
            toAuth.onNext(l);
        }
    });
    }

    void updateAuthorized(Boolean isOffline)
    {
        RelationsRepo.getDoorUsers(doorId, isOffline).subscribe(new Subscriber<List<MainListObject>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                NLog.log("DoorVM ", 1, "received error list authd"+throwable.toString());
            }

            @Override
            public void onNext(List<MainListObject> list) {
                // The candidate refresh is chained to the online list, so it follows each update
                // of the door's users.
                if(isOffline){
                    authdOffline.onNext(list);
                } else {
                    authd.onNext(list);
                    updateToAuthorize();
                }
            }

        });
    }
}
