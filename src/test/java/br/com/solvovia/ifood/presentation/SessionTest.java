package br.com.solvovia.ifood.presentation;

import android.content.Context;
import android.content.Intent;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cachorrodorosario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A saved session at the start: the account is loaded and its token checked with the server. */
public class SessionTest extends ServerTest {

    final IfoodApplication app = (IfoodApplication) RuntimeEnvironment.getApplication();

    private void waitForLogin(final boolean loggedIn) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.isLoggedIn() == loggedIn;
            }
        });
    }

    @Test
    public void theSavedAccountIsLoadedAndTheServersAnswerOnItsTokenSetsTheLoggedInState() {
        signIn();
        app.setAccount(null);
        AddressListActivity list = next(Robolectric.buildActivity(SplashScreen.class).setup().get(),
                AddressListActivity.class);
        assertEquals("maria@example.com", app.getAccount().getEmail());
        // Her one saved address is taken at once and the main screen opens.
        next(list, MainActivity.class);
        // Home checks the token (it opens e.g. from the drawer's "Início" while no address is chosen).
        server.failNext("account", "Serviço indisponível");
        next(Robolectric.buildActivity(HomeActivity.class).setup().get(), AddressListActivity.class);
        waitForLogin(false);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitForLogin(true);
    }

    @Test
    public void anInvalidUserReplyEndsTheSessionAndRestartsAtHome() {
        signIn();
        // A token the server no longer knows: it answers "99".
        app.getSharedPreferences("preferences_ifood_ws", Context.MODE_PRIVATE).edit()
                .putString("sessionToken", "expirado").putString("loginType", "LOGIN").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForLogin(false);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                shadowOf(home).peekNextStartedActivity().getFlags());
        next(home, HomeActivity.class);
        assertEquals(app.getString(R.string.wsagent_error_invalid_user), ShadowToast.getTextOfLatestToast());
        assertNull(app.getSavedAccount());
        assertNull(IfoodApplication.getSessionToken(app));
        assertNull(app.getSharedPreferences("preferences_ifood_ws", Context.MODE_PRIVATE).getString("loginType", null));
    }
}
