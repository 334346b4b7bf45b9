// Stand-in for Unity's IUnityPlayerLifecycleEvents (unity-classes.jar of a Unity Android export):
// the host activity hears from the player when it is unloaded or has quit.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
