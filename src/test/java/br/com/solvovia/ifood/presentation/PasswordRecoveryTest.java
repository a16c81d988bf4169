/*
 * Tests password recovery from both ends. The first test asks for a reset from the login screen,
 * and the server then holds a reset code for the e-mail. The other tests request the reset
 * directly through LoginSession and open the app with a link carrying a code, through the splash
 * screen into the change-password screen. The new password is confirmed by a real login, and a
 * code the server never issued leaves the screen unable to send.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.session.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Forgot password (job 43) and the new password from the e-mail's link (job 44). */
public class PasswordRecoveryTest extends AccountTest {

    @Test
    public void forgotPasswordRecordsAResetAndShowsTheSuccessDialog() {
        LoginActivity login = openLogin();
        view(login, R.id.login_forgot_password_button).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        type(forgot, R.id.email_field, "maria@example.com");
        view(forgot, R.id.redefine).performClick();
        waitForMessage(forgot.getString(R.string.forgot_success));
        // The request is recorded as a reset code on the server for this e-mail, which is what the
        // e-mail link carries.
        assertNotNull(server.resetCode("maria@example.com"));
        // The negative button closes the success dialog and the screen with it.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void theEmailLinkSetsANewPassword() {
        call(new LoginSession(app()).forgotPassword("maria@example.com"));
        // The code the server recorded goes in the link, and the splash screen forwards it to the
        // change-password screen.
        ChangePasswordActivity change = next(openLink(server.resetCode("maria@example.com")), ChangePasswordActivity.class);
        type(change, R.id.change_password_field, "nova123");
        type(change, R.id.change_password_confirm_field, "nova12");
        // A confirmation that differs keeps the send button disabled; the wait that follows lets
        // the screen load the account the code belongs to.
        assertFalse(view(change, R.id.change_password_send).isEnabled());
        waitFor(() -> change.account != null);
        type(change, R.id.change_password_confirm_field, "nova123");
        view(change, R.id.change_password_send).performClick();
        waitForMessage(change.getString(R.string.change_password_send_success));
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(change.isFinishing());
        // The new password must work for a normal login, which then returns code "00".
        assertEquals("00", call(new LoginSession(app()).login("maria@example.com", "nova123", "LOGIN", "d")).getCode());
    }

    @Test
    public void aWrongCodeIsRefused() {
        call(new LoginSession(app()).forgotPassword("maria@example.com"));
        // "000" is not the code the server recorded, so the screen shows the invalid-link text and
        // loads no account.
        ChangePasswordActivity change = next(openLink("000"), ChangePasswordActivity.class);
        waitForMessage("Link de recuperação de senha inválido ou expirado.");
        type(change, R.id.change_password_field, "nova123");
        type(change, R.id.change_password_confirm_field, "nova123");
        // Even matching passwords cannot be sent without an account.
        assertFalse(view(change, R.id.change_password_send).isEnabled());
        assertNull(change.account);
    }

    /** The app opened by the link of the reset e-mail. */
    private SplashScreen openLink(String code) {
        // The link is the app's recovery URL resource, with the code in "codigo" and the e-mail in
        // "email".
        Uri link = Uri.parse(app().getString(R.string.google_indexing_url_recover) + "?codigo=" + code
                + "&email=maria@example.com");
        return Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
    }
}
