/*
 * Shows one door's details, its candidate list and its event log in a JavaFX scene whose public
 * fields are injected by FXML. The presenter calls setDependencies first, which wires the two
 * search boxes to call back into it. populate then fills the labels from a door entity. The list
 * setters bind observable lists that the presenter keeps refilling, so the view follows them
 * without further calls.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.devices.IDoor;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.others.LogListItem;
import com.calvora.secnor.main.java.view.fx.person.SimplePersonsCardListCell;
import com.calvora.secnor.main.java.view.fx.utils.LogController;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.media.MediaView;
import javafx.scene.shape.Rectangle;
import javafx.util.Callback;

public class DoorSceneController extends LogController
{
    /**
     * These public fields are filled by the FXML loader by matching fx:id, and stay null until the
     * scene has been loaded.
     */
    public ListView<Event> id_door_log_list;
    public ListView<MainListObject> id_groupPersonsList;
    public TextField id_groupPersonSearch;
    public Label id_edit_button;
    public Label id_name_field;
    public Label id_validity_field;
    public Label id_parent_field;
    public Label id_status_field;
    public Label id_type_field;
    public Label id_access_level_field;
    public Label id_remote_open;
    public ImageView id_stream_image;
    public MediaView id_media_view;
    public HBox id_hbox;
    private String id;
    public Rectangle id_group_personRectangle;
    public Rectangle id_status_rectangle;
    public TextField id_log_search;


    private DoorScenePresenter ds;

    private ImageView videoImageView;

    /**
     * Must run after FXML loading and before any key is typed, since the handlers installed here
     * dereference both the search fields and ds.
     */
    public void setDependencies(DoorScenePresenter ds, String id)
    {
        this.ds = ds;
        registerForSearch();
    }

    public void populate(IDoor d)
    {
        // populate is called from a repository subscription, and labels may only be changed on the
        // FX thread, so every update is posted with runLater.
        Platform.runLater(()->
        {

            id_name_field.setText(d.getName());
            // Each end of the validity is printed as day/month/year, and the two ends are joined
            // by " to ".
            id_validity_field.setText(d.getValidFromDay() + "/" + d.getValidFromMonth() + "/" + d.getValidFromYear() + " to " + d.getValidToDay() + "/" + d.getValidToMonth() + "/" + d.getValidToYear());
            id_parent_field.setText(d.getParentAuthority());
            id_status_field.setText(d.getStatus().toString());
            id_type_field.setText(d.getType().toString());
            // The door stores a raw access level, which is turned into a printable name through
            // AccessLevels.getLevel.
            id_access_level_field.setText(AccessLevels.getLevel(d.getAccessLevel()).toString());
            id_stream_image.setOnMouseClicked(e->
            {
                System.out.println("Starting stream......");
                startStream(null);
            });
        });
    }


    public void startStream(String url){
    }

    public void stopStream(){
    }

    private void registerForSearch()
    {
        // Runs on every typed key, so the presenter gets either null or a usable search string and
        // never invalid text.
        id_groupPersonSearch.setOnKeyTyped(e ->
        {
            if(StringUtils.isInvalid(id_groupPersonSearch.getText())){
                ds.filterToAuth(null);
                return;
            }
            ds.filterToAuth(id_groupPersonSearch.getText());
        });

        // Same rule for the log filter; the presenter only records it and applies it on the next
        // emission of the events stream.
        id_log_search.setOnKeyTyped(e ->
        {
            if(StringUtils.isInvalid(id_log_search.getText())){
                ds.filterLog(null);
                return;
            }
            ds.filterLog(id_log_search.getText());
        });
    }

    public void update(){

    }

    /**
     * The presenter's list is bound directly, so later changes to it redraw the view; each cell is
     * a person card given level 0 and the presenter as its button handler.
     */
    public void setGroupPersonList(ObservableList<MainListObject> groupPersonsList)
    {
        id_groupPersonsList.setItems(groupPersonsList);
        id_groupPersonsList.setCellFactory(new Callback<ListView<MainListObject>, ListCell<MainListObject>>()
        {
            @Override
            public ListCell<MainListObject> call(ListView<MainListObject> list)
            {
                return new SimplePersonsCardListCell(ds, 0);
            }
        });
    }

    public void setAuthdOnlineList(ObservableList<MainListObject> groupPersonsList)
    {
    }

    public void setAuthdOfflineList(ObservableList<MainListObject> groupPersonsList)
    {
    }

    /**
     * Each log row is a LogListItem that is handed the presenter.
     */
    public void setLogList(ObservableList<Event> logList)
    {
        id_door_log_list.setItems(logList);
        id_door_log_list.setCellFactory(new Callback<ListView<Event>, ListCell<Event>>()
        {
            @Override
            public ListCell<Event> call(ListView<Event> list)
            {
                return new LogListItem(ds);
            }
        });
    }
}
