// Stand-in for the Facebook SDK login (sign-in service, not rebuilt): logs in the user a test set, else cancels.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private static String testToken;
    private static JSONObject testProfile;
    private static boolean testGrantsEmail;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** For tests: the user the next logins sign in; the email permission is declined unless grantsEmail. */
    public static void setTestUser(String token, String id, String name, String email, boolean grantsEmail) {
        try {
            testProfile = new JSONObject().put("id", id).put("name", name).put("email", email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        testToken = token;
        testGrantsEmail = grantsEmail;
    }

    /** For tests: no user, so logins cancel; also logs out. */
    public static void clearTestUser() {
        testToken = null;
        testProfile = null;
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Answers the registered callback on the main looper, for the test user set at that time. */
    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testToken == null) {
                    target.onCancel();
                    return;
                }
                Set<String> granted = new HashSet<String>(permissions);
                Set<String> declined = new HashSet<String>();
                JSONObject profile = testProfile;
                if (!testGrantsEmail) {
                    if (granted.remove("email")) {
                        declined.add("email");
                    }
                    try {
                        profile = new JSONObject(profile.toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    profile.remove("email");
                }
                AccessToken token = new AccessToken(testToken, granted, declined, profile);
                AccessToken.setCurrentAccessToken(token);
                target.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
