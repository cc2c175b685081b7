/*
 * Controller for a zone scene with a doors list, a members list and a log list, each bound to
 * lists owned by ZoneScenePresenter. setDependencies must be called before anything is typed in
 * the log search, because its handler forwards the filter to the presenter. Both card lists show
 * door cards with the presenter as the button handler. The doors list uses level 0 and the members
 * list level 1, which changes what the card buttons send.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.others.LogListItem;

import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.util.Callback;

public class ZoneSceneController
{
    public ListView<MainListObject> id_doorsList;
    public ListView<MainListObject> id_membersList;
    public ListView<Event> id_zoneLogList;
    public TextField id_log_search;
    public Label id_edit_button;
    public Button id_download;

    ZoneScenePresenter zsp;


    public void setDependencies(ZoneScenePresenter zsp){
        this.zsp = zsp;
        registerForSearch();
    }

    private void registerForSearch()
    {
        id_log_search.setOnKeyTyped(e ->
        {
            // Invalid text is sent as null rather than as the raw text.
            if(StringUtils.isInvalid(id_log_search.getText())){
                zsp.filterLog(null);
                return;
            }
            zsp.filterLog(id_log_search.getText());
        });
    }


    public void setDoorsList(ObservableList<MainListObject> doorsList)
    {
        id_doorsList.setItems(doorsList);
        id_doorsList.setCellFactory(new Callback<ListView<MainListObject>, ListCell<MainListObject>>()
        {
            @Override
            public ListCell<MainListObject> call(ListView<MainListObject> list)
            {
                // At level 0 the card shows only the add button, and it adds with the offline flag
                // false.
                return new SimpleDoorCardListCell(zsp, 0);
            }
        });
    }

    public void setMembersList(ObservableList<MainListObject> membersList)
    {
        id_membersList.setItems(membersList);
        id_membersList.setCellFactory(new Callback<ListView<MainListObject>, ListCell<MainListObject>>()
        {
            @Override
            public ListCell<MainListObject> call(ListView<MainListObject> list)
            {
                // At level 1 both buttons are shown; add passes offline true and remove passes
                // false.
                return new SimpleDoorCardListCell(zsp, 1);
            }
        });
    }

    public void setLogList(ObservableList<Event> logList)
    {
        id_zoneLogList.setItems(logList);
        id_zoneLogList.setCellFactory(new Callback<ListView<Event>, ListCell<Event>>()
        {
            @Override
            public ListCell<Event> call(ListView<Event> list)
            {
                // Each log row is a LogListItem that is handed the presenter.
                return new LogListItem(zsp);
            }
        });
    }
}
