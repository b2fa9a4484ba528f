// Stand-in for the Unity player classes (com.unity3d.player) of a Unity export, which no registry here serves; written from the app's callers. The engine is not rebuilt.
package com.unity3d.player;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Hosts the player view as its content. */
public class UnityPlayerActivity extends AppCompatActivity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /** After an unload the host goes to the background, as the Unity export does. */
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }
}
