/*
 * Runs a street address search inside a list. The list's header holds state and city spinners,
 * street and number fields and a search button, and the rows below it show Address results. Each
 * spinner keeps a placeholder at position 0. onCreate fills the states from a resource, and
 * loadCities fetches a state's cities, whose response refills the city spinner and may select a
 * pending or geocoded city. searchLocations sends the search, and handleLocationsResponse turns
 * the returned locations into results, which SearchResultClickListener reads on a tap.
 * Package-private fields are shared with the listener and callback classes created here.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.AddressSearchActivity;
import br.com.solvovia.ifood.presentation.adapters.SearchAddressAdapter;

import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.location.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddressFragment extends BaseFragment {

    /**
     * Backs citySpinner over cityNames; position 0 is the placeholder, which populateCities puts
     * back after each refill.
     */
    ArrayAdapter<CharSequence> cityAdapter;
    Spinner stateSpinner, citySpinner;
    EditText streetField, numberField;
    /**
     * City to select once the chosen state's cities arrive; set by selectStateAndCity and read by
     * handleCitiesResponse. It is not cleared afterwards, so it also applies to later city loads.
     */
    String pendingCity;

    Button searchButton;
    private LinearLayout resultsContainer;
    /**
     * Addresses backing resultsAdapter, rebuilt by handleLocationsResponse;
     * SearchResultClickListener reads index n-1 for list position n because the header takes
     * position 0.
     */
    List<Address> results;
    private ListView resultsList;
    private SearchAddressAdapter resultsAdapter;
    /**
     * Spinner entries for cities: the placeholder at index 0, then the current state's cities in
     * sorted order.
     */
    List<CharSequence> cityNames;
    private ArrayAdapter<CharSequence> stateAdapter;
    private List<CharSequence> stateNames;
    /**
     * State code to state name in resource order. LinkedHashMap keeps that order, so the first
     * entry matches spinner position 1, the second position 2, and so on after the placeholder;
     * selectStateByCode counts on this.
     */
    private Map<String,String> stateCodes = new LinkedHashMap<>();
    /**
     * True while a geocoded location is being turned into a state and city selection.
     * selectStateByCode sets it, and it goes back to false when no city is known or when
     * handleCitiesAndSelect finishes.
     */
    Boolean resolvingLocation = false;

    private TextWatcher streetWatcher = new StreetTextWatcher(this);
    private AdapterView.OnItemClickListener resultClickListener = new SearchResultClickListener(this);
    private AdapterView.OnItemSelectedListener stateSelectedListener  = new StateSpinnerListener(this);
    private View.OnClickListener searchClickListener = new AddressSearchClickListener(this) ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        results = new ArrayList<>();
        resultsAdapter = new SearchAddressAdapter(getActivity(), results);

        stateNames = new ArrayList<>();
        // The placeholder goes in first so that the states added by loadStates follow it from
        // position 1.
        stateNames.add(0, getString(R.string.search_address_spinner_state_default));
        stateAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, stateNames);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cityNames = new ArrayList<>();
        cityNames.add(0, getString(R.string.search_address_spinner_city_default));
        cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, cityNames);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Needs stateNames and stateAdapter created above; it appends each state name after the
        // placeholder.
        loadStates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_address_search_list, container, false);
        // The header is inflated without a parent, since addHeaderView attaches it to the list
        // below.
        View headerView = inflater.inflate(R.layout.view_address_street_header, null);

        stateSpinner = (Spinner) headerView.findViewById(R.id.address_street_spinner_state);
        stateSpinner.setAdapter(stateAdapter);
        stateSpinner.setOnItemSelectedListener(stateSelectedListener);

        citySpinner = (Spinner) headerView.findViewById(R.id.address_street_spinner_city);
        citySpinner.setAdapter(cityAdapter);

        streetField = (EditText) headerView.findViewById(R.id.address_street_field_address);
        streetField.addTextChangedListener(streetWatcher);
        numberField = (EditText) headerView.findViewById(R.id.address_street_field_number);

        resultsContainer = (LinearLayout) headerView.findViewById(R.id.address_street_results_container);
        // Hidden until a search returns at least one location.
        resultsContainer.setVisibility(View.GONE);

        searchButton = (Button) headerView.findViewById(R.id.address_street_button_search);
        searchButton.setOnClickListener(searchClickListener);

        resultsList = (ListView) view.findViewById(R.id.search_address_list);
        // The header is added before setAdapter, which older platform releases require; it takes
        // list position 0, shifting every result row by one.
        resultsList.addHeaderView(headerView);
        resultsList.setAdapter(resultsAdapter);
        resultsList.setOnItemClickListener(resultClickListener);

        return view;
    }

    public void selectStateAndCity(String city, String state) {
        // The location carries the state's code and the spinner its name. getPosition returns -1
        // for an unknown state, so "> 0" skips both unknown states and the placeholder. The
        // pending city is applied in handleCitiesResponse.
        int position = stateAdapter.getPosition(stateCodes.get(state));

        if (position > 0) {
            pendingCity = city;
            stateSpinner.setSelection(position);
        }
    }

    /**
     * Returns true only when a street is typed and both spinners are off their placeholder;
     * otherwise a toast asks for the required fields. The number field is not checked here.
     */
    final boolean isFormValid() {
        boolean valid = false;

        if (!streetField.getText().toString().equals("") && streetField != null && streetField.getText() != null && citySpinner != null && citySpinner.getSelectedItem() != null && !citySpinner.getSelectedItem().toString().equals("")
                && citySpinner.getSelectedItemPosition() != 0 && stateSpinner != null && stateSpinner.getSelectedItem() != null && stateSpinner.getSelectedItemPosition() != 0 && !stateSpinner.getSelectedItem().toString().equals("")) {
           valid = true;
        } else {
            Toast.makeText(getActivity(), R.string.address_street_error_fields_required, Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    final void loadCities(String state, final String city) {
        // The city passed in is handed only to AddressResponseCallback; this method itself does
        // not use it.
        WebRequest request = webService.createCitiesRequest(state);
        request.addListener(new AddressRequestCallback(this,request));
        request.addListener(new AddressResponseCallback(this,city));
        request.execute();
    }

    /**
     * Only a response with code "00" refills the list; any other response keeps the current
     * cities. Example: cities [Santos, Campinas] become placeholder, Campinas, Santos, and a
     * pending "Santos" selects position 2. indexOf gives -1 for a missing city and 0 would be the
     * placeholder, hence the > 0 check.
     */
    final void handleCitiesResponse(JSONResponse jsonResponse) {
        if (jsonResponse != null && jsonResponse.getCode().equals("00")) {
            // Cleared first so that no city of the previous state remains; populateCities adds the
            // placeholder back.
            cityNames.clear();

            List<String> cities = ResponseParser.parseList("cities", String.class, jsonResponse.getData());
            populateCities(cities);
            cityAdapter.notifyDataSetChanged();

            if (pendingCity != null && !pendingCity.isEmpty()) {
                int pendingCityIndex = cityNames.indexOf(pendingCity);
                if (pendingCityIndex > 0)
                    citySpinner.setSelection(pendingCityIndex);
            }
        }
    }

    /**
     * The web service takes its arguments as street, state, city, number, which differs from this
     * method's order.
     */
    final void searchLocations(String street, String number,String city,String uf) {
        WebRequest request = webService.createLocationsRequest(street, uf, city, number);
        request.addListener(new LocationsRequestCallback(this,request));
        request.addListener(new AddressResultCallback(this));
        request.execute();
    }

    /**
     * With code "00", results is cleared and rebuilt. Results are kept only when the first
     * location requires a complement or a number was typed; otherwise a toast asks for the number
     * and the list stays empty. With no locations, the container is hidden and the activity shows
     * its not-found state. Any other code changes nothing.
     */
    public void handleLocationsResponse(JSONResponse jsonResponse) {
        if (jsonResponse != null && jsonResponse.getCode().equals("00")) {
            results.clear();
            List<Location> locations = ResponseParser.parseList("locations", Location.class, jsonResponse.getData());

            if (locations != null && locations.size() > 0) {
                // a street number is required unless the location asks for a complement instead
                if (locations.get(0).getRequireCompl() != null && locations.get(0).getRequireCompl() || numberField != null && numberField.getText() != null && !"".equals(numberField.getText().toString())) {
                    // Only the first location's requireCompl flag decides whether the whole list
                    // is shown.
                    resultsContainer.setVisibility(View.VISIBLE);
                    for (Location location : locations) {
                        Address newAddress = new Address();
                        // Locations that require a complement, and any location while no number
                        // was typed, get a null street number; the others parse the typed number,
                        // which must be numeric.
                        newAddress.setStreetNumber(Boolean.TRUE.equals(location.getRequireCompl()) || numberField.length() == 0
                                ? null : Long.valueOf(numberField.getText().toString()));
                        newAddress.setLocation(location);
                        results.add(newAddress);
                    }
                } else {
                    // results was already cleared above, so this notify empties the list; the
                    // early return skips the tracking call.
                    Toast.makeText(getActivity(), getString(R.string.informe_numero), Toast.LENGTH_LONG).show();
                    resultsAdapter.notifyDataSetChanged();
                    return;
                }
            } else {
                // The host is cast to AddressSearchActivity, so this fragment has to live in that
                // activity.
                resultsContainer.setVisibility(View.GONE);
                ((AddressSearchActivity) getActivity()).showAddressNotFound();
            }

            // Counts the locations returned, or 0 when parsing gave null; it is reached only when
            // results were shown or none were found.
            TrackingManager.trackStreetSearch(locations != null ? locations.size() : 0L);
            resultsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Geocodes the device position to one address and uses its admin area as a state code and its
     * locality as the city. A matching state is selected and its cities are loaded with the city
     * to select. If no state matches or no city is known, resolvingLocation goes back to false.
     * When the region is null, nothing is selected and resolvingLocation is left as it was.
     */
    public void handleDeviceLocation(android.location.Location mCurrentLocation) {
        String city = null;
        String region = null;
        Geocoder gcd = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
        List<android.location.Address> addresses;
        try {
            // At most one result is requested. An IOException from the geocoder, or no result
            // (null without a geocoding service), leaves region null, so no state is selected.
            addresses = gcd.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                city = addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : null;
                region = addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() : null;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            region = null;
        }

        if (region != null) {
            if (selectStateByCode(region)) {
                if (city != null) {
                    // The item just selected is the state's name from stateNames, so the cities
                    // request gets the name, not the geocoded code.
                    loadCities(stateSpinner.getSelectedItem().toString(), city);
                } else
                    resolvingLocation = false;
            } else
                resolvingLocation = false;
        }
    }

    // spinner position 0 is the placeholder, so states start at 1
    private boolean selectStateByCode(String code) {
        // Example: with stateCodes entries A, B, C, code B is the second entry and selects
        // position 2.
        int i = 1;

        for (Map.Entry<String,String> entry : stateCodes.entrySet()) {
            if (code.equals(entry.getKey())) {
                resolvingLocation = true;
                // The false argument selects the item without animating the change.
                stateSpinner.setSelection(i, false);
                return true;
            }

            i++;
        }
        // An unknown code selects nothing and leaves resolvingLocation unchanged.
        return false;
    }

    /**
     * Refills the cities as handleCitiesResponse does, then selects the entry equal to city.
     * populateCities sorts cities in place, so index k in cities is spinner position k+1; for
     * example, sorted [A, B, C] with city B gives position 2. resolvingLocation is cleared
     * whatever the response code.
     */
    void handleCitiesAndSelect(JSONResponse jsonResponse, String city) {
        if (jsonResponse != null && jsonResponse.getCode().equals("00")) {
            int i = 1;
            cityNames.clear();

            List<String> cities = ResponseParser.parseList("cities", String.class, jsonResponse.getData());
            populateCities(cities);
            for (String result : cities) {
                if (city.equals(result)) {
                    citySpinner.setSelection(i);
                    break;
                }

                i++;
            }
        }

        resolvingLocation = false;
    }

    /**
     * Sorts the given list in place, appends it, and puts the placeholder back at index 0 even for
     * a null or empty list.
     */
    private void populateCities(List<String> cities) {
        if (cities != null && cities.size() > 0) {
            Collections.sort(cities);
            for (String city : cities)
                cityNames.add(city);
        }

        cityNames.add(0, getString(R.string.search_address_spinner_city_default));
        cityAdapter.notifyDataSetChanged();
    }

    // each entry of the states array has the form "code|name"
    public void loadStates() {
        // Each entry is split on the first "|" only (limit 2), so a name containing "|" stays
        // whole; entries without one are skipped. Names are appended to stateNames in the same
        // order they enter stateCodes.
        String statesString[] = getResources().getStringArray(R.array.states);

        for (String state : statesString) {
            String[] parts = state.split("\\|",2);
            if (parts.length == 2) {
                stateCodes.put(parts[0], parts[1]);
                stateNames.add(parts[1]);
            }
        }

        stateAdapter.notifyDataSetChanged();
    }
}
