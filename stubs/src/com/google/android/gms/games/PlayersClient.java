/*
 * Stand-in for Play Games Services v2's PlayersClient: the signed-in device player, or
 * ApiException 4 (SIGN_IN_REQUIRED) when no one is signed in.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        if (!PlayGames.signedIn) {
            return Tasks.forException(new ApiException(4));
        }
        String playerId = PlayGames.devicePlayerId;
        return Tasks.forResult(() -> playerId);
    }
}
