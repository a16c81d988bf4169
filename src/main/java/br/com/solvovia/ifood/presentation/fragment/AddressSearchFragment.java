/*
 * Looks up addresses by zipcode and street number and shows the results in a list whose header row
 * holds the input fields and the search button. A valid search click reaches searchAddress, whose
 * request listeners drive the loading and error UI and then pass the response to
 * handleSearchResponse. That method rebuilds the shared addresses list, which both the adapter and
 * AddressItemClickListener read. It either shows up to twenty matches, reports that nothing was
 * found, or hands over to the activity's street search when more come back.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.AddressSearchActivity;
import br.com.solvovia.ifood.presentation.adapters.SearchAddressAdapter;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.location.Location;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchFragment extends BaseFragment {

    private ListView addressList;
    /**
     * The same instance is given to the adapter in onCreate and read by AddressItemClickListener,
     * so it is cleared and refilled in place, never replaced.
     */
    List<Address> addresses;
    private SearchAddressAdapter addressAdapter;

    /**
     * Package-visible so SearchButtonListener can read the typed zipcode and number.
     */
    EditText zipcodeField;
    EditText numberField;

    Button searchButton;

    private LinearLayout streetResultsContainer;

    Boolean zipcodeSearched = false;
    Boolean numberSearched = false;

    // region Listeners //
    private View.OnClickListener searchClickListener = new SearchButtonListener(this);
    private TextWatcher numberWatcher = new NumberFieldWatcher(this);

    private TextWatcher zipcodeWatcher = new ZipcodeFieldWatcher(this);
    private AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);

    // endregion //
    // region Inflate Methods //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created once per fragment instance, so a view rebuilt by
        // onCreateView still shows the same data.
        addresses = new ArrayList<>();
        addressAdapter = new SearchAddressAdapter(getActivity(), addresses);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_address_search_list, container, false);

        // The header is inflated without a parent because addHeaderView attaches it. The fields
        // and the button are looked up in the header, not in the main view.
        View header = inflater.inflate(R.layout.fragment_address_zipcode_header, null);

        zipcodeField = (EditText) header.findViewById(R.id.address_zipcode_field_zipcode);
        numberField = (EditText) header.findViewById(R.id.address_zipcode_field_number);
        zipcodeField.addTextChangedListener(zipcodeWatcher);
        numberField.addTextChangedListener(numberWatcher);

        streetResultsContainer = (LinearLayout) header.findViewById(R.id.address_street_results_container);
        // The results area starts hidden and becomes visible only after a search returns between 1
        // and 20 locations.
        streetResultsContainer.setVisibility(View.GONE);

        addressList = (ListView) view.findViewById(R.id.search_address_list);
        // On older Android versions a header must be added before setAdapter. The header then
        // occupies row 0, which is why item positions are shifted by one.
        addressList.addHeaderView(header);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(itemClickListener);

        searchButton = (Button) header.findViewById(R.id.address_zipcode_button_search);
        searchButton.setOnClickListener(searchClickListener);

        return view;
    }
    // endregion //

    // region Search Methods //

    final boolean validateFields() {
        boolean result = true;

        // A missing or "" zipcode shows the empty-fields toast. The emptiness test does not trim,
        // so "   " passes it and then fails the length check with the invalid-zipcode toast.
        if ((zipcodeField != null && zipcodeField.getText() != null && !zipcodeField.getText().toString().equals(""))) {
            // Only the trimmed length is checked: exactly 8 characters passes, so " 12345678 " is
            // accepted.
            if (zipcodeField.getText().toString().trim().length() != 8) {
                Toast.makeText(getActivity(), R.string.search_address_error_invalid_zipcode, Toast.LENGTH_SHORT).show();
                result = false;
            } else {
                // The number must parse to a non-zero int. "" or "abc" end at 0 through the caught
                // exception and show the invalid-number toast, while "-5" passes. Only one toast
                // is shown per call.
                Integer streetNumber = 0;
                try {
                    streetNumber = Integer.parseInt(numberField.getText().toString());
                } catch (NumberFormatException e) {
                    // a non-numeric value counts as zero
                }
                if (streetNumber == 0) {
                    Toast.makeText(getActivity(), R.string.search_address_error_invalid_number, Toast.LENGTH_SHORT).show();
                    result = false;
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.search_address_error_fields_empty, Toast.LENGTH_SHORT).show();
            result = false;
        }

        return result;
    }

    final void searchAddress(String zipcode, String number) {
        // The third argument is passed as null. Both listeners are added before execute: the first
        // drives the loading and error UI, and the second hands the response to
        // handleSearchResponse.
        WebRequest request = webService.findLocationsByAddress(zipcode, number, null);
        request.addListener(new AddressSearchRequestCallback(this, request));
        request.addListener(new AddressSearchResultCallback(this));
        request.execute();
    }

    public void handleSearchResponse(JSONResponse response) {
        if (response != null) {
            // A null response or any code other than "00" changes nothing, including the list,
            // tracking and the adapter.
            if (response.getCode().equals("00")) {
                // The list is cleared before the response is parsed, so the outcomes below start
                // from an empty list.
                addresses.clear();
                List<Location> locations = ResponseParser.parseList("locations", Location.class, response.getData());
                // A null or empty parse hides the results area and asks the activity to show its
                // not-found state.
                if (locations == null || locations.size() <= 0) {
                    streetResultsContainer.setVisibility(View.GONE);
                    ((AddressSearchActivity) getActivity()).showAddressNotFound();
                } else if (locations.size() <= 20) {
                    // For 1 to 20 locations: if the first location does not require a complement
                    // (null counts as not required) and the number field is empty, an error is
                    // shown on that field. The method then returns before tracking and the adapter
                    // refresh.
                    if ((locations.get(0).getRequireCompl() == null || !locations.get(0).getRequireCompl()) && (numberField == null || numberField.getText() == null || "".equals(numberField.getText().toString()))) {
                        numberField.setError(getString(R.string.informe_numero));
                        return;
                    }
                    streetResultsContainer.setVisibility(View.VISIBLE);
                    for (Location l : locations) {
                        Address a = new Address();
                        // A location whose requireCompl is TRUE gets a null street number. Every
                        // other location gets the number field parsed as a Long, so "120" becomes
                        // 120.
                        a.setStreetNumber(Boolean.TRUE.equals(l.getRequireCompl()) ? null : Long.valueOf(numberField.getText().toString()));
                        a.setLocation(l);
                        addresses.add(a);
                    }
                } else {
                    // With more than 20 locations, the city and state of the first one open the
                    // activity's street search, and a toast reports that the limit was reached.
                    Location location = locations.get(0);
                    String citySelectedStr = location.getCity();
                    String stateSelectedStr = location.getState();

                    FragmentActivity activity = getActivity();
                    if(activity != null && activity instanceof AddressSearchActivity) {
                        ((AddressSearchActivity) activity).showStreetSearch(citySelectedStr, stateSelectedStr);
                        Toast.makeText(activity, R.string.search_address_max_address_reached, Toast.LENGTH_SHORT).show();
                    }
                }
                // Tracks the count of parsed locations, or 0 when parsing returned null. Tracking
                // runs for every "00" response that gets this far.
                TrackingManager.trackZipSearch(locations != null ? locations.size() : 0L);
                // The adapter must be notified because addresses was changed in place.
                addressAdapter.notifyDataSetChanged();
            }

        }
    }
    // endregion //
}
