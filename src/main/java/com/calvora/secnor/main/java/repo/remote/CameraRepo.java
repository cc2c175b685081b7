/*
 * Wraps the remote camera calls (adding a camera and fetching one by uuid), passing the current
 * session token from SessionManagement with each request. Both returned Observables subscribe and
 * emit on the io scheduler, so callers that need another thread must switch to it themselves.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.implementations.Camera;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CameraRepo {
    public static Observable<Boolean> addNewCamera(Camera camera) {
        return NaiveRetrofitBuilder.getApi()
                .addCamera(SessionManagement.getToken(),camera)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Camera> getCamera(String uuid) {
        return NaiveRetrofitBuilder.getApi()
                .getCamera(SessionManagement.getToken(),uuid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }
}
