/*
 * Runs the app in private-label mode through Robolectric and checks the single restaurant's main
 * menu, its grid of categories, a category's item prices and the dish search. start() sets the
 * server configuration and the selected address, lets the splash screen route to
 * MainPrivateLabelActivity and drives that activity through its lifecycle, keeping the controller
 * so one test can rebuild the screen. menu() then waits for the menu rows to arrive before tests
 * read or click them. The cart and the address live in the OrderCache and AddressCache singletons,
 * which the tests both fill and inspect.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.menu.CategoryMenu;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static br.com.solvovia.ifood.presentation.RestaurantDetailsTest.items;
import static br.com.solvovia.ifood.presentation.RestaurantDetailsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private-label mode: the single restaurant's menu, a category, the dish search (jobs 26-28). */
public class PrivateLabelTest extends ServerTest {

    /**
     * Starts the app in private-label mode (server configuration) with an address chosen. As on a
     * device, the first frame (which builds the options menu) comes before the restaurant's reply.
     */
    private ActivityController<MainPrivateLabelActivity> screen;

    /**
     * The flag and the address are both in place before the splash starts, and the assert below
     * checks that the splash routed to the private-label screen.
     */
    MainPrivateLabelActivity start(long locationId) {
        server.setConfig("MOBILE.ANDROID.SKIP_RESTAURANTS", "true");
        AddressCache.getInstance().setSelectedAddress(MainTest.address(locationId));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPrivateLabelActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(MainPrivateLabelActivity.class, intent);
        // Stopping at visible and idling the main looper for one second before resume lets work
        // posted during creation run first; resume and postResume then finish the lifecycle.
        screen.create().start().postCreate(null).visible();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return screen.resume().postResume().get();
    }

    static RecyclerView menu(MainPrivateLabelActivity main) {
        // A count above one means rows beyond the search header at position 0 have arrived.
        waitFor(() -> main.menuRecyclerView.getAdapter().getItemCount() > 1);
        return main.menuRecyclerView;
    }

