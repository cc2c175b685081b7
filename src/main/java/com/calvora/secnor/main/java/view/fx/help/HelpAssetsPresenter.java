package com.calvora.secnor.main.java.view.fx.help;

/**
 * Opens /fx/help/helpAssets.fxml, whose controller is HelpAssetsController.
 */
public class HelpAssetsPresenter extends HelpTopicPresenter {
    public HelpAssetsPresenter() {
        // A wrong path is only logged when initialize runs, not here.
        super("/fx/help/helpAssets.fxml");
    }
}
