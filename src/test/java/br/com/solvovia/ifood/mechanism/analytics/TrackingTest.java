/*
 * Drives one start from SplashScreen into MainActivity and through that screen's whole life while
 * collecting System.err. It then checks four things: no stack trace names an analytics back end,
 * none of them logged a warning or worse, TrackingManager logged more than three times, and the
 * first open was stored.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.content.Context;
import android.util.Log;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.presentation.DrawerTest;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens' track calls reach the analytics back ends (stand-ins here) without failing. */
public class TrackingTest extends ServerTest {

    /**
     * Simple class names, matched as "analytics.<name>." in the captured traces and as log tags.
     */
    static final List<String> BACK_ENDS = Arrays.asList("GoogleAnalytics", "GoogleConversion", "FacebookAnalytics",
            "FlurryAnalytics", "LocalyticsAnalytics", "MobileAppTrackerAnalytics", "TvDataTracking", "TrackingManager");

    @Test
    public void theTrackCallsOfAScreensLifeReachTheAnalyticsWithoutFailing() {
        SplashScreen splash;
        PrintStream err = System.err;
        ByteArrayOutputStream traces = new ByteArrayOutputStream();
        // Auto-flush means each printed trace lands in the buffer; the finally puts the real
        // stream back even when a step throws.
        System.setErr(new PrintStream(traces, true));
        try {
            DrawerTest.chooseAddress();
            splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            final SplashScreen from = splash;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(from).peekNextStartedActivity() != null;
                }
            });
            // Pausing, stopping and destroying the main screen also runs the track calls tied to
            // leaving it.
            Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup()
                    .pause().stop().destroy();
        } finally {
            System.setErr(err);
        }
        for (String backEnd : BACK_ENDS) {
            assertFalse(traces.toString(), traces.toString().contains("analytics." + backEnd + "."));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log.WARN and above covers warnings, errors and asserts.
            assertFalse(item.tag + ": " + item.msg, item.type >= Log.WARN && BACK_ENDS.contains(item.tag));
        }
        // At least four TrackingManager entries over the splash and main screens' lives.
        assertTrue(ShadowLog.getLogsForTag("TrackingManager").size() > 3);
        // Localytics stores that the first open was reported.
        assertTrue(splash.getSharedPreferences("localytics_preferences", Context.MODE_PRIVATE).getBoolean("firstReport", false));
    }
}
