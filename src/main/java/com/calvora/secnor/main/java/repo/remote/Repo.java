/*
 * Drives a shared clock and a feed of today's events. A single-thread executor pushes a rising
 * count into pulse every 500 ms, and every twelfth value triggers a fetch whose sorted result is
 * published on events. Both subjects replay their latest value to new subscribers. The class also
 * offers direct queries for events over a date span and for an entity by type and uuid.
 */
package com.calvora.secnor.main.java.repo.remote;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.models.EventRestObj;
import com.calvora.secnor.main.java.utils.StringUtils;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class Repo {

    /**
     * Starts at 0, and the static block's own subscriber receives that initial value, so the first
     * event fetch can run as soon as the class loads.
     */
    public static final BehaviorSubject<Long> pulse = BehaviorSubject.create(0L);
    public static final BehaviorSubject<List<Event>> events = BehaviorSubject.create();
    private static final ScheduledThreadPoolExecutor pulseExecutor = new ScheduledThreadPoolExecutor(1);
    /**
     * Kept in a field because the lambda reschedules itself by name, and a local variable cannot
     * be read inside its own initializer.
     */
    private static Runnable tick = null;
    private static long pulseCount = 0L;

    // emits a pulse every 500 ms; every 12th pulse refreshes today's events
    static{
        tick = () -> {
            pulse.onNext(pulseCount++);
            // Rescheduling after each run, rather than at a fixed rate, means the gap between
            // ticks is 500 ms plus the time the subscribers take.
            pulseExecutor.schedule(tick,500, TimeUnit.MILLISECONDS);
        };
        pulseExecutor.schedule(tick,500, TimeUnit.MILLISECONDS);
        pulse.subscribe(l->{
            // The count emitted by tick also starts at 0. Fetches therefore run at about 0.5 s,
            // 6.5 s (value 12), 12.5 s and so on, in addition to the one at load time.
            if(l%12==0){
                update();
            }
        });
    }

    private static void update(){
        // Polling is skipped while the token is invalid, so nothing is fetched before a login.
        if(StringUtils.isInvalid(SessionManagement.getToken())) return;
        final LocalDateTime now = LocalDateTime.now();
        NaiveRetrofitBuilder.getApi()
                .getAllEvents(SessionManagement.getToken(),now.getDayOfMonth(),now.getMonthValue(),now.getYear())
                .subscribeOn(Schedulers.io())
                .subscribe(el->{
                    if(el!=null){
                        // Events are sorted by Event's own compareTo before publishing. A null
                        // reply is ignored and errors are only logged, so the previous list stays
                        // in events.
                        Collections.sort(el, new Comparator<Event>() {
                            @Override
                            public int compare(Event o1, Event o2) {
                                return o1.compareTo(o2);
                            }
                        });
                        events.onNext(el);
                    }
                }, e -> NLog.log("Repo", 1, e.toString()));
    }

    public static Observable<EventRestObj> getAllEvents(int fd, int fm, int fy, int td, int tm, int ty){
        return NaiveRetrofitBuilder.getApi().getAllEvents(SessionManagement.getToken(),fd, fm, fy, td, tm, ty).subscribeOn(Schedulers.io());
    }

    public static Observable<Entity> getEntityWithUUID(EntityTypes type, String uuid) {
        return NaiveRetrofitBuilder.getApi().getEntity(SessionManagement.getToken(),type.toString(),uuid).subscribeOn(Schedulers.io());
    }



    private static void registerWebSocket(){
    }
}
