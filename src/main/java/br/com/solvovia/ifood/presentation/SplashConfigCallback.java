/*
 * Handles the splash screen's app configuration response. A usable configuration map is applied
 * and the main screen is opened. Every other outcome shows one of two error messages on the splash
 * screen.
 */
package br.com.solvovia.ifood.presentation;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.miretec.webservice.model.JSONResponse;
import com.miretec.webservice.request.WebResponseCallback;

import java.util.HashMap;

class SplashConfigCallback extends WebResponseCallback {

    final SplashScreen activity;

    SplashConfigCallback(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONResponse response) {
        // Only code "00" with an appConfigurations map applies settings and opens the main screen.
        // A success without that map shows the config warning.
        if (response != null && response.getCode().equals("00")) {
            if (response.getData() != null) {
                Object obj = response.getData().get("appConfigurations");
                // The cast assumes the map holds string keys and values; its entries are not
                // checked.
                if (obj != null && obj instanceof HashMap) {
                    HashMap<String, String> map = (HashMap<String, String>) obj;
                    activity.applyConfigurations(map);
                    activity.openMainScreen();
                    // Returning here skips the config warning below.
                    return;
                }
            }
            activity.showError(activity.getString(R.string.splash_warning_message_config_error));
        } else {
            // A non-success code shows the connection error; a null response shows the config
            // warning instead.
            if (response != null) {
                activity.showError(activity.getString(R.string.splash_error_message_connection_error));
            } else {
                activity.showError(activity.getString(R.string.splash_warning_message_config_error));
            }
        }
    }
}
