/*
 * Stand-in for the Facebook SDK's AccessToken: the token the Facebook app granted to one user, with
 * the permissions asked for, and the process's current token. It also holds that user's Graph
 * fields as the Facebook app reported them, which GraphRequest answers /me from.
 */
package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final JSONObject user;

    public AccessToken(String token, String userId, Collection<String> permissions, JSONObject user) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // The token lives only in this static field and is lost when the process ends; the SDK
        // also stores the current token and restores it on the next start.
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    JSONObject user() {
        return user;
    }
}
