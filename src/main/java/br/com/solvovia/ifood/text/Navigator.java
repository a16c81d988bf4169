package br.com.solvovia.ifood.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.com.solvovia.ifood.presentation.AddressListActivity;
import br.com.solvovia.ifood.presentation.MainActivity;
import br.com.solvovia.ifood.presentation.MainPrivateLabelActivity;
import br.com.solvovia.ifood.presentation.SplashScreen;

import com.miretec.webservice.model.account.Address;

/**
 * Opens the first screens of the app flow in place of the calling activity, which is finished.
 */
public class Navigator {

    /**
     * The saved addresses of the logged-in user. The origin SplashScreen makes the list open the
     * main screen itself once an address is picked, since no screen waits for its result.
     */
    public static void loadPlaceList(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("extra_origin_class", SplashScreen.class.getSimpleName());
        activity.startActivity(intent);
        activity.finish();
    }

    /** The restaurant list, or the single restaurant's menu when the configuration skips the list. */
    public static void openMainScreen(Address address, Activity activity, Bundle extras) {
        boolean skipRestaurants = ConfigPreferences.getConfigBoolean(activity, "MOBILE.ANDROID.SKIP_RESTAURANTS", null);
        Intent intent = new Intent(activity, skipRestaurants ? MainPrivateLabelActivity.class : MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("address", address);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The main screen on its promotions tab. */
    public static void openPromotions(Address address, Activity activity, Bundle extras) {
        openMainScreen(address, activity, withFlag(extras, "promotionTab"));
    }

    /** The main screen, which opens the status of the order given as extra "value". */
    public static void openOrderStatus(Address address, Activity activity, Bundle extras) {
        openMainScreen(address, activity, withFlag(extras, "statusOrder"));
    }

    private static Bundle withFlag(Bundle extras, String flag) {
        Bundle result = extras != null ? new Bundle(extras) : new Bundle();
        result.putBoolean(flag, true);
        return result;
    }
}
