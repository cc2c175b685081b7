/*
 * Adds a group or fetches one by id through the remote API, attaching the current session token.
 * Both Observables subscribe and emit on the io scheduler, so callers that need another thread
 * must switch to it themselves.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.implementations.Group;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GroupRepo{

    public static Observable<Boolean> addNewGroup(Group group) {
        return NaiveRetrofitBuilder.getApi()
                .addGroup(SessionManagement.getToken(),group)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Group> getGroup(String id) {
        return NaiveRetrofitBuilder.getApi()
                .getGroup(SessionManagement.getToken(),id)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }
}
