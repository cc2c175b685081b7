/*
 * Wraps the person-related remote calls: fetching a person, logging in for a new token, requesting
 * a one-time password, changing the password, and reading or writing attendance. Every method
 * except login attaches the current session token. Every returned stream subscribes and emits on
 * the io scheduler.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.models.BasicAuthRequest;
import com.calvora.secnor.main.java.repo.models.TokenRestObj;

import java.util.List;

import kotlin.Pair;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PersonsRepo{


    public static Observable<Persons> getPersonWithUUID(String uuid) {
        return NaiveRetrofitBuilder.getApi()
                .getPerson(SessionManagement.getToken(),uuid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Sends user and pass inside a BasicAuthRequest without any session token, because this call
     * is the one that yields a TokenRestObj. Nothing here stores the new token; that is left to
     * the caller.
     */
    public static Observable<TokenRestObj> getNewToken(String user, String pass) {
        return NaiveRetrofitBuilder.getApi()
                .getToken(new BasicAuthRequest(user,pass))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Boolean> generateOtp(Persons p,String msg){
        // The log line is written when the Observable is built, not when the request is actually
        // sent; changePass behaves the same way.
        NLog.log("Persons repo",1,"otp request received ...........");

        return NaiveRetrofitBuilder.getApi()
                .generateOtp(SessionManagement.getToken(),msg,p)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Boolean> changePass(String newPass,String oldPass){
        NLog.log("Persons repo",1,"change password request received ...........");
        return NaiveRetrofitBuilder.getApi()
                .changePass(SessionManagement.getToken(),newPass,oldPass)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The date is passed as separate day, month and year numbers, in that order, and ae is the
     * attendance edge sent for that day.
     */
    public static Observable<Boolean> setAttendance(String uuid, int dd, int mm, int yyyy, AttendanceEdge ae){
        return NaiveRetrofitBuilder.getApi()
                .setAttendance(SessionManagement.getToken(),uuid,dd,mm,yyyy,ae)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<AttendanceEdge> getAttendance(String uuid, int dd, int mm, int yyyy) {
        return NaiveRetrofitBuilder.getApi()
                .getAttendance(SessionManagement.getToken(),uuid,dd,mm,yyyy)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Overload covering the span from dd/mm/yyyy to dd2/mm2/yyyy2. The reply pairs the person with
     * a Schedule and adds a list of string-keyed attendance edges.
     */
    public static Observable<Pair<Pair<Persons,Schedule>,List<Pair<String,AttendanceEdge>>>> getAttendance(String uuid, int dd, int mm, int yyyy,int dd2, int mm2, int yyyy2) {
        return NaiveRetrofitBuilder.getApi()
                .getAttendanceOverRange(SessionManagement.getToken(),uuid,dd,mm,yyyy,dd2,mm2,yyyy2)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }
}
