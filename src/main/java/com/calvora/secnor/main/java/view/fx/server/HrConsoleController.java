/*
 * Shows and collects the mail subject and body text for the daily report and OTP messages.
 * populate fills the four text areas from an IHrConfig, and readData builds a new HrConfig from
 * them.
 */
package com.calvora.secnor.main.java.view.fx.server;

import com.calvora.secnor.entities.HrConfig;
import com.calvora.secnor.entities.IHrConfig;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;

public class HrConsoleController {
    public Button id_button_save;
    public Button id_button_cancel;

    public TextArea id_daily_subject_area;
    public TextArea id_daily_content_area;
    public TextArea id_otp_subject_area;
    public TextArea id_otp_content_area;

    public void populate(IHrConfig config){
        // runLater lets populate be called from a thread other than the JavaFX application thread.
        Platform.runLater(() -> {
            id_daily_subject_area.setText(config.getDailyReportSubject());
            id_daily_content_area.setText(config.getDailyReportContent());
            id_otp_subject_area.setText(config.getOtpSubject());
            id_otp_content_area.setText(config.getOtpContent());
        });
    }

    /**
     * No checks are made: each call returns a new HrConfig holding exactly the current text of the
     * four areas, blank or not.
     */
    public HrConfig readData(){
        HrConfig config = new HrConfig();
        config.setOtpSubject(id_otp_subject_area.getText());
        config.setOtpContent(id_otp_content_area.getText());
        config.setDailyReportSubject(id_daily_subject_area.getText());
        config.setDailyReportContent(id_daily_content_area.getText());
        return config;
    }
}
