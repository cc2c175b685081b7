/*
 * Adds and fetches zones through the shared Retrofit API, attaching the session token to each
 * call. Both Observables subscribe and emit on the io scheduler: addNewZone emits the server's
 * Boolean result, and getZone emits the zone for the given uuid.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.implementations.device.Zone;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ZoneRepo {

    public static Observable<Boolean> addNewZone(Zone zone) {
        return NaiveRetrofitBuilder.getApi().addZone(SessionManagement.getToken(), zone)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    public static Observable<Zone> getZone(String zoneUuid) {
        return NaiveRetrofitBuilder.getApi().getZone(SessionManagement.getToken(), zoneUuid)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }
}
