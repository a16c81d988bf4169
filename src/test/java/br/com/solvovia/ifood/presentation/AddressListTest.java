/*
 * Exercises AddressListActivity against the seed user's saved addresses on the server; the one
 * with id 1 (location 1001, number 1000) starts as the favourite. A start from SplashScreen takes
 * an address and opens MainActivity, lists several, or opens the search when none are saved. Rows
 * can be checked for the delete or favourite action. Picking another address from MainActivity's
 * toolbar title asks first when the cart has items, and MainActivity reloads on resume when the
 * selected address counts as another.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.order.ItemOrder;
import com.miretec.webservice.parser.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved addresses: auto-selection, picking, deleting, the favourite, and changing the main screen's address. */
public class AddressListTest extends AddressFlow {

    /** A signed-in start: SplashScreen opens the saved addresses. */
    private static AddressListActivity start() {
        // Tests call start() again after an address was selected, so the selection is cleared each
        // time.
        AddressCache.getInstance().setSelectedAddress(null);
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get(), AddressListActivity.class);
    }

    private static void save(long locationId, long number) {
        // Saved through searchAddress with the complement "casa"; the server then counts it among
        // the saved ones, so one save gives the seed user two addresses.
        call(client().searchAddress(address(locationId, number, "casa")));
    }

    private static ListView rows(AddressListActivity list, int count) {
        ListView rows = view(list, R.id.address_list);
        // The list shows one row more than there are addresses, so two addresses mean waiting for
        // three rows.
        rows(rows, count + 1);
        return rows;
    }

    /** The list the main screen's toolbar title opens. */
    private static AddressListActivity fromTitle(MainActivity main) {
        view(main, R.id.toolbar_title_container).performClick();
        return next(main, AddressListActivity.class);
    }

    private static String title(Activity main) {
        return ((TextView) view(main, R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void aSignedInStartTakesTheFavouriteAndOpensTheMainScreen() {
        signIn();
        save(2002, 100);
        // With two saved addresses, the start takes the favourite, addressId 1, without waiting
        // for a pick.
        next(start(), MainActivity.class);
        assertSelected(1001, 1000L);
        assertEquals(1L, AddressCache.getInstance().getSelectedAddress().getAddressId().longValue());

        // Home, for a signed-in user, asks the list, which gives the favourite back to it
        AddressCache.getInstance().setSelectedAddress(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AddressListActivity list = next(home, AddressListActivity.class);
        // The list answers Home once it has the addresses, so the test waits for the result. It
        // then hands that result to Home, since Robolectric does not.
        waitFor(() -> shadowOf(list).getResultIntent() != null);
        assertTrue(list.isFinishing());
        shadowOf(home).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        next(home, MainActivity.class);
        assertSelected(1001, 1000L);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aSingleAddressIsTakenSeveralWithoutAFavouriteAreListedAndNoneOpensTheSearch() {
        signIn();
        // After this request the seed address is no longer taken as the favourite: once a second
        // address is saved, the start lists both.
        call(client().createFavoriteRequest(saved().get(0)));
        next(start(), MainActivity.class);
        assertSelected(1001, 1000L);

        save(2002, 100);
        AddressListActivity list = start();
        ListView rows = rows(list, 2);
        // Gives the list time to pick an address by itself; it stays open, as there is no
        // favourite.
        settle();
        assertFalse(list.isFinishing());
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        next(list, MainActivity.class);
        assertSelected(2002, 100L);

        for (Address address : saved()) {
            call(client().createDeleteRequest(address));
        }
        // With every address deleted, the start goes to the search.
        next(start(), AddressSearchActivity.class);
    }

    @Test
    public void checkedAddressesAreDeletedOneAtATimeButNotTheOneInUse() {
        signIn();
        save(2002, 100);
        save(2003, 200);
        MainActivity main = next(start(), MainActivity.class);
        AddressListActivity list = fromTitle(main);
        ListView rows = rows(list, 3);
        // Row 0 is the seed address, the one selected on the main screen.
        rows.setItemChecked(0, true);
        view(list, R.id.action_menu_delete).performClick();
        Dialog dialog = popup();
        assertEquals(list.getString(R.string.dialog_message_cant_remove_address_inuse), message(dialog));
        // The in-use message only informs: there is no cancel button.
        assertFalse(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        rows.setItemChecked(1, true);
        rows.setItemChecked(2, true);
        view(list, R.id.action_menu_delete).performClick();
        dialog = popup();
        assertEquals(list.getString(R.string.dialog_message_remove_address), message(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // One address is left, plus the extra row; the survivor is the one in use, id 1.
        rows(list, 1);
        assertEquals(1, saved().size());
        assertEquals(1L, saved().get(0).getAddressId().longValue());
    }

    @Test
    public void theSingleCheckedAddressBecomesTheFavourite() {
        signIn();
        save(2002, 100);
        AddressListActivity list = fromTitle(next(start(), MainActivity.class));
        final ListView rows = rows(list, 2);
        rows.setItemChecked(1, true);
        view(list, R.id.action_menu_favorite).performClick();
        waitFor(() -> rows.getChildAt(1) != null && rows.getChildAt(1).findViewById(R.id.address_item_favorite).getVisibility() == View.VISIBLE);
        // The old favourite's star is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.address_item_favorite).getVisibility());
        List<Address> saved = saved();
        // The server's order matches the rows: seed address first, new address second.
        assertFalse(saved.get(0).getFavorite());
        assertTrue(saved.get(1).getFavorite());
    }

    /** The main screen the list opens on a start, with its controller. */
    private static ActivityController<MainActivity> main(AddressListActivity list) {
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // Built outside build() to keep the controller, which the tests drive through pause, stop,
        // restart and resume.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    /** Picks the list's row for the main screen in a device's order of events, and gives the dialog that asks. */
    private static Dialog pick(ActivityController<MainActivity> main, int row) {
        AddressListActivity list = fromTitle(main.get());
        // As on a device, the main screen pauses and stops under the list, then restarts, takes
        // the list's result and only then resumes, which is when the dialog shows.
        main.pause().stop();
        ListView rows = rows(list, 2);
        rows.performItemClick(rows.getChildAt(row), row, 0);
        assertTrue(list.isFinishing());
        main.restart();
        shadowOf(main.get()).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        main.resume();
        Dialog dialog = popup();
        assertEquals(main.get().getString(R.string.dialog_message_alreadyhasorder), message(dialog));
        return dialog;
    }

    @Test
    public void anotherAddressPickedOnTheMainScreenRestartsItAfterConfirmingWhenTheCartHasItems() {
        signIn();
        save(2002, 100);
        ActivityController<MainActivity> controller = main(start());
        MainActivity main = controller.get();
        // An empty parsed item is enough to make hasOrderItems true.
        OrderCache.getInstance().addItem(ResponseParser.fromJson("{}", ItemOrder.class));
        press(pick(controller, 1), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(OrderCache.getInstance().hasOrderItems());
        assertEquals("Avenida Paulista", title(main));
        assertSelected(1001, 1000L);
        // A plain pause and resume does not reload while the selected address is still the old
        // one.
        controller.pause().resume();
        assertTrue(OrderCache.getInstance().hasOrderItems());

        press(pick(controller, 1), AlertDialog.BUTTON_POSITIVE);
        // Confirming finishes this screen and starts a new MainActivity. Its title is the server's
        // street for location 2002, not the "Rua 2002" that save() sent.
        MainActivity other = next(main, MainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("Rua Visconde De Pirajá", title(other));

        AddressListActivity list = fromTitle(other);
        ListView rows = rows(list, 2);
        // No dialog is waited for on the way back to row 0: the result goes straight to the
        // screen, which opens the next MainActivity.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(other).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Avenida Paulista", title(next(other, MainActivity.class)));
    }

    /** MainActivity.isAddressChanged, as the main screen comes back with another selected address. */
    @Test
    public void theMainScreenReloadsWhenItComesBackWithAnotherAddress() {
        signIn();
        ActivityController<MainActivity> main = main(start());
        // Both count as the current address: the same id with another complement, and the same
        // location 1001 with another number and no id.
        Address[] sameAddress = {address(1001, 1000L, "outro"), address(1001, 5L, null)};
        // Gives the first case addressId 1, the seed address's id.
        sameAddress[0] = ResponseParser.fromJson(ResponseParser.toJson(sameAddress[0]).replace("{", "{\"addressId\":1,"), Address.class);
        for (Address address : sameAddress) {
            OrderCache.getInstance().addItem(ResponseParser.fromJson("{}", ItemOrder.class));
            AddressCache.getInstance().setSelectedAddress(address);
            main.pause().resume();
            assertTrue(OrderCache.getInstance().hasOrderItems());
        }
        // Both count as another address: location 2002, and location 1004 with no street number.
        Address[] otherAddress = {address(2002, 100L, null), address(1004, null, "casa")};
        for (Address address : otherAddress) {
            OrderCache.getInstance().addItem(ResponseParser.fromJson("{}", ItemOrder.class));
            AddressCache.getInstance().setSelectedAddress(address);
            main.pause().resume();
            assertFalse(OrderCache.getInstance().hasOrderItems());
            // The reload empties the cart and takes the new selection as the order's address.
            assertEquals(address, OrderCache.getInstance().getAddress());
            // once reloaded, the screen keeps its order while the address stays
            OrderCache.getInstance().addItem(ResponseParser.fromJson("{}", ItemOrder.class));
            main.pause().resume();
            assertTrue(OrderCache.getInstance().hasOrderItems());
        }
    }
}
