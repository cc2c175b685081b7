/*
 * Tests the sign-in form from a signed-out start. BeforeEach opens the main window, closes the
 * sign-in window, goes Home and invalidates the token, and AfterEach signs back in.
 * openPersonsAndSignInForm opens the PERSON panel and keeps the root of the sign-in window in
 * form. field and submit then find controls by id under form. The cases are a wrong then a right
 * password, blank fields marked without a session, and a token the server answers with 401.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.panel;
import static com.calvora.secnor.MainWindowSession.signInWindow;
import static com.calvora.secnor.StandInSession.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.view.configs.StringConstantsEnglish;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SignInTest {
    /**
     * Set only by openPersonsAndSignInForm; field and submit throw NullPointerException if a test
     * calls them first.
     */
    private Parent form;

    @BeforeEach
    void signedOutOnHome() throws Exception {
        MainWindowSession.open();
        MainWindowSession.closeSignIn();
        panel(SidePanelItems.Home);
        SessionManagement.invalidateToken();
    }

    @AfterEach
    void signBackIn() throws Exception {
        MainWindowSession.signBackIn();
    }

    @Test
    void panelWhileSignedOutAsksToSignIn() throws Exception {
        openPersonsAndSignInForm();
        submit("admin", "wrong");
        // Waits for both the error label to show and the password field to be cleared, so the
        // error text is read only after the failed sign-in was handled.
        await(() -> field("id_error_feedBack", Label.class).isVisible()
                && field("id_password_field", TextField.class).getText().isEmpty());
        assertEquals(StringConstantsEnglish.SOMETHING_WENT_WRONG, onFx(() -> field("id_error_feedBack", Label.class).getText()));

        // With the right password the form's window must close and the ADMIN tile must appear in
        // the PERSON panel.
        submit("admin", StandInSession.PASSWORD);
        await(() -> !form.getScene().getWindow().isShowing());
        await(() -> MainWindowSession.tileNames().contains(StandInSession.ADMIN));
    }

    @Test
    void emptyFieldTurnsRedAndSendsNothing() throws Exception {
        openPersonsAndSignInForm();
        // Only the username is blank here, so only its label and field are marked while the
        // password label stays black.
        submit("", StandInSession.PASSWORD);
        assertEquals(Color.RED, onFx(() -> field("id_username_text", Label.class).getTextFill()));
        assertEquals(FxConstants.ERROR_BORDER, onFx(() -> field("id_username_field", TextField.class).getBorder()));
        assertEquals(Color.BLACK, onFx(() -> field("id_password_text", Label.class).getTextFill()));

        submit(StandInSession.ADMIN, "");
        assertEquals(Color.RED, onFx(() -> field("id_password_text", Label.class).getTextFill()));
        // Nothing visible changes when no request is sent, so a fixed half-second sleep stands in
        // for a wait; the empty currentUser and token show no sign-in happened in that time.
        Thread.sleep(500);
        assertEquals("", SessionManagement.currentUser);
        assertEquals("", SessionManagement.token.getValue());
    }

    @Test
    void unauthorizedListAsksToSignIn() throws Exception {
        StandInSession.signedIn();
        panel(SidePanelItems.PERSON);
        await(() -> MainWindowSession.tileNames().contains(StandInSession.ADMIN));
        // a well-formed token the server does not know: the reload it starts is answered 401
        SessionManagement.setToken("e30.e30.c2lnbmF0dXJl");
        // No assert follows; the test passes when signInWindow returns the sign-in window after
        // the rejected reload.
        signInWindow();
    }

    private void openPersonsAndSignInForm() throws Exception {
        panel(SidePanelItems.PERSON);
        form = signInWindow().getScene().getRoot();
    }

    /**
     * Sets both fields and fires the login button in a single fx block, so the button sees both
     * new values.
     */
    private void submit(String name, String password) throws Exception {
        fx(() -> {
            field("id_username_field", TextField.class).setText(name);
            field("id_password_field", TextField.class).setText(password);
            field("id_login_button", Button.class).fire();
        });
    }

    /**
     * Looks up "#" + id under form and casts it to type; a missing id returns null because
     * Class.cast passes null through, and a control of another type throws ClassCastException.
     */
    private <T> T field(String id, Class<T> type) {
        return type.cast(form.lookup("#" + id));
    }

}
