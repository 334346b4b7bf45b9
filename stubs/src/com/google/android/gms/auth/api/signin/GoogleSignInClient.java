/*
 * Stand-in for Google Sign-In's GoogleSignInClient: getSignInIntent opens Google's account picker
 * (action GoogleSignIn.ACTION_SIGN_IN in com.google.android.gms), whose answer
 * GoogleSignIn.getSignedInAccountFromIntent reads.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<Void> signOut() {
        // This stub clears nothing, while the library's signOut ends the signed-in session.
        return Tasks.forResult(null);
    }

    public Intent getSignInIntent() {
        GoogleSignIn.asking = options;
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage("com.google.android.gms");
    }
}
