/*
 * Shared steps for the account tests: reach LoginActivity from SplashScreen through HomeActivity,
 * fill EditTexts and read their errors, and wait for dialog messages. The helpers rest on
 * ServerTest's waits, so a screen or message that never comes fails after 30 s.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share. */
abstract class AccountTest extends ServerTest {

    @After
    public void noFacebookUser() {
        LoginManager.clearTestUser();
    }

    static IfoodApplication app() {
        return (IfoodApplication) RuntimeEnvironment.getApplication();
    }

    /** From the start: SplashScreen opens Home, whose login button opens LoginActivity. */
    static LoginActivity openLogin() {
        // next() asserts the class, so a splash that opens any other screen fails here.
        HomeActivity home = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), HomeActivity.class);
        home.findViewById(R.id.home_login).performClick();
        return next(home, LoginActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        // The type witness fixes T as EditText, since a chained call gives no target type to infer
        // it from.
        ServerTest.<EditText>view(activity, id).setText(text);
    }

    static String error(Activity activity, int id) {
        CharSequence error = ServerTest.<EditText>view(activity, id).getError();
        return error == null ? null : error.toString();
    }

    /** Waits until a dialog with this message shows. */
    static void waitForMessage(String message) {
        waitFor(() -> messages().contains(message));
    }

    /** The messages of the dialogs showing. */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        // Shown dialogs include ones since dismissed, hence the isShowing check; dialogs that are
        // not AlertDialogs give no message and are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
            if (dialog.isShowing() && message != null) {
                messages.add(message.toString());
            }
        }
        return messages;
    }
}
