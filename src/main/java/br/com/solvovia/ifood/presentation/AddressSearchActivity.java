/*
 * Lets the user find a delivery address through tabs for zip code and street, plus a GPS tab
 * unless a config flag disables it. A picked address goes through chooseAddress, which either
 * opens the complement screen, whose returned address is passed to startSearch, or finishes
 * directly through finishWithAddress. finishWithAddress stores the address as selected and opens
 * the main screen. The search request is kept so onDestroy can cancel it, and GPS updates are
 * stopped on pause and started again after a granted permission or an OK result for request code
 * 10.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.HomePagerAdapter;
import br.com.solvovia.ifood.presentation.fragment.AddressFragment;
import br.com.solvovia.ifood.presentation.fragment.AddressLocationFragment;
import br.com.solvovia.ifood.presentation.fragment.AddressSearchFragment;
import br.com.solvovia.ifood.presentation.view.PagerTab;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;
import br.com.solvovia.ifood.text.ConfigPreferences;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.account.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchActivity extends BaseActivity {

    private AddressSearchFragment zipCodeFragment;
    
    AddressFragment streetFragment;
    AddressLocationFragment gpsFragment;

    /**
     * The address search request started by startSearch, kept so onDestroy can cancel it while
     * set.
     */
    WebRequest searchTask;

    private ViewPager viewPager;

    private LocationManager locationManager;
    Location lastLocation;
    boolean locationAccurate;
    private boolean isLocating = false;
    private boolean pendingStart = false;

    boolean isSearchCanceled = false;

    private String originClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_search);

        boolean isFromMenu = getIntent().getBooleanExtra("fromMenu", false);
        originClass = getIntent().getStringExtra("extra_origin_class");

        // Acquire a reference to the system Location Manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        showPushMessage();
        // Tab order is zip code, street, then GPS, and showStreetSearch relies on the street tab
        // being at index 1.
        zipCodeFragment = new AddressSearchFragment();
        streetFragment = new AddressFragment();

        List<PagerTab> pagerTabList = new ArrayList<>();
        pagerTabList.add(new PagerTab(zipCodeFragment, getString(R.string.search_address_tab_zipcode)));

        pagerTabList.add(new PagerTab(streetFragment, getString(R.string.search_address_tab_street)));

        // The GPS fragment is created even when its tab is left out; onPause, onActivityResult and
        // onRequestPermissionsResult call it either way.
        gpsFragment = new AddressLocationFragment();

        getPackageName();
        if (!ConfigPreferences.getConfigBoolean(this, "MOBILE.ANDROID.DISABLE_LOCATE_FEATURE", null)) {
            pagerTabList.add(new PagerTab(gpsFragment, getString(R.string.search_address_tab_gps)));
        }

        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), pagerTabList);

        viewPager = (ViewPager) findViewById(R.id.address_search_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With at most three tabs, an offscreen limit of three keeps every tab's fragment alive
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new AddressSearchPageChangeListener(this));

        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.address_search_sliding_tabs);
        tabLayout.setCustomTabView(R.layout.view_tab_item, R.id.tab_item_text);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.background_main));
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new AddressSearchTabChangeListener(this));
        setupToolbar();

        if (isFromMenu) {
            setupDrawer();
        } else {
            lockDrawer();
        }


    }

    /**
     * Jumps to the street tab with animation and preselects the given state and city there.
     */
    public void showStreetSearch(String state, String city) {
        viewPager.setCurrentItem(1, true);
        streetFragment.selectStateAndCity(state, city);
    }

    @Override
    public void onStart() {
        super.onStart();

        TrackingManager.trackPage(this, "BuscaEndereco");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTask != null) {
            searchTask.cancel();
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        getSupportActionBar().setTitle(R.string.title_address_search);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9 is the complement screen opened by chooseAddress; its returned address,
        // when present, is passed to startSearch. Code 10 starts GPS updates when its result is
        // OK.
        if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("address")) {
                    Address address = (Address)data.getSerializableExtra("address");
                    startSearch(address);
                }
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                gpsFragment.startLocationUpdates();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled, and GPS updates start only if the first listed
        // permission was granted.
        if (requestCode == 0) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gpsFragment.startLocationUpdates();
            }
        }
    }


    /**
     * Stores the address as the selected one, even when it is null. A non-null address always
     * opens the main screen, using the private-label one when shouldSkipRestaurants is true, and
     * finishes. A null address either returns RESULT_OK with a null extra to a non-splash opener
     * or, from the splash screen, opens the saved-address list.
     */
    public void finishWithAddress(Address address){
        AddressCache.getInstance().setSelectedAddress(address);
        if (address != null) {
            if (shouldSkipRestaurants()) {
                Intent intent = new Intent(this, MainPrivateLabelActivity.class);
                intent.putExtra("address", address);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("address", address);
                startActivity(intent);
            }
            finish();
        }
        else if (originClass == null || originClass.isEmpty() || !originClass.equals(SplashScreen.class.getSimpleName())) {
            Intent data = new Intent();
            data.putExtra("address", address);
            setResult(RESULT_OK, data);
            finish();
        } else {
            startActivity(new Intent(this, AddressListActivity.class));
            finish();
        }
    }

    /**
     * Builds a search from the given address, registers both listeners before calling execute, and
     * keeps the request in searchTask.
     */
    private void startSearch(Address address) {
        searchTask = getApiClient().searchAddress(address);
        searchTask.addListener(new AddressSearchCallback(this));
        searchTask.addListener(new AddressSearchResultHandler(this));
        searchTask.execute();
    }

    public void showAddressNotFound() {
        new MaterialDialog.Builder(this).title(R.string.fail)
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(R.string.dialog_message_no_address_found)
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .negativeText(R.string.ok)
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gpsFragment.stopLocationUpdates();
    }

    /**
     * When the app asks for a complement, the address goes to AddressAddActivity under request
     * code 9 and comes back through onActivityResult. Otherwise it is selected and handled by
     * finishWithAddress straight away.
     */
    public void chooseAddress(Address address) {
        if(getIfoodApp().shouldAskAddressComplement()){
            Intent i = new Intent(this, AddressAddActivity.class);
            i.putExtra("address", address);
            startActivityForResult(i, 9);
        }
        else{
            AddressCache.getInstance().setSelectedAddress(address);
            finishWithAddress(address);
        }

    }
}
