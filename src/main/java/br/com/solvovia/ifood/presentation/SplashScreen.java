/*
 * Loads the application configuration on start, then routes to the first screen. requestAppConfig
 * sends the request through LoginSession with a SplashConfigCallback on this activity.
 * applyConfigurations, openMainScreen and showError are package-private, so such callbacks in this
 * package can reach them. openMainScreen chooses between a deep link in the intent data, a push
 * action in the intent extras, and the normal start based on the saved address and login state.
 */
package br.com.solvovia.ifood.presentation;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cache.AddressCache;
import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.MobileAppTrackerAnalytics;
import br.com.solvovia.ifood.session.LoginSession;
import br.com.solvovia.ifood.text.Navigator;

import com.miretec.webservice.request.WebRequest;
import com.miretec.webservice.model.account.Address;

import java.util.HashMap;

public class SplashScreen extends Activity {

	private static final String TAG = SplashScreen.class.getSimpleName();

	private WebRequest configRequest;
	private WebRequest pendingRequest;
	private LoginSession configService;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// configService must exist before requestAppConfig, which calls it.
		configService = new LoginSession(this);
		
		this.requestAppConfig();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8 and 7 are the request codes that openMainScreen uses for the password and evaluation
		// screens (7 also for the pages a push opens). Clearing the data and the push flag makes the
		// next pass go to the main screen instead of reopening the same link or push.
		if (requestCode == 8 || requestCode == 7) {
			this.getIntent().setData(null);
			this.getIntent().removeExtra("cameFromPush");
			this.openMainScreen();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still held when the splash is destroyed.
		if (configRequest != null) {
			configRequest.cancel();
		}

		if(pendingRequest != null) {
			pendingRequest.cancel();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		// Runs on every resume, not only the first.
		MobileAppTrackerAnalytics.initialize(this.getApplicationContext());
	}

	final void openMainScreen() {
		final IfoodApplication application = (IfoodApplication) getApplication();
		// Restores the saved account into the application before any login check below.
		application.setAccount(application.getSavedAccount());

		if (getIntent().getData() != null) {
			final Uri uri = getIntent().getData();
			// Links are matched by substring against resource strings. A recover link opens the
			// password change screen with the URI. An evaluation link opens the evaluation tab
			// only when the user is logged in; otherwise it falls through to the normal start.
			if (uri.toString().contains(getString(R.string.google_indexing_url_recover))) {
				final Intent intent = new Intent(this, ChangePasswordActivity.class);
				intent.setData(uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivityForResult(intent, 8);
			} else if (uri.toString().contains(getString(R.string.google_indexing_url_evaluation))
					&& application.isLoggedIn()) {
				final Intent intent = new Intent(this, EvaluationTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivityForResult(intent, 7);
			} else {
				openMainScreen(application, null);
			}
		} else if("yes".equals(this.getIntent().getStringExtra("cameFromPush"))) {
			this.handlePushAction();
		} else {
			openMainScreen(application, null);
		}
	}

	/**
	 * With a selected address the main screen opens directly. Without one, a logged-in user goes
	 * to the place list and anyone else to HomeActivity, which also finishes this splash. Extras
	 * carry push data forward and are null for a plain start.
	 */
	private void openMainScreen(final IfoodApplication application, final Bundle extras) {
		Address address = AddressCache.getInstance().getSelectedAddress();
		if (address != null) {
			Navigator.openMainScreen(address, this, extras);
		} else {
			if (application.isLoggedIn()) {
				Navigator.loadPlaceList(this, extras);
			} else {
				final Intent intent = new Intent(this, HomeActivity.class);
				if(extras != null) {
					intent.putExtras(extras);
				}
				startActivity(intent);
				this.finish();
			}
		}
	}

	private void handlePushAction() {
		final IfoodApplication application = (IfoodApplication) getApplication();
		final String action = getIntent().getStringExtra("action");
		final Address address = AddressCache.getInstance().getSelectedAddress();
		// Actions match as exact strings. An unknown action, or one whose condition fails, falls
		// through to the normal start with the push extras. Because && binds tighter than ||,
		// "evaluate" needs a login but "webview" does not. The order-status branch without an
		// address needs "value" to hold a number, or Long.parseLong throws NumberFormatException.
		if ("lista-promocao".equals(action) && address   != null) {
			Navigator.openPromotions(address, this, getIntent().getExtras());
		} else if ("pedido/acompanhar".equals(action) && address != null) {
			Navigator.openOrderStatus(address, this, getIntent().getExtras());
		} else if ("pedido/acompanhar".equals(action)) {
			// No main screen without an address: the status opens alone, then the start goes on.
			startActivityForResult(new Intent(this, StatusOrderActivity.class)
					.putExtra("orderId", Long.parseLong(getIntent().getStringExtra("value"))), 7);
		} else if ("evaluate".equals(action) && application.isLoggedIn() || "webview".equals(action)) {
			// The evaluation tab opens the order numbered "value"; the web page loads the URL "value".
			startActivityForResult(new Intent(this, "webview".equals(action) ? PushWebViewActivity.class
					: EvaluationTabActivity.class).putExtras(getIntent()), 7);
		} else {
			openMainScreen(application, getIntent().getExtras());
		} 
	}
	
	final void requestAppConfig() {
		Log.e(TAG, "requestApplicationConfig");
		configRequest = configService.requestConfig();
		configRequest.addListener(new SplashConfigCallback(this));
		configRequest.execute();
	}

	void applyConfigurations(final HashMap<String, String> params) {
		// Replaces the whole preferences file: clear() drops keys missing from params, so an empty
		// map leaves the file empty. commit() writes synchronously before returning.
		final SharedPreferences.Editor editor = getSharedPreferences("br.com.solvovia.ifood.configurations",
				MODE_PRIVATE).edit();
		editor.clear();
		for (final String key : params.keySet()) {
			editor.putString(key, params.get(key));
		}
		editor.commit();
	}

	void showError(final String body) {
		final MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
		// cancelable(false) stops back presses and outside taps from closing the dialog; its
		// single button goes to SplashDialogCallback.
		dialog.cancelable(false).backgroundColor(getResources().getColor(R.color.white))
			  .title(getResources().getString(R.string.warning)).titleColor(getResources().getColor(R.color.colorPrimary))
			  .content(body).contentColor(getResources().getColor(R.color.dialog_content_text_color))
			  .positiveColor(getResources().getColor(R.color.button_dialog_positive))
			  .positiveText(getResources().getString(R.string.dialog_button_repeat)).callback(new SplashDialogCallback(this)).show();
	}

}
