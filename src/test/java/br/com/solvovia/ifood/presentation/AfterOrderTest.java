package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.location.Location;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.model.restaurant.PaymentType;
import com.miretec.webservice.model.restaurant.Restaurant;
import com.miretec.webservice.parser.ResponseParser;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the after-ordering tests: the client, the app's start, the drawer, placed orders. */
abstract class AfterOrderTest extends ServerTest {

    static MainActivity main() {
        return start(true);
    }

    /**
     * The app started with the seed user's saved address chosen (SplashScreen opens the main screen),
     * logged in or, when not, as a visitor.
     */
    static MainActivity start(boolean loggedIn) {
        signIn();
        AddressCache.getInstance().setSelectedAddress(ResponseParser.parseList("placeList", Address.class,
                call(client().createAddressesRequest()).getData()).get(0));
        if (!loggedIn) {
            IfoodApplication.getInstance().saveAccount(null);
        }
        return next(build(SplashScreen.class, null), MainActivity.class);
    }

    /** Taps the drawer item with the key and follows the screen it starts. */
    static <T extends Activity> T drawer(BaseActivity from, String key, Class<T> type) {
        ListView list = view(from, R.id.drawerList);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(from.drawerAdapter.getItemAt(i).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        return next(from, type);
    }

    /**
     * Places the seed order again, as PreviewPaymentActivity sends it (paid in cash, with the
     * campaign code), with the restaurant and the delivery location given (the seed's own is 1001
     * Avenida Paulista); the server's reply.
     */
    static Order placeOrder(long restaurantId, long locationId) {
        signIn();
        OrderFilter filter = new OrderFilter();
        filter.setOrderNumber(5001L);
        Order order = ResponseParser.parseList("orderList", Order.class, call(client().findOrders(filter)).getData()).get(0);
        Restaurant restaurant = new Restaurant();
        restaurant.setId(restaurantId);
        order.getRestaurantOrder().get(0).setRestaurant(restaurant);
        if (locationId != order.getAddress().getLocation().getLocationId()) {
            order.getAddress().setLocation(ResponseParser.fromJson("{\"locationId\":" + locationId + "}", Location.class));
        }
        PaymentType cash = new PaymentType();
        cash.setCode("3");
        order.getPayment().get(0).getPaymentOption().setPaymentType(cash);
        order.setCampaignCode("BEMVINDO10");
        return ResponseParser.parseObject("orderCheckout", Order.class, call(client().checkout(order)).getData());
    }

    /** Runs the main looper for the time given, as replies and timers arrive. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    /** Waits for a dialog with the message to show (a loading dialog may show first) and gives it back. */
    static AlertDialog dialogSaying(String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
