/*
 * List cell for PunchEvent items. Each update builds a fresh SimplePunchEventItemPresenter and
 * shows its pane, and an empty cell has its graphic cleared.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.temporal.implementations.PunchEvent;

import javafx.application.Platform;
import javafx.scene.control.ListCell;

public class SimplePunchEventItem extends ListCell<PunchEvent>
{
    @Override
    public void updateItem(PunchEvent item, boolean empty)
    {
        super.updateItem(item, empty);
        // The graphic is set later on the FX thread, using the item and empty flag captured for
        // this call.
        Platform.runLater(()->{
            if (item != null && !empty)
            {
                SimplePunchEventItemPresenter lPres = new SimplePunchEventItemPresenter(item);
                lPres.initialize(null, null);
                setGraphic(lPres.getScene());
            } else
            {
                setGraphic(null);
            }
        });
    }
}
