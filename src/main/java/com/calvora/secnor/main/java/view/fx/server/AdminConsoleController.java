/*
 * Backs the server settings window. init fills the mail server selector, populate shows a
 * ServerConfig handed over by the presenter, and getServerConfig writes the edited values back
 * into that same config. The config is kept in a volatile field because populate may run on the
 * thread the repository emits on, while getServerConfig runs from the Save button.
 */
package com.calvora.secnor.main.java.view.fx.server;

import com.calvora.secnor.entities.MailServers;
import com.calvora.secnor.entities.ServerConfig;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import org.controlsfx.control.SearchableComboBox;

import static com.calvora.secnor.main.java.view.configs.FxConstants.ERROR_BORDER;
import static com.calvora.secnor.main.java.view.configs.FxConstants.NORMAL_BORDER;

public class AdminConsoleController {

    public Button id_button_save;

    public Button id_button_cancel;

    public Text id_text_hit_count;

    public TextField id_text_field_email;

    public TextField id_text_field_password;

    public SearchableComboBox<MailServers> id_selector_mail_server;

    public Text id_text_server_status;

    private volatile ServerConfig serverConfig = null;


    public void init() {
        StaticInitializers.initServerSelector(id_selector_mail_server);
    }

    public void populate(ServerConfig serverConfig) {
        // The controls are filled through runLater so populate can be called off the JavaFX
        // thread. The field itself is set at once, before the controls change.
        Platform.runLater(() -> {
            id_text_hit_count.setText("Sever hit count : " + serverConfig.getHitCount());
            id_text_field_email.setText(serverConfig.getMailId());
            id_text_field_password.setText(serverConfig.getMailPass());
            id_selector_mail_server.setValue(serverConfig.getMailServer());
        });

        this.serverConfig = serverConfig;
    }

    public ServerConfig getServerConfig() {
        // If Save is pressed before any config has arrived, a new ServerConfig is created and
        // edited instead.
        if (serverConfig == null) serverConfig = new ServerConfig();
        boolean flag = true;

        // Only the mail server decides the result. A blank email or password gets the error border
        // and is not copied, but the config is still returned.
        if (id_selector_mail_server.getValue() != null) {
            serverConfig.setMailServer(id_selector_mail_server.getValue());
            id_selector_mail_server.setBorder(NORMAL_BORDER);
        } else {
            flag = false;
            id_selector_mail_server.setBorder(ERROR_BORDER);
        }

        String str = id_text_field_email.getText();
        if (StringUtils.isInvalid(str)) id_text_field_email.setBorder(ERROR_BORDER);
        else {
            serverConfig.setMailId(str);
            id_text_field_email.setBorder(NORMAL_BORDER);
        }

        str = id_text_field_password.getText();
        if (StringUtils.isInvalid(str)) id_text_field_password.setBorder(ERROR_BORDER);
        else {
            serverConfig.setMailPass(str);
            id_text_field_password.setBorder(NORMAL_BORDER);
        }

        // Returns the shared instance, so every call re-applies the form to the same object.
        if (flag) return serverConfig;
        else return null;
    }
}
