/*
 * Tests StatusOrderActivity, which shows the steps of one order in the first row of its status
 * list. Each test changes the order's status code on the server and waits until row 0 shows the
 * view that belongs to the expected step. That row can also show a no-order message, a
 * no-connection message that retries when clicked, or a cancel message with a new-order button.
 * The screen polls for updates only while it is started and stops polling once the order is
 * canceled. When an order has arrived, a rate-the-app dialog appears on each opening until the
 * user accepts it.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** StatusOrderActivity: the steps of an order, polling, the rows without order or connection, the rate-the-app dialog. */
public class StatusOrderTest extends AfterOrderTest {

    /**
     * Each id is a view that only one step draws, so a test asserts a step by finding that id in
     * row 0.
     */
    static final int REQUESTING = R.id.status_requesting_mail, PREPARING = R.id.status_preparing_pan,
            SENDING = R.id.status_sending_motocicle, ARRIVED = R.id.status_arrived_vapor_left,
            APPROVED = R.id.status_order_fork_animation, WAITING = R.id.order_status_waiting_title,
            CANCELED = R.id.status_order_canceled_message;

    /** The first row of the status list, as the list draws it. */
    static View row(StatusOrderActivity activity) {
        // The adapter is asked for a new view of position 0 with no convertView, so each call
        // reflects the adapter's current data even before the list redraws.
        return activity.statusAdapter.getView(0, null, (ViewGroup) activity.findViewById(R.id.status_order_container_list));
    }

    static void waitShows(StatusOrderActivity activity, int id) {
        waitFor(() -> row(activity).findViewById(id) != null);
    }

    static void waitText(StatusOrderActivity activity, String text) {
        waitFor(() -> texts(row(activity)).contains(text));
    }

    /** Opens the status of the order number as MainActivity does for a push, once the order is shown. */
    static StatusOrderActivity open(long number) {
        StatusOrderActivity activity = build(StatusOrderActivity.class, new Intent().putExtra("orderId", number));
        // The title only gets "#" once the order is loaded (it becomes "Pedido #" plus the
        // number), so this waits for the load and not just for the activity.
        waitFor(() -> String.valueOf(activity.getSupportActionBar().getTitle()).contains("#"));
        return activity;
    }

    @Test
    public void afterCheckoutThePollingMovesTheStepsUntilTheOrderArrives() {
        Order order = placeOrder(1, 1001);
        // The Order object itself is passed here, while open passes only its number under
        // "orderId".
        StatusOrderActivity status = build(StatusOrderActivity.class, new Intent().putExtra("order", order));
        waitShows(status, REQUESTING);
        assertEquals("Pedido #" + order.getNumber(), status.getSupportActionBar().getTitle());
        // For this restaurant, DCL maps to the sending step and CON to the arrived step, so each
        // waitShows proves that a poll picked up the change.
        server.setOrderStatus(order.getNumber(), "DCL");
        waitShows(status, SENDING);
        server.setOrderStatus(order.getNumber(), "CON");
        waitShows(status, ARRIVED);
    }

    @Test
    public void fromTheDrawerTheOrderOfTodayOrTheNoOrderRow() {
        MainActivity main = main();
        StatusOrderActivity status = drawer(main, "key_menu_monitoring_orders", StatusOrderActivity.class);
        waitText(status, "Você não tem pedidos em andamento.");
        placeOrder(1, 1001);
        waitShows(drawer(main, "key_menu_monitoring_orders", StatusOrderActivity.class), REQUESTING);
    }

    @Test
    public void withoutConnectionTheRowTriesAgain() {
        signIn();
        // Port 1 on loopback refuses connections, so the request fails as if offline. The URL is
        // set back before the click so that the retry reaches the server.
        System.setProperty("delivery.ws.url", "http://127.0.0.1:1");
        StatusOrderActivity status = build(StatusOrderActivity.class, new Intent().putExtra("fromMenu", true));
        waitText(status, "Sem conexão com a internet.");
        System.setProperty("delivery.ws.url", server.baseUrl());
        placeOrder(1, 1001);
        // Clicking the no-connection row makes the screen request again, and it now finds the
        // order placed in the meantime.
        row(status).performClick();
        waitShows(status, REQUESTING);
    }

