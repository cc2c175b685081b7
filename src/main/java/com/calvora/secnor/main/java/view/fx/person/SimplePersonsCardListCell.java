/*
 * Shows each list entry as a person card. It builds a fresh SimplePersonCardPresenter for every
 * non-empty update, giving it the shared buttons view model and the access level passed in when
 * the cell is created, and uses the card's pane as the cell graphic.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;

import javafx.application.Platform;
import javafx.scene.control.ListCell;

public class SimplePersonsCardListCell extends ListCell<MainListObject> {

    private final int level;
    private final IButtonsVM bvm;

    public SimplePersonsCardListCell(IButtonsVM bvm, int level) {

        NLog.log("Simple persons card list cell ", 2, "creating card");
        this.level = level;
        this.bvm = bvm;
    }

    @Override
    public void updateItem(MainListObject item, boolean empty) {

        super.updateItem(item, empty);
        // The graphic is set later on the FX thread, using the item captured for this call. An
        // empty or null update clears the graphic. A new presenter, with its own data lookups, is
        // built on every update.
        Platform.runLater(() -> {
            if (item != null && !empty) {
                String personId = item.id;
                final SimplePersonCardPresenter cardPresenter = new SimplePersonCardPresenter(bvm, personId, level);
                cardPresenter.initialize(null, null);
                setGraphic(cardPresenter.getPane());

            } else {
                setGraphic(null);
            }


        });
    }
}
