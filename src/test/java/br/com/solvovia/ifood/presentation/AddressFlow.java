package br.com.solvovia.ifood.presentation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import br.com.solvovia.ifood.ServerTest;
import br.com.solvovia.ifood.cache.AddressCache;

import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.parser.ResponseParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the address tests: device location, dialogs other than the loading one, lists, the client. */
abstract class AddressFlow extends ServerTest {

    private static long clock;

    /** Grants the location permission, so that the GPS tab asks for none. */
    static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Grants the location permission and turns GPS on (network off), with lastKnown (may be null) as its last fix. */
    static ShadowLocationManager gps(Location lastKnown) {
        allowLocation();
        ShadowLocationManager manager = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, lastKnown);
        return manager;
    }

    /** A fix taken ageMillis after now (negative: before); each one a minute later on the device clock. */
    static Location fix(String provider, double lat, double lng, float accuracy, long ageMillis) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis() + ageMillis);
        location.setElapsedRealtimeNanos(++clock * 60000000000L);
        return location;
    }

    /** Sends a fix to the registered listeners (they get it on the main looper). */
    static void deliver(ShadowLocationManager manager, Location fix) {
        manager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than the loading one. */
    static Dialog popup() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the list shows count rows, headers and footers included. */
    static void rows(ListView list, int count) {
        waitFor(() -> list.getCount() == count);
    }

    /** Lets the main looper and the server run for a moment. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static Address address(long locationId, Long number, String compl) {
        return ResponseParser.fromJson("{\"location\":{\"locationId\":" + locationId + ",\"address\":\"Rua " + locationId
                + "\"},\"streetNumber\":" + number + ",\"compl\":" + (compl == null ? null : "\"" + compl + "\"") + "}", Address.class);
    }

    /** The signed-in user's saved addresses, as the server keeps them. */
    static List<Address> saved() {
        return ResponseParser.parseList("placeList", Address.class, call(client().createAddressesRequest()).getData());
    }

    static void assertSelected(long locationId, Long number) {
        Address address = AddressCache.getInstance().getSelectedAddress();
        assertEquals(locationId, address.getLocation().getLocationId().longValue());
        assertEquals(number, address.getStreetNumber());
    }
}
