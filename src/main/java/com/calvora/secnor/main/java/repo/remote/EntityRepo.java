/*
 * Reads and writes an entity's configuration on the server by uuid and entity type, attaching the
 * session token. Neither method sets a scheduler, so threading is left to the returned Observable
 * and the caller.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.implementations.EntityConfigs;

import rx.Observable;

public class EntityRepo {

    /**
     * The API takes the type before the uuid, which is the reverse of this method's parameter
     * order.
     */
    public static Observable<EntityConfigs> getEntityConfigs(String uuid,EntityTypes entityType) {
        return NaiveRetrofitBuilder.getApi()
                .getEntityConfig(SessionManagement.getToken(),entityType,uuid);
    }

    public static Observable<Boolean> setEntityConfig(String uuid,EntityTypes entityType,EntityConfigs ec) {
        return NaiveRetrofitBuilder.getApi()
                .setEntityConfig(SessionManagement.getToken(),entityType,uuid,ec);
    }
}
