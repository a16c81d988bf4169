/*
 * Tests the restaurant screen against the test server: opening it from the main list, the menu and
 * its cache, menu search, paged reviews and the info tab. open taps a row of the main list,
 * follows to RestaurantDetailsActivity and waits for the menu adapter to fill. fragment, menu and
 * row then reach into the screen's fragments and bind rows by hand, so their texts can be read
 * without a layout pass. Tests edit the server's JSON through server.restaurants() before opening,
 * so the app receives the edited data, and failNext makes the next request of one kind fail.
 * OrderCache and CacheRegistry are shared singletons that tests read to see what the screen
 * stored.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cache.CacheRegistry;
import br.com.solvovia.ifood.cache.CacheType;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.presentation.adapters.EvaluationListAdapter;
import br.com.solvovia.ifood.presentation.fragment.MenuFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantEvaluationFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantInfoFragment;
import br.com.solvovia.ifood.presentation.fragment.RestaurantMenuFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miretec.webservice.model.menu.ItemMenu;
import com.miretec.webservice.model.restaurant.Restaurant;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static br.com.solvovia.ifood.presentation.MainTest.DOG;
import static br.com.solvovia.ifood.presentation.MainTest.PIZZA;
import static br.com.solvovia.ifood.presentation.MainTest.SUSHI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RestaurantDetailsActivity: opening a restaurant, its menu, menu search, reviews and info (jobs 19-23). */
public class RestaurantDetailsTest extends ServerTest {

    /** Opens the restaurant of the row from the main screen and waits for its menu. */
    static RestaurantDetailsActivity open(MainActivity main, int row) {
        MainTest.tap((ListView) view(main, R.id.restaurant_list), row);
        RestaurantDetailsActivity details = next(main, RestaurantDetailsActivity.class);
        // The menu arrives asynchronously; an empty adapter means it is still loading.
        waitFor(() -> menu(details).getAdapter().getItemCount() > 0);
        return details;
    }

    static <T extends Fragment> T fragment(RestaurantDetailsActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type; when none is attached it throws an
        // AssertionError naming the type, so a missing tab fails the test at once.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    static RecyclerView menu(RestaurantDetailsActivity details) {
        return (RecyclerView) fragment(details, RestaurantMenuFragment.class).getView().findViewById(R.id.list);
    }

