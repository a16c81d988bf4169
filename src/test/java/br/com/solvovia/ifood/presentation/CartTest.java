/*
 * Tests the path of a menu item into the cart under Robolectric. It covers the item screen, the
 * option screens for items with choices, and the cart review screen. Each test first runs
 * openRestaurant, which lets the splash screen start, fetches the restaurant from the test server
 * and stores it in OrderCache. Items are then found by code in that restaurant's menu and opened
 * with the same ITEM_MENU, ITEM_ORDER and isOpenFromPromotion extras the menu passes. Results are
 * read from OrderCache, toasts, result codes and on-screen texts. Result code 99 marks an added
 * item and 90 leaving an item opened from a promotion.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.location.Location;
import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.restaurant.Restaurant;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: items with and without options (AddItemActivity, ItemOptionActivity) and its review. */
public class CartTest extends ServerTest {

    @Test
    public void aSimpleItemGoesToTheCartWithItsQuantityAndObservation() {
        openRestaurant(1);
        AddItemActivity add = open(AddItemActivity.class, item(1, "102"));
        // One tap on plus raises the quantity from 1 to 2, so at 18,00 each (the one-item to-go
        // total in the login test) the value shows R$ 36,00.
        view(add, R.id.btn_item_add).performClick();
        assertEquals("R$ 36,00", text(add, R.id.valor_field));
        ((EditText) view(add, R.id.observations)).setText("Sem ervilha");
        view(add, R.id.add).performClick();
        assertEquals(add.getString(R.string.add_item_add_to_cart, "Dogão completo"), ShadowToast.getTextOfLatestToast());
        // 99 is the result that tells the calling screen an item went into the cart.
        assertEquals(99, shadowOf(add).getResultCode());
        ItemOrder line = items().get(0);
        assertEquals(2, line.getQty().intValue());
        assertEquals(36.0, line.getTotalValue().doubleValue(), 0);
        assertEquals("Sem ervilha", line.getObs());
    }

    @Test
    public void aPizzaWithTwoFlavoursIsChargedByTheMoreExpensiveHalf() {
        openRestaurant(2);
        ItemOptionActivity flavours = open(ItemOptionActivity.class, item(2, "201"));
        // Rows 0 and 2 are chosen first. The third tap, on row 1, goes over this choice's limit of
        // two flavours, so row 1 stays at 0.
        row(flavours, 0).findViewById(R.id.btn_item_add).performClick();
        row(flavours, 2).findViewById(R.id.btn_item_add).performClick();
        row(flavours, 1).findViewById(R.id.btn_item_add).performClick();
        assertEquals("0", ((TextView) row(flavours, 1).findViewById(R.id.qty_items_field)).getText().toString());
        view(flavours, R.id.next).performClick();
        ItemOptionActivity border = next(flavours, ItemOptionActivity.class);
        ListView list = view(border, R.id.options_list);
        // The second border option is picked on the next option screen before moving on to the
        // item screen.
        shadowOf(list).performItemClick(1);
        view(border, R.id.next).performClick();
        AddItemActivity add = next(border, AddItemActivity.class);
        assertEquals("R$ 61,00", text(add, R.id.valor_field));
        assertEquals(View.VISIBLE, view(add, R.id.warning_pizza).getVisibility());
        view(add, R.id.add).performClick();
        assertEquals(61.0, items().get(0).getTotalValue().doubleValue(), 0);
        // Results are handed back by hand, add to border and border to flavours, because
        // Robolectric does not deliver them. Each option screen then finishes, and the first
        // passes 99 on to its caller.
        shadowOf(border).receiveResult(add.getIntent(), 99, null);
        shadowOf(flavours).receiveResult(border.getIntent(), 99, null);
        assertTrue(border.isFinishing() && flavours.isFinishing());
        assertEquals(99, shadowOf(flavours).getResultCode());
    }

