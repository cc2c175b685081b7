package com.calvora.secnor.main.java.view.fx.help;

/**
 * Opens /fx/help/helpGroup.fxml, whose controller is HelpGroupController.
 */
public class HelpGroupPresenter extends HelpTopicPresenter {
    public HelpGroupPresenter() {
        // A wrong path shows nothing and is logged only when initialize runs.
        super("/fx/help/helpGroup.fxml");
    }
}
