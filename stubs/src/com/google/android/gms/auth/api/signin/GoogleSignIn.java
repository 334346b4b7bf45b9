/*
 * Stand-in for Google Sign-In's GoogleSignIn. The account picker that GoogleSignInClient's
 * sign-in intent opens is outside this code; its answer (the result intent) names the account the
 * user picked with the extras "id", "email", "displayName", or carries a "statusCode" when the
 * sign-in failed. getSignedInAccountFromIntent turns that answer into the account, with the email
 * only when the client asked for it and an ID token for the client's server client id when it asked
 * for one; no account and no status gives ApiException 12501 (SIGN_IN_CANCELLED), a missing
 * answer 8 (INTERNAL_ERROR), as the library does.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** The options of the last sign-in intent. */
    static GoogleSignInOptions asking = GoogleSignInOptions.DEFAULT_SIGN_IN;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(8));
        }
        String id = data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(data.getIntExtra("statusCode", 12501)));
        }
        String idToken = null;
        if (asking.serverClientId != null) {
            // A real Google ID token is a signed JWT in three dot-separated parts. This token is
            // only URL-safe Base64 of a small claims object, with no header or signature.
            String claims = "{\"aud\":\"" + asking.serverClientId + "\",\"sub\":\"" + id + "\"}";
            idToken = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        }
        return Tasks.forResult(new GoogleSignInAccount(id, asking.email ? data.getStringExtra("email") : null,
                data.getStringExtra("displayName"), idToken));
    }
}