    /** The row of the menu at position, as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder directly gives the row's view at any position, whether or
        // not the list has laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows that are not ItemMenu are skipped, so only the items' descriptions are
            // compared.
            if (adapter.getItem(i) instanceof ItemMenu) {
                items.add(((ItemMenu) adapter.getItem(i)).getDescription());
            }
        }
        return items;
    }

    @Test
    public void aRestaurantOpensWithItsMenuWelcomeCategoryFirstAndItemsOpenTheirScreens() {
        JsonArray serverMenu = server.restaurants().get(0).getAsJsonArray("menu");
        // Moved to the end, the welcome category still shows first, at row 1, so the screen
        // reorders it.
        serverMenu.add(serverMenu.remove(0)); // the server lists "Boas Vindas" last
        RestaurantDetailsActivity details = open(MainTest.start(1001, DOG, PIZZA), 0);
        RecyclerView menu = menu(details);
        // The 8 rows interleave categories and items: row 1 is the welcome header, row 2 its item,
        // row 3 the hot-dog header and row 6 the drinks header.
        assertEquals(8, menu.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Boas Vindas"), texts(row(menu, 1)));
        // The item row shows both prices in one text, "R$ 16,90 R$ 9,90".
        assertEquals(Arrays.asList("Dogão de boas-vindas", "Pão, salsicha, purê e batata palha", "R$ 16,90 R$ 9,90"), texts(row(menu, 2)));
        assertEquals(Arrays.asList("Cachorros-quentes"), texts(row(menu, 3)));
        assertEquals(Arrays.asList("Bebidas"), texts(row(menu, 6)));
        // Rows 4 and 5 open different screens depending on the item: AddItemActivity for one and
        // ItemOptionActivity for the other.
        row(menu, 4).performClick();
        assertEquals(AddItemActivity.class.getName(), MainTest.started(details));
        row(menu, 5).performClick();
        assertEquals(ItemOptionActivity.class.getName(), MainTest.started(details));
        view(details, R.id.category_list_fab).performClick();
        assertEquals(PreviewOrderActivity.class.getName(), MainTest.started(details));
    }

    @Test
    public void theMenuIsAskedOnceAndTakenFromTheCacheOnTheNextVisit() {
        MainActivity main = MainTest.start(1001, DOG, PIZZA);
        // The menu cache key ends with the restaurant id, 1; it is absent before the first visit
        // and present after it.
        assertFalse(CacheRegistry.getCache(CacheType.RESTAURANT_MENU_LIST).containsKey("restaurant-menu-list-cache1"));
        open(main, 0).onBackPressed();
        assertTrue(CacheRegistry.getCache(CacheType.RESTAURANT_MENU_LIST).containsKey("restaurant-menu-list-cache1"));
        // With the next menu request set to fail, the welcome row still shows on the second visit,
        // so the menu comes from the cache.
        server.failNext("menu", "Cardápio indisponível");
        assertEquals(Arrays.asList("Boas Vindas"), texts(row(menu(open(main, 0)), 1)));
    }

    @Test
    public void aClosedRestaurantAndAnotherRestaurantsCartAskBeforeOpening() {
        MainActivity main = MainTest.start(1003, DOG, PIZZA, SUSHI);
        MainTest.cartWith(2);
        ListView list = view(main, R.id.restaurant_list);
        // Row 2 is a closed restaurant: a dialog asks first, and its negative button leaves
        // nothing started.
        MainTest.tap(list, 2);
        AlertDialog closed = (AlertDialog) dialog();
        assertEquals(main.getString(R.string.dialog_message_restaurantclosed), shadowOf(closed).getMessage().toString());
        press(closed, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        MainTest.tap(list, 2);
        // Accepting the dialog opens the closed restaurant anyway, but tapping an item there only
        // shows a toast and starts nothing.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        RestaurantDetailsActivity details = next(main, RestaurantDetailsActivity.class);
        RecyclerView menu = menu(details);
        waitFor(() -> menu.getAdapter().getItemCount() > 0);
        row(menu, 2).performClick();
        assertEquals(details.getString(R.string.add_item_restaurant_closed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        // the cart's own restaurant opens without asking, though another was opened since
        MainTest.tap(list, 1);
        assertEquals(RestaurantDetailsActivity.class.getName(), MainTest.started(main));
        assertTrue(OrderCache.getInstance().hasOrderItems());
        // Row 0 is not the cart's restaurant, so the dialog warns; confirming empties the cart and
        // makes DOG the order's restaurant before the screen opens.
        MainTest.tap(list, 0);
        AlertDialog cart = (AlertDialog) dialog();
        assertEquals(main.getString(R.string.dialog_message_alreadyhasorder), shadowOf(cart).getMessage().toString());
        press(cart, AlertDialog.BUTTON_POSITIVE);
        assertFalse(OrderCache.getInstance().hasOrderItems());
        assertEquals(DOG, OrderCache.getInstance().getRestaurant().getName());
        assertEquals(RestaurantDetailsActivity.class.getName(), MainTest.started(main));
    }

    @Test
    public void withoutTheOrderDataTheScreenClosesWithAToast() {
        // Only a restaurant with an id and a name is set; without the rest of the order data, the
        // screen shows a toast and finishes during setup.
        OrderCache.getInstance().setRestaurant(ResponseParser.fromJson("{\"id\":1,\"name\":\"" + DOG + "\"}", Restaurant.class));
        RestaurantDetailsActivity details = Robolectric.buildActivity(RestaurantDetailsActivity.class).setup().get();
        assertEquals(details.getString(R.string.restaurant_loading_problem), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void theMenuSearchMatchesItemsByTextDetailsAndGarnishesAndBackClearsIt() {
        RestaurantDetailsActivity details = open(MainTest.start(1001, DOG, PIZZA), 0);
        MenuItem item = details.toolbar.getMenu().findItem(R.id.action_menu_search);
        // Expanding the search hides the menu pager and shows the search list, which lists all 4
        // items before any query.
        item.expandActionView();
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);
        ListView results = (ListView) fragment(details, MenuFragment.class).getView().findViewById(R.id.restaurant_menu_search_list);
        assertEquals(View.GONE, view(details, R.id.restaurant_menu_viewpager).getVisibility());
        assertEquals(4, items(results.getAdapter()).size());
        // Each query narrows the list to the items it matches; "purê" finds the welcome dog
        // through its details text.
        search.setQuery("BACON", false);
        assertEquals(Arrays.asList("Dogão monte o seu"), items(results.getAdapter()));
        search.setQuery("purê", false);
        assertEquals(Arrays.asList("Dogão de boas-vindas", "Dogão completo"), items(results.getAdapter()));
        search.setQuery("Lata", false);
        assertEquals(Arrays.asList("Refrigerante lata"), items(results.getAdapter()));
        // A query with no match empties the list and shows the empty text quoting the query.
        search.setQuery("pizza", false);
        assertEquals(Collections.emptyList(), items(results.getAdapter()));
        assertEquals("Nenhum item encontrado para \"pizza\"",
                ((TextView) view(details, R.id.restaurant_details_empty_search_text)).getText().toString());
        // Back while searching closes the search and brings the pager back instead of leaving the
        // screen.
        details.onBackPressed();
        assertEquals(View.VISIBLE, view(details, R.id.restaurant_menu_viewpager).getVisibility());
        assertFalse(details.isFinishing());
    }

    @Test
    public void pullingTheSearchListBeforeAnySearchReloadsTheMenu() {
        RestaurantDetailsActivity details = open(MainTest.start(1001, DOG, PIZZA), 0);
        details.toolbar.getMenu().findItem(R.id.action_menu_search).expandActionView();
        // A refresh before any query leaves the search, shows the pager again and reloads the full
        // menu of 8 rows.
        fragment(details, MenuFragment.class).onRefresh();
        assertEquals(View.VISIBLE, view(details, R.id.restaurant_menu_viewpager).getVisibility());
        waitFor(() -> menu(details).getAdapter().getItemCount() == 8);
    }

    @Test
    public void aMenuStillLoadingWhenTheScreenIsLeftLoadsOnReturn() {
        MainActivity main = MainTest.start(1001, DOG, PIZZA);
        ActivityController<? extends Activity> screen;
        RestaurantDetailsActivity details;
        synchronized (server) { // the server holds its replies until the screen has stopped
            MainTest.tap((ListView) view(main, R.id.restaurant_list), 0);
            details = next(main, RestaurantDetailsActivity.class);
            // The last controller in built is the details screen's, which the test then pauses and
            // stops itself.
            screen = built.get(built.size() - 1);
            screen.pause().stop();
        }
        // Half a second later the menu is still empty, so a reply that came while the screen was
        // stopped was not shown.
        AfterOrderTest.settle(500);
        assertEquals(0, menu(details).getAdapter().getItemCount());
        // Restarting and resuming the screen loads the menu, and all 8 rows appear.
        screen.restart().resume();
        waitFor(() -> menu(details).getAdapter().getItemCount() == 8);
    }

    @Test
    public void reviewsShowTheRestaurantsAveragesAndGroupedReviewsPageByPage() {
        JsonArray reviews = server.restaurants().get(0).getAsJsonArray("reviews");
        // The test adds 31 reviews: 28 with comments, one graded on a restaurant criterion and two
        // with no fields.
        for (int i = 1; i <= 28; i++) {
            reviews.add(review("\"comment\":\"Muito bom " + i + "\""));
        }
        reviews.add(review("\"evaluationItens\":[{\"evaluationCriteria\":{\"title\":\"Atendimento do Call Center\","
                + "\"type\":\"1-5\",\"restaurant\":true},\"grade\":2}]"));
        reviews.add(review(null));
        reviews.add(review(null));
        RestaurantDetailsActivity details = open(MainTest.start(1001, DOG, PIZZA), 0);
        ((ViewPager) view(details, R.id.restaurant_menu_viewpager)).setCurrentItem(1);
        ListView list = (ListView) fragment(details, RestaurantEvaluationFragment.class).getView().findViewById(R.id.list);
        EvaluationListAdapter groups = (EvaluationListAdapter) list.getAdapter();
        // The first page of reviews gives 29 groups.
        waitFor(() -> groups.getCount() == 29);
        HeaderViewListAdapter shown = (HeaderViewListAdapter) list.getAdapter();
        // Position 0 of the header-wrapped adapter is the header with the averages, so group n
        // sits at position n + 1 and position 3 is group 2.
        List<String> header = texts(shown.getView(0, null, list));
        assertEquals(Arrays.asList("4.2", "Comida", "4.3", "Entrega", "4.7", "Embalagem", "4.0"), header);
        assertEquals(2, groups.getItem(0).size()); // two reviews without comment share a row, a third starts another
        assertEquals(1, groups.getItem(1).size());
        assertEquals(Arrays.asList("Muito bom 28"), texts(shown.getView(3, null, list)));
        // Selecting near the end of the list loads the next page, raising the group count to 32.
        list.setSelection(2);
        waitFor(() -> groups.getCount() == 32);
        // Position 32 is group 31, the last one loaded, which shows two texts.
        assertEquals(Arrays.asList("Chegou quente e rápido!", "Obrigado, volte sempre!"), texts(shown.getView(32, null, list)));
        // No footer view is left on the list after the last page.
        assertEquals(0, list.getFooterViewsCount());
    }

    /** A visible review with the given fields, as the stand-in server keeps it. */
    static JsonObject review(String fields) {
        // The fields, when given, are spliced in as raw JSON after "visible", so they must be
        // valid member text; null gives {"visible":true}.
        return JsonParser.parseString("{\"visible\":true" + (fields == null ? "" : "," + fields) + "}").getAsJsonObject();
    }

