/*
 * Stand-in for Play Games Services v2's PlayGames: the sign-in and players clients of the device's
 * Play Games account. That account is outside this code; a test names it with
 * setDevicePlayer(playerId, signedIn): the player id, and whether Play Games already signed it in
 * by itself (v2's automatic sign-in at start). A null player id means the device has no Play
 * Games account, so nothing can sign in.
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    static String devicePlayerId;
    static boolean signedIn;

    private PlayGames() {
    }

    public static void setDevicePlayer(String playerId, boolean signedIn) {
        devicePlayerId = playerId;
        PlayGames.signedIn = playerId != null && signedIn;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
