package br.com.solvovia.ifood.presentation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import br.com.solvovia.ifood.cache.AddressCache;

import com.miretec.webservice.model.account.Address;

/**
 * Opens the screen of the tapped drawer item and marks the item as the current one.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActivity activity;

    DrawerItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String key = activity.drawerAdapter.getItemAt(position).getKey();
        activity.drawerAdapter.setSelectedKey(key);
        activity.closeDrawer();
        final Intent intent;
        if ("key_menu_home".equals(key)) {
            openHome(activity);
            return;
        } else if ("key_menu_change_address".equals(key)) {
            // A visitor has no saved addresses, so the search opens. forceOpen keeps the list open
            // even with a single or favourite address.
            intent = new Intent(activity, activity.getIfoodApp().isLoggedIn() ? AddressListActivity.class
                    : AddressSearchActivity.class).putExtra("fromMenu", true).putExtra("forceOpen", true);
        } else if ("key_menu_monitoring_orders".equals(key)) {
            intent = new Intent(activity, StatusOrderActivity.class).putExtra("fromMenu", true);
        } else if ("key_menu_previous_orders".equals(key)) {
            intent = new Intent(activity, PreviousOrdersActivity.class);
        } else if ("key_menu_orders_evaluation".equals(key)) {
            intent = new Intent(activity, EvaluationTabActivity.class);
        } else if ("key_menu_suggest_restaurants".equals(key)) {
            intent = new Intent(activity, SuggestRestaurantActivity.class);
        } else if ("key_menu_terms_and_conditions".equals(key)) {
            intent = new Intent(activity, TermsAndConditionActivity.class).putExtra("fromMenu", true);
        } else {
            intent = new Intent(activity, TalkToUsActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * Back to the main screen of the selected address (the one already open, if any, so its order
     * is kept), or to HomeActivity when no address is selected.
     */
    static void openHome(BaseActivity activity) {
        final Address address = AddressCache.getInstance().getSelectedAddress();
        final Intent intent;
        if (address == null) {
            intent = new Intent(activity, HomeActivity.class);
        } else {
            intent = new Intent(activity, activity.shouldSkipRestaurants() ? MainPrivateLabelActivity.class
                    : MainActivity.class);
            intent.putExtra("address", address);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
