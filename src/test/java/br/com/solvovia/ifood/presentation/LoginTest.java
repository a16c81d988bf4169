/*
 * Drives the login screen against the test server, both for e-mail and password and for Facebook
 * sign-in through LoginManager's test user. Each test opens the login screen, fills its fields or
 * clicks the Facebook button, then checks which screen comes next and whether the application
 * holds a logged-in, saved account. Every Facebook test calls setTestUser before its click,
 * because the button's flow reads the user set there. When the e-mail is not yet registered, the
 * flow continues into the registration screen, whose result the test hands back to the login
 * screen itself.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.session.LoginSession;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with e-mail and password, and with Facebook (jobs 40, 41). */
public class LoginTest extends AccountTest {

    @Test
    public void emailLoginSavesTheAccountAndOpensTheAddressList() {
        LoginActivity login = openLogin();
        type(login, R.id.login_email_field, "maria@example.com");
        type(login, R.id.login_password_field, "senha123");
        // Both fields are filled, so the click sends the credentials to the server; the saved
        // account's name must be the one the server holds for this e-mail.
        view(login, R.id.login_enter_button).performClick();
        next(login, AddressListActivity.class);
        assertTrue(app().isLoggedIn());
        assertEquals("Maria Teste", app().getSavedAccount().getName());
    }

    @Test
    public void emptyFieldsAreRequiredAndAWrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        // With both fields empty nothing is sent; each field gets the required-field error,
        // formatted with its own label.
        view(login, R.id.login_enter_button).performClick();
        assertEquals(login.getString(R.string.error_fieldrequired, "E-mail"), error(login, R.id.login_email_field));
        assertEquals(login.getString(R.string.error_fieldrequired, "Senha"), error(login, R.id.login_password_field));
        type(login, R.id.login_email_field, "maria@example.com");
        type(login, R.id.login_password_field, "errada");
        // This time the fields pass, so the wrong password reaches the server; its refusal text is
        // shown and the screen stays open without logging in.
        view(login, R.id.login_enter_button).performClick();
        waitForMessage("E-mail ou senha inválidos.");
        assertFalse(app().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookLoginOfAKnownEmailLogsIn() {
        // The e-mail belongs to an account the server already knows, so the flow goes straight to
        // the address list with no registration step.
        LoginManager.setTestUser("fb-token", "77", "Maria Teste", "maria@example.com", true);
        LoginActivity login = openLogin();
        view(login, R.id.login_facebook_button).performClick();
        next(login, AddressListActivity.class);
        assertEquals("maria@example.com", app().getSavedAccount().getEmail());
    }

    @Test
    public void facebookUserNotYetRegisteredRegistersWithTheEmailLocked() throws Exception {
        // An e-mail the server does not know sends the flow to registration, with name and e-mail
        // taken from the Facebook profile.
        LoginManager.setTestUser("fb-token", "78", "João Novo", "joao@example.com", true);
        LoginActivity login = openLogin();
        view(login, R.id.login_facebook_button).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        assertEquals("João Novo", register.nameField.getText().toString());
        assertEquals("joao@example.com", register.emailField.getText().toString());
        // The e-mail field is locked and the password field hidden, so only phone and terms are
        // left for the user to fill.
        assertFalse(register.emailField.isEnabled());
        assertEquals(View.GONE, register.passwordField.getVisibility());
        // not the digest object's description, which every such account would share
        assertNotEquals(MessageDigest.getInstance("MD5").toString(), register.passwordField.getText().toString());
        type(register, R.id.register_phome_code_field, "21");
        type(register, R.id.register_phone_field, "91234-5678");
        register.termsCheckBox.setChecked(true);
        view(register, R.id.register_button).performClick();
        waitFor(() -> register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The registration result is delivered to the login screen explicitly, as its
        // onActivityResult would receive it, so that it can continue to the address list.
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        next(login, AddressListActivity.class);
        assertEquals("João Novo", app().getSavedAccount().getName());
        // The new account then logs in as a Facebook login with the token and no password, which
        // gives the "00" code the other successful calls in these tests return.
        assertEquals("00", call(new LoginSession(app()).login("joao@example.com", null, "LOGIN_FACEBOOK", "fb-token")).getCode());
    }

    @Test
    public void aRefusedEmailLoginAfterAFacebookSignUpLeftBehindShowsItsErrorOnly() {
        LoginManager.setTestUser("fb-token", "78", "João Novo", "joao@example.com", true);
        LoginActivity login = openLogin();
        view(login, R.id.login_facebook_button).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // Backing out of registration ends it without an account, so the login screen receives
        // RESULT_CANCELED.
        register.onBackPressed();
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_CANCELED, null);
        type(login, R.id.login_email_field, "maria@example.com");
        type(login, R.id.login_password_field, "senha-errada");
        view(login, R.id.login_enter_button).performClick();
        waitForMessage("E-mail ou senha inválidos.");
        // Runs any main-thread work still queued, so that a screen start left over from the
        // abandoned Facebook flow would be recorded; none may be.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void facebookEmptyEmailLogsOutAndARefusedEmailIsAskedAgain() {
        // An empty e-mail gives a toast and clears the Facebook access token, so the next click
        // starts a new Facebook login.
        LoginManager.setTestUser("fb-token", "79", "Sem Email", "", true);
        LoginActivity login = openLogin();
        view(login, R.id.login_facebook_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_error_facebook_email_empty), ShadowToast.getTextOfLatestToast());
        assertNull(AccessToken.getCurrentAccessToken());

        // With the last flag false the e-mail is refused; runOneTask runs only a single queued
        // task, so the refusal toast and the logged-out state are checked before the flow asks
        // again.
        LoginManager.setTestUser("fb-token", "77", "Maria Teste", "maria@example.com", false);
        view(login, R.id.login_facebook_button).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(login.getString(R.string.login_error_facebook_email_unauthorized), ShadowToast.getTextOfLatestToast());
        assertFalse(app().isLoggedIn());
        // With the flag back to true, the flow that asks for the e-mail again ends on the address
        // list.
        LoginManager.setTestUser("fb-token", "77", "Maria Teste", "maria@example.com", true);
        next(login, AddressListActivity.class);
    }
}
