/*
 * Supplies the web-service client with device, app and credential data. The constructor fills in
 * app version, OS version, device model, platform, application name, package and language once;
 * the API key and secret come from NativeWrapper, and the auth token depends on the login type
 * kept in shared preferences by setLoginType. onInvalidUser resets the session and sends the user
 * back to the home screen.
 */
package br.com.solvovia.ifood.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import br.com.solvovia.ifood.cachorrodorosario.R;
import br.com.solvovia.ifood.mechanism.security.NativeWrapper;
import br.com.solvovia.ifood.presentation.HomeActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.miretec.webservice.agent.ClientConfig;

import java.lang.reflect.Field;
import java.util.Locale;

public class LoginSession extends ClientConfig {

    /**
     * Key under which the login type string is stored in the preferences_ifood_ws file, written by
     * setLoginType and read by getLoginType.
     */
    private String loginTypeKey = "loginType";

    public LoginSession(Context context) {
        super(context);

        // If the package lookup fails, the version code and name are simply left unset.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = String.valueOf(pInfo.versionCode);
            String versionName = String.valueOf(pInfo.versionName);

            setAppVersionCode(version);
            setAppVersionName(versionName);

        } catch (PackageManager.NameNotFoundException e) {
        }

        StringBuilder versionSdk = new StringBuilder("Android ");

        versionSdk.append(Build.VERSION.RELEASE);
        // Get the class that holds the constants for android platform version
        Class<Build.VERSION_CODES> versionCodes = Build.VERSION_CODES.class;

        // Scans the VERSION_CODES constants for the one whose value equals the running SDK level
        // and appends its name and level, giving a string of the form Android <release> : <NAME> :
        // sdk=<level>; every matching field is appended.
        for (Field field : versionCodes.getFields()) {
            String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // The fields are static, so the object argument is ignored; fieldValue stays -1 on
                // failure, which matches no SDK level.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                versionSdk.append(" : ").append(fieldName).append(" : ");
                versionSdk.append("sdk=").append(fieldValue);
            }
        }

        setOsVersion(versionSdk.toString());
        setDeviceModel(Build.MANUFACTURER + " " + Build.MODEL);
        setDeviceType("M");
        setPlatform("Android");
        setApplicationName(context.getString(R.string.application_name));
        setPackageName(context.getPackageName());
        setLanguage(Locale.getDefault().getLanguage());
    }

    @Override
    public String getApiKey() {
        return NativeWrapper.getInstance().getApiKey();
    }

    @Override
    public String getApiSecret() {
        return NativeWrapper.getInstance().getApiSecret();
    }

    @Override
    public String getAuthToken() {
        String loginType = getLoginType();
        String keyFacebook = LoginType.LOGIN_FACEBOOK.name();

        // A stored LOGIN_FACEBOOK name selects the Facebook access token, or null when there is
        // none; any other stored value, or none at all, falls through to the device's ANDROID_ID.
        if (keyFacebook.equals(loginType))
        {
            if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() != null)
                return AccessToken.getCurrentAccessToken().getToken();
            else
                return null;
        }
        else
        {
            return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public void setLoginType(String loginType)
    {
        final String appPreferencesKey = "preferences_ifood_ws";
        SharedPreferences auth = getContext().getSharedPreferences(appPreferencesKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = auth.edit();

        e.putString(loginTypeKey, loginType);
        // commit writes synchronously, so getLoginType sees the new value at once; passing null
        // removes the key.
        e.commit();
    }

    private String getLoginType() {
        final String appPreferencesKey = "preferences_ifood_ws";
        SharedPreferences auth = getContext().getSharedPreferences(appPreferencesKey,
                Context.MODE_PRIVATE);
        return auth.getString(loginTypeKey, null);
    }

    @Override
    public void onInvalidUser()
    {
        // Clears the session token, the stored login type and the account, then empties the
        // preferences file named after the companyGroup string before logging out of Facebook.
        setSessionToken(null);
        setLoginType(null);
        setAccount(null);
        SharedPreferences preferencesUser = getContext().getSharedPreferences(getContext().getResources().getString(R.string.companyGroup), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPreferenceUser = preferencesUser.edit();
        editorPreferenceUser.clear();
        editorPreferenceUser.commit();
        LoginManager.getInstance().logOut();
        Intent intent = new Intent(getContext(), HomeActivity.class);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK drops the
        // back stack so earlier screens cannot be returned to.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(intent);
        Toast.makeText(getContext(), R.string.wsagent_error_invalid_user, Toast.LENGTH_LONG).show();
    }

    /** The system property delivery.ws.url points the app at another server, e.g. one on this machine. */
    @Override
    public String getBaseUrl() {
        // Falls back to the built-in address when the property is unset.
        return System.getProperty("delivery.ws.url", "https://ws.delivery.example" + "/delivery-ws-v3");
    }
}
