/*
 * Drives the previous-orders screen through its helpers inherited from AfterOrderTest, checking
 * what each listed order row shows and what its two buttons do. Every test starts from open(),
 * then builds rows with row() and clicks their buttons. Results are read back from the OrderCache
 * and AddressCache singletons, which the click just made has filled.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.view.View;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PreviousOrdersActivity: the user's orders, reorder through the delivery fee, edit, and their warnings. */
public class PreviousOrdersTest extends AfterOrderTest {

    /** Previous orders from the drawer of the main screen, once listed (5001 of 3 days ago, 4301 closed, 4001 elsewhere). */
    static PreviousOrdersActivity open() {
        PreviousOrdersActivity previous = drawer(main(), "key_menu_previous_orders", PreviousOrdersActivity.class);
        // The list fills asynchronously, so reading it before it holds three orders would see a
        // partial list; the tests index those three orders as positions 0, 1 and 2.
        waitFor(() -> previous.orders.size() == 3);
        return previous;
    }

    static View row(PreviousOrdersActivity previous, int position) {
        // Passing null as the recycled view makes the adapter build a fresh row on each call, so
        // every check reads the order data as it stands at that moment.
        return previous.ordersAdapter.getView(position, null, previous.ordersView);
    }

    @Test
    public void theDrawerListsTheOrdersOfTheUser() {
        PreviousOrdersActivity previous = open();
        assertEquals(View.VISIBLE, previous.ordersView.getVisibility());
        // The total follows from the lines above it: 36 for two hot dogs plus 6 for the soda plus
        // the 5 delivery fee gives R$ 47,00.
        assertEquals(Arrays.asList("Dogão da Praça", "Lanches", "Aberto", "Avenida Paulista, 1000", "2x Dogão completo",
                "Sem ervilha", "R$ 36,00", "Refrigerante lata", "R$ 6,00", "Taxa de entrega", "R$ 5,00", "Total",
                "R$ 47,00", "Editar", "Pedir novamente"), texts(row(previous, 0)));
        assertEquals(Arrays.asList("Sushi Kenzo", "Japonesa", "Fechado"), texts(row(previous, 1)).subList(0, 3));
    }

    @Test
    public void reorderSendsTheOrderThroughTheDeliveryFeeToPayment() {
        PreviousOrdersActivity previous = open();
        row(previous, 0).findViewById(R.id.btn_order_again).performClick();
        PreviewPaymentActivity payment = next(previous, PreviewPaymentActivity.class);
        // The boolean extra marks that payment was reached from previous orders, and the fee of 5
        // shows the order passed through the delivery fee step.
        assertTrue(payment.getIntent().getBooleanExtra("payment-toolbar-title-previous-orders", false));
        Order order = OrderCache.getInstance().getOrder();
        assertEquals(Long.valueOf(5001), order.getNumber());
        assertEquals(Double.valueOf(5), order.getDeliveryFee());
    }

    @Test
    public void editOpensTheCartWithACopyOfTheOrder() {
        PreviousOrdersActivity previous = open();
        row(previous, 0).findViewById(R.id.btn_edit).performClick();
        PreviewOrderActivity cart = next(previous, PreviewOrderActivity.class);
        assertEquals(2, OrderCache.getInstance().getOrder().getRestaurantOrder().get(0).getItens().size());
        // Pressing add on the cart's second row changes only the copy now held by OrderCache.
        CartTest.cartRow(cart, 1).findViewById(R.id.btn_item_add).performClick();
        // the listed order stays as the server gave it, and ordering it again sends that
        assertEquals("R$ 47,00", texts(row(previous, 0)).get(12));
        row(previous, 0).findViewById(R.id.btn_order_again).performClick();
        next(previous, PreviewPaymentActivity.class);
        // Ordering again puts the listed order back in the cache, so its second item is at
        // quantity 1 despite the unit added in the cart.
        assertEquals(1, OrderCache.getInstance().getOrder().getRestaurantOrder().get(0).getItens().get(1).getQty().intValue());
    }

    @Test
    public void aClosedRestaurantStopsAndAnotherAddressAsksFirst() {
        PreviousOrdersActivity previous = open();
        row(previous, 1).findViewById(R.id.btn_order_again).performClick();
        // Both buttons of the closed restaurant's order stop at a warning dialog, each with its
        // own message.
        dialogSaying(previous.getString(R.string.previous_orders_closed_restaurant_order));
        row(previous, 1).findViewById(R.id.btn_edit).performClick();
        dialogSaying(previous.getString(R.string.previous_orders_closed_restaurant_edit));
        row(previous, 2).findViewById(R.id.btn_edit).performClick();
        press(dialogSaying(previous.getString(R.string.dialog_message_wrong_address)), AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(previous).getNextStartedActivity());
        row(previous, 2).findViewById(R.id.btn_order_again).performClick();
        press(dialogSaying(previous.getString(R.string.dialog_message_wrong_address)), AlertDialog.BUTTON_POSITIVE);
        next(previous, PreviewPaymentActivity.class);
        assertEquals(Long.valueOf(4001), OrderCache.getInstance().getOrder().getNumber());
        // Accepting sends order 4001 to payment and switches the selected address to location
        // 1004.
        assertEquals(Long.valueOf(1004), AddressCache.getInstance().getSelectedAddress().getLocation().getLocationId());
    }
}
