/*
 * Stand-in for Play Games Services v2's GamesSignInClient, over the device player PlayGames holds:
 * signIn (Play Games' own sign-in screen) signs that player in when the device has one;
 * requestServerSideAccess hands a one-time code for the server client id and the player, or fails
 * with ApiException 4 (SIGN_IN_REQUIRED) when no one is signed in.
 */
package com.google.android.gms.games;

import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

public class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.signedIn = PlayGames.devicePlayerId != null;
        return isAuthenticated();
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!PlayGames.signedIn) {
            return Tasks.forException(new ApiException(4));
        }
        String grant = serverClientId + ":" + PlayGames.devicePlayerId;
        // This code is built here from the client id and player id, and forceRefreshToken is
        // ignored. Play Games issues real codes from Google's servers.
        return Tasks.forResult("4/" + Base64.encodeToString(grant.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE));
    }
}
