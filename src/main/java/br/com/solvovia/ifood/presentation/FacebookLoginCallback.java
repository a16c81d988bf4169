/*
 * Handles the outcome of a Facebook login. A success is accepted only if the current access token
 * holds the email permission. Without it the user sees a message and login is requested again.
 * With it the profile request goes to the activity. A cancel logs the user out and is tracked, and
 * an error is only tracked.
 */
package br.com.solvovia.ifood.presentation;

import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Set;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final LoginActivity activity;

    FacebookLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {
        // Both permission sets come from the process-wide current token rather than from
        // loginResult.
        Set<String> declinedPermissions = AccessToken.getCurrentAccessToken().getDeclinedPermissions();
        Set<String> currentPermissions = AccessToken.getCurrentAccessToken().getPermissions();
        // without the email permission the login is asked again
        if (declinedPermissions.contains("email") || !currentPermissions.contains("email")) {
            Toast.makeText(activity, R.string.login_error_facebook_email_unauthorized, Toast.LENGTH_LONG).show();
            // The retry asks for the full LoginActivity.READ_PERMISSIONS list, not only email, and
            // returns before the profile is requested.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(LoginActivity.READ_PERMISSIONS));
            return;
        }
        activity.requestFacebookProfile(loginResult);
    }

    @Override
    public void onCancel() {
        LoginManager.getInstance().logOut();
        TrackingManager.trackFacebookLoginCancel();
    }

    @Override
    public void onError(FacebookException error) {
        TrackingManager.trackFacebookLoginFailure();
    }
}
