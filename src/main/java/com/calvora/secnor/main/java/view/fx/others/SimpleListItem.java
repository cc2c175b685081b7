/*
 * List cell for MainListObject items. Each update builds a fresh SimpleListItemPresenter and shows
 * its pane, and an empty cell has its graphic cleared.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.MainListObject;

import javafx.application.Platform;
import javafx.scene.control.ListCell;

public class SimpleListItem extends ListCell<MainListObject>
{

    @Override
    public void updateItem(MainListObject item, boolean empty)
    {
        super.updateItem(item, empty);
        // The graphic is set later on the FX thread, using the item and empty flag captured for
        // this call.
        Platform.runLater(()->{
            if (item != null && !empty)
            {
                SimpleListItemPresenter lPres = new SimpleListItemPresenter(item);
                lPres.initialize(null, null);
                setGraphic(lPres.getScene());
            } else
            {
                setGraphic(null);
            }
        });
    }

}
