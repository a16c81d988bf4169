/*
 * Tests the app's start-up against the test server. A normal launch of SplashScreen stores the
 * fetched configuration in shared preferences and goes on to HomeActivity with its search,
 * locate-me and login views visible. A failed config request shows an error dialog, and its
 * positive button sends the request again and then reaches HomeActivity.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cachorrodorosario.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start: SplashScreen loads the configuration and opens Home. */
public class StartTest extends ServerTest {

    @Test
    public void splashSavesTheConfigurationAndOpensHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        HomeActivity home = next(splash, HomeActivity.class);
        // The key is read with a null default, so if the configuration was never saved the
        // assertion fails on null rather than on a stale value.
        assertEquals("false", splash.getSharedPreferences("br.com.solvovia.ifood.configurations", Context.MODE_PRIVATE)
                .getString("MOBILE.ANDROID.DISABLE_LOCATE_FEATURE", null));
        for (int id : new int[]{R.id.home_search, R.id.home_location_me, R.id.home_login}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aServerErrorShowsTheDialogWhoseButtonRepeatsTheRequest() {
        // The server is told to reject the next config request with a maintenance message. The
        // dialog still shows the app's own connection-error string, not the server's text.
        server.failNext("config", "Em manutenção");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Dialog dialog = dialog();
        assertEquals(splash.getString(R.string.splash_error_message_connection_error),
                shadowOf((AlertDialog) dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Only the first request was made to fail, so reaching HomeActivity after the button press
        // shows that the button really repeats the request.
        next(splash, HomeActivity.class);
    }
}
