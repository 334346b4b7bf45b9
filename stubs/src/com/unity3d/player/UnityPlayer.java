// Stand-in for Unity's UnityPlayer (unity-classes.jar of a Unity Android export): the view that
// runs the game engine. There is no engine here: a plain View that takes the host activity's
// calls; input it is given counts as consumed, and destroy() tells the host that the player quit.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View {
    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Every event counts as handled and goes nowhere, and the lifecycle calls below do nothing,
     * since no engine runs, unlike Unity.
     */
    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void newIntent(Intent intent) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
        lifecycleEvents.onUnityPlayerQuitted();
    }
}
