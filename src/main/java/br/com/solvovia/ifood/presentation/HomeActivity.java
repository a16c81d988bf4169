/*
 * Home screen where the user picks a delivery address by text search, by logging in or using saved
 * addresses, or by the device's current location, and then opens the main list with that Address
 * and closes itself. Location tracking is paired with the lifecycle: onResume registers this
 * activity for GPS and network updates and seeds lastLocation from last-known fixes, and onPause
 * unregisters it. searchByCurrentLocation checks the providers and the accuracy of lastLocation
 * before fetchNearbyLocations sends its coordinates to the API. onLocationResponse turns a reply
 * into a direct move to the main screen, a street-number prompt or a choice list. Screens started
 * for a result come back through onActivityResult, which routes them to the address list or the
 * main screen.
 */
package br.com.solvovia.ifood.presentation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.mechanism.location.LocationUpdateFilter;
import br.com.solvovia.ifood.text.ConfigPreferences;
import br.com.solvovia.ifood.text.LocationUtils;
import br.com.solvovia.ifood.text.StringFormatter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;

import java.util.List;

/**
 * Implements LocationListener itself, so stopLocationUpdates can unregister by passing this
 * activity to removeUpdates.
 */
public class HomeActivity extends BaseActivity implements LocationListener {

    /**
     * onActivityResult sends an OK result for this code on to AddressListActivity, passing along
     * the returned extras.
     */
    private static final int RC_ADDRESS = 1;
    /**
     * Results for this code and for RC_MY_ADDRESS_LIST carry the chosen Address under the
     * "address" extra.
     */
    static final int RC_ADDRESS_LIST = 2;
    private static final int RC_MY_ADDRESS_LIST = 4;

    public static final String TAG = HomeActivity.class.getSimpleName();

    private Button loginButton;

    /**
     * Holds the number typed in the street-number dialog, so that the next onLocationResponse can
     * read it; it is set to null when a reply lists no locations, so an old number is not reused.
     */
    EditText streetNumberField;

    // flag for GPS status
    private boolean gpsEnabled = false;

    // flag for network status
    private boolean networkEnabled = false;

    // Declaring a Location Manager
    private LocationManager locationManager;

    /**
     * Best fix seen so far, or null until a provider reports one; searchByCurrentLocation reads
     * it, and fetchNearbyLocations uses its latitude and longitude.
     */
    Location lastLocation; // location


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks its buttons up with
        // findViewById.
        setContentView(R.layout.activity_home);

        // Show push info.
        showPushMessage();

        initViews();

        // Getting LocationManager object from System Service LOCATION_SERVICE
        locationManager = (LocationManager) this
                .getSystemService(LOCATION_SERVICE);

        // A logged in user goes straight to the address list
        if (getIfoodApp().isLoggedIn()) {
            // A logged-in user is sent to AddressListActivity for a result while this screen stays
            // underneath, so the chosen address still comes back through onActivityResult and
            // leads on to the main screen.
            Account account = getIfoodApp().getAccount();
            getIfoodApp().setAccount(account);
            Intent intent = new Intent(this, AddressListActivity.class);
            startActivityForResult(intent, RC_ADDRESS_LIST);
        }

