/*
 * Shows the user's saved addresses and may pick one for the caller without user input.
 * onCreateView restores a list saved under "placeList" plus index keys, opens the address search
 * on a first login, or calls loadAddresses. handleAddressesResponse stores the result, shares it
 * with AddressCache, and lets selectAddressOrSearch return a single or favorite address to
 * AddressListActivity, or open the search when there are none. Search results come back through
 * onActivityResult under request code 4. Removal runs showRemoveDialog, then deleteNextAddress one
 * address per call; forceOpen, set after favoriting or the last deletion, stops the reload from
 * selecting automatically.
 */
package br.com.solvovia.ifood.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cache.OrderCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.AddressListActivity;
import br.com.solvovia.ifood.presentation.AddressSearchActivity;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.adapters.AddressAdapter;
import br.com.solvovia.ifood.presentation.view.FloatingActionButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.order.Order;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends BaseFragment {

    TextView emptyView;
    ListView listView;
    ProgressBar progressBar;
    List<Address> addresses;
    List<Integer> selectedPositions = new ArrayList<>();

    AddressAdapter adapter;
    /**
     * Only the addresses request from loadAddresses is kept here, so onDestroy cancels that one
     * and not the favorite or delete requests.
     */
    WebRequest currentRequest;
    FloatingActionButton addButton;
    MenuItem menuItem;
    /**
     * Read from the intent; when true and nothing was restored, the search opens at once instead
     * of loading the list.
     */
    private boolean firstLogin = false;

    /**
     * When true, the list stays open instead of selecting a single or favorite address; read from
     * the intent and set after a favorite or after the last deletion.
     */
    private boolean forceOpen = false;
    private AbsListView.MultiChoiceModeListener choiceModeListener = new AddressActionModeCallback(this);

    /**
     * Result of showRemoveDialog's check: false when a chosen address is the one used by the
     * current order.
     */
    boolean canRemove = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        firstLogin = getActivity().getIntent().getBooleanExtra("firstLogin", false);
        forceOpen = getActivity().getIntent().getBooleanExtra("forceOpen", false);

        addresses = new ArrayList<>();
        adapter = new AddressAdapter(getActivity(), addresses);

        if (savedInstanceState != null) {
            // Reads placeList0, placeList1 and so on until the first missing key; for example,
            // three saved addresses stop the loop at placeList3, which is null.
            int counter = 0;
            Address address;

            while ((address = (Address)savedInstanceState.getSerializable("placeList" + counter)) != null) {
                addresses.add(address);
                counter++;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_address_list, container, false);

        emptyView = (TextView) view.findViewById(R.id.address_list_empty);

        listView = (ListView) view.findViewById(R.id.address_list);
        progressBar = (ProgressBar) view.findViewById(R.id.address_list_progress);

        addButton = (FloatingActionButton) view.findViewById(R.id.address_list_fab);
        addButton.setOnClickListener(new AddAddressClickListener(this));
        addButton.setOnTouchListener(new TouchColorListener(this));

        // empty 100dp footer below the list
        View footerView = new View(getActivity());
        float dp = 100f;
        // Converts 100 dp to pixels for the screen density, for example 200 px at density 2.0; the
        // int cast drops any fraction.
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)fpixels));
        footerView.setClickable(false);
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AddressListClickListener(this));
        // A long press starts a multi-select action mode run by choiceModeListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(choiceModeListener);

        // A restored list already holds the addresses, so only the views are updated and no
        // request is sent.
        if (savedInstanceState != null)
            updateViewVisibility();
        else if (firstLogin) {
            Intent intent = new Intent(getActivity(), AddressSearchActivity.class);
            intent.putExtra("extra_origin_class", AddressListActivity.class.getSimpleName());
            startActivityForResult(intent, 4);
        }
        else
            loadAddresses();

        return view;
    }

    /**
     * Compares the picked address's id with AddressCache's selected one through longValue, since
     * == on two Long objects compares references. If either id is missing, the pick counts as a
     * change, which is tracked together with the last list index.
     */
    final void trackAddressSelection(int itemPosition, Address address) {
        Address currentAddress = null;
        if (AddressCache.getInstance() != null && AddressCache.getInstance().getSelectedAddress() != null)
            currentAddress = AddressCache.getInstance().getSelectedAddress();

        if (address.getAddressId() != null &&
                currentAddress != null && currentAddress.getAddressId() != null &&
                address.getAddressId().longValue() == currentAddress.getAddressId().longValue()) {
            //selecao que manteve o mesmo endereco
            TrackingManager.trackAddressChangeList(String.valueOf(itemPosition));
        } else {
            //mudou de endereco
            TrackingManager.trackAddressChangeListWithValue(String.valueOf(itemPosition), addresses.size()-1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a request still referenced is cancelled; the host is cast to BaseActivity to close
        // its loading indicator.
        if (currentRequest != null) {
            currentRequest.cancel();
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match the loop in onCreate: index i is stored under "placeList" + i, in list order.
        for (int i = 0; i < addresses.size(); i++)
            outState.putSerializable("placeList" + i, addresses.get(i));
    }


    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackPage(getActivity(), "ListaEnderecos");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4 is the request code of the address search screen
        switch (requestCode) {
            case 4:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Only RESULT_OK is handled, so a cancelled search leaves the list as it
                        // is; the chosen address arrives in the "address" extra.
                        Address address = (Address) data.getSerializableExtra("address");

                        FragmentActivity activity = getActivity();
                        // Forwarded only when the host is AddressListActivity; otherwise the
                        // result is dropped.
                        if (activity instanceof AddressListActivity)
                            ((AddressListActivity)activity).selectAddress(address);
                        break;
                }
                break;
        }
    }

    /**
     * Hides the progress bar and shows either the list or the empty text, depending on whether
     * addresses holds anything.
     */
    final void updateViewVisibility() {
        progressBar.setVisibility(View.GONE);

        if (addresses.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces currentRequest, so onDestroy only cancels the latest load.
     */
    public void loadAddresses() {
        currentRequest = webService.createAddressesRequest();
        currentRequest.addListener(new RequestProgressCallback(this));
        currentRequest.addListener(new ResponseHandler(this));
        currentRequest.execute();
    }

    /**
     * Returns at once if the fragment is no longer attached, since getActivity would then give
     * null. With code "00" the list is cleared and refilled; it stays empty when parsing gives
     * null, which opens the search. AddressCache is updated only for a non-null list.
     */
    void handleAddressesResponse(JSONResponse jsonResponse) {
        if (!isAdded())
            return;

        if (jsonResponse != null && jsonResponse.getCode().equals("00")) {
            List<Address> responseAddresses = ResponseParser.parseList("placeList", Address.class, jsonResponse.getData());

            addresses.clear();

            if (responseAddresses != null) {
                addresses.addAll(responseAddresses);
                AddressCache.getInstance().setAddresses(addresses);
            }

            // View work is posted with runOnUiThread so that the adapter and views are touched on
            // the main thread.
            getActivity().runOnUiThread(new AdapterRefreshRunnable(this));
            selectAddressOrSearch();
        }

        // Runs even for a failed or null response.
        getActivity().runOnUiThread(new ReloadRunnable(this));
    }

    // returns a single or favorite address right away, or opens the search when there is none
    private void selectAddressOrSearch() {
        if (addresses != null && !addresses.isEmpty()) {
            // With one address, it is returned straight away. With several, the first favorite is
            // returned; if there is none, the list stays open. forceOpen suppresses both cases.
            // selectAddress returns it to the caller, or opens the main screen when the list was
            // opened from SplashScreen.
            if (addresses.size() == 1 && !forceOpen) {
                ((AddressListActivity) getActivity()).selectAddress(addresses.get(0));
            } else if (!forceOpen) {
                for (Address address : addresses) {
                    if (address.getFavorite() != null && address.getFavorite()) {
                        ((AddressListActivity) getActivity()).selectAddress(address);
                        break;
                    }
                }
            }
        } else {
            // With no addresses, the search opens with the same code 4 and origin as the add
            // button, so its pick comes back through onActivityResult.
            Intent intent = new Intent(getActivity(), AddressSearchActivity.class);
            intent.putExtra("extra_origin_class", AddressListActivity.class.getSimpleName());
            startActivityForResult(intent, 4);
        }
    }

    /**
     * canRemove ends false at the first chosen address that is the current order's address, and
     * true otherwise. Example: removing [A, B] while the order uses B sets it true after A, then
     * false at B, and stops. An empty list leaves canRemove as it was.
     */
    public void showRemoveDialog(final List<Address> addressesToRemove) {
        Order order = OrderCache.getInstance().getOrder();
        // an address used by the current order can't be removed
        for (Address aux : addressesToRemove) {
            if (order != null && order.getAddress() != null && order.getAddress().getAddressId() != null
                    && order.getAddress().getAddressId().longValue() == aux.getAddressId().longValue()) {
                canRemove = false;
                break;
            }
            canRemove = true;
        }

        // The message follows canRemove; only the OK button is set here, and a cancel button is
        // added after showing when removal is allowed. DialogConfirmCallback receives the chosen
        // addresses.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.dialog_title_remove))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getResources().getString(canRemove ? R.string.dialog_message_remove_address : R.string.dialog_message_cant_remove_address_inuse))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .positiveText(getString(R.string.ok))
                .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .callback(new DialogConfirmCallback(this, addressesToRemove))
                .show();

        if (canRemove) {
            dialog.setActionButton(DialogAction.NEGATIVE, getString(R.string.cancel));
        }
    }

    /**
     * Sets forceOpen first, so a later loadAddresses keeps the list open instead of returning the
     * new favorite at once.
     */
    public void favoriteAddress(Address address) {
        forceOpen = true;
        WebRequest request = webService.createFavoriteRequest(address);
        request.addListener(new AddressListRequestCallback(this,request));
        request.addListener(new AddressListCallback(this));
        request.execute();
    }

    /**
     * Addresses still to delete, taken from the front one per deleteNextAddress call; it must be
     * non-null before that method runs.
     */
    List<Address> pendingRemovals = null;

    // deletes the next pending address; returns true once none is left and the list is reloaded
    public boolean deleteNextAddress() {
        boolean canClose = false;
        // Example: with [A, B], the first call deletes A and returns false, the second deletes B
        // and returns false, and the third finds the list empty, reloads with forceOpen set and
        // returns true.
        if (pendingRemovals.isEmpty()) {
            canClose = true;
            forceOpen = true;
            loadAddresses();
        } else
            deleteAddress(pendingRemovals.remove(0));
        return canClose;
    }

    /**
     * The last pending address was deleted and the list is reloading: closes the loading that
     * deleteAddress opened.
     */
    void onAddressesChanged() {
        ((BaseActivity) getActivity()).hideLoading();
    }

    private void deleteAddress(Address address) {
        ((BaseActivity) getActivity()).showLoading();

        WebRequest request = webService.createDeleteRequest(address);
        request.addListener(new RequestErrorHandler(this,request));
        request.addListener(new AddressDeleteCallback(this));
        request.execute();
    }
}
