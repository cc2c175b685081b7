package com.calvora.secnor.main.java.view.fx.help;

/**
 * Opens /fx/help/helpCards.fxml, whose controller is HelpCardsController.
 */
public class HelpCardsPresenter extends HelpTopicPresenter {
    public HelpCardsPresenter() {
        // A missing file opens no window and is only logged on initialize.
        super("/fx/help/helpCards.fxml");
    }
}
