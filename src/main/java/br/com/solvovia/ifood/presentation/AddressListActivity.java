/*
 * Hosts the saved-address list, setting up the drawer when opened from the menu and locking it
 * otherwise. Choosing an address always stores it as the selected one in AddressCache. It then
 * either returns the address to the opener, or, when the opener was the splash screen, starts the
 * main screen with it.
 */
package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.account.Address;

public class AddressListActivity extends BaseActivity {

    private String originClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_list);

        boolean isFromMenu = getIntent().getBooleanExtra("fromMenu", false);
        originClass = getIntent().getStringExtra("extra_origin_class");

        showPushMessage();
        setupToolbar();
        if (isFromMenu) {
            setupDrawer();
        } else {
            lockDrawer();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void selectAddress(Address address) {
        AddressCache.getInstance().setSelectedAddress(address);
        // originClass is the opener's simple class name. Any value other than SplashScreen,
        // including a missing one, gives the opener RESULT_OK with the address.
        if (originClass == null || originClass.isEmpty() || !originClass.equals(SplashScreen.class.getSimpleName())) {
            Intent data = new Intent();
            data.putExtra("address", address);
            setResult(RESULT_OK, data);

            finish();
        } else {
            Intent intent;
            // shouldSkipRestaurants chooses between the private-label main screen and the regular
            // one; both receive the address extra.
            if (shouldSkipRestaurants()) {
                intent = new Intent(this, MainPrivateLabelActivity.class);
                intent.putExtra("address" ,address);
                startActivity(intent);
            } else {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("address" ,address);
                startActivity(intent);
            }
            finish();
        }
    }
}
