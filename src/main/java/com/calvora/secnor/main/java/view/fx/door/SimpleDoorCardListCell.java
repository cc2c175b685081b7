/*
 * Shows each list item as a door card, built by a new SimpleDoorCardPresenter from the item's id
 * with the level and button handler given to the cell.
 */
package com.calvora.secnor.main.java.view.fx.door;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;

import javafx.application.Platform;
import javafx.scene.control.ListCell;

public class SimpleDoorCardListCell extends ListCell<MainListObject>
{
    private final int level;
    private final IButtonsVM gvm;
    public SimpleDoorCardListCell(IButtonsVM gvm, int level)
    {
        NLog.log("Simple persons card list cell ", 2, "creating card");
        this.level = level;
        this.gvm = gvm;
    }

    @Override
    public void updateItem(MainListObject item, boolean empty)
    {
        super.updateItem(item, empty);
        // The graphic is set later on the FX thread using the item captured in this call, so a
        // reused cell builds a fresh card on each update, while a null or empty item clears the
        // graphic.
        Platform.runLater(()->
        {
            if (item != null && !empty)
            {

                String id = item.id;
                SimpleDoorCardPresenter dPres = new SimpleDoorCardPresenter(gvm, id, level);
                dPres.initialize(null, null);
                setGraphic(dPres.getPane());
            }
            else
            {
                setGraphic(null);
            }
        });
    }
}
