package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;

import javafx.application.Platform;
import javafx.scene.control.ListCell;

public class LogListItem extends ListCell<Event> {

    private final IButtonsVM gvm;
    private Event shown;

    public LogListItem(IButtonsVM gvm) {
        this.gvm = gvm;
    }

    /**
     * Builds a fresh presenter and loads the FXML for each new event. The graphic is set on the FX
     * thread.
     */
    @Override
    public void updateItem(Event item, boolean empty) {
        super.updateItem(item, empty);
        Platform.runLater(() ->{
            if(item != null && !empty){
                // Selecting a row runs updateItem again for the same event; the row is kept, so the
                // press and release of a click reach the same nodes.
                if(item == shown) return;
                shown = item;
                LogItemScenePresenter lPres = new LogItemScenePresenter(this.gvm, item);
                lPres.initialize(null,null);
                setGraphic(lPres.getScene());
            }else{
                // Clears the graphic, so a reused empty cell shows no stale row.
                shown = null;
                setGraphic(null);
            }
        });
    }
}
