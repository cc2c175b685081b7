/*
 * Reads and writes the server's general configuration and its HR configuration, attaching the
 * current session token. Each stream subscribes and emits on the io scheduler.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.HrConfig;
import com.calvora.secnor.entities.ServerConfig;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ServerRepo{

    public static Observable<ServerConfig> getServerConfig(){
        return NaiveRetrofitBuilder.getApi()
                .getConfig(SessionManagement.getToken())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * The whole ServerConfig object is sent as given, with no merging against the current
     * settings, and the server's answer comes back as a Boolean.
     */
    public static Observable<Boolean> setServerConfig(ServerConfig serverConfig){
        return NaiveRetrofitBuilder.getApi()
                .setConfig(SessionManagement.getToken(),serverConfig)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    public static Observable<HrConfig> getServerConfigHr(){
        return NaiveRetrofitBuilder.getApi()
                .getConfigHr(SessionManagement.getToken())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Same pattern for the HR settings, which use endpoints separate from the general
     * configuration.
     */
    public static Observable<Boolean> setServerConfigHr(HrConfig hrConfig){
        return NaiveRetrofitBuilder.getApi()
                .setConfigHr(SessionManagement.getToken(),hrConfig)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

}
