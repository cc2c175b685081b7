/*
 * Opens and drives the window for one door: initialize defers to the FX thread, where doFxThings
 * loads the scene, fetches the door, wires the controller and subscribes to the view model and the
 * shared events stream. toAuth holds the full sorted candidate list from DoorVM, and toAuthList is
 * the filtered copy shown on screen. logList shows the events for this door that match the current
 * log filter. The filter is passed between the FX thread and the events subscriber through
 * volatile fields. As an IButtonsVM, the presenter also turns card button presses into add and
 * remove calls for this door.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.devices.DoorCommand;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.DoorRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.repo.remote.Repo;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;
import com.calvora.secnor.main.java.view.fx.others.CommonPresenter;
import com.calvora.secnor.main.java.view.fx.utils.LocalSortsAndFilters;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.schedulers.Schedulers;

public class DoorScenePresenter extends CommonPresenter implements Initializable, IButtonsVM
{
    private DoorSceneController dsc;
    private DoorVM dvm;
    public String doorId;
    /**
     * Backing list of the candidate ListView; it is refilled from toAuth by filterToAuth and by
     * each DoorVM emission.
     */
    private final ObservableList<MainListObject> toAuthList = FXCollections.observableArrayList();
    /**
     * Unfiltered sorted candidates, changed only inside runLater, which is where filterToAuth
     * reads them.
     */
    private final List<MainListObject> toAuth = new ArrayList();
    private final ObservableList<Event> logList = FXCollections.observableArrayList();
    private volatile String logFilterString = null;
    private volatile boolean logFilterUpdate = false;
    /**
     * Size of the last events list that was drawn; an emission of the same size is skipped unless
     * a filter change is pending.
     */
    private volatile int lastLogSize = 0;

    ExecutorService excs = Executors.newSingleThreadExecutor();


    public DoorScenePresenter(DoorVM dvm, String doorId)
    {
        this.dvm = dvm;
        this.doorId = doorId;
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {
        // DoorVM calls initialize directly rather than through an FXML loader, so the window is
        // built later on the FX thread.
        Platform.runLater(this::doFxThings);
    }

    private void doFxThings()
    {
        try
        {
            Stage stage = new Stage();
            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/fx/devices/doorScene.fxml"));
            // load must run before getController below, because the controller only exists once
            // the FXML has been loaded.
            Scene scene = new Scene(fxmlLoader.load());

            stage.setTitle("Door name");
            stage.setScene(scene);
            stage.show();

            // A missing icon is only logged and does not stop the window from opening.
            try{ stage.getIcons().add(ImageCache.SECNOR_ICON); }
            catch(Exception exi){
                NLog.log("Home ", 1, exi.toString());}

            stage.setOnCloseRequest(e ->
            { stage.close(); });

            dsc = fxmlLoader.getController();

            if (doorId != null)
            {
                // The door is fetched only when an id is given; populate itself moves the label
                // updates to the FX thread.
                DoorRepo.getDoor(doorId).subscribe(d ->
                {
                    dsc.populate(d);
                    NLog.log("DoorScenePresenter -------", 1, d.getName());
                });
            }

            dsc.id_edit_button.setOnMouseClicked(e-> dvm.editDoor());
            dsc.setDependencies(this, doorId);

            dsc.setGroupPersonList(toAuthList);

            dsc.setLogList(logList);

            registerListeners();
            // A closed window no longer follows the events stream.
            stage.setOnHidden(e -> todayLogSubscription.unsubscribe());

            // DoorVM emits through PublishSubjects, which do not replay, so updateAll comes after
            // registerListeners so that the first lists reach the new subscription.
            dvm.updateAll();


            registerCommonPresenter(dsc, doorId, logList);
        }
        catch (Exception e)
        {
            NLog.log("DoorVM", 1, "------------- caught at platform DoorVM run later run" + e.toString());
            e.printStackTrace();
        }
    }


    public void filterToAuth(String filter)
    {
        // Filtering runs on the caller's thread against the full list, and only the swap of the
        // shown list is posted to the FX thread.
        List<MainListObject> filtered = LocalSortsAndFilters.mainListObjectFilter(toAuth, filter);
        Platform.runLater(()->
        {
            toAuthList.clear();
            toAuthList.addAll(filtered);
        });
    }

    /**
     * Sets the flag only; the log is rebuilt on the next emission of Repo.events. The filter is
     * written first, so a subscriber that sees the flag also sees the new filter.
     */
    public void filterLog(String filter)
    {
        logFilterString = filter;
        logFilterUpdate = true;
    }


    private void registerListeners()
    {
        // The copy is replaced on the FX thread, where filterToAuth reads it.
        dvm.toAuth.subscribe(list ->
        {
            Platform.runLater(()->
            {
                toAuth.clear();
                toAuth.addAll(LocalSortsAndFilters.sortMainListObjects(list));
                toAuthList.clear();
                toAuthList.addAll(toAuth);
            });
        });

        dsc.id_remote_open.setOnMouseClicked(e->
        {
            DoorCommand dc = new DoorCommand();
            dc.doorId = doorId;
            dc.shouldOpen = true;

            // Sends an open command for this door and ignores the result.
            DoorRepo.openDoor(dc, "Not implemented").subscribe();
        });


        // Every emission carries the whole events list, so the shown log is cleared and refilled
        // with the matching events for this door. For example, with lastLogSize 10 and no pending
        // filter, a new list of 10 is skipped, while a list of 11 is redrawn.
        todayLogSubscription = Repo.events.subscribeOn(Schedulers.computation()).subscribe(el ->
        {
            NLog.log("DoorScenePresenter log ", 66, el.size() + "    " + logList.size());

            if (el.size() == lastLogSize && !logFilterUpdate)
            {
                return;
            }
            lastLogSize = el.size(); logFilterUpdate = false;

            // The clear and each add are queued in order on the FX thread, so the clear lands
            // before the new rows.
            Platform.runLater(logList::clear);

            for (Event e : el)
            {
                // An invalid filter lets every event through, while a valid one must match
                // eventSearch; in both cases idSearch must match doorId.
                if (((!StringUtils.isInvalid(logFilterString) && StringUtils.eventSearch(e, logFilterString)) || StringUtils.isInvalid(logFilterString)) &&
                        StringUtils.idSearch(e, doorId))
                {
                    Platform.runLater(()-> logList.add(e));
                }
            }
        });
    }

    // IButtonsVM Overrides

    @Override
    public void addMember(String uuid, boolean isOffline)
    {
        System.out.println("Received add member action request : " + uuid + "   " + isOffline);
        // The call runs on the io scheduler, success does nothing here, and errors are only
        // logged.
        RelationsRepo.addDoorUser(doorId, uuid, isOffline).subscribeOn(Schedulers.io()).subscribe(e->
        {
        }, e -> NLog.log("DoorScenePresenter ", 1, e.toString()));
    }

    @Override
    public void removeMember(String uuid, boolean isOffline)
    {
        RelationsRepo.removeDoorUser(doorId, uuid , isOffline).subscribeOn(Schedulers.io()).subscribe(o ->
        {}, e -> NLog.log("DoorScenePresenter ", 1, e.toString()));
    }

    @Override
    public String getContextId()
    {
        return doorId;
    }

    @Override
    public EntityTypes getContext()
    {
        return EntityTypes.DOOR;
    }
}
