/*
 * Tests the main screen's restaurant and promotion lists against the test server, starting the app
 * through the splash screen with an address already selected. Static helpers build the address
 * from a seed location, start the app, put an item in the cart, read the restaurant names and the
 * texts of list rows, and tap filter rows. Lists load in the background, so the checks wait with
 * waitFor until the names match and the progress bar is hidden, instead of asserting right after
 * an action. Several tests change the server's seed lists before starting or refreshing, to shape
 * what the app receives.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.RestaurantAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.model.restaurant.Restaurant;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: restaurants near the address, search, filters, promotions (jobs 14-18). */
public class MainTest extends ServerTest {

    /**
     * Restaurant names from the server's seed, used as the expected contents and order of the
     * list.
     */
    static final String DOG = "Dogão da Praça", PIZZA = "Pizzaria Bella Napoli", SUSHI = "Sushi Kenzo";

    /** An address of the seed location, as the address screens leave it in AddressCache. */
    static Address address(long locationId) {
        // Only the location id varies. In these tests it selects which seed restaurants serve the
        // address: 1003 gives three, 1001 gives two, and 3001 gives none.
        return ResponseParser.fromJson("{\"location\":{\"locationId\":" + locationId + ",\"zipCode\":4538132,"
                + "\"address\":\"Avenida Brigadeiro Faria Lima\",\"district\":\"Itaim Bibi\"},\"streetNumber\":3100}", Address.class);
    }

