/*
 * Checks the dialogs that screens raise from outside their own logic, under Robolectric with the
 * h1200dp qualifier. In one test a push intent, handled by PushwooshGCMIntentService while the
 * home screen is open, must show an AlertDialog. The intent's "header" extra becomes its title and
 * its "title" extra its message. In the other, the previous-orders screen is opened while the
 * server URL property points nowhere. The loading dialog then gives way to a connection-failure
 * dialog, and its repeat button, pressed once the URL is restored, loads the three seed orders.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.push.PushwooshGCMIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs every screen shows: loading, error with retry, and a push message arriving while open. */
@Config(qualifiers = "h1200dp")
public class BaseDialogsTest extends ServerTest {

    @Test
    public void aPushArrivingWhileAScreenIsOpenShowsItsMessage() {
        HomeActivity home = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), HomeActivity.class);
        Intent push = new Intent().putExtra("header", "Promoção").putExtra("title", "Pizza pela metade do preço");
        // Created and given one start command, with no flags and start id 1, as the system would
        // deliver the push.
        Robolectric.buildService(PushwooshGCMIntentService.class, push).create().startCommand(0, 1);
        Dialog dialog = dialog();
        assertEquals("Pizza pela metade do preço", shadowOf((AlertDialog) dialog).getMessage().toString());
        assertEquals("Promoção", shadowOf((AlertDialog) dialog).getTitle().toString());
    }

    @Test
    public void theErrorDialogsRetryRepeatsTheRequest() {
        signIn();
        MainActivity main = DrawerTest.main();
        // Kept so it can be put back before the retry.
        String url = System.getProperty("delivery.ws.url");
        // The server can't be reached: nothing listens on port 1.
        System.setProperty("delivery.ws.url", "http://127.0.0.1:1");
        ListView list = view(main, R.id.drawerList);
        // Drawer row 3 opens PreviousOrdersActivity, as the next call requires.
        list.performItemClick(list.getChildAt(3), 3, 0);
        final PreviousOrdersActivity orders = next(main, PreviousOrdersActivity.class);
        ProgressDialog shown = null;
        // The last ProgressDialog among all shown dialogs is taken as the loading one, since other
        // dialogs may also be listed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown = d instanceof ProgressDialog ? (ProgressDialog) d : shown;
        }
        final ProgressDialog loading = shown;
        assertEquals(orders.getString(R.string.base_loading_wait), shadowOf(loading).getMessage());
        // The error dialog must be the latest one and the loading dialog must already be gone, so
        // the loading dialog closes before the error shows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && !loading.isShowing();
            }
        });
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Falha na conexão", shadowOf(error).getTitle().toString());
        assertEquals(orders.getString(R.string.dialog_button_repeat), error.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Restored before the retry, so the repeated request reaches the test server instead of
        // failing again.
        System.setProperty("delivery.ws.url", url);
        press(error, AlertDialog.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return orders.ordersView.getVisibility() == View.VISIBLE;
            }
        });
        // After the retry the list is visible, the loading dialog is closed and the seed's three
        // orders are loaded, with "Dogão da Praça" first.
        assertFalse(loading.isShowing());
        assertEquals(3, orders.orders.size());
        assertEquals("Dogão da Praça", texts(orders.ordersView).get(0));
    }
}
