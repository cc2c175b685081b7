package com.calvora.secnor.main.java.view.fx.help;

/**
 * Opens /fx/help/helpCalendar.fxml, whose controller is HelpCalendarController.
 */
public class HelpCalendarPresenter extends HelpTopicPresenter {
    public HelpCalendarPresenter() {
        // The path is from the class path root; a bad one is only logged later.
        super("/fx/help/helpCalendar.fxml");
    }
}