    @Test
    public void theRestaurantServingTheAddressShowsItsHeaderMenuAndInfo() {
        MainPrivateLabelActivity main = start(1001);
        RecyclerView menu = menu(main);
        assertEquals(Arrays.asList("Lanches", "Aberto", "30min", "Pagamento online"), texts(view(main, R.id.main_header_layout)));
        // Eight rows in list mode; row 4 is a plain dish and opens AddItemActivity, while row 5
        // opens ItemOptionActivity instead.
        assertEquals(8, menu.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Buscar prato", "Grade"), texts(row(menu, 0)));
        assertEquals(Arrays.asList("Boas Vindas"), texts(row(menu, 1)));
        assertEquals(Arrays.asList("Dogão completo", "Duas salsichas, purê, milho, ervilha e batata palha", "R$ 18,00"), texts(row(menu, 4)));
        row(menu, 4).performClick();
        assertEquals(AddItemActivity.class.getName(), MainTest.started(main));
        row(menu, 5).performClick();
        assertEquals(ItemOptionActivity.class.getName(), MainTest.started(main));

        main.toolbar.getMenu().performIdentifierAction(R.id.menu_item_restaurant_info, 0);
        assertTrue(texts(view(main, R.id.restaurant_info_fragment_container)).containsAll(
                Arrays.asList("Cachorros-quentes prensados e lanches", "Visa", "Vale-refeição")));
        // Back first closes the info panel without finishing the screen.
        main.onBackPressed();
        assertEquals(View.GONE, view(main, R.id.restaurant_info_fragment_container).getVisibility());

        view(main, R.id.activity_home_fab).performClick();
        assertEquals(PreviewOrderActivity.class.getName(), MainTest.started(main));
        MainTest.cartWith(1);
        // With an item in the cart, back asks before leaving: the screen is not finishing until
        // the dialog is confirmed, which also empties the cart.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(OrderCache.getInstance().hasOrderItems());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRebuiltScreenKeepsTheCartAndTheRestaurantInfoItem() {
        menu(start(1001));
        MainTest.cartWith(1);
        // recreate() rebuilds the activity through the controller kept by start, and the cart
        // survives because it lives in the OrderCache singleton.
        MainPrivateLabelActivity main = screen.recreate().get();
        assertTrue(OrderCache.getInstance().hasOrderItems());
        // The info item's visibility is checked only after idling, giving the rebuilt screen time
        // to restore it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(main.toolbar.getMenu().findItem(R.id.menu_item_restaurant_info).isVisible());
    }

    @Test
    public void anAddressNoRestaurantServesShowsThePlaceholderThatChangesTheAddress() {
        // Location 3001 is served by no restaurant, so the placeholder with its change-address
        // button appears instead of the menu.
        MainPrivateLabelActivity main = start(3001);
        waitFor(() -> view(main, R.id.no_restaurant_private_list_placeholder).getVisibility() == View.VISIBLE);
        assertEquals("O Delivery não atende o seu endereço no momento.",
                ((TextView) view(main, R.id.no_restaurant_private_list_placeholder_text)).getText().toString());
        view(main, R.id.no_restaurant_list_change_address_button).performClick();
        assertEquals(AddressSearchActivity.class.getName(), MainTest.started(main));
    }

    @Test
    public void theGridOpensACategoryWhoseItemsOpenAndWhoseCartButtonOpensTheCart() {
        MainPrivateLabelActivity main = start(1001);
        RecyclerView menu = menu(main);
        View header = row(menu, 0);
        // Toggling to grid retitles the toggle to the other mode and collapses the menu from eight
        // rows to four, with Bebidas at row 3.
        header.findViewById(R.id.view_mode_toggle).performClick();
        assertEquals("Lista", ((TextView) header.findViewById(R.id.view_mode_title)).getText().toString());
        assertEquals(4, menu.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Bebidas"), texts(row(menu, 3)));
        row(menu, 3).performClick();
        CategoryDetailsPrivateLabelActivity category = next(main, CategoryDetailsPrivateLabelActivity.class);
        ListView list = view(category, R.id.menu_restaurant_list_by_category);
        assertEquals(Arrays.asList("Refrigerante lata", "350 ml", "R$ 6,00"), MainTest.row(list, 0));
        MainTest.tap(list, 0);
        assertEquals(AddItemActivity.class.getName(), MainTest.started(category));
        view(category, R.id.activity_home_fab).performClick();
        assertEquals(PreviewOrderActivity.class.getName(), MainTest.started(category));
    }

    @Test
    public void itemPricesShowTheMinimumThenTheStruckOriginalThenTheUnitPrice() {
        // Each item covers one price case: a 42.5 minimum above the 20 unit price gives an "A
        // partir de" label on the minimum, an original of 49.9 above 39.9 gives the struck
        // original followed by the price, and an original of 0 falls back to the plain unit price
        // of 35.
        CategoryMenu category = ResponseParser.fromJson("{\"name\":\"Pizzas\",\"itens\":["
                + "{\"description\":\"Dois sabores\",\"unitPrice\":20,\"unitMinPrice\":42.5,\"unitOriginalPrice\":50},"
                + "{\"description\":\"Margherita\",\"unitPrice\":39.9,\"unitMinPrice\":39.9,\"unitOriginalPrice\":49.9},"
                + "{\"description\":\"Calabresa\",\"unitPrice\":35,\"unitMinPrice\":35,\"unitOriginalPrice\":0}]}", CategoryMenu.class);
        // The category screen is built straight from an intent carrying the parsed category,
        // without the server or the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailsPrivateLabelActivity.class).putExtra("category_menu", category);
        CategoryDetailsPrivateLabelActivity screen = Robolectric.buildActivity(CategoryDetailsPrivateLabelActivity.class, intent).setup().get();
        ListView list = view(screen, R.id.menu_restaurant_list_by_category);
        assertEquals("A partir de R$ 42,50", price(list, 0).toString());
        Spanned fromTo = (Spanned) price(list, 1);
        assertEquals("R$ 49,90 R$ 39,90", fromTo.toString());
        // Exactly one strikethrough span must exist, and it must cover only the original price,
        // not the current one.
        StrikethroughSpan[] struck = fromTo.getSpans(0, fromTo.length(), StrikethroughSpan.class);
        assertEquals(1, struck.length);
        assertEquals("R$ 49,90", fromTo.subSequence(fromTo.getSpanStart(struck[0]), fromTo.getSpanEnd(struck[0])).toString());
        assertEquals("R$ 35,00", price(list, 2).toString());
    }

    static CharSequence price(ListView list, int position) {
        // A fresh row is built for the position and its price text is returned as a CharSequence,
        // so its spans are still there for the strikethrough check.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_price)).getText();
    }

    @Test
    public void theDishSearchMatchesTextDetailsAndGarnishesAndOpensAResult() {
        MainPrivateLabelActivity main = start(1001);
        row(menu(main), 0).findViewById(R.id.search_toolbar).performClick();
        MenuSearchPrivateLabelActivity search = next(main, MenuSearchPrivateLabelActivity.class);
        SearchView query = (SearchView) MenuItemCompat.getActionView(
                ((Toolbar) view(search, R.id.menu_search_toolbar)).getMenu().findItem(R.id.menu_search_view));
        ListView results = view(search, R.id.menu_search_filtered_list);
        // With an empty query the list holds all four dishes.
        assertEquals(4, items(results.getAdapter()).size());
        query.setQuery("Bacon", false);
        assertEquals(Arrays.asList("Dogão monte o seu"), items(results.getAdapter()));
        // Upper-case PURÊ still matches the lower-case purê in the dish details, so matching
        // ignores case; passing false filters without submitting the query.
        query.setQuery("PURÊ", false);
        assertEquals(Arrays.asList("Dogão de boas-vindas", "Dogão completo"), items(results.getAdapter()));
        query.setQuery("pizza", false);
        assertEquals(Collections.emptyList(), items(results.getAdapter()));
        // A query with no match shows the empty view, and clearing the query hides it again and
        // restores all four dishes.
        assertEquals(View.VISIBLE, view(search, R.id.menu_search_empty_view).getVisibility());
        query.setQuery("", false);
        assertEquals(4, items(results.getAdapter()).size());
        assertEquals(View.GONE, view(search, R.id.menu_search_empty_view).getVisibility());
        query.setQuery("monte", false);
        MainTest.tap(results, 1);
        assertEquals(ItemOptionActivity.class.getName(), MainTest.started(search));
    }
}
