/*
 * Uploads a multipart file to an entity and downloads an entity's image. Both calls are keyed by
 * uuid and EntityTypes and carry the session token, and both streams run and emit on the io
 * scheduler.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FileRepo {

    public static Observable<Boolean> uploadFile(String uuid, EntityTypes type, MultipartBody.Part file) {
        return NaiveRetrofitBuilder.getApi()
                .uploadFile(SessionManagement.getToken(), uuid, type, file)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the raw OkHttp ResponseBody, so the caller must read the image bytes and close the
     * body itself.
     */
    public static Observable<ResponseBody> getEntityImage(String uuid, EntityTypes type) {
        return NaiveRetrofitBuilder.getApi()
                .getEntityImage(SessionManagement.getToken(), uuid, type)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }
}
