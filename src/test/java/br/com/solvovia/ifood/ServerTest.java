package br.com.solvovia.ifood;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.CacheRegistry;
import br.com.solvovia.ifood.cache.CacheType;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.presentation.StatusOrderActivity;
import br.com.solvovia.ifood.session.LoginSession;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.request.WebResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.DeliveryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started on a loopback port for each
 * test; the app's client is pointed at it through the delivery.ws.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected DeliveryServer server;

    protected static final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    @Before
    public void startServer() {
        server = DeliveryServer.start(0);
        System.setProperty("delivery.ws.url", server.baseUrl());
        // The caches are static and outlive one test's application.
        OrderCache.getInstance().setOrder(new Order());
        OrderCache.getInstance().setRestaurant(null);
        AddressCache.getInstance().setSelectedAddress(null);
        AddressCache.getInstance().setAddresses(null);
        CacheRegistry.getCache(CacheType.RESTAURANT_MENU_LIST).clear();
    }

    @After
    public void stopServer() {
        // A status screen's polling timer would go on into later tests, against their server.
        for (ActivityController<? extends Activity> controller : built) {
            if (controller.get() instanceof StatusOrderActivity) {
                controller.pause().stop();
            }
        }
        built.clear();
        server.stop();
        System.clearProperty("delivery.ws.url");
    }

    public static LoginSession client() {
        return new LoginSession(RuntimeEnvironment.getApplication());
    }

    /** Sends a request through the app's client and gives back the server's reply. */
    public static JSONResponse call(WebRequest request) {
        final List<JSONResponse> replies = new ArrayList<>();
        request.addListener(new WebResponseCallback() {
            @Override
            public void onResponse(JSONResponse response) {
                replies.add(response);
            }
        });
        request.execute();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !replies.isEmpty();
            }
        });
        return replies.get(0);
    }

    /** Logs the seed user in through the client and keeps the account, as LoginActivity does. */
    public static Account signIn() {
        IfoodApplication app = (IfoodApplication) RuntimeEnvironment.getApplication();
        JSONResponse reply = call(client().login("maria@example.com", "senha123", "LOGIN", "device"));
        Account account = ResponseParser.parseObject("account", Account.class, reply.getData());
        app.saveAccount(account);
        app.setAccount(account);
        return account;
    }

    /**
     * Runs the main looper until the condition holds; the server answers on other threads. The
     * status screen polls every 5 s of real time, so a busy machine gets 30 s.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another and starts that one (checking its class). */
    public static <T extends Activity> T next(final Activity from, Class<T> type) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    /** Builds and starts the activity, keeping it to stop after the test. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** Waits for a dialog to show and gives it back. */
    public static Dialog dialog() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of an AlertDialog (AlertDialog.BUTTON_POSITIVE/NEGATIVE). */
    public static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }
}
