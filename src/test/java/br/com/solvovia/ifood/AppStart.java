/*
 * Launches SplashScreen under Robolectric against the local DeliveryServer and follows the screens
 * the app opens on its own. For each one it prints the visible texts and any dialog showing over
 * it. The walk stops at the first screen that starts nothing within 3 s.
 */
package br.com.solvovia.ifood;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import br.com.solvovia.ifood.presentation.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from its launcher, SplashScreen, against the stand-in server,
 * and prints each screen it opens by itself with its texts (README: "Start the app").
 */
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.baseUrl());
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        while (screen != null) {
            Intent next = null;
            // Idles the main looper every 20 ms for up to 3 s until the screen starts another one;
            // server replies arrive on other threads, so one idle pass may not be enough.
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            // The started intent is passed on, so the next screen gets its extras; a class that is
            // not an Activity throws here.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
