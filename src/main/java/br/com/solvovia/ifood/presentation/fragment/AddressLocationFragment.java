/*
 * Lets the user pick an address from the device's position. onResume calls startLocationUpdates,
 * which registers this fragment for GPS and network updates and seeds lastLocation from last-known
 * fixes. Each new fix, and requestLocation once the fix is judged good enough, sends a
 * nearby-location request whose reply reaches handleAddressResponse. That method either lists the
 * matches or saves one through the host activity. Tapping a listed row opens a street-number
 * dialog, and its lookup sends the reply back into handleAddressResponse. The fields numberInput,
 * searching and locations are shared with the listener classes of this package and steer which
 * branch a reply takes.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.mechanism.location.LocationUpdateFilter;
import br.com.solvovia.ifood.presentation.AddressSearchActivity;
import br.com.solvovia.ifood.presentation.adapters.LocationAdapter;
import br.com.solvovia.ifood.presentation.adapters.SearchAddressAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.location.Location;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields without a modifier are package-private because the click and web callbacks of this
 * package read and reset them directly.
 */
public class AddressLocationFragment extends BaseFragment implements LocationListener {

    private static final String TAG = AddressLocationFragment.class.getSimpleName();

    /**
     * Rows currently bound to locationList; LocationItemClickListener indexes it by tapped
     * position, so it must stay the same list given to the adapter in showLocationList.
     */
    List<Location> locations;


    LocationManager locationManager;
    /**
     * Last read on/off state of each provider; requestLocation, startLocationUpdates and the
     * provider callbacks refresh both flags together.
     */
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Read and cleared by NoLocationCallback: when true, pressing OK on the no-location dialog
     * runs requestLocation one more time.
     */
    Boolean retryPending = false;
    /**
     * Best fix known so far, null until a last-known fix or an update arrives;
     * searchAddressesNearby dereferences it, so it must be non-null before any search.
     */
    android.location.Location lastLocation;

