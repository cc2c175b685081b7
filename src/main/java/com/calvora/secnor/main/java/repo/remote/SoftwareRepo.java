/*
 * Registers a software adapter or fetches one by uuid through the remote API, using the current
 * session token. Both Observables subscribe and emit on the io scheduler, so callers that need
 * another thread must switch to it themselves.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.software.Adapter;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SoftwareRepo {

    public static Observable<Boolean> addNewAdapter(Adapter adapter) {
        return NaiveRetrofitBuilder.getApi()
                .addAdapter(SessionManagement.getToken(),adapter)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Adapter> getAdapter(String uuid) {
        return NaiveRetrofitBuilder.getApi()
                .getAdapter(SessionManagement.getToken(),uuid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }
}
