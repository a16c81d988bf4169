/*
 * Tests the notification settings screen against the test server. The first test seeds the push
 * state, opens the screen after signing in and flips all three switches. It then checks the news
 * subscription on the server and the switch states that a freshly built screen shows. The second
 * test lets delayed work run, then passes an exception to a PushTagsCallback and checks the tags
 * error text. openConfigurations signs in and passes through the splash screen, so each test calls
 * it before touching the screen.
 */
package br.com.solvovia.ifood.presentation;

import android.os.Looper;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.session.LoginSession;

import com.miretec.webservice.model.notification.Topic;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification settings (job 46): the NEWS e-mail subscription on the server and the push tags. */
public class ConfigurationsTest extends AccountTest {

    @Test
    public void settingsShowAndChangeTheNewsSubscriptionAndThePushTags() {
        // The map given here holds a status entry of 1; the later assertion that the status switch
        // starts checked depends on this seed.
        com.arellomobile.android.push.g.a(app(), Collections.<String, Object>singletonMap("status", 1), null);
        final ConfigurationsActivity config = openConfigurations();
        // The news switch follows the server subscription, so the test waits for it instead of
        // asserting right after setup.
        waitFor(() -> config.newsSwitch.isChecked());
        assertTrue(config.statusSwitch.isChecked());
        assertFalse(config.restaurantSwitch.isChecked());
        view(config, R.id.news).performClick();
        view(config, R.id.restaurant).performClick();
        config.statusSwitch.performClick();
        // The test waits for both the server and the visible switch before the second click, so
        // that click does not overlap the first change.
        waitFor(() -> !newsSubscribed() && config.newsSwitch.getVisibility() == View.VISIBLE);
        view(config, R.id.news).performClick();
        waitFor(() -> newsSubscribed() && config.newsSwitch.getVisibility() == View.VISIBLE);

        // A new instance has only stored state to go on, so its switches show whether the
        // restaurant and status changes were kept.
        ConfigurationsActivity again = Robolectric.buildActivity(ConfigurationsActivity.class).setup().get();
        assertTrue(again.restaurantSwitch.isChecked());
        assertFalse(again.statusSwitch.isChecked());
    }

    @Test
    public void theRetryTimerStopsOnThePushAnswerAndAPushErrorShowsTheErrorText() {
        ConfigurationsActivity config = openConfigurations();
        // Idling the main looper for three minutes lets pending delayed tasks run; even then the
        // tags error must stay hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(View.GONE, view(config, R.id.error_tags).getVisibility());
        // Both durations passed to the timer are 120000 ms, that is two minutes.
        new PushTagsCallback(config, new ConfigurationsRetryTimer(config, 120000, 120000)).a(new Exception("push"));
        assertEquals(View.VISIBLE, view(config, R.id.error_tags).getVisibility());
    }

    /**
     * Reads the account's topics from the server and treats the first one as the news topic;
     * subscribed means it is not marked unsubscribed.
     */
    private static boolean newsSubscribed() {
        Topic news = ResponseParser.parseList("topics", Topic.class,
                call(new LoginSession(app()).requestTopics("maria@example.com")).getData()).get(0);
        return !news.getSubscribe().getUnsubscribed();
    }

    /** Logged in, the app starts at the address list; the settings open as the drawer's item opens them (DrawerTest). */
    private static ConfigurationsActivity openConfigurations() {
        signIn();
        next(Robolectric.buildActivity(SplashScreen.class).setup().get(), AddressListActivity.class);
        return Robolectric.buildActivity(ConfigurationsActivity.class).setup().get();
    }
}
