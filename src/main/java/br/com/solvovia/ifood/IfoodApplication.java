package br.com.solvovia.ifood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.BaseActivity;
import br.com.solvovia.ifood.presentation.StatusOrderActivity;
import br.com.solvovia.ifood.session.LoginSession;
import br.com.solvovia.ifood.text.ConfigPreferences;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.order.Order;
import com.miretec.webservice.model.order.OrderFilter;
import com.miretec.webservice.model.order.StatusOrder;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.request.WebResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * The app's state: the current account, the logged-in account saved on the device, and whether this
 * version may send orders. Starts the image loader and the analytics.
 */
public class IfoodApplication extends com.a.a.a_2 {

    private static IfoodApplication instance;

    private Account account;
    private boolean loggedIn = true;
    private Boolean versionOk;

    public static IfoodApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TrackingManager.initializeSDKs(this);
    }

    /** The web-service session token, the one ClientConfig keeps. */
    public static String getSessionToken(Context context) {
        return context.getSharedPreferences("preferences_ifood_ws", Context.MODE_PRIVATE).getString("sessionToken", null);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getPreferencesName() {
        return getString(R.string.companyGroup);
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /** Saves the logged-in account on the device; null removes it (logout). */
    public void saveAccount(Account account) {
        getSharedPreferences(getPreferencesName(), MODE_PRIVATE).edit()
                .putString("SETTING_ACCOUNT", account == null ? null : ResponseParser.toJson(account)).commit();
        loggedIn = account != null;
    }

    public Account getSavedAccount() {
        String json = getSharedPreferences(getPreferencesName(), MODE_PRIVATE).getString("SETTING_ACCOUNT", null);
        return json == null ? null : ResponseParser.fromJson(json, Account.class);
    }

    public boolean isLoggedIn() {
        return loggedIn && getSavedAccount() != null;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** A logged-in user saves addresses with complement and reference. */
    public boolean shouldAskAddressComplement() {
        return isLoggedIn();
    }

    public Boolean getVersionOk() {
        return versionOk;
    }

    public void setVersionOk(Boolean versionOk) {
        this.versionOk = versionOk;
    }

    /**
     * Whether this version may send orders: its versionCode must reach the server setting
     * MOBILE.ANDROID.MIN_VERSION_CODE (saved by SplashScreen); without the setting it may. Read
     * each time, since a restored activity sets versionOk to false when it was never known.
     */
    public Boolean canOrder() {
        String minVersion = ConfigPreferences.getConfigString(this, "MOBILE.ANDROID.MIN_VERSION_CODE", null);
        try {
            versionOk = minVersion == null
                    || getPackageManager().getPackageInfo(getPackageName(), 0).versionCode >= Integer.parseInt(minVersion.trim());
        } catch (Exception e) {
            versionOk = Boolean.TRUE;
        }
        return versionOk;
    }

    /** Asks the server for the account's orders of today; one still in progress opens its status screen. */
    public void checkOngoingOrder(Account account) {
        LoginSession session = new LoginSession(this);
        session.setAccount(account);
        OrderFilter filter = new OrderFilter();
        filter.setDaysQty(1);
        WebRequest request = session.findOrders(filter);
        request.addListener(new WebResponseCallback() {
            @Override
            public void onResponse(JSONResponse response) {
                if (response == null || !"00".equals(response.getCode())) {
                    return;
                }
                List<Order> orders = ResponseParser.parseList("orderList", Order.class, response.getData());
                if (orders == null) {
                    return;
                }
                for (Order order : orders) {
                    if (isInProgress(order)) {
                        Intent intent = new Intent(IfoodApplication.this, StatusOrderActivity.class);
                        intent.putExtra("order", order);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                }
            }
        });
        request.execute();
    }

    /** CON (concluded), CAN and RCS (cancelled) end an order. */
    private static boolean isInProgress(Order order) {
        if (order.getRestaurantOrder() == null || order.getRestaurantOrder().isEmpty()) {
            return false;
        }
        List<StatusOrder> status = order.getRestaurantOrder().get(0).getStatus();
        if (status == null || status.isEmpty()) {
            return false;
        }
        for (StatusOrder s : status) {
            if (Arrays.asList("CON", "CAN", "RCS").contains(s.getCode())) {
                return false;
            }
        }
        return true;
    }

    public void showErrorDialog(Activity activity) {
        BaseActivity.showMessageDialog(getString(R.string.warning), getString(R.string.fail), activity);
    }
}