    @Test
    public void theInfoTabShowsTodaysHoursAndPaymentsAndFailedReviewsAToast() {
        RestaurantDetailsActivity details = open(MainTest.start(1001, DOG, PIZZA), 0);
        // Opening tab 1 sends the evaluations request, which this makes fail, so the screen shows
        // its error toast.
        server.failNext("evaluations", "Avaliações indisponíveis");
        ViewPager pager = view(details, R.id.restaurant_menu_viewpager);
        pager.setCurrentItem(1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.restaurant_evaluation_error_retrieve_evaluations), ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(2);
        RestaurantInfoFragment info = fragment(details, RestaurantInfoFragment.class);
        waitFor(() -> info.loaded);
        // The array is indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) is index 0 and
        // Tuesday (3) is index 2, "TER das 18:00 às 23:00"; Monday is null and expects the
        // not-open text, and Saturday joins two ranges with a newline.
        String[] today = {"DOM das 18:00 às 23:30", null, "TER das 18:00 às 23:00", "QUA das 18:00 às 23:00",
                "QUI das 18:00 às 23:00", "SEX das 18:00 às 23:59", "SAB das 11:00 às 15:00\nSAB das 18:00 às 23:59"};
        String hours = today[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        List<String> texts = texts(info.getView());
        // All texts go into the failure message, so a failed check shows what the tab did show.
        assertTrue(texts.toString(), texts.contains("Cachorros-quentes prensados e lanches"));
        assertTrue(texts.toString(), texts.contains(hours == null ? details.getString(R.string.restaurante_info_not_open) : hours));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Visa", "Mastercard", "Elo", "Din", "Tíquete Restaurante", "Vale-refeição")));
    }

    @Test
    public void theInfoTabWaitsWhileANewMainScreenHasClearedTheRestaurant() {
        MainActivity main = MainTest.start(1001, DOG, PIZZA);
        RestaurantDetailsActivity details = open(main, 0);
        build(MainActivity.class, null); // as a push opens one, with no restaurant
        ((ViewPager) view(details, R.id.restaurant_menu_viewpager)).setCurrentItem(2);
        // With the restaurant cleared by the new main screen, the info tab does not load and
        // loaded stays false.
        assertFalse(fragment(details, RestaurantInfoFragment.class).loaded);
    }
}