        // Fetch account
        fetchAccount();

    }

    /**
     * Each view is checked to be a Button before the cast, so a layout without one of these ids
     * just skips that setup.
     */
    private void initViews() {

        // ----------------------------------------------
        // Configure the search button
        // ----------------------------------------------
        View searchView = findViewById(R.id.home_search);
        if (searchView != null && searchView instanceof Button) {
            Button searchButton = (Button) searchView;
            searchButton.requestFocus();
            searchButton.setOnClickListener(new HomeAddressSearchClickListener(this));
            applyCustomTypeface(searchButton);
        }

        // ----------------------------------------------
        // Configure the me search (location) button
        // ----------------------------------------------
        View locateView = findViewById(R.id.home_location_me);
        if (locateView != null && locateView instanceof Button) {
            Button locateButton = (Button) locateView;

            // Configure if the location button should appear or not (based on
            // a config flag).
            getPackageName();
            // When the config flag is true the locate button is hidden with GONE, so it also takes
            // up no layout space.
            final boolean disableLocate = ConfigPreferences.getConfigBoolean(this,
                    "MOBILE.ANDROID.DISABLE_LOCATE_FEATURE", null).booleanValue();
            locateButton.setVisibility((disableLocate) ? View.GONE : View.VISIBLE);

            locateButton.setOnClickListener(new HomeLocateClickListener(this));

            applyCustomTypeface(locateButton);
        }

        // ----------------------------------------------
        // Configure the login/my addresses button
        // ----------------------------------------------
        View loginView = findViewById(R.id.home_login);
        if (loginView != null && loginView instanceof Button) {
            // loginButton is assigned only here, and onStart sets its label on every start.
            loginButton = (Button) loginView;
            loginButton.setOnClickListener(new AddressClickListener(this));

            applyCustomTypeface(loginButton);
        }

        // ----------------------------------------------
        // Configure the status bar if private label
        // ----------------------------------------------
        if (shouldSkipRestaurants() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.background_home_pl));
        }
    }

    @Override
    public void onResume() {
        // Updates start here and stop in onPause, so the listener runs only while the screen is in
        // the foreground.
        super.onResume();
        // Start listening for location updates.
        startLocationUpdates();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Configure the login button label
        if (getIfoodApp().isLoggedIn()) {
            loginButton.setText(R.string.home_my_addresses);
        } else {
            loginButton.setText(R.string.home_login);
        }
        TrackingManager.trackPage(this,"Main");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop listening for location updates on pause
        stopLocationUpdates();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for RC_ADDRESS does not finish this screen; it opens the address list,
        // whose own result comes back below.
        if (requestCode == RC_ADDRESS) {

            if (resultCode == RESULT_OK) {

                Intent intent = new Intent(this, AddressListActivity.class);

                if (data != null && data.getExtras() != null) {
                    intent.putExtras(data.getExtras());
                }

                startActivityForResult(intent, RC_ADDRESS_LIST);

            }

        } else if (requestCode == RC_ADDRESS_LIST || requestCode == RC_MY_ADDRESS_LIST) {

            // The chosen Address goes to the private-label or the regular main screen, and this
            // activity then finishes so that Back does not return to the home screen.
            if (resultCode == RESULT_OK) {

                // Get the address from results
                Address address = (Address) data.getSerializableExtra("address");

                // Restart the activity
                if (shouldSkipRestaurants()) {
                    // Go to the list of private label
                    final Intent intent = new Intent(this, MainPrivateLabelActivity.class);
                    intent.putExtra("address", address);
                    startActivity(intent);
                } else {
                    // Go to the regular list of promotions and restaurants.
                    final Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }


                // End this activity
                this.finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only extras whose "action" is "general" produce an alert, titled from "value" with the
        // text of "NOTIFICATION_MESSAGE"; other intents are ignored.
        if (intent != null && intent.getExtras() != null) {
            if ("general".equals(intent.getExtras().get("action"))) {
                new AlertDialog.Builder(this)
                        .setTitle(intent.getExtras().get("value").toString())
                        .setMessage(intent.getExtras().get("NOTIFICATION_MESSAGE").toString())
                        .setPositiveButton("OK", new NoOpDialogClickListener(this)).create().show();
            }
        }
    }

    /*
     *
     * Web API methods
     */

    private void fetchAccount() {

        // Without a session token no account request is made.
        final String token = IfoodApplication.getSessionToken(this);

        if (token != null) {

            final WebRequest request = getApiClient().requestAccount(token);
            // Both listeners are attached before execute is called, so each of them is registered
            // when the request starts.
            request.addListener(new HomeSilentCallback(this, request));
            request.addListener(new HomeLoginStatusCallback(this));
            request.execute();
        }
    }

    /*
     *
     * Dialog methods
     */

    /**
     * This method shows a dialog informing the user about a bad location
     * accuracy.
     */
    private void showPoorAccuracyDialog() {
        // Asks whether to go on with a poor fix (proceed) or keep waiting (wait);
        // HomeDialogCallback gets the button the user chose.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.dialog_title_location))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.dialog_message_location_pooraccuracy))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.proceed)
                .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.wait)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .callback(new HomeDialogCallback(this)).show();
    }

    /**
     * Informational only: it has a single dismiss button and no callback.
     */
    private void showNoLocationDialog() {
        // Build dialog from message.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.dialog_title_location))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.dialog_message_location_nolocation))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .negativeText(R.string.ok)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .show();
    }

    /**
     * This method shows a dialog warning about the need to turn on location
     * services.
     */
    private void showLocationRequiredDialog() {
        // Build dialog from message.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.dialog_title_location))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.dialog_message_location_required))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.proceed)
                .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .callback(new LocationSettingsDialogCallback(this)).show();
    }

    /**
     * Public, and built from string resources with one OK button to dismiss it.
     */
    public void showNoLocationFoundDialog() {
        // Build dialog from message.
        new MaterialDialog.Builder(this).title(R.string.fail)
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(R.string.dialog_message_no_address_found)
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .negativeText(R.string.ok)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .show();
    }

    /**
     * Shows the found street in capitalized words and "city - state" beneath it, and asks only for
     * the house number.
     */
    void showStreetNumberDialog(final com.miretec.webservice.model.location.Location location) {

        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_singlefield);

        // Configure title
        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.informe_numero);

        // Configure first line label
        ((TextView) dialog.findViewById(R.id.message)).setText(StringFormatter
                .capitalizeWords(location.getAddress()));

        ((TextView) dialog.findViewById(R.id.message2)).setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.message2))
                .setText(location.getCity() + " - " + location.getState());

        // Configure EditText
        streetNumberField = (EditText) dialog.findViewById(R.id.field);
        // A numeric input type keeps the field to digits, which onLocationResponse then parses
        // with Long.valueOf.
        streetNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);

        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(
                new CancelLocationClickListener(this, dialog));

        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(
                new ZipCodeSearchClickListener(this, location, dialog));

        // The soft keyboard is forced open after show, so the user can type the number straight
        // away.
        dialog.show();

        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /*
     *
     * Location methods
     */

    /**
     * This method registers for location updates from the enabled providers
     * and keeps the best last known location.
     */
    public void startLocationUpdates() {

        // Without the location permission nothing is registered and lastLocation is left
        // unchanged.
        if (hasLocationPermission()) {
            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Each enabled provider reports to this activity at most every 100 ms and after a move
            // of 1 metre.
            if (gpsEnabled) {
                // First, get location from GPS Provider
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        100L,
                        1.0F,
                        this);

            }
            if (networkEnabled) {
                //Second, get location from Network Provider
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        100L,
                        1.0F,
                        this);
            }

            //Picking a better location provider happens here

            //Location from network provider
            if (networkEnabled) {
                // Last-known fixes seed lastLocation before any update arrives; network is checked
                // first and GPS second, so the GPS fix is weighed against whichever of the two
                // isBetterLocation kept.
                Location location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    if (LocationUpdateFilter.isBetterLocation(location, lastLocation)) {
                        lastLocation = location;
                    }
                }
            }

            //Location from GPS provider
            if (gpsEnabled) {
                Location location = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    if (LocationUpdateFilter.isBetterLocation(location, lastLocation)) {
                        lastLocation = location;
                    }
                }
            }

        }

    }


    public void searchByCurrentLocation() {

        // The provider flags are read again here, since settings may have changed since the last
        // update.
        try {
            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {

                // Show dialog to enable location services.
                showLocationRequiredDialog();

            } else {

                // getAccuracy is in metres: a fix of 45 m fetches nearby addresses, one of 150 m
                // shows the poor-accuracy dialog, and no fix at all shows the no-location dialog.
                if (lastLocation != null && lastLocation.getAccuracy() < 100) {
                    // Accuracy is good enough
                    fetchNearbyLocations();
                } else if (lastLocation != null) { // Poor accuracy
                    // Report the event to TrackingManager.
                    TrackingManager.trackLocalizeFailure("Baixa");
                    showPoorAccuracyDialog();
                } else { // No last known location
                    // Report the event to TrackingManager.
                    TrackingManager.trackLocalizeFailure("SemLocal");
                    showNoLocationDialog();
                }
            }
        } catch (Exception exception) {
            // Any exception while reading providers or searching falls back to the same
            // no-location dialog.
            Log.e(TAG, "Could not retrive location");
            showNoLocationDialog();
        }
    }

    public void stopLocationUpdates() {
        // Stop listening for location updates.
        if (hasLocationPermission()) {
            // The permission check matches startLocationUpdates, so the call to remove updates is
            // made only when the permission is granted.
            locationManager.removeUpdates(HomeActivity.this);
        }
    }

    /*
     *
     * Location listener methods
     */

    @Override
    public void onLocationChanged(Location location) {
        //We use this listener to filter better locations
        //Generate lastlocation with network and gps location
        lastLocation = LocationUtils.pickBetterLocation(location, lastLocation);
    }

    /**
     * The provider argument is not used; both flags are refreshed from the LocationManager.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // getting GPS status
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The flags are read fresh from the manager, so they match the current settings whichever
     * provider was enabled.
     */
    @Override
    public void onProviderEnabled(String provider) {

        // getting GPS status
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Same refresh as onProviderEnabled, so that disabling either provider updates both flags.
     */
    @Override
    public void onProviderDisabled(String provider) {
        // getting GPS status
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Checks whether the Location permission has been granted to the app.
     *
     * @return <code>true</code> if is permission is granted, or false otherwise.
     */
    public boolean hasLocationPermission() {
        // Below API 23 (M) permissions are granted at install time, so the method returns true
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ActivityCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the rationale Snackbar when Android says one is due; otherwise it asks directly with
     * request code 0, which onRequestPermissionsResult checks.
     */
    public void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                    R.string.address_location_permission_rationale_message,
                    Snackbar.LENGTH_LONG)
                    .setAction(R.string.ack, new LocationPermissionClickListener(this)).show();

        } else {
            ActivityCompat.requestPermissions(HomeActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {

        // An empty grantResults means the request was interrupted, so the code goes on only for
        // request 0 with the first permission granted.
        if (requestCode == 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Updates start before the search, so lastLocation is seeded from last-known fixes by
            // the time searchByCurrentLocation reads it.
            startLocationUpdates();
            searchByCurrentLocation();
        }
    }

    /**
     * Fetch location from geolocation
     */
    final void fetchNearbyLocations() {

        // Request current location
        final WebRequest request = getApiClient().findLocationsNear(lastLocation.getLatitude(),
                lastLocation.getLongitude(), 0.2D);

        // Two listeners get the nearby-locations reply; both are added before execute.
        request.addListener(new HomeCallback(this, request));
        request.addListener(new HomeResponseCallback(this));

        request.execute();
    }

    public void onLocationResponse(JSONResponse response) {

        // Only response code "00" is handled; any other code, or no reply (null), leaves the screen
        // unchanged.
        if (response != null && response.getCode().equals("00")) {

            // The "locations" array in the response data is parsed into Location objects.
            List<com.miretec.webservice.model.location.Location> locations = ResponseParser.parseList(
                    "locations", com.miretec.webservice.model.location.Location.class, response.getData());

            // First check if list of addresses is not empty
            if (locations == null || locations.isEmpty()) {
                // The number field is cleared so that a later reply does not reuse a number typed
                // for an address that was not found.
                streetNumberField = null;
                showNoLocationFoundDialog();
            } else {

                // A single match goes straight to the main screen when a number was typed or the
                // location requires a complement; otherwise the street-number dialog asks for the
                // number.
                if (locations.size() == 1) {

                    com.miretec.webservice.model.location.Location location = locations.get(0);

                    if ((streetNumberField != null && streetNumberField.getText() != null && !""
                            .equals(streetNumberField.getText().toString()))
                            || Boolean.TRUE.equals(location.getRequireCompl())) {

                        Address address = new Address();
                        // Only digits can reach this field, because its input type is
                        // TYPE_CLASS_NUMBER. A location that requires a complement may come
                        // without a typed number.
                        address.setStreetNumber(streetNumberField != null && streetNumberField.length() > 0
                                ? Long.valueOf(streetNumberField.getText().toString()) : null);
                        // A typed "123" gives an Address with street number 123L and this
                        // location.
                        address.setLocation(location);


                        // Open the list of promotions and restaurants
                        if (shouldSkipRestaurants()) {
                            // Go to the list of private label
                            final Intent intent = new Intent(this, MainPrivateLabelActivity.class);
                            intent.putExtra("address", address);
                            startActivity(intent);
                        } else {
                            // Go to the regular list of promotions and restaurants.
                            final Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("address", address);
                            startActivity(intent);
                        }


                        // End current activity
                        finish();

                    } else {
                        // After the user types a number, the next single-match reply passes the
                        // check above with that number.
                        showStreetNumberDialog(location);
                    }
                } else if (locations.size() > 1) {

                    // Show list of location to user choice
                    showAddressListDialog(locations);

                }
            }
        }
    }

    /**
     * Builds one row per location, showing its street and district, with a cancel button; nothing
     * is chosen until a row or cancel is tapped.
     */
    private void showAddressListDialog(List<com.miretec.webservice.model.location.Location> locations) {

        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_address_list);

        LinearLayout listContainer = (LinearLayout) dialog.findViewById(R.id.dialog_list_view);
        for (com.miretec.webservice.model.location.Location location : locations) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated without a parent and then added to the container by addView.
            View view = inflater.inflate(R.layout.view_dialog_address_row, null);

            TextView address = (TextView) view.findViewById(R.id.dialog_address_street);
            TextView district = (TextView) view.findViewById(R.id.dialog_address_district);

            String addressText = StringFormatter.capitalizeWords(location.getAddress());
            String districtText = StringFormatter.capitalizeWords(location.getDistrict());

            address.setText(addressText);
            district.setText(districtText);
            // Each row keeps its own Location as a tag, and every row's listener is given the full
            // list.
            view.setTag(location);

            view.setOnClickListener(new NearbyLocationClickListener(this, locations));
            listContainer.addView(view);
        }

        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new NearbyLocationsCancelClickListener(this, locations, dialog));
        dialog.show();
    }

}
