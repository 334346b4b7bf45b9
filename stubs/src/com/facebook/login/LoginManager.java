/*
 * Stand-in for the Facebook SDK's LoginManager. logInWithReadPermissions asks the Facebook app
 * (com.facebook.katana) with startActivityForResult (request code 0xface, extra "scope": the
 * permissions, comma-joined); its answer comes back through the game's onActivityResult and the
 * CallbackManager. RESULT_OK with "user_id" and "access_token" (and the user's "name", "email")
 * signs that user in with the permissions asked for: onSuccess, and the token becomes the current
 * one. An "error" extra gives onError with a FacebookAuthorizationException; any other answer
 * gives onCancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    /** The Facebook SDK's request code for login (0xface + 0). */
    public static final int REQUEST_CODE = 0xface;
    public static final String FACEBOOK_APP = "com.facebook.katana";

    private static LoginManager instance;
    private Collection<String> permissions;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.getStringExtra("error") != null) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("user_id") != null) {
                JSONObject user = new JSONObject();
                try {
                    user.put("id", data.getStringExtra("user_id"));
                    user.put("name", data.getStringExtra("name"));
                    user.put("email", data.getStringExtra("email"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                // The token gets every permission that was asked for, because the stub keeps no
                // list of declined ones; the SDK's token holds only those the user granted.
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"), permissions, user);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = permissions;
        Intent intent = new Intent().setClassName(FACEBOOK_APP, FACEBOOK_APP + ".ProxyAuth")
                .putExtra("scope", String.join(",", permissions));
        // Without the Facebook app installed, this throws ActivityNotFoundException, where the SDK
        // would fall back to a browser login.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
