// Stand-in for the Facebook SDK login (sign-in service, not rebuilt): the "me" profile request, answered locally.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main looper with the token's profile fields named in "fields" (default id,name). */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer(), new GraphResponse());
            }
        });
    }

    /**
     * Answered from the token's profile, not the Graph API; a missing token or profile gives a
     * null object with an empty GraphResponse, which in the SDK would report the error.
     */
    private JSONObject answer() {
        if (token == null || token.profile == null) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject result = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (token.profile.has(field)) {
                    result.put(field, token.profile.get(field));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
