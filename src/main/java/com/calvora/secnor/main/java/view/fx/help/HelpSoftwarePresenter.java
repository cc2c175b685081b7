package com.calvora.secnor.main.java.view.fx.help;

/**
 * Opens /fx/help/helpSoftware.fxml, whose controller is HelpSoftwareController.
 */
public class HelpSoftwarePresenter extends HelpTopicPresenter {
    public HelpSoftwarePresenter() {
        // A bad path is logged on initialize and no window opens.
        super("/fx/help/helpSoftware.fxml");
    }
}
