/*
 * Checks that clicking the account popup's "Log out" text empties the session token and holder
 * uuid and brings back the sign-in window. The popup is reached from the PERSON panel after a
 * signed-in start. The AfterEach hook calls MainWindowSession.signBackIn because the test ends
 * with both session values empty.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.panel;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import javafx.scene.Parent;
import javafx.scene.text.Text;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AccountTest {

    @AfterEach
    void signBackIn() throws Exception {
        MainWindowSession.signBackIn();
    }

    @Test
    void logOutClearsTokenAndSignInComesBack() throws Exception {
        MainWindowSession.open();
        StandInSession.signedIn();
        MainWindowSession.closeSignIn();
        panel(SidePanelItems.PERSON);
        Parent popup = MainWindowSession.accountPopup();
        Text logout = (Text) popup.lookup("#id_logout_text");
        // Waits until the name text holds StandInSession.ADMIN before clicking, so the logout
        // click happens on a popup already showing the signed-in holder.
        await(() -> ((Text) popup.lookup("#id_name_text")).getText().contains(StandInSession.ADMIN));
        assertEquals("Log out", StandInSession.onFx(logout::getText));

        fx(() -> MainWindowSession.click(logout, 1));
        // Both session values are compared with the empty string, not null, so a logout that nulls
        // them fails here.
        assertEquals("", SessionManagement.token.getValue());
        assertEquals("", SessionManagement.holderUuid.getValue());
        MainWindowSession.signInWindow();
        // The popup's own window is polled rather than checked once, and it must stop showing
        // after the sign-in window has appeared.
        await(() -> !popup.getScene().getWindow().isShowing());
    }
}
