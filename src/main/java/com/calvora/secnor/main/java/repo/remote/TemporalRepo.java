/*
 * Wraps the remote calls for schedules, schedule membership and timed jobs as RxJava Observables.
 * Each method gets the API from NaiveRetrofitBuilder.getApi() and passes the session token from
 * SessionManagement.getToken() as its first argument, so a session should exist before anything
 * subscribes. Most methods move both subscription and emission onto the io scheduler, so
 * subscribers that touch JavaFX nodes must switch back to the UI thread themselves.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.dbKeys.JobTypes;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.main.java.NLog;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TemporalRepo {

    public static Observable<Boolean> putSchedule(Schedule schedule) {
        // The log line dereferences getShiftTimes(), so a schedule whose shift list is null throws
        // here before any request is built.
        NLog.log("Temporal repo ", 1, "put schedule list size" + schedule.getShiftTimes().size());
        // subscribeOn(io) runs the request itself on an io thread, and observeOn(io) delivers the
        // Boolean result on an io thread as well.
        return NaiveRetrofitBuilder.getApi().putSchedule(SessionManagement.getToken(), schedule)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Schedule> getSchedule(String uuid) {
        return NaiveRetrofitBuilder.getApi().getSchedule(SessionManagement.getToken(), uuid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the members of schedule sid that belong to the given entity type, as list entries
     * ready for display.
     */
    public static Observable<List<MainListObject>> getScheduleMembers(String sid, EntityTypes type) {
        return NaiveRetrofitBuilder.getApi().getScheduleMemberList(SessionManagement.getToken(), sid, type)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Boolean> addScheduleMember(String sid, String userId, EntityTypes type) {
        return NaiveRetrofitBuilder.getApi().addScheduleMember(SessionManagement.getToken(), sid, userId, type)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Boolean> removeScheduleMember(String sid, String userId, EntityTypes type) {
        return NaiveRetrofitBuilder.getApi().removeScheduleMember(SessionManagement.getToken(), sid, userId, type)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The API call takes the job type before the entity type, which is the reverse of this
     * method's parameter order.
     */
    public static Observable<Boolean> setScheduler(EntityTypes type, JobTypes jobTypes, String uuid, Long time) {
        return NaiveRetrofitBuilder.getApi().setScheduleTime(SessionManagement.getToken(), jobTypes, type, uuid, time)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the time stored for this entity, job type and uuid, passed through unchanged from the
     * API.
     */
    public static Observable<Long> getScheduler(EntityTypes type, JobTypes jobTypes, String uuid) {
        return NaiveRetrofitBuilder.getApi().getScheduleTime(SessionManagement.getToken(), jobTypes, type, uuid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * No scheduler is applied here, so the thread this call runs on is left to whoever subscribes.
     */
    public static Observable<Boolean> sendReportNow(JobTypes jobTypes, String uuid) {
        return NaiveRetrofitBuilder.getApi().sendReportNow(SessionManagement.getToken(), jobTypes, uuid);
    }
}
