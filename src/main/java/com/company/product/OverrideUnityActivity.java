/*
 * Extends Unity's player activity so that a host-app subclass can supply request headers, the API
 * URL, the language, permission handling and analytics events. It also gives that subclass access
 * to the Unity view and to Unity's message sending. The static instance is valid only between
 * onCreate and onDestroy.
 */
package com.company.product;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public abstract class OverrideUnityActivity extends UnityPlayerActivity {
	/**
	 * Set only after the superclass onCreate and cleared after the superclass onDestroy, so
	 * callers must expect null.
	 */
	public static OverrideUnityActivity instance = null;
	public String headerString;
	public String apiUrl;
	public String languageString;

	protected abstract void updateRequestHeader();
	protected abstract void updateAPIUrl();
	protected abstract void updateLanguageString();
	protected abstract void showHostMainWindow();
	protected abstract void newPermissions(String permissions);
	protected abstract void triggerGoogleAnalyticsEvent(String category, String action, String label, String value);
	
	protected void UnitySendMessage(String gameObject, String methodName, String message)
	{
		// Forwards to Unity's static messaging by game object and method name.
		UnityPlayer.UnitySendMessage(gameObject, methodName, message);
	}
	protected FrameLayout getUnityFrameLayout()
	{
		// Returns the player view that the superclass holds, typed as its layout.
		return mUnityPlayer;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

}
