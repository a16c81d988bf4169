/*
 * Drives the address search screen through its three tabs under Robolectric, reaching it each time
 * from the splash screen through the home screen's search button. The private helpers pick a tab
 * by its position in the tab strip, fill edit fields, press search buttons and choose spinner
 * entries once they have loaded. Tab 0 takes a zip code and number, tab 1 a state, city, street
 * and number, and tab 2 a location fix that the test installs before the screen opens. Each test
 * then checks the toasts, dialogs and list rows that result, or the main screen and the address it
 * was given.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.solvovia.ifood.cachorrodorosario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AddressSearchActivity's tabs: zip code, street/city/state and GPS. */
public class AddressSearchTest extends AddressFlow {

    /** Home's search button opens the address search. */
    private static AddressSearchActivity search() {
        // Runs before the splash screen is built, so whatever it sets up is already in place when
        // the flow starts.
        allowLocation();
        // The splash screen is built and set up, and next must find HomeActivity as the screen it
        // starts; the search button then leads to AddressSearchActivity.
        HomeActivity home = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), HomeActivity.class);
        view(home, R.id.home_search).performClick();
        return next(home, AddressSearchActivity.class);
    }

    /**
     * The tab strip's first child holds one view per tab, so index 0 is the zip-code tab, 1 the
     * street tab and 2 the GPS tab, as the tests use them.
     */
    private static void tab(AddressSearchActivity search, int index) {
        ((ViewGroup) ((ViewGroup) view(search, R.id.address_search_sliding_tabs)).getChildAt(0)).getChildAt(index).performClick();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Fills the zip-code tab and presses its search button. */
    private static void zip(AddressSearchActivity search, String zip, String number) {
        // The fields are looked up from the window's decor view, not from a fragment's view, so
        // the zip-code fields must be part of the activity's view tree.
        type(search.getWindow().getDecorView(), R.id.address_zipcode_field_zipcode, zip);
        type(search.getWindow().getDecorView(), R.id.address_zipcode_field_number, number);
        view(search, R.id.address_zipcode_button_search).performClick();
    }

    /**
     * Spinner entries can arrive later, so waitFor repeats the scan until an entry whose text
     * equals item exists and selects it. settle then lets the selection's effects run, which is
     * why the city can be chosen right after the state.
     */
    private static void select(Spinner spinner, String item) {
        waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (item.equals(spinner.getItemAtPosition(i).toString())) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        settle();
    }

    @Test
    public void zipCodeSearchListsTheAddressAndItsRowOpensTheMainScreen() {
        AddressSearchActivity search = search();
        zip(search, "01310100", "1578");
        ListView list = view(search, R.id.search_address_list);
        // The found address is the list's second child, so both the text check and the click use
        // position 1.
        rows(list, 2);
        assertEquals("[Avenida Paulista, 1578, Bela Vista, 01310-100 - São Paulo]", texts(list.getChildAt(1)).toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        MainActivity main = next(search, MainActivity.class);
        // 1001 is the seed's Avenida Paulista location and 1578 the number typed.
        assertSelected(1001, 1578L);
        assertEquals("[Avenida Paulista]", texts(view(main, R.id.toolbar_title)).toString());
    }

    @Test
    public void zipCodeAndNumberAreCheckedAndAnUnknownZipCodeFindsNothing() {
        AddressSearchActivity search = search();
        // Each case holds zip, number and expected toast: an empty zip, a seven-digit zip, an
        // empty number and number 0 are each turned down.
        Object[][] cases = {{"", "10", R.string.search_address_error_fields_empty}, {"0131010", "10", R.string.search_address_error_invalid_zipcode},
                {"01310100", "", R.string.search_address_error_invalid_number}, {"01310100", "0", R.string.search_address_error_invalid_number}};
        for (Object[] c : cases) {
            zip(search, (String) c[0], (String) c[1]);
            assertEquals(search.getString((Integer) c[2]), toast());
        }
        settle();
        // The count stays at 1, against 2 when an address is found, so none of the rejected inputs
        // listed anything.
        assertEquals(1, ((ListView) view(search, R.id.search_address_list)).getCount());
        // A well-formed zip code with no match brings the no-address dialog instead of a toast.
        zip(search, "99999999", "10");
        assertEquals(search.getString(R.string.dialog_message_no_address_found), message(popup()));
    }

    @Test
    public void moreThanTwentyAddressesOpenTheStreetTabOnTheirCityAndState() {
        AddressSearchActivity search = search();
        // This zip code matches more than twenty addresses, so the screen moves to tab 1 with that
        // city and state already chosen; the city spinner fills later, hence the wait.
        zip(search, "13825000", "10");
        View street = search.streetFragment.getView();
        waitFor(() -> "Holambra".equals(String.valueOf(((Spinner) street.findViewById(R.id.address_street_spinner_city)).getSelectedItem())));
        assertEquals(1, ((ViewPager) view(search, R.id.address_search_viewpager)).getCurrentItem());
        assertEquals("São Paulo", ((Spinner) street.findViewById(R.id.address_street_spinner_state)).getSelectedItem());
        assertEquals(search.getString(R.string.search_address_max_address_reached), toast());
    }

    /** Searches a street of Rio de Janeiro on the street tab; its results list. */
    private static ListView searchRio(AddressSearchActivity search, String address, String number) {
        tab(search, 1);
        View street = search.streetFragment.getView();
        // The state goes first, since the city entry only appears once its state is chosen and
        // select waits for it.
        select((Spinner) street.findViewById(R.id.address_street_spinner_state), "Rio de Janeiro");
        select((Spinner) street.findViewById(R.id.address_street_spinner_city), "Rio de Janeiro");
        type(street, R.id.address_street_field_address, address);
        type(street, R.id.address_street_field_number, number);
        street.findViewById(R.id.address_street_button_search).performClick();
        return (ListView) street.findViewById(R.id.search_address_list);
    }

    @Test
    public void streetSearchListsTheAddressAndItsRowOpensTheMainScreen() {
        AddressSearchActivity search = search();
        ListView list = searchRio(search, "Pirajá", "100");
        rows(list, 2);
        list.performItemClick(list.getChildAt(1), 1, 0);
        next(search, MainActivity.class);
        // 2002 is the location the Pirajá search returns, and 100 the number typed.
        assertSelected(2002, 100L);
    }

    @Test
    public void streetSearchNeedsStateCityStreetAndNumber() {
        AddressSearchActivity search = search();
        tab(search, 1);
        View street = search.streetFragment.getView();
        View button = street.findViewById(R.id.address_street_button_search);
        // With nothing filled in, the search is refused. It is refused again with a state and a
        // street but no city.
        button.performClick();
        assertEquals(search.getString(R.string.address_street_error_fields_required), toast());
        select((Spinner) street.findViewById(R.id.address_street_spinner_state), "São Paulo");
        type(street, R.id.address_street_field_address, "Paulista");
        button.performClick();
        assertEquals(search.getString(R.string.address_street_error_fields_required), toast());
        select((Spinner) street.findViewById(R.id.address_street_spinner_city), "São Paulo");
        // With state, city and street but no number, the toast asks for a number and the list
        // keeps its single entry.
        button.performClick();
        settle();
        assertEquals(search.getString(R.string.informe_numero), toast());
        ListView list = street.findViewById(R.id.search_address_list);
        assertEquals(1, list.getCount());
        // listed with a number, then asked again without one: the list empties
        type(street, R.id.address_street_field_number, "1000");
        button.performClick();
        rows(list, 2);
        type(street, R.id.address_street_field_number, "");
        button.performClick();
        settle();
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1); // a new layout of the list, as when it moves
        // Searching again with the number cleared brings the count back to 1, and the relayout
        // shows the earlier rows are not redrawn.
        assertEquals(1, list.getCount());
    }

    @Test
    public void aStreetWhoseFirstAddressNeedsAComplementListsThemAllWithoutANumber() {
        // Street "a" with no number gives 3 rows, while other streets ask for a number first.
        rows(searchRio(search(), "a", ""), 3);
    }

    @Test
    public void gpsTabListsTheNearbyAddressesAndTheNumberGivenOpensTheMainScreen() {
        // The fix differs from the one in the poor-accuracy test only in its fourth value, 20
        // against 500. Here no accuracy warning shows and one nearby address is listed.
        gps(fix(GPS_PROVIDER, -23.5646, -46.6527, 20, 0));
        AddressSearchActivity search = search();
        tab(search, 2);
        ListView list = (ListView) search.gpsFragment.getView().findViewById(R.id.address_location_list);
        rows(list, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = popup();
        dialog.findViewById(R.id.ok).performClick();
        // Pressing OK with the number field empty leaves the dialog open. Only after 1578 is typed
        // does OK move on to the main screen.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.field)).setText("1578");
        dialog.findViewById(R.id.ok).performClick();
        next(search, MainActivity.class);
        assertSelected(1001, 1578L);
    }

    @Test
    public void gpsTabWarnsOfPoorAccuracyAndLocationOff() {
        // Same fix as the listing test except 500 for 20, which brings the poor-accuracy dialog;
        // confirming it still lists the address.
        ShadowLocationManager gps = gps(fix(GPS_PROVIDER, -23.5646, -46.6527, 500, 0));
        AddressSearchActivity search = search();
        tab(search, 2);
        assertEquals(search.getString(R.string.dialog_message_location_pooraccuracy), message(popup()));
        press(popup(), AlertDialog.BUTTON_POSITIVE);
        rows((ListView) search.gpsFragment.getView().findViewById(R.id.address_location_list), 1);

        gps.setProviderEnabled(GPS_PROVIDER, false);
        // Leaving the GPS tab and coming back checks the provider again, and with GPS off the
        // location-required dialog shows. Its positive button starts the location settings screen.
        tab(search, 0);
        tab(search, 2);
        assertEquals(search.getString(R.string.dialog_message_location_required), message(popup()));
        press(popup(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
    }

    @Test
    public void gpsTabWithoutAFixSaysSoAndAFixWithNoAddressFindsNothing() {
        // With no fix at all, the no-location dialog shows. Dismissing it does not stop the tab: a
        // fix delivered later is still searched, and here it finds no address.
        ShadowLocationManager gps = gps(null);
        AddressSearchActivity search = search();
        tab(search, 2);
        assertEquals(search.getString(R.string.dialog_message_location_nolocation), message(popup()));
        press(popup(), AlertDialog.BUTTON_NEGATIVE);
        deliver(gps, fix(GPS_PROVIDER, 0, 0, 20, 0));
        assertEquals(search.getString(R.string.dialog_message_no_address_found), message(popup()));
    }
}
