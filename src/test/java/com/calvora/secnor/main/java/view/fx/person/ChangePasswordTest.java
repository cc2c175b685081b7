/*
 * Changes the signed-in admin's password through the change-password form reached from the account
 * popup. A wrong old password must clear the old-password field and put the error border on all
 * three fields. The right old password must close the form, after which the old password fails to
 * sign in and the new one works. The finally block changes the password back and leaves the
 * session signed in, whether or not the change happened.
 */
package com.calvora.secnor.main.java.view.fx.person;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.StandInSession.ADMIN;
import static com.calvora.secnor.StandInSession.PASSWORD;
import static com.calvora.secnor.StandInSession.signIn;
import static com.calvora.secnor.StandInSession.tag;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.utils.CryptUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;

import javafx.scene.Parent;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

class ChangePasswordTest {

    @Test
    void oldPasswordStopsWorkingAndNewOneSignsIn() throws Exception {
        MainWindowSession.open();
        StandInSession.signedIn();
        Parent account = MainWindowSession.accountPopup();
        // Once the form is open, the account popup is hidden so that only the form stays on
        // screen.
        Parent form = MainWindowSession.opened(() -> click(account.lookup("#id_change_passWord"), 1));
        fx(() -> account.getScene().getWindow().hide());
        String newPass = "pw" + tag();

        submit(form, "wrong", newPass);
        await(() -> field(form, "id_old_passField").getText().isEmpty()
                && FxConstants.ERROR_BORDER.equals(field(form, "id_old_passField").getBorder())
                && FxConstants.ERROR_BORDER.equals(field(form, "id_new_passField").getBorder())
                && FxConstants.ERROR_BORDER.equals(field(form, "id_confirm_pass").getBorder()));
        // Signs in again with the seeded password before the real change is submitted.
        signIn(ADMIN, PASSWORD);

        submit(form, PASSWORD, newPass);
        try {
            await(() -> !form.getScene().getWindow().isShowing());
            // After the change, signing in with the old password must throw.
            assertThrows(RuntimeException.class, () -> signIn(ADMIN, PASSWORD));
            signIn(ADMIN, newPass);
        } finally {
            // the other tests sign in with the seeded password
            try {
                // If the new password works, changePass is given the hashes of the seeded password
                // and of the new one, each hashed together with the ADMIN user name; if signing in
                // throws, nothing is restored.
                signIn(ADMIN, newPass);
                PersonsRepo.changePass(CryptUtils.getSimpleHashedValue(PASSWORD, ADMIN),
                        CryptUtils.getSimpleHashedValue(newPass, ADMIN)).toBlocking().first();
            } catch (RuntimeException unchanged) {
                // the password was never changed
            }
            // Runs whatever happened above, leaving a signed-in session and the form closed.
            StandInSession.signedIn();
            fx(() -> form.getScene().getWindow().hide());
        }
    }

    /**
     * Fills old, new and confirm, with confirm always equal to the new password, then clicks
     * reset, all in one FX-thread step.
     */
    private static void submit(Parent form, String old, String newPass) throws Exception {
        fx(() -> {
            field(form, "id_old_passField").setText(old);
            field(form, "id_new_passField").setText(newPass);
            field(form, "id_confirm_pass").setText(newPass);
            click(form.lookup("#id_btn_reset"), 1);
        });
    }

    private static TextField field(Parent form, String id) {
        return (TextField) form.lookup("#" + id);
    }
}