    @Test
    public void garnishesCountForEveryUnitWhenTheRestaurantChargesEachPart() {
        openRestaurant(1);
        ItemOptionActivity extras = open(ItemOptionActivity.class, item(1, "103"));
        row(extras, 0).findViewById(R.id.btn_item_add).performClick();
        row(extras, 1).findViewById(R.id.btn_item_add).performClick();
        view(extras, R.id.next).performClick();
        AddItemActivity add = next(extras, AddItemActivity.class);
        // Bacon and Cheddar on one unit come to R$ 19,50. A second unit doubles the whole line to
        // R$ 39,00, garnishes included.
        assertEquals("R$ 19,50", text(add, R.id.valor_field));
        view(add, R.id.btn_item_add).performClick();
        assertEquals("R$ 39,00", text(add, R.id.valor_field));
        assertEquals("1x Bacon\n1x Cheddar\n", text(add, R.id.item_garnish));
        assertEquals(View.GONE, view(add, R.id.warning_pizza).getVisibility());
    }

    @Test
    public void theChoiceLimitsAreChecked() {
        openRestaurant(2);
        ItemOptionActivity flavours = open(ItemOptionActivity.class, item(2, "201"));
        // One flavour of item 201 is chosen, and moving on is refused with the toast formatted
        // with 2.
        row(flavours, 0).findViewById(R.id.btn_item_add).performClick();
        view(flavours, R.id.next).performClick();
        assertEquals(flavours.getString(R.string.item_option_warning_max_items, 2), ShadowToast.getTextOfLatestToast());
        openRestaurant(4);
        ItemOptionActivity meat = open(ItemOptionActivity.class, item(4, "402"));
        view(meat, R.id.next).performClick();
        assertEquals(meat.getString(R.string.item_option_warning_need_to_choose), ShadowToast.getTextOfLatestToast());
        // A choice allowing 1 to 3 garnishes, left empty, gives the toast formatted with 1 and 3.
        ItemOptionActivity range = open(ItemOptionActivity.class, ResponseParser.fromJson("{'code':'9','description':'Salada',"
                + "'needChoices':true,'unitPrice':10,'choices':[{'code':'X','name':'Folhas','min':1,'max':3,"
                + "'garnishItens':[{'code':'91','description':'Alface','unitPrice':0}]}]}", ItemMenu.class));
        view(range, R.id.next).performClick();
        assertEquals(range.getString(R.string.item_option_warning_min_and_max_items, 1, 3), ShadowToast.getTextOfLatestToast());
        // None of the refused choices started another screen.
        for (Activity screen : new Activity[]{flavours, meat, range}) {
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // an item that needs choices but lists none
        ItemOptionActivity none = open(ItemOptionActivity.class, ResponseParser.fromJson("{'code':'8','description':'Combo',"
                + "'needChoices':true,'unitPrice':10,'choices':[]}", ItemMenu.class));
        assertEquals(none.getString(R.string.item_option_complement_problem), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void aFourFlavourChoiceWarnsOfTheDearerHalfAtARestaurantWithoutSettings() {
        // Removes the "config" entry of the server's fourth restaurant record before restaurant 4
        // is fetched.
        server.restaurants().get(3).remove("config");
        openRestaurant(4);
        ItemOptionActivity flavours = open(ItemOptionActivity.class, ResponseParser.fromJson("{'code':'7','description':'Pizza',"
                + "'needChoices':true,'unitPrice':0,'choices':[{'code':'SBR4','name':'Sabores','min':1,'max':4,"
                + "'garnishItens':[{'code':'71','description':'Mussarela','unitPrice':40}]}]}", ItemMenu.class));
        // Only one of the up to four flavours is chosen, yet the item screen still shows the pizza
        // warning.
        row(flavours, 0).findViewById(R.id.btn_item_add).performClick();
        view(flavours, R.id.next).performClick();
        AddItemActivity add = next(flavours, AddItemActivity.class);
        assertEquals(View.VISIBLE, view(add, R.id.warning_pizza).getVisibility());
    }

    @Test
    public void anItemOpenedFromAPromotionStillSaysSoWhenLeftAfterARotation() {
        openRestaurant(1);
        ItemMenu item = item(1, "102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddItemActivity.class).putExtra("ITEM_MENU", item)
                .putExtra("ITEM_ORDER", new ItemOrder(item)).putExtra("isOpenFromPromotion", true);
        // recreate rebuilds the activity as a rotation would, so the promotion extra must survive
        // the rebuild for back to return 90.
        AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class, intent).setup().recreate().get();
        add.onBackPressed();
        assertEquals(90, shadowOf(add).getResultCode());
    }

    @Test
    public void aClosedRestaurantTakesNoItem() {
        openRestaurant(3);
        AddItemActivity add = open(AddItemActivity.class, item(3, "301"));
        // Restaurant 3 takes no item: a toast shows, the cart stays empty and the screen stays
        // open.
        view(add, R.id.add).performClick();
        assertEquals(add.getString(R.string.add_item_restaurant_closed), ShadowToast.getTextOfLatestToast());
        assertTrue(OrderCache.getInstance().getOrder().isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void quantitiesNeverGoUnderOne() {
        openRestaurant(1);
        AddItemActivity add = open(AddItemActivity.class, item(1, "102"));
        // Minus at quantity 1 leaves 1, and the same holds for the cart's own minus button below.
        view(add, R.id.btn_item_sub).performClick();
        assertEquals("1", text(add, R.id.qty_items_field));
        view(add, R.id.add).performClick();
        OrderCache.getInstance().setAddress(homeAddress());
        PreviewOrderActivity cart = Robolectric.buildActivity(PreviewOrderActivity.class).setup().get();
        View row = cartRow(cart, 0);
        row.findViewById(R.id.btn_item_sub).performClick();
        assertEquals(1, items().get(0).getQty().intValue());
        // The row is fetched again, since the list may have rebuilt its child views after the
        // change.
        assertEquals("1", ((TextView) cartRow(cart, 0).findViewById(R.id.qty_items_field)).getText().toString());
    }

    @Test
    public void theCartChangesQuantitiesDeletesItemsAndShowsTheEmptyView() {
        openRestaurant(1);
        addToCart(item(1, "102"));
        addToCart(item(1, "104"));
        OrderCache.getInstance().setAddress(homeAddress());
        final PreviewOrderActivity cart = Robolectric.buildActivity(PreviewOrderActivity.class).setup().get();
        // The delivery fee arrives later, so the test waits for it. With 102 at 18,00 and the 5,00
        // fee, the 29,00 total leaves 6,00 for item 104. Adding one more 102 gives 29 + 18 =
        // 47,00.
        waitFor(() -> "5,00".equals(text(cart, R.id.preview_order_delivery_fee)));
        assertEquals("29,00", text(cart, R.id.preview_order_total));
        cartRow(cart, 0).findViewById(R.id.btn_item_add).performClick();
        assertEquals("47,00", text(cart, R.id.preview_order_total));
        ListView list = view(cart, R.id.preview_order_list);
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        // The delete action is reached through the ListView's private action mode field, with both
        // rows checked.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.action_menu_delete, 0);
        assertTrue(OrderCache.getInstance().getOrder().isEmpty());
        view(cart, R.id.preview_order_continue).performClick();
        assertEquals(cart.getString(R.string.error_order_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(cart, R.id.preview_order_empty).getVisibility());
        // an order without any restaurant's part (a new cart) is as empty
        OrderCache.getInstance().setOrder(new Order());
        // Cleared so the toast read next comes from this click.
        ShadowToast.reset();
        view(cart, R.id.preview_order_continue).performClick();
        assertEquals(cart.getString(R.string.error_order_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continuingAsksForLoginThenForTheAddress() {
        openRestaurant(1);
        addToCart(item(1, "102"));
        OrderCache.getInstance().setAddress(homeAddress());
        PreviewOrderActivity cart = Robolectric.buildActivity(PreviewOrderActivity.class).setup().get();
        // Continuing while signed out starts LoginActivity. After sign-in, choosing to-go drops
        // the delivery fee and the total is just the 18,00 item.
        view(cart, R.id.preview_order_continue).performClick();
        next(cart, LoginActivity.class);
        signIn();
        view(cart, R.id.preview_order_togo).performClick();
        waitForTheServersOrder();
        assertEquals(View.GONE, view(cart, R.id.preview_order_delivery_fee_container).getVisibility());
        assertEquals("18,00", text(cart, R.id.preview_order_total));
        view(cart, R.id.preview_order_continue).performClick();
        next(cart, PreviewPaymentActivity.class);
        waitForTheServersOrder();
        // Turning to-go off and continuing asks for a delivery address. The dialog's add button
        // starts AddressAddActivity with the current address as its "address" extra.
        view(cart, R.id.preview_order_togo).performClick();
        waitForTheServersOrder();
        view(cart, R.id.preview_order_continue).performClick();
        shown(R.id.preview_order_address_add).findViewById(R.id.preview_order_address_add).performClick();
        Intent add = shadowOf(cart).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), add.getComponent().getClassName());
        Address completed = (Address) add.getSerializableExtra("address");
        completed.setCompl("apto 5");
        // The add screen's reply is handed in by hand: the same address with a complement,
        // returned with RESULT_OK.
        shadowOf(cart).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("address", completed));
        next(cart, PreviewPaymentActivity.class);
        Address address = OrderCache.getInstance().getOrder().getAddress();
        assertEquals("apto 5", address.getCompl());
        // The order's address now has the complement and an id above 1, which homeAddress never
        // sets, so the id came back from the server.
        assertTrue(address.getAddressId() > 1);
    }

    /** Waits for a dialog (not the loading one) holding the view id, or any when id is 0. */
    static Dialog shown(int id) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The loading dialog is skipped because it can be the latest while the expected dialog
            // is still on its way.
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) && (id == 0 || dialog.findViewById(id) != null);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the order the server calculated is in the cart. */
    static void waitForTheServersOrder() {
        // OrderCache stays dirty until the server's calculated order is stored.
        waitFor(() -> !OrderCache.getInstance().isDirty());
    }

    /**
     * From the app's start (SplashScreen loads the configuration and moves on), the restaurant the user opened, kept in the
     * cart as the restaurant screens do.
     */
    static Restaurant openRestaurant(long id) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits until the splash screen has started its next screen, then takes that intent off
        // the queue so later checks of started screens do not see it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
        Restaurant restaurant = ResponseParser.parseObject("restaurant", Restaurant.class, call(client().createRestaurantRequest(id)).getData());
        OrderCache.getInstance().setRestaurant(restaurant);
        return restaurant;
    }

    static ItemMenu item(long restaurantId, String code) {
        // Scans every category of the server's menu. An absent code fails the test with an
        // AssertionError naming it.
        for (CategoryMenu category : ResponseParser.parseList("menu", CategoryMenu.class, call(client().getRestaurantMenu(restaurantId)).getData())) {
            for (ItemMenu item : category.getItens()) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }
        }
        throw new AssertionError(code);
    }

    /** Avenida Paulista, 1000, as chosen on the home screen. */
    static Address homeAddress() {
        // The first location the server finds for zip 01310-100 and number 1000.
        Location location = ResponseParser.parseList("locations", Location.class,
                call(client().findLocationsByAddress("01310-100", "1000", null)).getData()).get(0);
        Address address = new Address();
        address.setLocation(location);
        address.setStreetNumber(1000L);
        return address;
    }

    /** Opens the item screen (or the options screen) as the menu does. */
    static <T extends Activity> T open(Class<T> screen, ItemMenu item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("ITEM_MENU", item);
        // A fresh ItemOrder is built from the item each time, so earlier screens' choices never
        // carry over.
        intent.putExtra("ITEM_ORDER", new ItemOrder(item));
        intent.putExtra("isOpenFromPromotion", false);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void addToCart(ItemMenu item) {
        view(open(AddItemActivity.class, item), R.id.add).performClick();
    }

    static List<ItemOrder> items() {
        Order order = OrderCache.getInstance().getOrder();
        // Only the first restaurant part of the cached order is read.
        return order.getRestaurantOrder().get(0).getItens();
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static View row(ItemOptionActivity screen, int item) {
        ListView list = view(screen, R.id.options_list);
        // populateItems makes the list create its row views without a real layout. The header
        // count is added so that item 0 is the first option row.
        shadowOf(list).populateItems();
        return list.getChildAt(item + list.getHeaderViewsCount());
    }

    static View cartRow(PreviewOrderActivity cart, int item) {
        ListView list = view(cart, R.id.preview_order_list);
        // Unlike the option list, no header offset is added here, so item 0 is the list's first
        // child.
        shadowOf(list).populateItems();
        return list.getChildAt(item);
    }
}