    @Test
    public void pollingStopsWhenTheScreenClosesAndWhenTheOrderIsCanceled() {
        Order order = placeOrder(1, 1001);
        ActivityController<StatusOrderActivity> controller = Robolectric.buildActivity(StatusOrderActivity.class,
                new Intent().putExtra("order", order)).setup();
        built.add(controller);
        StatusOrderActivity status = controller.get();
        waitShows(status, REQUESTING);
        // While the controller is paused and stopped, the status changes to DCL. The row still
        // shows REQUESTING after settle(6500), so no poll ran while the screen was stopped.
        controller.pause().stop();
        server.setOrderStatus(order.getNumber(), "DCL");
        settle(6500);
        assertNotNull(row(status).findViewById(REQUESTING));
        // After restart and resume, polling runs again and picks up the DCL set while the screen
        // was stopped.
        controller.restart().resume();
        waitShows(status, SENDING);
        server.setOrderStatus(order.getNumber(), "CAN");
        waitShows(status, CANCELED);
        // A DCL set after the cancel is never shown, because the first text stays the cancel
        // message: polling ends at cancellation.
        server.setOrderStatus(order.getNumber(), "DCL");
        settle(6500);
        View canceled = row(status);
        assertEquals("Seu pedido foi cancelado.", texts(canceled).get(0));
        canceled.findViewById(R.id.order_status_new_order_button).performClick();
        // The cancel row's new-order button starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusCodesMapToStepsByWhetherTheRestaurantTracksOrders() {
        long tracked = placeOrder(1, 1001).getNumber(), other = placeOrder(4, 2001).getNumber();
        // The same code can map to different steps for the two restaurants. For example, PEN gives
        // REQUESTING for the tracked order but WAITING for the other, and CON gives APPROVED for
        // the other. AGE gives WAITING even for the tracked order, and both RCS and CAN give
        // CANCELED.
        Object[][] cases = {{tracked, "AGE", WAITING}, {tracked, "PEN", REQUESTING}, {tracked, "NRE", PREPARING},
                {tracked, "COL2", PREPARING}, {tracked, "DCL", SENDING}, {tracked, "NCL", ARRIVED},
                {tracked, "RCS", CANCELED}, {other, "PEN", WAITING}, {other, "COL", WAITING},
                {other, "CFM", APPROVED}, {other, "CON", APPROVED}, {other, "CAN", CANCELED}};
        for (Object[] c : cases) {
            server.setOrderStatus((Long) c[0], (String) c[1]);
            // Each case opens a fresh screen for that order number. The failure message names the
            // order and the code whose step view was missing.
            assertNotNull(c[0] + " " + c[1], row(open((Long) c[0])).findViewById((Integer) c[2]));
        }
    }

    @Test
    public void theArrivalAsksToRateTheAppUntilAnswered() {
        // With the server's status step at 1 ms, the order placed next has already arrived when
        // the screen opens, which is what triggers the rate dialog.
        server.setStatusStepMillis(1);
        placeOrder(1, 1001);
        MainActivity main = main();
        String rate = "Seu pedido chegou. Gostou do app? Avalie-o na loja!";
        drawer(main, "key_menu_monitoring_orders", StatusOrderActivity.class);
        // Declining does not end the question: opening the screen again asks once more.
        press(dialogSaying(rate), AlertDialog.BUTTON_NEGATIVE);
        StatusOrderActivity status = drawer(main, "key_menu_monitoring_orders", StatusOrderActivity.class);
        AlertDialog asked = dialogSaying(rate);
        press(asked, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + status.getPackageName(), shadowOf(status).getNextStartedActivity().getDataString());
        waitShows(drawer(main, "key_menu_monitoring_orders", StatusOrderActivity.class), ARRIVED);
        // After an accepted answer, opening the screen again shows ARRIVED but no new dialog,
        // because the latest dialog is still the one answered.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAStoreAppAcceptingToRateOpensNothing() {
        server.setStatusStepMillis(1);
        placeOrder(1, 1001);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves. Since no store app is installed, the market intent cannot
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StatusOrderActivity status = drawer(main(), "key_menu_monitoring_orders", StatusOrderActivity.class);
        press(dialogSaying("Seu pedido chegou. Gostou do app? Avalie-o na loja!"), AlertDialog.BUTTON_POSITIVE);
        // Accepting still leaves no started activity and does not crash the screen.
        assertNull(shadowOf(status).getNextStartedActivity());
    }
}
