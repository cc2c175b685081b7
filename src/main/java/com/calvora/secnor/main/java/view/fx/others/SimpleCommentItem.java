/*
 * List cell for CommentNor items. Each update builds a fresh SimpleCommentItemPresenter and shows
 * its pane, and an empty cell has its graphic cleared.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.entities.temporal.implementations.CommentNor;

import javafx.application.Platform;
import javafx.scene.control.ListCell;

public class SimpleCommentItem extends ListCell<CommentNor> {
    @Override
    public void updateItem(CommentNor item, boolean empty) {
        super.updateItem(item, empty);
        // The graphic is set later on the FX thread, using the item and empty flag captured for
        // this call.
        Platform.runLater(()-> {
            if (item != null && !empty) {
                SimpleCommentItemPresenter lPres = new SimpleCommentItemPresenter(item);
                lPres.initialize(null, null);
                setGraphic(lPres.getScene());
            } else {
                setGraphic(null);
            }
        });
    }
}
