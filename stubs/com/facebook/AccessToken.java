// Stand-in for the Facebook SDK login (sign-in service, not rebuilt): the signed-in user's token.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    /** What a Graph "me" request answers for this token. */
    final JSONObject profile;

    /**
     * The library's constructor also takes an application id, a user id, a source and expiry
     * dates. This stub takes a canned profile instead.
     */
    public AccessToken(String token, Collection<String> permissions, Collection<String> declinedPermissions,
            JSONObject profile) {
        this.token = token;
        this.permissions = new HashSet<String>(permissions);
        this.declinedPermissions = new HashSet<String>(declinedPermissions);
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
