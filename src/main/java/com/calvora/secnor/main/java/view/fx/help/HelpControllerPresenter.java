package com.calvora.secnor.main.java.view.fx.help;

/**
 * Opens /fx/help/helpController.fxml, whose controller is HelpControllerController.
 */
public class HelpControllerPresenter extends HelpTopicPresenter {
    public HelpControllerPresenter() {
        // The path is checked only on initialize, where a failure is just logged.
        super("/fx/help/helpController.fxml");
    }
}
