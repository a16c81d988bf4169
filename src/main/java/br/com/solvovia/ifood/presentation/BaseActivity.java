/*
 * Shared base for the app's screens: it wires an optional toolbar and left navigation drawer found
 * by view id, keeps the drawer menu and profile header in step with the login state held by the
 * application object, and offers loading, message and retry dialogs. Subclasses set their layout,
 * then call setupToolbar and setupDrawer; setupDrawer builds the toggle and the drawer items only
 * when both the drawer layout and the left drawer exist. Lifecycle hooks register a push receiver
 * while resumed, keep a static foreground flag and send tracking events. They also save the
 * account and version flag so onCreate can put them back into the application after recreation.
 * Web calls go through a LoginSession that getApiClient creates lazily and that is dropped at each
 * pause.
 */
package br.com.solvovia.ifood.presentation;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.callbacks.RestaurantBinder;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.presentation.adapters.DrawerMenuItem;
import br.com.solvovia.ifood.presentation.adapters.MenuAdapter;
import br.com.solvovia.ifood.presentation.view.CircleBitmapDrawable;
import br.com.solvovia.ifood.session.LoginSession;
import br.com.solvovia.ifood.text.ConfigPreferences;
import br.com.solvovia.ifood.text.ImageLoader;
import br.com.solvovia.ifood.text.StringFormatter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.model.account.Account;
import com.miretec.webservice.model.account.Address;
import com.miretec.webservice.model.restaurant.Restaurant;
import com.miretec.webservice.model.restaurant.RestaurantFilter;
import com.miretec.webservice.parser.ResponseParser;
import com.miretec.webservice.request.WebServiceRequest;
import com.localytics.android.Localytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Starts true and is set false in onPause; being static, it stays true only until the first
     * screen of the process pauses.
     */
    private static Boolean sFirstRun = true;
    /**
     * Shared by every screen: set in onResume and cleared in onPause. The next screen resumes
     * after the previous one pauses, so it reads true while any of them is in front.
     */
    public static Boolean sResumed = false;
    protected Toolbar toolbar;
    protected ActionBarDrawerToggle drawerToggle;
    protected DrawerLayout drawerLayout;
    protected ScrimInsetsFrameLayout leftDrawer;
    protected LinearLayout leftDrawerContent;
    protected MenuAdapter drawerAdapter;
    /**
     * Built lazily by getApiClient and set to null at each pause, so the next call builds one
     * carrying the account current at that time.
     */
    private LoginSession apiClient;
    /**
     * Single progress dialog reused by all the loading methods; created by the first
     * showLoadingMessage and dismissed in onDestroy.
     */
    private ProgressDialog loadingDialog;
    private Boolean versionChecked = false;
    /**
     * One receiver per screen, registered in onResume and unregistered in onPause; the two calls
     * must stay paired, since unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver pushReceiver = new BaseActivityMessageReceiver(this);

    /**
     * Whether some screen of the app is resumed. Not named isResumed: Activity has an instance
     * method of that name, which a static method cannot hide.
     */
    public static boolean isInForeground() {
        return sResumed;
    }

    /**
     * Método que verifica se o aplicativo deve ocultar os restaurantes.
     *
     * @return boolean
     */
    public boolean shouldSkipRestaurants() {
        // Drives buildDrawerItems: when true, the restaurant entries (previous orders, evaluation
        // and suggest) are left out of the drawer for both logged-in users and visitors.
        return ConfigPreferences.getConfigBoolean(this, "MOBILE.ANDROID.SKIP_RESTAURANTS", null);
    }

    /**
     * Registers push receiver.
     */
    private void registerPushReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach pushReceiver, and only while the screen is
        // resumed.
        intentFilter.addAction("br.com.ifood.action.push_received_broadcast");
        registerReceiver(pushReceiver, intentFilter);
    }

    /**
     * Unregisters push receiver.
     */
    private void unregisterPushReceiver() {
        unregisterReceiver(pushReceiver);
    }

    /**
     * Static, needing only a Context; showErrors also goes through it. A null or empty message
     * shows nothing at all, while the title is passed to the builder unchanged.
     */
    public static void showMessageDialog(final String title, final String message, final Context ctx) {
        if (message != null && !message.isEmpty()) {
            new MaterialDialog.Builder(ctx)
                    .cancelable(true)
                    .backgroundColor(ctx.getResources().getColor(R.color.white))
                    .title(title)
                    .content(message)
                    .contentColor(ctx.getResources().getColor(R.color.dialog_content_text_color))
                    .positiveColor(ctx.getResources().getColor(R.color.button_dialog_positive))
                    .positiveText(ctx.getResources().getString(R.string.ack))
                    .show();
        }
    }

    /**
     * Asks the web service for restaurants at the address's location id, so address.getLocation()
     * must be non-null. Both listeners are attached before execute; only the second one receives
     * the callback.
     */
    public void loadRestaurants(final RestaurantBinder callback, Address address) {
        final Long locationId = address.getLocation().getLocationId();
        RestaurantFilter restFilter = new RestaurantFilter();
        restFilter.setLocationId(locationId);
        WebServiceRequest restReq = getApiClient().listRestaurants(restFilter);
        restReq.addListener(new RestaurantSuccessListener(this));
        restReq.addListener(new RestaurantResponseListener(this, callback));
        restReq.execute();
    }

    /**
     * Only a reply with code "00" (any case) is used. The "list" data is parsed; when it has
     * entries the first one is bound if non-null, and an empty list binds null so the caller
     * learns none was found. A null list or a null first entry leaves the callback uncalled.
     * Synchronized on the activity, so two replies are handled one at a time.
     */
    public synchronized void handleRestaurantResponse(final JSONResponse resp, final RestaurantBinder callback) {
        if (resp != null && resp.getCode().equalsIgnoreCase("00")) {
            final List<Restaurant> restaurants = ResponseParser.parseList("list",
                    Restaurant.class, resp.getData());
            if (restaurants != null) {
                if (restaurants.size() > 0) {
                    Restaurant restaurant = restaurants.get(0);
                    if (restaurant != null) {
                        callback.bindRestaurant(restaurant);
                    }
                } else {
                    callback.bindRestaurant(null);
                }
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the values written by onSaveInstanceState go back into the application
        // object. getBoolean yields false when "versionOk" was not saved, and a null account keeps
        // whatever the application already holds.
        if (savedInstanceState != null) {
            Boolean isOk = savedInstanceState.getBoolean("versionOk");
            Account savedAccount = (Account) savedInstanceState.getSerializable("account");
            getIfoodApp().setVersionOk(isOk);
            if (savedAccount != null) {
                getIfoodApp().setAccount(savedAccount);
            }
        }

        //Tracking
        if ((this instanceof MainActivity) || (this instanceof HomeActivity)) {
            TrackingManager.trackAppOpen(this);
        }
        final String notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
        // The three checks reduce to an id of exactly "0"; only then is a push tracked, with a
        // missing message sent as an empty string.
        if (notificationId != null && !notificationId.equals("") && notificationId.equals("0")) {
            TrackingManager.trackPushReceived(getIntent().getStringExtra("NOTIFICATION_MESSAGE") == null ? ""
                    : getIntent().getStringExtra("NOTIFICATION_MESSAGE"));
        }

        // Identifies the logged-in user to Localytics, using the email both as email and as
        // customer id; getSavedAccount must return an account whenever isLoggedIn is true.
        if (((this instanceof HomeActivity) || (this instanceof MainActivity)) && getIfoodApp().isLoggedIn()) {
            final Account currAccount = getIfoodApp().getSavedAccount();
            Localytics.setCustomerFirstName(currAccount.getName());
            Localytics.setCustomerEmail(currAccount.getEmail());
            Localytics.setCustomerId(currAccount.getEmail());
        }
    }

    /**
     * Adopts the view with id toolbar as the action bar only when it is a Toolbar, applies the
     * custom title font and enables the up arrow. Subclasses override it and set a title after
     * calling super, so they rely on this having run first.
     */
    protected void setupToolbar() {
		/*
		 * search for a Toolbar.
		 */
        final View toolbarView = findViewById(R.id.toolbar);
        if (toolbarView != null) {
            if (toolbarView instanceof Toolbar) {
                toolbar = (Toolbar) toolbarView;
                setSupportActionBar(toolbar);
                applyToolbarTypeface(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }
    }

    protected void setupDrawer() {
        final View drawerView = findViewById(R.id.base_drawer_layout);
        if (drawerView != null) {
            if (drawerView instanceof DrawerLayout) {
                drawerLayout = (DrawerLayout) drawerView;
                // Color painted behind the status bar, which is made transparent at the end of
                // this method.
                drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }

        final View drawerViewLeft = findViewById(R.id.left_drawer);
        if (drawerViewLeft != null) {
            if (drawerViewLeft instanceof ScrimInsetsFrameLayout) {
                leftDrawer = (ScrimInsetsFrameLayout) drawerViewLeft;
            }
        }

        final View drawerContentView = findViewById(R.id.left_drawer_content);
        if (drawerContentView != null) {
            if (drawerContentView instanceof LinearLayout) {
                leftDrawerContent = (LinearLayout) drawerContentView;
                leftDrawerContent.setOnClickListener(null);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The status bar is made transparent below, so this top padding keeps the
                    // drawer content from sitting under it; getStatusBarHeight gives 0 if the
                    // platform value is not found.
                    leftDrawerContent.setPadding(0, getStatusBarHeight(), 0, 0);
                }
            }
        }

        // The toggle and items are built only when both containers were found; otherwise
        // drawerToggle stays null, and the toggle hooks in onPostCreate, onConfigurationChanged
        // and onOptionsItemSelected do nothing.
        if (drawerLayout != null && leftDrawer != null) {
            drawerToggle = new DrawerToggleListener(this, this, drawerLayout,
                    toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.setDrawerListener(drawerToggle);
            setupDrawerItems();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when the id is not
     * found, so callers then add no padding.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Finds the drawer views as setupDrawer does, but builds no toggle, and locks the left drawer
     * closed so it cannot be swiped open on this screen.
     */
    protected void lockDrawer() {
        final View drawerView = findViewById(R.id.base_drawer_layout);
        if (drawerView != null) {
            if (drawerView instanceof DrawerLayout) {
                drawerLayout = (DrawerLayout) drawerView;
            }
        }
        final View drawerViewLeft = findViewById(R.id.left_drawer);
        if (drawerViewLeft != null) {
            if (drawerViewLeft instanceof ScrimInsetsFrameLayout) {
                leftDrawer = (ScrimInsetsFrameLayout) drawerViewLeft;
                leftDrawer.setOnClickListener(null);
            }
        }
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);
        }
    }

    /**
     * Rebuilds the drawer list from buildDrawerItems and refreshes the header and footer for the
     * current login state. onActivityResult runs it again after a login, so every view is looked
     * up afresh and each click listener is replaced, not added.
     */
    void setupDrawerItems() {
        final View drawerListView = findViewById(R.id.drawerList);
        if (drawerListView != null) {
            if (drawerListView instanceof ListView) {
                final ListView drawerList = (ListView) drawerListView;
                final List<DrawerMenuItem> itensList = buildDrawerItems();
                this.drawerAdapter = new MenuAdapter(itensList);
                drawerList.setAdapter(this.drawerAdapter);
                drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
                refreshProfile();
            }
        }
        //Set the enter exit ones
        final View drawerEnterExitView = findViewById(R.id.left_drawer_enter_exit);
        if (drawerEnterExitView != null) {
            if (drawerEnterExitView instanceof TextView) {
                final TextView enterExitView = (TextView) drawerEnterExitView;
                // Footer reads exit when logged in and enter for visitors.
                enterExitView.setText(getIfoodApp().isLoggedIn() ? R.string.left_drawer_exit
                        : R.string.left_drawer_enter);
                enterExitView.setOnClickListener(new LoginToggleListener(this));
            }
        }
        final View drawerConfigView = findViewById(R.id.left_drawer_config);
        if (drawerConfigView != null) {
            if (drawerConfigView instanceof TextView) {
                final TextView configView = (TextView) drawerConfigView;
                // The settings entry is shown only to logged-in users and removed from layout
                // otherwise.
                configView.setVisibility(getIfoodApp().isLoggedIn() ? View.VISIBLE
                        : View.GONE);
                configView.setOnClickListener(new ConfigClickListener(this));
            }
        }

        final View drawerProfileIcon = findViewById(R.id.navigationHeader);
        if (drawerProfileIcon != null) {
            if (drawerProfileIcon instanceof RelativeLayout) {
                drawerProfileIcon.setOnClickListener(new HeaderClickListener(this));
            }
        }
    }

    /**
     * Not cancelable, so the user must pick cancel or confirm; LogoutConfirmListener receives the
     * choice.
     */
    void showLogoutDialog() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .backgroundColor(getResources().getColor(R.color.white))
                .title(getResources()
                        .getString(R.string.left_drawer_logout_dialog_confirmation))
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .content(getString(R.string.left_drawer_logout_dialog_message))
                .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                .negativeText(getString(R.string.left_drawer_logout_dialoc_cancel))
                .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                .positiveText(getResources().getString(R.string.left_drawer_logout_dialog_confirm))
                .callback(new LogoutConfirmListener(this))
                .show();
    }

    /**
     * Shows the pushMessage extra of the launching intent in a non-cancelable one-button dialog; a
     * missing or empty extra shows nothing. The extra is left in the intent, so each call shows it
     * again.
     */
    public void showPushMessage() {
        final Intent intent = getIntent();
        if (intent.hasExtra("pushMessage")) {
            final String message = intent.getStringExtra("pushMessage");
            if (message != null && !message.isEmpty()) {
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .backgroundColor(getResources().getColor(R.color.white))
                        .title(R.string.push_notification_message)
                        .content(message)
                        .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                        .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                        .positiveText(getResources().getString(R.string.ack))
                        .show();
            }
        }
    }

    /**
     * A null name leaves the current name text in place; the avatar is always replaced by a
     * circular drawable of userPic, and the imgAvatar view must exist in the layout.
     */
    public void updateProfileHeader(String name, String email, Bitmap userPic) {

        final ImageView drawerAvatar = (ImageView) findViewById(R.id.imgAvatar);

        if (name != null) {
            final TextView nameHeader = (TextView) findViewById(R.id.txtUsername);
            nameHeader.setText(StringFormatter.capitalizeWords(name));
        }
        drawerAvatar.setImageDrawable(new CircleBitmapDrawable(userPic));
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            // Needs leftDrawer set by setupDrawer or lockDrawer, as the drawer to close is passed
            // by view.
            drawerLayout.closeDrawer(leftDrawer);
        }
    }

    /**
     * Returns the entries in display order for the current login state. Logged in: home, change
     * address, monitoring, then previous orders, evaluation and suggest unless
     * shouldSkipRestaurants, then talk with us; a logged-in user with skipping on gets 4 entries.
     * Visitor: home, change address, suggest unless skipped, terms, talk with us. It also sets the
     * txtUserEmail header text, which must exist.
     */
    public List<DrawerMenuItem> buildDrawerItems() {
        final DrawerMenuItem mainMenu = new DrawerMenuItem("key_menu_home",
                R.string.left_drawer_home, R.drawable.selector_ic_drawer_home);
        final DrawerMenuItem changeAddress = new DrawerMenuItem("key_menu_change_address",
                R.string.left_drawer_change_address_not_logged,
                R.drawable.selector_ic_drawer_my_addresses);
        if (getIfoodApp().isLoggedIn()) {
            // Same entry and key; only the label changes for logged-in users.
            changeAddress.setTitleRes(R.string.left_drawer_change_address_logged);
        }

        final DrawerMenuItem monitoringOrders = new DrawerMenuItem(
                "key_menu_monitoring_orders",
                R.string.left_drawer_monitoring_orders,
                R.drawable.selector_ic_drawer_monitoring_orders);
        final DrawerMenuItem previousOrders = new DrawerMenuItem(
                "key_menu_previous_orders",
                R.string.left_drawer_previous_orders,
                R.drawable.selector_ic_drawer_previous);
        final DrawerMenuItem suggestRestaurant = new DrawerMenuItem(
                "key_menu_suggest_restaurants",
                R.string.left_drawer_suggest_restaurant,
                R.drawable.selector_ic_drawer_suggest);
        final DrawerMenuItem talkWithUs = new DrawerMenuItem("key_menu_talk_with_us",
                R.string.left_drawer_talk_with_us,
                R.drawable.selector_ic_drawer_talkus);
        final DrawerMenuItem ordersEvaluation = new DrawerMenuItem(
                "key_menu_orders_evaluation",
                R.string.left_drawer_orders_evaluation,
                R.drawable.selector_ic_drawer_evaluation);
        final DrawerMenuItem termsAndConditions = new DrawerMenuItem(
                "key_menu_terms_and_conditions",
                R.string.left_drawer_terms_and_conditions,
                R.drawable.selector_ic_drawer_terms);

        final List<DrawerMenuItem> items = new ArrayList<>();
        if (getIfoodApp().isLoggedIn()) {
            items.add(mainMenu);
            items.add(changeAddress);
            items.add(monitoringOrders);
            if (!shouldSkipRestaurants()) {
                items.add(previousOrders);
                items.add(ordersEvaluation);
                items.add(suggestRestaurant);
            }
            items.add(talkWithUs);
            ((TextView) findViewById(R.id.txtUserEmail)).setText(R.string.left_drawer_profile_see_account);
        } else {
            items.add(mainMenu);
            items.add(changeAddress);
            if (!shouldSkipRestaurants()) {
                items.add(suggestRestaurant);
            }
            items.add(termsAndConditions);
            items.add(talkWithUs);
            ((TextView) findViewById(R.id.txtUserEmail)).setText(R.string.home_login);
        }
        return items;
    }

    @Override
    public void onBackPressed() {
        // Back first closes a drawer open on either side; only with both closed does the screen
        // handle back as usual.
        if (drawerLayout != null
                && (drawerLayout.isDrawerOpen(Gravity.START) || drawerLayout
                .isDrawerOpen(Gravity.END))) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toggle gets the first chance at the home icon so it can open or close the drawer;
        // anything it does not consume falls through to super.
        return (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super
                .onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Brings the drawer icon in line with the drawer's open or closed state once any saved
            // state has been restored.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            // Lets the toggle refresh its configuration-dependent state after a rotation or
            // similar change.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Set is resumed
        /*
         * register for push notification
		 */
        registerPushReceiver();
        // Set after the receiver is registered, and cleared in onPause after it is unregistered.
        sResumed = true;

        //Tracking
        TrackingManager.trackOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //Unregister the push receivers
        unregisterPushReceiver();
        sResumed = false;
        // Drops the session object; getApiClient builds a new one on the next call with the
        // account at that time.
        apiClient = null;

        TrackingManager.trackOnPause(this);
        sFirstRun = false;

        //Hide keyboard
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard through the focused view's window token; with no focused
            // view nothing is done.
            inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingManager.trackOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it is not left attached to the destroyed window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if ((this instanceof HomeActivity) || (this instanceof MainActivity)) {
            // Pairs with trackAppOpen in onCreate for the same two entry screens.
            TrackingManager.trackAppClose();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with OK is taken as a finished login: an existing session gets the
        // application's account and the drawer is rebuilt for the new state.
        // CategoryDetailsPrivateLabelActivity also starts ItemOptionActivity with code 1, so an OK
        // result there takes this branch too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (apiClient != null) {
                apiClient.setAccount(getIfoodApp().getAccount());
            }
            setupDrawerItems();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // versionOk is a Boolean that may be null, so it is saved only when set; the account is
        // saved even when null.
        if (getIfoodApp().getVersionOk() != null) {
            bundle.putBoolean("versionOk", getIfoodApp().getVersionOk());
        }
        bundle.putSerializable("account", getIfoodApp().getAccount());
    }

    /**
     * Fills the drawer header from the edited account when the application has one, else from the
     * saved account. The email is lowercased; the name keeps only the text before the first space,
     * so "First Last" shows "First" and a single word stays whole. Visitors get the fixed visitor
     * strings and the default thumbnail.
     */
    public void refreshProfile() {
        if (getIfoodApp().isLoggedIn()) {
            final Account loggedAccount = getIfoodApp().getSavedAccount();
            final Account editAccount = getIfoodApp().getAccount();

            final String email;
            final String name;
            final String facebookId;
            if (editAccount != null) {
                email = editAccount.getEmail();
                name = editAccount.getName();
                facebookId = editAccount.getFacebookId();
            } else {
                email = loggedAccount.getEmail();
                name = loggedAccount.getName();
                facebookId = loggedAccount.getFacebookId();
            }

            final String formattedEmail = (email != null && !email.isEmpty()) ? email.toLowerCase()
                    : email;

            //Cut to just the firstName
            String firstName = null;
            if (name != null && name.contains(" ")) {
                int firstIndex = name.indexOf(" ");
                firstName = name.substring(0, firstIndex);
            } else {
                firstName = name;
            }

            updateProfileHeader(firstName, formattedEmail,
                    BitmapFactory.decodeResource(getResources(), R.drawable.thumb_user));
            // With a facebookId present, a remote picture is loaded into the same avatar at size
            // 240, replacing the default thumbnail set just above.
            if (facebookId != null) {
                final ImageView drawerAvatar = (ImageView) findViewById(R.id.imgAvatar);
                ImageLoader.loadFacebookPicture(facebookId, drawerAvatar, 240);
            }
        } else {
            updateProfileHeader(getString(R.string.left_drawer_profile_visitor_name),
                    getString(R.string.left_drawer_profile_visitor_email),
                    BitmapFactory.decodeResource(getResources(), R.drawable.thumb_user));
        }
    }

    public IfoodApplication getIfoodApp() {
        return (IfoodApplication) getApplication();
    }

    /**
     * Created at most once between pauses; the account is attached only when logged in, so
     * visitors get a session with no account.
     */
    public LoginSession getApiClient() {
        if (apiClient == null) {
            apiClient = new LoginSession(this);
            if (getIfoodApp().isLoggedIn()) {
                apiClient.setAccount(getIfoodApp().getAccount());
            }
        }
        return apiClient;
    }

    public void setApiClient(LoginSession api) {
        this.apiClient = api;
    }

	/*
     * Loading related methods
	 */

    public void showLoading() {
        showLoadingMessage(null);
    }

    /**
     * One dialog is reused; a null message uses the default wait text. It is not cancelable, so it
     * stays until hideLoading, and calling this while it shows only changes the text.
     */
    public void showLoadingMessage(final String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setCancelable(false);
        if (message == null) {
            loadingDialog.setMessage(getString(R.string.base_loading_wait));
        } else {
            loadingDialog.setMessage(message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Needs at least one argument, since only the first is read; an empty call throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateLoadingMessage(String... msg) {
        setLoadingMessage(msg[0]);
    }

    /**
     * Does nothing before the first showLoadingMessage has created the dialog.
     */
    public void setLoadingMessage(String msg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(msg);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Errors from dismiss are printed and swallowed, so callers can hide the dialog at any
            // point without failing.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skipped while the screen is finishing. The dialog always has a cancel button; the repeat
     * button is added after showing and only when a request is given, and RetryDialogListener gets
     * the choice together with that request.
     */
    public void showErrorDialog(String title, String message, WebServiceRequest repetirReq) {
        if (!isFinishing()) {
            final MaterialDialog errorDialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .titleColor(getResources().getColor(R.color.colorPrimary))
                    .content(message)
                    .contentColor(getResources().getColor(R.color.dialog_content_text_color))
                    .positiveColor(getResources().getColor(R.color.button_dialog_positive))
                    .negativeText(R.string.cancel)
                    .negativeColor(getResources().getColor(R.color.button_dialog_negative))
                    .callback(new RetryDialogListener(this, repetirReq)).show();

            if (repetirReq != null) {
                errorDialog.setActionButton(DialogAction.POSITIVE, getResources().getString(R.string.dialog_button_repeat));
            }
        }
    }

    /**
     * Shows the messages together, one per line, in a message dialog. Skipped while finishing.
     */
    public void showErrors(String... messages) {
        if (!isFinishing()) {
            showMessageDialog(getString(R.string.warning), TextUtils.join("\n", messages), this);
        }
    }

    /**
     * True while the loading dialog is showing.
     */
    public boolean isBusy() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Does nothing here; screens drawn under the status bar override it to pad their views.
     */
    protected void applyStatusBarPadding() {
    }

    public Boolean getVersionChecked() {
        return versionChecked;
    }

    public void setVersionChecked(Boolean versionChecked) {
        this.versionChecked = versionChecked;
    }

    /**
     * [Custom Typeface] : Esse método verifica se existe uma fonte personalizada configurada em Strings (custom_typeface)
     * e, se existir, aplica a fonte ao textView.
     * O Custom Font deve ser colocado em Assets, na pasta raiz (main folder).
     *
     * @param textView : Objeto textView que terá a fonte aplicada
     */
    public static void applyCustomTypeface(TextView textView) {
        // Uses the application context, so no activity is needed; a blank custom_typeface string
        // leaves the font unchanged, otherwise the value is read as a file name in the assets
        // root.
        Context ctx = IfoodApplication.getInstance();
        String customFontFileName = ctx.getString(R.string.custom_typeface);
        if (!customFontFileName.trim().isEmpty()) {
            textView.setTypeface(Typeface.createFromAsset(ctx.getAssets(), customFontFileName));
        }
    }

    private void applyToolbarTypeface(Toolbar toolbar) {
        try {
            // Reaches the toolbar's private title view by reflection; any exception, such as the
            // field being absent, leaves the default font.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            applyCustomTypeface((TextView) f.get(toolbar));
        } catch (Exception ignored) {
            //Nao altera a fonte.
        }
    }
}
