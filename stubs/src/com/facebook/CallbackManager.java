/*
 * Stand-in for the Facebook SDK's CallbackManager: the game's activity hands its activity results
 * to it, and it passes each one to what a Facebook dialog registered for that request code.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
