/*
 * Places an order with the test server, opens it from the status screen's details button, and
 * checks every text the details screen shows, the first item row, and the intent of the phone
 * button. The server's status step is set to 1 ms before the order is placed.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.order.Order;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** OrderDetailsActivity, opened from the status of an order. */
public class OrderDetailsTest extends AfterOrderTest {

    @Test
    public void theDetailsShowTheOrderAndDialTheRestaurant() {
        server.setStatusStepMillis(1);
        Order order = placeOrder(1, 1001);
        StatusOrderActivity status = StatusOrderTest.open(order.getNumber());
        StatusOrderTest.row(status).findViewById(R.id.order_status_details_button).performClick();
        OrderDetailsActivity details = next(status, OrderDetailsActivity.class);
        // The views are read in this order and compared to the expected texts in the same order.
        TextView[] views = {details.restaurantNameView, details.restaurantPhoneView, details.orderNumberView,
                details.deliveryFeeView, details.voucherView, details.totalView, details.deliveryTimeView,
                details.paymentView, details.addressView};
        List<String> shown = new ArrayList<>();
        for (TextView view : views) {
            shown.add(view.getText().toString());
        }
        assertEquals(Arrays.asList("Dogão da Praça", "(11) 3000-1001", "Pedido #" + order.getNumber(), "R$ 5,00",
                "R$ 10,00", "R$ 37,00", "30-45 min", "Dinheiro (troco p/ R$ 50.00)",
                "Avenida Paulista, 1000 - apto 12 - Bela Vista - São Paulo - 01310-100"), shown);
        assertEquals(Arrays.asList("2x Dogão completo", "Sem ervilha", "36,00"),
                texts(details.itemsAdapter.getView(0, null, details.ordersList)));
        // The number is dialed with its digits only: "(11) 3000-1001" becomes "tel:1130001001",
        // and the intent is ACTION_DIAL, so the number is shown in the dialer rather than called.
        details.phoneButton.performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1130001001", dial.getDataString());
    }
}
