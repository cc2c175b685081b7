/*
 * Ties a LogController's log panel to a list of events for one id. Clicking refresh stops
 * todayLogSubscription and reads a date range from the controller. It then fetches every event in
 * that range and refills logList with the events that match the id. Clicking download exports the
 * list's current contents to a spreadsheet. The refresh handler calls unsubscribe on
 * todayLogSubscription, so a subclass has to set it before the first click.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.Repo;
import com.calvora.secnor.main.java.utils.ExelUtils;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.utils.LogController;

import java.io.IOException;
import java.time.LocalDate;

import javafx.collections.ObservableList;
import javafx.util.Pair;

import rx.Subscription;

public class CommonPresenter {

    /**
     * The subscription that feeds the current log; protected so subclasses can assign it, and
     * stopped on every refresh before the range query starts.
     */
    protected Subscription todayLogSubscription;

    protected void registerCommonPresenter(LogController lc, String id, ObservableList<Event> logList) {

        lc.id_refresh.setOnMouseClicked((e) -> {
            this.todayLogSubscription.unsubscribe();
            Pair<LocalDate, LocalDate> pair = lc.loadLogRefreshData();
            // A null pair means the controller gave no range, so nothing is fetched and the list
            // keeps what it had.
            if(pair != null) {
                // Start date first, then end date, each passed as day, month, year.
                Repo.getAllEvents(pair.getKey().getDayOfMonth(), pair.getKey().getMonthValue(), pair.getKey().getYear(),
                                pair.getValue().getDayOfMonth(), pair.getValue().getMonthValue(), pair.getValue().getYear())
                        .subscribe(result -> {
                            // The list is cleared only when the result carries a value, so an
                            // empty result leaves the old entries showing.
                            if(result.v != null){
                                logList.clear();
                                for (Event ev : result.v) {
                                    if(StringUtils.idSearch(ev, id)) logList.add(ev);
                                }
                            }
                        });
            }
        });

        lc.id_download_text.setOnMouseClicked((e) -> {
            try {
                // Exports only the filtered entries now in logList; an IOException is logged and
                // the click has no other effect.
                ExelUtils.createExcelLog(logList);
            } catch (IOException ex) {
                NLog.log("Door scene presenter ", 1, ex.toString());
            }
        });

    }

}
