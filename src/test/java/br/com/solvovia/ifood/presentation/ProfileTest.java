/*
 * Checks the profile screen against the test server. Each test signs in, lets the splash route to
 * the address list, builds ProfileActivity and waits until the server's account name fills the
 * form. The tests then type into fields and click save. Results are checked in the app's saved
 * account and by logging in again through a separate LoginSession, so a password change is proven
 * on the server. savePhone makes a phone-only save, and its completion shows when the save button
 * turns disabled, because the button is enabled only while the form differs from the last saved
 * values.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.session.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile from the drawer's header (job 45). */
public class ProfileTest extends AccountTest {

    @Test
    public void profileLoadsEditsAndSavesTheAccountAndPassword() {
        // openProfile returns only once the name field shows "Maria Teste", so the fields read
        // below are already filled from the server.
        ProfileActivity profile = openProfile();
        assertEquals("maria@example.com", profile.emailField.getText().toString());
        assertEquals("11", profile.areaCodeField.getText().toString());
        assertEquals("987654321", profile.phoneField.getText().toString());
        type(profile, R.id.profile_name_field, "Maria Souza");
        type(profile, R.id.profile_current_password_field, "senha123");
        type(profile, R.id.profile_new_password_field, "nova123");
        type(profile, R.id.profile_confirm_password_field, "nova123");
        view(profile, R.id.profile_save_button).performClick();
        waitForMessage(profile.getString(R.string.profile_updated_success));
        // The success message alone does not show where the new name went; the app's saved account
        // confirms it was stored.
        assertEquals("Maria Souza", app().getSavedAccount().getName());
        LoginSession client = new LoginSession(app());
        // A fresh LoginSession logs in with the new password "nova123" and expects code "00", so
        // the change is checked on the server and not just in the form.
        assertEquals("00", call(client.login("maria@example.com", "nova123", "LOGIN", "d")).getCode());
        assertTrue(call(client.requestAccount()).getData().toString().contains("Maria Souza"));
        // a later save of the phone alone keeps the new password
        savePhone(profile);
        assertEquals("00", call(client.login("maria@example.com", "nova123", "LOGIN", "d")).getCode());
    }

    @Test
    public void saveIsEnabledOnlyWhenSomethingChanged() {
        ProfileActivity profile = openProfile();
        // Right after loading, the form equals the loaded account, so save starts disabled.
        assertFalse(profile.saveButton.isEnabled());
        type(profile, R.id.profile_phone_field, "987654320");
        assertTrue(profile.saveButton.isEnabled());
        // Typing back the original "987654321" disables the button again: the form is compared
        // with the loaded values, not with whether any edit happened.
        type(profile, R.id.profile_phone_field, "987654321");
        assertFalse(profile.saveButton.isEnabled());
        // A new password on its own counts as a change, even with the current and confirmation
        // fields left empty.
        type(profile, R.id.profile_new_password_field, "nova123");
        assertTrue(profile.saveButton.isEnabled());
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() {
        ProfileActivity profile = openProfile();
        type(profile, R.id.profile_current_password_field, "errada");
        type(profile, R.id.profile_new_password_field, "nova123");
        type(profile, R.id.profile_confirm_password_field, "nova123");
        view(profile, R.id.profile_save_button).performClick();
        // The expected text is the server's own message, not a string resource, so the screen
        // shows what the server answered.
        waitForMessage("A senha atual não confere.");
        // Clearing the three password fields makes the next save a phone-only change.
        type(profile, R.id.profile_current_password_field, "");
        type(profile, R.id.profile_new_password_field, "");
        type(profile, R.id.profile_confirm_password_field, "");
        savePhone(profile);
        // Logging in with the original "senha123" still works, so the rejected attempt left the
        // password unchanged.
        assertEquals("00", call(new LoginSession(app()).login("maria@example.com", "senha123", "LOGIN", "d")).getCode());
    }

    /** Changes the phone alone and saves, until the saved form disables the button. */
    private static void savePhone(ProfileActivity profile) {
        type(profile, R.id.profile_phone_field, "987654320");
        view(profile, R.id.profile_save_button).performClick();
        // The click starts an asynchronous save; the button turning disabled means the saved
        // values are now the form's baseline.
        waitFor(() -> !profile.saveButton.isEnabled());
    }

    /** Logged in, the app starts at the address list; the profile opens as the drawer's header opens it (DrawerTest). */
    private static ProfileActivity openProfile() {
        signIn();
        // next follows the splash to AddressListActivity, the start screen when logged in, before
        // the profile is built directly.
        next(Robolectric.buildActivity(SplashScreen.class).setup().get(), AddressListActivity.class);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> "Maria Teste".equals(profile.nameField.getText().toString()));
        return profile;
    }
}
