/*
 * Backs the access scene. It binds the candidate lists, the authorised lists and the log list to
 * observable lists owned by SchedulePresenter, and renders each entry as a card or log row that
 * calls back into that presenter. Candidate groups and zones use mode 0 cards, authorised ones
 * mode 2 cards. The search field forwards its text to the presenter's log filter. setDependencies
 * has to run before the views are rendered, because the search handler and every cell read ssp.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.others.LogListItem;
import com.calvora.secnor.main.java.view.fx.others.SimpleCardPresenter;
import com.calvora.secnor.main.java.view.fx.utils.LogController;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.util.Callback;

public class ScheduleSceneController extends LogController {
    public Label id_back_to_scheduler;
    public TextField id_log_search;
    public ListView<Event> id_log_list;
    public ListView<MainListObject> id_allowed_persons_groups_list;
    public ListView<MainListObject> id_persons_groups_list;
    public ListView<MainListObject> id_authed_zone_list;
    public ListView<MainListObject> id_zone_list;

    /**
     * Set by setDependencies and read by every cell factory and by the search handler.
     */
    SchedulePresenter ssp;

    public ScheduleSceneController(){
        super();
    }

    /**
     * Must run after FXML injection, since registerForSearch reads id_log_search.
     * SchedulePresenter calls it right after loading the scene.
     */
    public void setDependencies(SchedulePresenter ssp){
        this.ssp = ssp;
        registerForSearch();
    }

    private void registerForSearch(){
        id_log_search.setOnKeyTyped(
                (e)->{
                    // Text that StringUtils treats as invalid is sent as null, which clears the
                    // filter.
                    if(StringUtils.isInvalid(id_log_search.getText())){
                        ssp.filterLog(null);
                        return;
                    }
                    ssp.filterLog(id_log_search.getText());
                }
        );
    }
    
    public void setGroupsList(ObservableList<MainListObject> groupList, ObservableList<MainListObject> zoneList){
        NLog.log("Schedule scene controller ", 2, "setting list ");
        // The binding is deferred to a later FX pulse. Items added to the lists before then still
        // appear once the binding runs, because the same list objects are bound.
        Platform.runLater(()->{
            id_persons_groups_list.setItems(groupList);
            id_persons_groups_list.setCellFactory(
                        new Callback<ListView<MainListObject>, ListCell<MainListObject>>() {
                            @Override
                            public ListCell<MainListObject> call(ListView<MainListObject> p) {
                                ListCell<MainListObject> cell = new ListCell<MainListObject>(){
                                    @Override
                                    protected void updateItem(MainListObject z, boolean bln) {
                                        super.updateItem(z, bln);
                                        // Every update of a non-empty cell builds a new mode 0
                                        // GROUP card for the item's id. Setting the graphic is
                                        // deferred with runLater.
                                        if (z != null && !bln) {
                                            String str = z.id;
                                            SimpleCardPresenter dPres = new SimpleCardPresenter(ssp, str, 0, EntityTypes.GROUP);
                                            dPres.initialize(null, null);
                                            Platform.runLater(() -> setGraphic(dPres.getPane()));
                                        } else {
                                            // Empty cells drop their graphic so a recycled cell
                                            // does not keep showing the previous item's card.
                                            Platform.runLater(() -> setGraphic(null));
                                        }
                                    }
                                };
                                return cell;
                            }
                        }
                );

            id_zone_list.setItems(zoneList);
            id_zone_list.setCellFactory(
                    new Callback<ListView<MainListObject>, ListCell<MainListObject>>() {
                        @Override
                        public ListCell<MainListObject> call(ListView<MainListObject> p) {
                            ListCell<MainListObject> cell = new ListCell<MainListObject>(){
                                @Override
                                protected void updateItem(MainListObject z, boolean bln) {
                                    super.updateItem(z, bln);
                                    // Same as the group cells, with ZONE cards in mode 0.
                                    if (z != null && !bln) {
                                        String str = z.id;
                                        SimpleCardPresenter dPres = new SimpleCardPresenter(ssp, str, 0, EntityTypes.ZONE);
                                        dPres.initialize(null, null);
                                        Platform.runLater(() -> setGraphic(dPres.getPane()));
                                    } else {
                                        Platform.runLater(() -> setGraphic(null));
                                    }
                                }
                            };
                            return cell;
                        }
                    }
            );
        });
    }
    
    /**
     * membersG and membersZ are the authorised group and zone lists, shown with mode 2 cards.
     */
    public void setMembersList(ObservableList<MainListObject> membersG, ObservableList<MainListObject> membersZ){
        Platform.runLater(()->{
            id_allowed_persons_groups_list.setItems(membersG);
            id_allowed_persons_groups_list.setCellFactory(
                    new Callback<ListView<MainListObject>, ListCell<MainListObject>>() {
                        @Override
                        public ListCell<MainListObject> call(ListView<MainListObject> p) {
                            ListCell<MainListObject> cell = new ListCell<MainListObject>(){
                                @Override
                                protected void updateItem(MainListObject z, boolean bln) {
                                    super.updateItem(z, bln);
                                    // Authorised groups get mode 2 cards. The card is rebuilt on
                                    // each update.
                                    if (z != null && !bln) {
                                        String str = z.id;
                                        SimpleCardPresenter dPres = new SimpleCardPresenter(ssp, str, 2, EntityTypes.GROUP);
                                        dPres.initialize(null, null);
                                        Platform.runLater(() -> setGraphic(dPres.getPane()));
                                    } else {
                                        Platform.runLater(() -> setGraphic(null));
                                    }
                                }
                            };
                            return cell;
                        }
                    }
            );

            id_authed_zone_list.setItems(membersZ);
            id_authed_zone_list.setCellFactory(
                    new Callback<ListView<MainListObject>, ListCell<MainListObject>>() {
                        @Override
                        public ListCell<MainListObject> call(ListView<MainListObject> p) {
                            ListCell<MainListObject> cell = new ListCell<MainListObject>(){
                                @Override
                                protected void updateItem(MainListObject z, boolean bln) {
                                    super.updateItem(z, bln);
                                    // Authorised zones get mode 2 ZONE cards. As above, empty
                                    // cells are cleared.
                                    if (z != null && !bln) {
                                        String str = z.id;
                                        SimpleCardPresenter dPres = new SimpleCardPresenter(ssp, str, 2, EntityTypes.ZONE);
                                        dPres.initialize(null, null);
                                        Platform.runLater(() -> setGraphic(dPres.getPane()));
                                    } else {
                                        Platform.runLater(() -> setGraphic(null));
                                    }
                                }
                            };
                            return cell;
                        }
                    }
            );
        });
    }

    /**
     * Unlike the other binders, this one binds at once without runLater. It relies on being called
     * from doFxThings, which already runs on the FX thread.
     */
    public void setLogList(ObservableList<Event> logList){
            id_log_list.setItems(logList);
            id_log_list.setCellFactory(
                    new Callback<ListView<Event>, ListCell<Event>>() {
                        @Override
                        public ListCell<Event> call(ListView<Event> p) {
                            // Every log row is a LogListItem wired to the presenter.
                            return new LogListItem(ssp);
                        }
                    }
            );
    }
}
