/*
 * Tests how pushes reach the user and how tapped pushes and links are routed through SplashScreen.
 * receive hands an intent to PushwooshGCMIntentService with the push title under "header", the
 * message under "title" and the extras JSON under "u". notifications reads back what the
 * NotificationManager shadow captured. With no screen resumed (BaseActivity.sResumed false) a push
 * becomes a notification; with a screen open it shows as a dialog in that screen. tapped and link
 * start SplashScreen as a notification tap or a view intent would, and next follows each screen to
 * the one it starts, so the assertions check the chain of started activities.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.push.PushwooshGCMIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (PushwooshGCMIntentService, then SplashScreen routing the tapped push) and deep links. */
public class PushAndLinkTest extends AfterOrderTest {

    /** A push arrives through the push service, with the extras' JSON ("u") when given. */
    static void receive(String title, String message, String extras) {
        Intent push = new Intent().putExtra("header", title).putExtra("title", message).putExtra("u", extras);
        // handleIntent runs the service's work on the test thread, so the notification or dialog
        // already exists when receive returns.
        Robolectric.buildIntentService(PushwooshGCMIntentService.class, push).create().handleIntent();
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps every notification posted during the test, so index 0 is the first one
        // posted.
        return shadowOf(manager).getAllNotifications();
    }

    /** SplashScreen started as a tapped push's notification starts it. */
    static SplashScreen tapped(String action, String value) {
        // Besides the push's action and value, the intent carries the message "Novidade", which
        // the "general" action later shows in a dialog.
        return build(SplashScreen.class, new Intent().putExtra("cameFromPush", "yes")
                .putExtra("action", action).putExtra("value", value).putExtra("pushMessage", "Novidade"));
    }

    static SplashScreen link(String url) {
        return build(SplashScreen.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Test
    public void aPushWithNoScreenOpenIsNotifiedAndItsTapOpensTheOrderItNames() {
        long number = placeOrder(1, 1001).getNumber();
        // With sResumed cleared, the service treats the app as having no screen in front and posts
        // a notification instead of a dialog.
        BaseActivity.sResumed = false;
        receive("Seu pedido", "Saiu para entrega", "{\"action\":\"pedido/acompanhar\",\"value\":\"" + number + "\",\"id\":\"77\"}");
        Notification notification = notifications().get(0);
        assertEquals("Seu pedido", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Saiu para entrega", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is what tapping the notification would start; its "NOTIFICATION_ID"
        // carries the extras' "id", "77".
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("77", tap.getStringExtra("NOTIFICATION_ID"));
        SplashScreen splash = build(SplashScreen.class, tap);
        // The "pedido/acompanhar" action, with the order number as value, goes from the splash
        // straight to StatusOrderActivity.
        StatusOrderActivity status = next(splash, StatusOrderActivity.class);
        StatusOrderTest.waitShows(status, StatusOrderTest.REQUESTING);
        assertEquals("Pedido #" + number, status.getSupportActionBar().getTitle());
        // A cancelled result from the status screen sends the splash on to the address list, the
        // start screen when logged in.
        shadowOf(splash).receiveResult(status.getIntent(), Activity.RESULT_CANCELED, null);
        next(splash, AddressListActivity.class);
    }

    @Test
    public void aPushWhileAScreenIsOpenShowsInItAndOneWithoutMessageIsDropped() {
        main();
        receive("Promoção", "Pizza em dobro hoje", null);
        AlertDialog shown = dialogSaying("Pizza em dobro hoje");
        assertEquals("Promoção", shadowOf(shown).getTitle().toString());
        BaseActivity.sResumed = false;
        // With no screen resumed, an empty message and a null message (next line) both lead to
        // neither a dialog nor a notification.
        receive("Promoção", "", "{\"action\":\"general\"}");
        receive("Promoção", null, null);
        // settle leaves time for any asynchronous handling to show something before the checks
        // run.
        settle(300);
        // The latest dialog is still the first one, so the two dropped pushes showed nothing.
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(0, notifications().size());
    }

    @Test
    public void theActionOfATappedPushChoosesTheScreen() {
        // "general" opens HomeActivity and shows the push message "Novidade" in a dialog.
        next(tapped("general", "Aviso"), HomeActivity.class);
        dialogSaying("Novidade");
        start(true);
        // "lista-promocao" opens MainActivity on its second page, index 1.
        assertEquals(1, next(tapped("lista-promocao", null), MainActivity.class).viewPager.getCurrentItem());
        // "pedido/acompanhar" with value "5001" opens MainActivity first, which in turn opens the
        // status of that order.
        StatusOrderTest.waitShows(next(next(tapped("pedido/acompanhar", "5001"), MainActivity.class), StatusOrderActivity.class),
                StatusOrderTest.ARRIVED);
        // "restaurant" with value "2" opens the main screen, which goes on to the details screen,
        // and the order cache now holds restaurant id 2.
        MainActivity main = next(tapped("restaurant", "2"), MainActivity.class);
        next(main, RestaurantDetailsActivity.class);
        assertEquals(Long.valueOf(2), OrderCache.getInstance().getRestaurant().getId());
        String page = server.baseUrl() + "/pages/contact.html";
        // "webview" loads the URL given as the value into PushWebViewActivity's web view.
        WebView web = view(next(tapped("webview", page), PushWebViewActivity.class), R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void linksOpenThePasswordChangeAndWhenLoggedInTheEvaluations() {
        // The recover link carries a code and an email in its query; the splash passes the whole
        // URI on as ChangePasswordActivity's intent data.
        String reset = RuntimeEnvironment.getApplication().getString(R.string.google_indexing_url_recover) + "?codigo=123456&email=maria@example.com";
        SplashScreen resetLink = link(reset);
        // The change screen is started asynchronously, so the test polls until a start is recorded
        // before taking it.
        waitFor(() -> shadowOf(resetLink).peekNextStartedActivity() != null);
        Intent change = shadowOf(resetLink).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(reset, change.getDataString());
        String evaluation = RuntimeEnvironment.getApplication().getString(R.string.google_indexing_url_evaluation);
        // While logged out, the evaluation link ends at HomeActivity instead.
        next(link(evaluation), HomeActivity.class);
        signIn();
        SplashScreen splash = link(evaluation);
        // After signIn the same link opens the evaluation tabs, and cancelling them leads on to
        // the address list.
        EvaluationTabActivity tab = next(splash, EvaluationTabActivity.class);
        shadowOf(splash).receiveResult(tab.getIntent(), Activity.RESULT_CANCELED, null);
        next(splash, AddressListActivity.class);
    }
}
