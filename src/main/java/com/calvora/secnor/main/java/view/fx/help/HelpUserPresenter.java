package com.calvora.secnor.main.java.view.fx.help;

/**
 * Opens /fx/help/helpUser.fxml, whose controller is HelpUserController.
 */
public class HelpUserPresenter extends HelpTopicPresenter {
    public HelpUserPresenter() {
        // The path is resolved on initialize; a failure there is only logged.
        super("/fx/help/helpUser.fxml");
    }
}
