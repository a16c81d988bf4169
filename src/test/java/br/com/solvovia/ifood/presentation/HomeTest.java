/*
 * Tests the home screen's location actions against a fake location manager. gps installs a
 * starting fix or none, deliver feeds later fixes, and fix builds one from a provider,
 * coordinates, accuracy and time offset. Nearby places from the server appear in a popup and a
 * dialog asks for the street number. The chosen address then becomes the selected one and
 * MainActivity opens. The last test tracks which fix the home screen keeps as fixes arrive.
 */
package br.com.solvovia.ifood.presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.solvovia.ifood.cachorrodorosario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's "locate me": the device location, the nearby places and the street number. */
public class HomeTest extends AddressFlow {

    private static HomeActivity home() {
        // As a guest with no chosen address, the splash screen leads to Home.
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get(), HomeActivity.class);
    }

    /** Types the number in the street-number dialog and confirms it. */
    private static void number(Dialog dialog, String number) {
        ((EditText) dialog.findViewById(R.id.field)).setText(number);
        // The number dialog closes only once a non-empty number is confirmed, as the empty-number
        // check relies on.
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void theLocateFeatureSwitchedOffHidesLocateMeAndTheGpsTab() {
        server.setConfig("MOBILE.ANDROID.DISABLE_LOCATE_FEATURE", "true");
        HomeActivity home = home();
        assertEquals(View.GONE, view(home, R.id.home_location_me).getVisibility());
        view(home, R.id.home_search).performClick();
        AddressSearchActivity search = next(home, AddressSearchActivity.class);
        // Two children are left in the search screen's tab strip when locating is disabled.
        assertEquals(2, ((ViewGroup) ((ViewGroup) view(search, R.id.address_search_sliding_tabs)).getChildAt(0)).getChildCount());
    }

    @Test
    public void theLoginButtonOfAGuestOpensLoginInsteadOfHome() {
        HomeActivity home = home();
        view(home, R.id.home_login).performClick();
        // Login opened from Home carries fromHome set to true, and Home itself finishes.
        assertTrue(next(home, LoginActivity.class).getIntent().getBooleanExtra("fromHome", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void oneNearbyPlaceAsksTheNumberAndOpensTheMainScreen() {
        // A single fix with 20 m accuracy, for which the server returns one nearby place.
        gps(fix(GPS_PROVIDER, -23.5646, -46.6527, 20, 0));
        HomeActivity home = home();
        view(home, R.id.home_location_me).performClick();
        Dialog dialog = popup();
        assertEquals("[Avenida Paulista]", texts(dialog.findViewById(R.id.message)).toString());
        // An empty number leaves the dialog open.
        number(dialog, "");
        assertTrue(dialog.isShowing());
        number(dialog, "1578");
        next(home, MainActivity.class);
        // The selected address is location 1001 with street number 1578.
        assertSelected(1001, 1578L);
        assertTrue(home.isFinishing());
    }

    @Test
    public void severalNearbyPlacesAreListedAndThePickedOneOpensTheMainScreen() {
        gps(fix(GPS_PROVIDER, -22.6322, -47.0552, 20, 0));
        HomeActivity home = home();
        view(home, R.id.home_location_me).performClick();
        LinearLayout rows = (LinearLayout) popup().findViewById(R.id.dialog_list_view);
        // These coordinates give 21 rows; picking the first still needs a number, as in the
        // single-place case.
        assertEquals(21, rows.getChildCount());
        assertEquals("Rua Das Dálias", texts(rows.getChildAt(0)).get(0));
        rows.getChildAt(0).performClick();
        number(popup(), "15");
        next(home, MainActivity.class);
        // Picking the first place selects location 3013 with number 15.
        assertSelected(3013, 15L);
    }

    @Test
    public void noFixPoorAccuracyNoPlaceAndLocationOffEachShowTheirDialog() {
        // With no fix at all, the first tap reports that there is no location.
        ShadowLocationManager gps = gps(null);
        HomeActivity home = home();
        view(home, R.id.home_location_me).performClick();
        assertEquals(home.getString(R.string.dialog_message_location_nolocation), message(popup()));
        press(popup(), AlertDialog.BUTTON_NEGATIVE);

        // A 500 m fix makes the next tap warn about poor accuracy; accepting it searches anyway
        // and finds no address at 0, 0.
        deliver(gps, fix(GPS_PROVIDER, 0, 0, 500, 0));
        view(home, R.id.home_location_me).performClick();
        assertEquals(home.getString(R.string.dialog_message_location_pooraccuracy), message(popup()));
        press(popup(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.dialog_message_no_address_found), message(popup()));
        press(popup(), AlertDialog.BUTTON_NEGATIVE);

        // With the GPS provider off, the tap asks for location, and the positive button opens the
        // system location settings.
        gps.setProviderEnabled(GPS_PROVIDER, false);
        view(home, R.id.home_location_me).performClick();
        assertEquals(home.getString(R.string.dialog_message_location_required), message(popup()));
        press(popup(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    /** LocationUpdateFilter through LocationUtils.pickBetterLocation, as fixes arrive at Home. */
    @Test
    public void theBetterFixIsKept() {
        ShadowLocationManager gps = gps(null);
        // Enabling the network provider lets its fixes compete with the GPS ones.
        gps.setProviderEnabled(NETWORK_PROVIDER, true);
        HomeActivity home = home();
        // provider, accuracy (m), time from now (s), accuracy of the fix kept afterwards
        Object[][] fixes = {
                {GPS_PROVIDER, 500, 0, 500},        // any fix beats none
                {NETWORK_PROVIDER, 50, 1, 50},      // more accurate
                {GPS_PROVIDER, 60, 2, 50},          // newer, a little less accurate, other provider
                {NETWORK_PROVIDER, 60, 3, 60},      // newer, a little less accurate, same provider
                {NETWORK_PROVIDER, 300, 4, 60},     // newer, much less accurate
                {GPS_PROVIDER, 5, -180, 60},        // much older, however accurate
                {GPS_PROVIDER, 900, 180, 900}};     // much newer, however inaccurate
        for (int i = 0; i < fixes.length; i++) {
            Object[] f = fixes[i];
            // The latitude moves by 0.001 per step so each fix differs; the offset in seconds
            // becomes milliseconds, so -180 becomes -180000.
            deliver(gps, fix((String) f[0], -23.5 + i * 0.001, -46.6, (Integer) f[1], (Integer) f[2] * 1000L));
            // The accuracy of home's last location shows which fix was kept, compared against the
            // fourth column.
            assertEquals(((Integer) f[3]).floatValue(), home.lastLocation.getAccuracy(), 0);
        }
    }
}
