/*
 * Fetches one page of the main list for an entity type, either for a single validity status or for
 * every status at once. Each server reply is pushed into a replaying subject, and that subject is
 * returned straight away. The requests therefore start when this method is called, not when the
 * caller subscribes.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.util.Pair;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

public class ListRepo {


    /**
     * The range key and value are sent to getList as the two paging numbers, and the type is sent
     * by its label. A null validityStatus selects the path that queries every status.
     */
    public static Observable<List<MainListObject>> getListObservable(Pair<Integer, Integer> range, EntityTypes type, ValidityStatus validityStatus) {
        // Serialized, as the per-status replies may arrive at once on different io threads.
        SerializedSubject<List<MainListObject>, List<MainListObject>> ob = new SerializedSubject<>(ReplaySubject.create());
        ob.subscribeOn(Schedulers.io());
        if(validityStatus==null){
            // no status given: query every status and complete once all of them have answered
            AtomicInteger counter = new AtomicInteger(0);
            for(ValidityStatus sts:ValidityStatus.values()){
                NaiveRetrofitBuilder.getApi().getList(SessionManagement.getToken(),type.getLabel(),range.getKey(),range.getValue(),sts).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<List<MainListObject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(counter.incrementAndGet()==ValidityStatus.values().length){
                            ob.onCompleted();
                        }
                    }

                    @Override
                    public void onNext(List<MainListObject> listObject) {
                        ob.onNext(listObject);
                        if(counter.incrementAndGet()==ValidityStatus.values().length){
                            ob.onCompleted();
                        }
                    }
                });
            }
        }else{
            NaiveRetrofitBuilder.getApi().getList(SessionManagement.getToken(),type.getLabel(),range.getKey(),range.getValue(),validityStatus).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<MainListObject>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    ob.onError(throwable);
                }

                @Override
                public void onNext(List<MainListObject> listObject) {
                    ob.onNext(listObject);
                }
            });
        }
        // Replayed, so lists that arrive before the caller subscribes still reach it.
        return ob;
    }
}
