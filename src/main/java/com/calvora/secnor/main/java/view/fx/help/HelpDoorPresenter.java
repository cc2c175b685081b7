package com.calvora.secnor.main.java.view.fx.help;

/**
 * Opens /fx/help/helpDoor.fxml, whose controller is HelpDoorController.
 */
public class HelpDoorPresenter extends HelpTopicPresenter {
    public HelpDoorPresenter() {
        // Resolved from the class path root when initialize runs; failures are only logged.
        super("/fx/help/helpDoor.fxml");
    }
}
