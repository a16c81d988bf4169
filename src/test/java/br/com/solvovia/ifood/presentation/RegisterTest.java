/*
 * Drives RegisterActivity from the login screen, checking a successful registration against the
 * server and the validation that blocks submission. fill types six values into the form in a fixed
 * order: name, email, area code, phone, password and confirmation. A successful registration
 * finishes the activity with RESULT_OK and saves the account. The test confirms the login and the
 * news subscription by asking the server through its own LoginSession.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.session.LoginSession;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.notification.Topic;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registering an account from the login screen (job 42) and the form's rules. */
public class RegisterTest extends AccountTest {

    @Test
    public void registerCreatesTheAccountSubscribesTheNewsAndLogsIn() {
        LoginActivity login = openLogin();
        view(login, R.id.login_register_button).performClick();
        final RegisterActivity register = next(login, RegisterActivity.class);
        fill(register, "Ana Lima", " ana@example.com ", "11", "91234-5678", "segredo1", "segredo1");
        // Clicking the news text opts into the news, which the topic check at the end depends on.
        view(register, R.id.news_text).performClick();
        register.termsCheckBox.setChecked(true);
        view(register, R.id.register_button).performClick();
        // Registration runs asynchronously; the activity finishing marks its end.
        waitFor(() -> register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("ana@example.com", app().getSavedAccount().getEmail());
        LoginSession client = new LoginSession(app());
        assertEquals("00", call(client.login("ana@example.com", "segredo1", "LOGIN", "device")).getCode());
        // The subscription may reach the server after the screen finishes, so the topic list is
        // polled until its first topic has an active subscription.
        waitFor(() -> {
            JSONResponse reply = call(client.requestTopics("ana@example.com"));
            Topic news = ResponseParser.parseList("topics", Topic.class, reply.getData()).get(0);
            // getSubscribe stays null until a subscription exists, so it is checked before reading
            // getUnsubscribed.
            return news.getSubscribe() != null && !news.getSubscribe().getUnsubscribed();
        });
    }

    @Test
    public void theFormsRulesStopTheRegistration() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With every field empty, one click gives each field its error and, because the terms are
        // unchecked, also shows a toast.
        view(register, R.id.register_button).performClick();
        assertEquals(register.getString(R.string.error_fieldrequired, "Nome"), error(register, R.id.register_name_field));
        assertEquals(register.getString(R.string.error_fieldrequired, "E-mail"), error(register, R.id.register_email_field));
        assertEquals(register.getString(R.string.register_error_fill), error(register, R.id.register_phome_code_field));
        assertEquals(register.getString(R.string.error_fieldrequired, "Telefone"), error(register, R.id.register_phone_field));
        assertEquals(register.getString(R.string.register_error_password_field), error(register, R.id.register_password_field));
        assertEquals("É necessário aceitar os termos e condições", ShadowToast.getTextOfLatestToast());

        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each value but the name breaks a rule: "ana@example" is rejected as an email, "10" as an
        // area code, "1234-567" as a phone number, "12345" by the password rule, and "123456" does
        // not match it as confirmation.
        fill(register, "Ana", "ana@example", "10", "1234-567", "12345", "123456");
        register.termsCheckBox.setChecked(true);
        view(register, R.id.register_button).performClick();
        assertNull(error(register, R.id.register_name_field));
        assertEquals(register.getString(R.string.error_invalidemail, "E-mail"), error(register, R.id.register_email_field));
        assertEquals(register.getString(R.string.register_error_invalid), error(register, R.id.register_phome_code_field));
        assertEquals(register.getString(R.string.error_fieldnumberinvalid, "Telefone"), error(register, R.id.register_phone_field));
        assertEquals(register.getString(R.string.register_error_password_field), error(register, R.id.register_password_field));
        assertEquals(register.getString(R.string.register_error_repeat_password_field),
                error(register, R.id.register_password_confirmation_field));

        // With terms accepted but fields invalid, the form neither shows a dialog nor finishes.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(register.isFinishing());
    }

    private static void fill(Activity activity, String... values) {
        // The order of these ids fixes the order of the values callers pass; fewer than six values
        // makes the loop throw ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.register_name_field, R.id.register_email_field, R.id.register_phome_code_field,
                R.id.register_phone_field, R.id.register_password_field, R.id.register_password_confirmation_field};
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], values[i]);
        }
    }
}
