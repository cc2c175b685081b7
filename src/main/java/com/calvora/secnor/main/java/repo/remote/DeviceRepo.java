/*
 * Exposes the remote calls for controllers, cards and assets as static methods. Each one gets the
 * API from NaiveRetrofitBuilder, attaches the current session token from SessionManagement and
 * returns that call's Observable unchanged. Every returned stream both subscribes and emits on the
 * io scheduler, so results never arrive on the caller's own thread.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.enums.StatusResponses;
import com.calvora.secnor.entities.implementations.device.Asset;
import com.calvora.secnor.entities.implementations.device.Card;
import com.calvora.secnor.entities.implementations.device.Controller;
import com.calvora.secnor.main.java.repo.models.ControllerRestObj;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DeviceRepo {
    /**
     * Returns a ControllerRestObj rather than the Controller itself, so the caller reads the
     * server's reply about the stored controller from that object.
     */
    public static Observable<ControllerRestObj> addNewController(Controller controller) {
        return NaiveRetrofitBuilder.getApi()
                .addControllers(SessionManagement.getToken(), controller)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The outcome comes back as a StatusResponses value rather than the Boolean used by most add
     * calls here, so callers must check which status was returned.
     */
    public static Observable<StatusResponses> addNewCard(Card c) {
        return NaiveRetrofitBuilder.getApi()
                .addCard(SessionManagement.getToken(), c)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Card> getCard(String cid) {
        return NaiveRetrofitBuilder.getApi()
                .getCard(SessionManagement.getToken(), cid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Lists the cards tied to the entity identified by uid. The type argument tells the server
     * what kind of entity uid refers to, and both values are passed on unchanged.
     */
    public static Observable<List<Card>> getCardsAssociated(String uid, EntityTypes type) {
        return NaiveRetrofitBuilder.getApi()
                .getCardsAssociated(SessionManagement.getToken(), uid, type)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Controller> getController(String cid) {
        return NaiveRetrofitBuilder.getApi()
                .getController(SessionManagement.getToken(), cid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Asset> getAsset(String aid) {
        return NaiveRetrofitBuilder.getApi()
                .getAsset(SessionManagement.getToken(), aid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The asset goes through the API's putAsset call, and the server's Asset is handed back to the
     * caller.
     */
    public static Observable<Asset> addNewAsset(Asset asset) {
        return NaiveRetrofitBuilder.getApi()
                .putAsset(SessionManagement.getToken(), asset)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }
}
