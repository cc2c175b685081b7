/*
 * Wraps the remote door calls: registering a door, fetching one by uuid and sending an open
 * command. Each call attaches the session token and runs and emits on the io scheduler.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.devices.DoorCommand;
import com.calvora.secnor.entities.implementations.device.Door;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DoorRepo {
    public static Observable<Boolean> addNewDoor(Door door) {
        return NaiveRetrofitBuilder.getApi()
                .addDoor(SessionManagement.getToken(), door)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Door> getDoor(String uuid) {
        return NaiveRetrofitBuilder.getApi()
                .getDoor(SessionManagement.getToken(),uuid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The DoorCommand and the verifier string are forwarded as given, along with the token, and
     * nothing here checks them before sending. The server's answer comes back as a Boolean.
     */
    public static Observable<Boolean> openDoor(DoorCommand dc,String verifier) {
        return NaiveRetrofitBuilder.getApi()
                .openDoor(SessionManagement.getToken(),dc,verifier)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }
}
