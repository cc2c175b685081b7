/*
 * Holds the FXML-injected widgets of the group window and binds them to a GroupScenePresenter.
 * After loading, setDependencies must be called to store the presenter and the group id and to
 * attach the log search handler. setPersonsList and setLogList then give the two list views the
 * presenter's observable lists and cell factories, and every cell they create receives the
 * presenter. The date pickers id_from and id_to used by the presenter are inherited.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.others.LogListItem;
import com.calvora.secnor.main.java.view.fx.utils.LogController;

import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class GroupSceneController extends LogController {

    public ListView<MainListObject> id_personsList;
    public ListView<MainListObject> id_membersList;
    public ListView<Event> id_groupLogList;
    public TextField id_log_search;
    public Label id_edit_button;
    public TextField id_groupPersonSearch;
    public TextField id_onlineAccessSearch;
    public Text id_attendance;
    public Text id_attendance_consolidated;
    public Label id_status;
    public Text id_attendance_normal;



    /**
     * Set by setDependencies. The key handler and both cell factories call through it, so it must
     * be set before any of them run.
     */
    GroupScenePresenter gsp;

    private String id = null;

    public void setDependencies(GroupScenePresenter gsp, String id) {
        this.id = id;
        this.gsp = gsp;
        registerAndInit();
    }

    private void registerAndInit() {
        // Each typed key sends the current text to the presenter, or null when StringUtils reports
        // it invalid; null turns log filtering off.
        id_log_search.setOnKeyTyped(e -> {
            if (StringUtils.isInvalid(id_log_search.getText())) gsp.filterLog(null);
            else gsp.filterLog(id_log_search.getText());
        });
    }


    public void populate(Group g) {
    }

    /**
     * The list view shows the presenter's list itself, so later changes the presenter makes to it
     * appear without another call. Each row is a SimplePersonsCardListCell built with the
     * presenter and the value 0.
     */
    public void setPersonsList(ObservableList<MainListObject> groupPersonsList) {
        id_personsList.setItems(groupPersonsList);
        id_personsList.setCellFactory(new Callback<ListView<MainListObject>, ListCell<MainListObject>>() {
            @Override
            public ListCell<MainListObject> call(ListView<MainListObject> list) {
                return new SimplePersonsCardListCell(gsp, 0);
            }
        });
    }

    /**
     * Each log row is a LogListItem that receives the presenter.
     */
    public void setLogList(ObservableList<Event> logList) {
        id_groupLogList.setItems(logList);
        id_groupLogList.setCellFactory(new Callback<ListView<Event>, ListCell<Event>>() {
            @Override
            public ListCell<Event> call(ListView<Event> list) {
                return new LogListItem(gsp);
            }
        });
    }


}
