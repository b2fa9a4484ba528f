// Stand-in for the Unity player classes (com.unity3d.player) of a Unity export, which no registry here serves; written from the app's callers. The engine is not rebuilt.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's view: a plain black frame. Messages sent to game objects are recorded in order
 * (there is no engine to receive them) and can be read back with getSentMessages.
 */
public class UnityPlayer extends FrameLayout {
    private static final List<String[]> sentMessages = new ArrayList<>();
    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, methodName, message});
        }
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }

    /** Every message sent so far, each as {gameObject, methodName, message}. */
    public static List<String[]> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    /** Unloads the player and tells the host activity. */
    public void unload() {
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerUnloaded();
        }
    }
}
