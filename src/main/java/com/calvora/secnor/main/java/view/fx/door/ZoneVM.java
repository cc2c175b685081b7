/*
 * Fetches a zone's members and the list of valid doors and pushes each result into a public
 * PublishSubject that the presenter listens to. Creating it also opens the zone window through a
 * new presenter. Every member refresh is followed by a door refresh, so members always reach
 * subscribers before doors. Since a PublishSubject does not replay, lists emitted before the
 * presenter subscribes are not received by it.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.ListRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;

import java.util.List;

import javafx.util.Pair;

import rx.Subscriber;
import rx.subjects.PublishSubject;

public class ZoneVM {
    private final String zoneId;

    public PublishSubject<List<MainListObject>> doors = PublishSubject.create();
    public PublishSubject<List<MainListObject>> members = PublishSubject.create();




    public ZoneVM(String zoneId) {
        this.zoneId = zoneId;

        // The window opens later on the FX thread; until the presenter registers its listeners,
        // lists published by the next call are not delivered to it.
        new ZoneScenePresenter(this).initialize(zoneId);

        updateMembers();
    }

    public void updateMembers() {
        RelationsRepo.getZoneMembers(zoneId).subscribe(new Subscriber<List<MainListObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                NLog.log("DoorVM ", 1, "received error list authd" + throwable.toString());
            }

            @Override
            public void onNext(List<MainListObject> o) {
                System.out.println("received member list of zones " + o.size());
                members.onNext(o);
                // Doors are fetched only after members are published, so the presenter can drop
                // member doors from the door list.
                updateDoors();

            }
        });

    }

    public void updateDoors() {
        // Paging bounds for door lists come from BehaviourConstants; only VALID doors are
        // requested.
        Pair<Integer, Integer> pair = BehaviourConstants.getContentBasedPairs(EntityTypes.DOOR);

        ListRepo.getListObservable(pair, EntityTypes.DOOR, ValidityStatus.VALID)
                .subscribe(new Subscriber<List<MainListObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("zoneVM ", 1, "received error list" + throwable.toString());
                    }

                    @Override
                    public void onNext(List<MainListObject> l) {
                        System.out.println("received door list of size " + l.size());
                        doors.onNext(l);

                    }
                });

    }




}
