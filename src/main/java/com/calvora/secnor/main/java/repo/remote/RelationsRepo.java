/*
 * Manages membership links on the server: users on doors (each call carries an isOffline flag),
 * members of groups, and doors within zones, plus lookups of a member's access status. Each call
 * attaches the session token. The door methods both subscribe and emit on the io scheduler. The
 * group and zone methods only subscribe there, so their results are not moved to another thread
 * afterwards.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.main.java.NLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RelationsRepo {
    /**
     * Add user to the door
     */

    public static Observable<Boolean> addDoorUser(String doorId, String user_uid, boolean isOffline){
        // The log line is written when the Observable is built, before any request is sent.
        // isOffline is forwarded to the server unchanged.
        NLog.log("Relations repo",1,"remove "+doorId+"      user="+user_uid+"    isOfflien="+isOffline);


        return NaiveRetrofitBuilder.getApi()
                .addDoorUser(SessionManagement.getToken(),doorId, user_uid,isOffline)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Remove user from the door
     */
    public static Observable<Boolean> removeDoorUser(String doorId, String user_uid,boolean isOffline){
        NLog.log("Relations repo",1,"remove "+doorId+"      user="+user_uid+"    isOfflien="+isOffline);
        return NaiveRetrofitBuilder.getApi()
                .removeDoorUser(SessionManagement.getToken(),doorId, user_uid,isOffline)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Lists the door's users as MainListObject rows. isOffline is forwarded just as it is in the
     * add and remove calls.
     */
    public static Observable<List<MainListObject>> getDoorUsers(String doorId,boolean isOffline){
        return NaiveRetrofitBuilder.getApi()
                .getDoorUsers(SessionManagement.getToken(),doorId,isOffline)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Returns the AccessSelections value the server reports for user uid on this door.
     */
    public static Observable<AccessSelections> getDoorMemberStatus(String doorId,String uid){
        return NaiveRetrofitBuilder.getApi()
                .getDoorMemberStatus(SessionManagement.getToken(),doorId,uid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * No observeOn is applied here, unlike the door methods, so subscribers get the ArrayList on
     * whichever thread delivers the response.
     */
    public static Observable<ArrayList<MainListObject>> getGroupMembers(String groupId){
        return NaiveRetrofitBuilder.getApi()
                .getGroupMemberList(SessionManagement.getToken(),groupId)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Boolean> addGroupMember(String groupId,String uid){
        return NaiveRetrofitBuilder.getApi()
                .addGroupMember(SessionManagement.getToken(),groupId,uid)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Boolean> removeGroupMember(String groupId,String uid){
        return NaiveRetrofitBuilder.getApi()
                .removeGroupMember(SessionManagement.getToken(),groupId,uid)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<List<MainListObject>> getZoneMembers(String z){
        return NaiveRetrofitBuilder.getApi()
                .getZoneMembers(SessionManagement.getToken(),z)
                .subscribeOn(Schedulers.io());
    }

    /**
     * z identifies the zone and door is the door linked to it; removeZoneMember takes the same
     * pair.
     */
    public static Observable<Boolean> addZoneMember(String z,String door){
        return NaiveRetrofitBuilder.getApi()
                .addZoneMember(SessionManagement.getToken(),z,door)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Boolean> removeZoneMember(String z,String door){
        return NaiveRetrofitBuilder.getApi()
                .removeZoneMember(SessionManagement.getToken(),z,door)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Group counterpart of getDoorMemberStatus, for person pid.
     */
    public static Observable<AccessSelections> getGroupMemberStatus(String groupId,String pid){
        return NaiveRetrofitBuilder.getApi()
                .getGroupMemberStatus(SessionManagement.getToken(),groupId,pid)
                .subscribeOn(Schedulers.io());
    }
}
