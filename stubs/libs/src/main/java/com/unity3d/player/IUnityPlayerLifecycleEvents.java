// Stand-in for the Unity player classes (com.unity3d.player) of a Unity export, which no registry here serves; written from the app's callers. The engine is not rebuilt.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    /** Called when the player has been unloaded. */
    void onUnityPlayerUnloaded();
}