    /** Starts the app with an address already chosen (SplashScreen opens the main screen) and waits for these restaurants. */
    static MainActivity start(long locationId, String... names) {
        // Set before the splash screen is built, because the splash screen reads the selected
        // address when it starts.
        AddressCache.getInstance().setSelectedAddress(address(locationId));
        MainActivity main = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), MainActivity.class);
        // With no names given the caller waits by itself, for example for an empty list through
        // waitForNames(main) with no arguments.
        if (names.length > 0) {
            waitForNames(main, names);
        }
        return main;
    }

    /** Puts an item of the given restaurant in the cart, as AddItemActivity does. */
    static void cartWith(long restaurantId) {
        OrderCache.getInstance().setRestaurant(ResponseParser.fromJson("{\"id\":" + restaurantId + ",\"closed\":false}", Restaurant.class));
        OrderCache.getInstance().addItem(new ItemOrder(ResponseParser.fromJson(
                "{\"code\":\"203\",\"description\":\"Refrigerante 2 litros\",\"unitPrice\":12.0,\"needChoices\":false}", ItemMenu.class)));
    }

    static List<String> names(MainActivity main) {
        ListView list = view(main, R.id.restaurant_list);
        // The ListView wraps its adapter for its header and footer views, so the RestaurantAdapter
        // is reached through getWrappedAdapter, and its count covers only restaurant rows.
        RestaurantAdapter adapter = (RestaurantAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A name can be null while a page is still loading; the paging test waits until none
            // is.
            names.add(adapter.getRestaurant(i).getName());
        }
        return names;
    }

    /** Waits for these names once the list's loading ends (a row's progress bar has the same id). */
    static void waitForNames(MainActivity main, String... expected) {
        // The bar is read from the fragment's field rather than found by id, so a row's bar cannot
        // be picked up in its place. Requiring it hidden keeps an earlier list that happens to
        // equal the expected one from passing too soon.
        View progress = ReflectionHelpers.getField(main.restaurantsFragment, "progressBar");
        waitFor(() -> names(main).equals(Arrays.asList(expected)) && progress.getVisibility() != View.VISIBLE);
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // start; if nothing was started there is no intent and the call fails here.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void restaurantsOfTheAddressShowOpenThenClosedAndReloadOnPull() {
        MainActivity main = start(1003, DOG, PIZZA, SUSHI);
        ListView list = view(main, R.id.restaurant_list);
        // Open rows list their texts in layout order; the closed part of the list begins with a
        // header text, which is why row 2 starts with "Fechados agora" before the name.
        assertEquals(Arrays.asList(DOG, "Lanches", "4.6Km", "30-45min", "$", "$$$$", "Aceita pagamento online", "4.2"), row(list, 0));
        assertEquals(Arrays.asList(PIZZA, "Pizza", "1.0Km", "45-60min", "$$$", "$$", "Aceita pagamento online"), row(list, 1));
        assertEquals(Arrays.asList("Fechados agora", SUSHI), row(list, 2).subList(0, 2));

        List<JsonObject> restaurants = server.restaurants();
        // The first seed restaurant is marked closed before the refresh, so it moves after the
        // open one, to row 1 under the header.
        restaurants.get(0).addProperty("closed", true);
        main.restaurantsFragment.onRefresh();
        waitForNames(main, PIZZA, DOG, SUSHI);
        assertEquals("Fechados agora", row(list, 1).get(0));
    }

    @Test
    public void aListStillLoadingWhenTheScreenIsRebuiltIsAskedForAgain() {
        MainActivity main = start(1001, DOG, PIZZA);
        // The recreated activity comes from the last built controller; the list must still arrive
        // on it once the server's replies are released.
        synchronized (server) { // the server holds its replies until the screen is rebuilt
            main.restaurantsFragment.onRefresh();
            main = (MainActivity) built.get(built.size() - 1).recreate().get();
        }
        waitForNames(main, DOG, PIZZA);
    }

    @Test
    public void aStartForPickupKeepsPickupAndItsFilter() {
        start(1001, DOG, PIZZA);
        // A second start of MainActivity with the togo extra makes the order a pickup one, and
        // deliverySelections becomes [delivery false, togo true].
        MainActivity main = build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("togo", true));
        assertTrue(OrderCache.getInstance().getOrder().getTogo());
        assertEquals(Arrays.asList(false, true), main.deliverySelections);
    }

    @Test
    public void anAddressNoRestaurantServesShowsTheNoRestaurantInAreaText() {
        MainActivity main = start(3001);
        waitForNames(main);
        assertEquals(View.VISIBLE, view(main, R.id.restaurant_list_no_restaurant_in_area).getVisibility());
        view(main, R.id.restaurant_suggest).performClick();
        assertEquals(SuggestRestaurantActivity.class.getName(), started(main));
    }

    @Test
    public void moreRestaurantsLoadOnceRow15IsInViewUpToTheServersTotal() {
        List<JsonObject> restaurants = server.restaurants();
        // Adds 40 copies of the first seed restaurant with ids 100 to 139, of which 130 to 139 are
        // closed. With the seed's two restaurants for location 1001 this gives 42 restaurants: 32
        // open and 10 closed.
        for (int i = 0; i < 40; i++) {
            JsonObject copy = restaurants.get(0).deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("closed", i >= 30);
            restaurants.add(copy);
        }
        MainActivity main = start(1001);
        // The first page brings 30 rows.
        waitFor(() -> names(main).size() == 30);
        ListView list = view(main, R.id.restaurant_list);
        // With row 20 at the top, row 15 is out of view, so no second page is requested and the
        // count stays at 30.
        list.setSelection(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, names(main).size());
        list.setSelection(15);
        // Bringing row 15 into view loads the second page with the remaining 12 rows, reaching the
        // 42 the server has.
        waitFor(() -> names(main).size() == 42 && !names(main).contains(null));
        // the first closed restaurant, on page 2, carries the header
        assertEquals("Fechados agora", row(list, 32).get(0));
        assertEquals(DOG, row(list, 33).get(0));
        // All 42 are already loaded, so reaching row 40 asks for nothing more and the count stays
        // 42.
        list.setSelection(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, names(main).size());
    }

    @Test
    public void searchByNameShowsMatchesThenTheTermWhenNoneMatchAndClosingRestores() {
        MainActivity main = start(1001, DOG, PIZZA);
        main.searchView.findViewById(R.id.search_button).performClick();
        // Submitting a term can match more than the name: "prensados" keeps DOG only, and "sushi"
        // matches nothing here.
        main.searchView.setQuery("pizza", true);
        waitForNames(main, PIZZA);
        main.searchView.setQuery("prensados", true);
        waitForNames(main, DOG);
        main.searchView.setQuery("sushi", true);
        waitForNames(main);
        assertEquals(View.VISIBLE, view(main, R.id.restaurant_list_no_restaurant_search).getVisibility());
        // With no match, the empty-search text quotes the submitted term.
        assertEquals("Nenhum resultado para \"sushi\"", ((TextView) view(main, R.id.empty_search_text)).getText().toString());
        closeSearch(main);
        waitForNames(main, DOG, PIZZA);
        assertEquals(View.GONE, view(main, R.id.restaurant_list_no_restaurant_search).getVisibility());

        main.searchView.findViewById(R.id.search_button).performClick();
        main.searchView.setQuery("napoli", true);
        waitForNames(main, PIZZA);
        closeSearch(main);
        waitForNames(main, DOG, PIZZA);
    }

    /** The search's X, pressed until the search closes (the first press clears the term). */
    static void closeSearch(MainActivity main) {
        // At most two presses: the first clears the term and the second closes the search. The
        // loop stops early once the view is iconified.
        for (int i = 0; i < 2 && !main.searchView.isIconified(); i++) {
            main.searchView.findViewById(R.id.search_close_btn).performClick();
        }
    }

    @Test
    public void filtersOfTheDrawerReloadTheListAndTheCartButtonOpensTheCart() {
        MainActivity main = start(1003, DOG, PIZZA, SUSHI);
        // The menu action opens the right drawer; settle lets its animation finish before
        // isDrawerOpen is checked.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_menu_filter, 0);
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.rightDrawer));
        ListView filters = main.restaurantFilterList;
        // 26 rows in all, counted as 3 + 2 + 8 + 4 + 8 + 1; the rows arrive after the cuisines and
        // payments have loaded, which is why this waits.
        waitFor(() -> filters.getAdapter().getCount() == 3 + 2 + 8 + 4 + 8 + 1);
        // rows: 0 header, 1-2 delivery/togo, 3 header, 4-11 sorts, 12 header, 13-16 cuisines, 17 header, 18-25 payments
        assertEquals(Arrays.asList("Japonesa", "Cheque", "Vale-refeição"),
                Arrays.asList(filters.getAdapter().getItem(15), filters.getAdapter().getItem(21), filters.getAdapter().getItem(24)));
        tap(filters, 6); // Menor taxa de entrega: code 4
        view(main, R.id.filter_apply).performClick();
        // Sorting by the lowest delivery fee puts PIZZA first.
        waitForNames(main, PIZZA, DOG, SUSHI);
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(main.rightDrawer));
        // the promotions' pull-to-refresh resets the drawer; applied unchanged, it sorts as it shows
        main.promotionsFragment.onRefresh();
        waitForNames(main, DOG, PIZZA, SUSHI);
        view(main, R.id.filter_apply).performClick();
        waitForNames(main, DOG, PIZZA, SUSHI);
        // Pickup together with the meal-voucher payment leaves only DOG.
        tap(filters, 2); // togo
        tap(filters, 24); // Vale-refeição
        view(main, R.id.filter_apply).performClick();
        waitForNames(main, DOG);
        // Unticking the voucher and ticking the Japanese cuisine, with pickup still chosen,
        // matches nothing, so the no-restaurant-found container is shown.
        tap(filters, 24);
        tap(filters, 15); // Japonesa
        view(main, R.id.filter_apply).performClick();
        waitForNames(main);
        assertEquals(View.VISIBLE, view(main, R.id.restaurant_list_no_restaurant_found_container).getVisibility());
        // Adding delivery back brings SUSHI.
        tap(filters, 1); // delivery
        view(main, R.id.filter_apply).performClick();
        waitForNames(main, SUSHI);

        // The floating button opens the cart screen.
        view(main, R.id.activity_home_fab).performClick();
        assertEquals(PreviewOrderActivity.class.getName(), started(main));
    }

    @Test
    public void promotionsShowTheirDiscountPageByPageAndTheWelcomeFilterKeepsOnlyWelcomeOnes() {
        // Two welcome promotions are added for restaurant 2 and item 202; with the seed's two
        // promotions the list holds four.
        JsonArray promotions = server.seed().getAsJsonArray("promotions");
        for (int i = 0; i < 2; i++) {
            promotions.add(JsonParser.parseString("{\"type\":\"BOASVINDAS\",\"restaurantId\":2,\"itemCode\":\"202\"}"));
        }
        MainActivity main = start(1001);
        // Promotions are on the pager's second page.
        main.viewPager.setCurrentItem(1);
        ListView list = view(main, R.id.promo_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // A welcome promotion's row begins with its type label, while an ordinary one such as row
        // 1 starts directly with its discount.
        assertEquals(Arrays.asList("Boas-vindas", "41%", "Dogão de boas-vindas", DOG, "R$ 16,90", "R$ 9,90", "Pedir"), row(list, 0));
        assertEquals(Arrays.asList("20%", "Pizza grande margherita", PIZZA, "R$ 49,90", "R$ 39,90", "Pedir"), row(list, 1));
        assertEquals("Boas-vindas", row(list, 3).get(0));

        // Row 2 of the promotion filter keeps welcome promotions only; the three left are the two
        // added here and the seed's own.
        tap(main.promotionFilterList, 2);
        view(main, R.id.filter_apply).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3 && view(main, R.id.promo_progressBar).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            assertEquals("Boas-vindas", row(list, i).get(0));
        }

        // the restaurants' pull-to-refresh resets the type; applied unchanged, all promotions load
        main.restaurantsFragment.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 4);
        view(main, R.id.filter_apply).performClick();
        waitFor(() -> list.getAdapter().getCount() == 4 && view(main, R.id.promo_progressBar).getVisibility() != View.VISIBLE);
        assertEquals("20%", row(list, 1).get(0));
    }

    @Test
    public void orderingFromAPromotionOpensItsItemAndAnotherRestaurantsCartAsksFirst() {
        MainActivity main = start(1001);
        ListView list = view(main, R.id.promo_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // getView builds a new row from the adapter, and clicking its button orders that row's
        // promotion; row 0 leads to the item with code 101.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_pedir).performClick();
        RestaurantDetailsActivity details = next(main, RestaurantDetailsActivity.class);
        AddItemActivity add = next(details, AddItemActivity.class);
        assertEquals("101", ((ItemMenu) add.getIntent().getSerializableExtra("ITEM_MENU")).getCode());

        // The cart now holds an item of restaurant 2 while the promotion is another restaurant's.
        // The confirmation's positive button empties the cart and opens the restaurant.
        cartWith(2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_pedir).performClick();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(OrderCache.getInstance().hasOrderItems());
        assertEquals(RestaurantDetailsActivity.class.getName(), started(main));

        // the cart's own restaurant opens without asking, though another was opened since
        cartWith(1);
        OrderCache.getInstance().setRestaurant(ResponseParser.fromJson("{\"id\":2}", Restaurant.class));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_pedir).performClick();
        assertEquals(RestaurantDetailsActivity.class.getName(), started(main));
        // No dialog was pressed this time, so the cart keeps its items.
        assertTrue(OrderCache.getInstance().hasOrderItems());
    }

    /** Lets animations that advance while drawing (the drawers) run to their end. */
    static void settle(Activity activity) {
        // Drawing into an offscreen bitmap runs the draw pass that drives the drawer animation; 20
        // rounds of 50 ms give it one second in all.
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    static List<String> row(ListView list, int position) {
        // The row is built without a recycled view, and its texts are gathered in layout order.
        return texts(list.getAdapter().getView(position, null, list));
    }

    static void tap(ListView list, int position) {
        // The click is given the built row, its position, and the position again as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