    private List<Address> addresses;
    SearchAddressAdapter adapter;
    /**
     * Field of the open street-number dialog, or null when none is pending; a non-empty value
     * makes a single match save instead of list, and it is reset after saving, on cancel and on an
     * empty reply.
     */
    EditText numberInput;
    /**
     * True from a street-number submit until the next nearby search, cancel or onStart; while
     * true, a reply with several matches saves the first one.
     */
    Boolean searching = false;
    TextView emptyView;
    ProgressBar progressBar;
    ListView locationList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addresses = new ArrayList<>();
        adapter = new SearchAddressAdapter(getActivity(), addresses);
        // Fetched here so requestLocation and the provider callbacks have a manager even before
        // onResume registers for updates.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Picks one of four outcomes from the provider flags and lastLocation, e.g. a fix with
     * accuracy 250 shows the poor-accuracy dialog, a null fix the no-location dialog, and both
     * providers off the settings dialog.
     */
    public void requestLocation() {
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                // Accuracy is in meters; a fix under 100 is good enough to search right away
                if (lastLocation != null && lastLocation.getAccuracy() < 100) {
                    searchAddressesNearby();
                } else if (lastLocation != null) {
                    showPoorAccuracyDialog();
                } else {
                    showNoLocationDialog();
                }
            } else {
                showLocationRequiredDialog();
            }
        } catch (Exception e) {
            // A failure here, such as building a dialog with no activity, is only logged and the
            // user sees nothing.
            Log.e(TAG, "Error getting location, maybe activity is not visible anymore or location manager invalid");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag on each start keeps a submit from an earlier visit from making the
        // next multi-match reply save automatically.
        searching = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on every resume; when permission is missing this asks for it
        // instead.
        this.startLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The three views kept below are used by showLocationList and StreetNumberSubmitCallback,
        // so they are null until this has run.
        View view = inflater.inflate(R.layout.fragment_address_location, container, false);
        emptyView = (TextView) view.findViewById(R.id.address_location_list_empty);
        progressBar = (ProgressBar) view.findViewById(R.id.address_location_progress);
        locationList = (ListView) view.findViewById(R.id.address_location_list);
        return view;
    }

    /**
     * Replaces lastLocation without the LocationUpdateFilter comparison used in
     * startLocationUpdates and searches at once, so every delivered fix sends one request.
     */
    public void updateLastLocation(android.location.Location location) {
        lastLocation = location;
        searchAddressesNearby();
    }

    /**
     * Proceed is handled by PoorAccuracyCallback, which searches with the weak fix;
     * PoorAccuracyCallback does not override the Wait button.
     */
    private void showPoorAccuracyDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.dialog_title_location))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.dialog_message_location_pooraccuracy))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.proceed)
                .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.wait)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .callback(new PoorAccuracyCallback(this))
                .show();
    }

    /**
     * OK is the only button; NoLocationCallback retries only when retryPending is set.
     */
    private void showNoLocationDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.dialog_title_location))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.dialog_message_location_nolocation))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .negativeText(R.string.ok)
                .callback(new NoLocationCallback(this))
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .show();
    }

    /**
     * Proceed opens the system location settings through OpenLocationSettingsCallback.
     */
    private void showLocationRequiredDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.dialog_title_location))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.dialog_message_location_required))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(R.string.proceed)
                .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .callback(new OpenLocationSettingsCallback(this))
                .show();
    }

    /**
     * Clears searching first so this reply lists several matches instead of auto-saving one; the
     * error listener is added before the response listener.
     */
    final void searchAddressesNearby() {
        searching = false;
        WebRequest request = webService.findLocationsNear(lastLocation.getLatitude(), lastLocation.getLongitude(), 0.2);
        request.addListener(new LocationLookupCallback(this, request));
        request.addListener(new LocationLookupResponseCallback(this));
        request.execute();
    }

    /**
     * Only response code "00" changes the screen; any other code, or no reply (null), is ignored. A
     * single match is saved when a number was typed or getRequireCompl() is true, and is listed
     * otherwise.
     */
    public void handleAddressResponse(JSONResponse response) {
        if (response != null && response.getCode().equals("00")) {
            List<Location> newLocations = ResponseParser.parseList("locations", Location.class, response.getData());
            if (newLocations != null && !newLocations.isEmpty()) {
                if (newLocations.size() == 1) {
                    Location location = newLocations.get(0);
                    // Because && binds tighter than ||, this reads (numberInput set and non-empty)
                    // or requireCompl true; Boolean.TRUE.equals treats a null requireCompl as
                    // false.
                    if (numberInput != null &&
                            numberInput.getText() != null &&
                            !"".equals(numberInput.getText().toString()) ||
                            Boolean.TRUE.equals(location.getRequireCompl())) {
                        saveAddress(location);
                    } else {
                        // With no typed number, even a lone match is listed so the user can tap it
                        // and enter a number.
                        ArrayList<Location> l = new ArrayList<>();
                        l.add(location);
                        showLocationList(l);
                    }
                } else if (newLocations.size() > 1) {
                    // A street number was already submitted, so the first match is taken
                    if (searching) {
                        saveAddress(newLocations.get(0));
                    } else {
                        showLocationList(newLocations);
                    }
                }
            } else {
                Log.d(TAG, "No address found for current location");
                // Dropping the pending number keeps a later reply from being treated as having a
                // typed number.
                numberInput = null;
                ((AddressSearchActivity) getActivity()).showAddressNotFound();
            }
        }
    }

    /**
     * Assigning numberInput below marks a number as pending; the OK and Cancel listeners get this
     * dialog so they can dismiss it.
     */
    void showStreetNumberDialog(Location location) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_singlefield);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(R.string.informe_numero);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(location.getAddress());
        TextView message2 = (TextView) dialog.findViewById(R.id.message2);
        message2.setVisibility(View.VISIBLE);
        // Example: city "X" and state "Y" display as "X - Y".
        message2.setText(location.getCity() + " - " + location.getState());
        numberInput = (EditText) dialog.findViewById(R.id.field);
        // Restricts the keyboard to numbers, which saveAddress later parses with Long.valueOf; a
        // value beyond the long range would make that parse throw.
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelAddressDialogClick(this, dialog));
        Button okButton = (Button) dialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new SubmitStreetNumberClick(this, location, dialog));
        dialog.show();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the field; both dialog buttons hide it again.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Replaces the shown list, reports its size (0 when null), binds a fresh adapter and row
     * listener, and hides the progress bar shown by a street-number lookup.
     */
    private void showLocationList(List<Location> newLocations) {
        locations = newLocations;
        TrackingManager.trackGpsSearch(locations != null ? locations.size() : 0L);
        locationList.setAdapter(new LocationAdapter(getActivity().getBaseContext(), R.layout.view_search_address_row, locations));
        locationList.setOnItemClickListener(new LocationItemClickListener(this));
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds an Address from the chosen location and the typed number, hands it to the host only
     * when that is an AddressSearchActivity, and then clears the pending number.
     */
    private void saveAddress(Location l) {
        Address newAddress = new Address();
        // A location that requires a complement may come without a typed number.
        newAddress.setStreetNumber(numberInput != null && numberInput.length() > 0 ? Long.valueOf(numberInput.getText().toString()) : null);
        newAddress.setLocation(l);
        FragmentActivity c = getActivity();
        if (c != null && c instanceof AddressSearchActivity) {
            ((AddressSearchActivity) c).chooseAddress(newAddress);
        }
        numberInput = null;
    }

    /**
     * When the system wants a rationale, the request is deferred to the snackbar action; otherwise
     * it is made at once with request code 0, and the result goes to the host activity.
     */
    public void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.address_location_permission_rationale_message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ack, new PermissionRationaleClick(this))
                    .show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    public boolean hasLocationPermission() {
        // Before API 23 permissions are granted at install time, so the check is skipped and true
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Registers for updates from each enabled provider with a 30000 ms minimum interval and a 10 m
     * minimum distance. Registering does not search; only onLocationChanged does.
     */
    public void startLocationUpdates() {
        if (hasLocationPermission()) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 10, this);
            }
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 10, this);
            }
            // Network is seeded before GPS so the GPS last-known fix is compared with, and may
            // replace, the network one.
            if (networkEnabled) {
                android.location.Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null && LocationUpdateFilter.isBetterLocation(location, lastLocation)) {
                    lastLocation = location;
                }
            }
            if (gpsEnabled) {
                android.location.Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null && LocationUpdateFilter.isBetterLocation(location, lastLocation)) {
                    lastLocation = location;
                }
            }
        } else {
            // Without permission nothing is registered here, so updates start only on a later call
            // such as the next onResume.
            requestLocationPermission();
        }
    }

    /**
     * The host calls this even when the GPS tab is hidden; that fragment was never attached, so it
     * has no location manager and nothing to stop.
     */
    public void stopLocationUpdates() {
        // The permission check guards removeUpdates, which is called only after it passes.
        if (locationManager != null && hasLocationPermission()) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Both flags are re-read rather than using the provider name, so each stays current whichever
     * provider changed.
     */
    @Override
    public void onProviderDisabled(String s) {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onProviderEnabled(String s) {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Null fixes are ignored; every other fix replaces lastLocation and starts a search.
        if (location != null) {
            updateLastLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // Same refresh of both provider flags as in the enable and disable callbacks.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
