/*
 * Hosts the embedded game screen on a base activity that calls back into it for the API URL,
 * request headers, language, permissions and analytics events. Locale and header values flow from
 * the view model's LiveData into the inherited languageString and headerString fields. The base's
 * update callbacks only ask the view model to republish those values. An intent carrying a doQuit
 * extra closes the screen once a player exists, and unloading the player or showing the host
 * window also finishes it. Each start reports a Game screen view with dimensions built from the
 * current session data.
 */
package com.zaltador.mrtomato.ui.game

import com.zaltador.mrtomato.api.ServerHost
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.company.product.OverrideUnityActivity
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orFalse

class UnityGameActivity : OverrideUnityActivity() {

    /**
     * Built from the app-wide session and this activity's saved-state handle.
     */
    private val viewModel: UnityGameViewModel by savedStateViewModels { handle ->
        TomatoApp.getInstance().run {
            UnityGameViewModel(session, handle)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The storage permission check only logs, and the screen carries on whether or not the
        // permission is granted.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.v("TAG", "Permission is not granted")
        }

        // Observers are bound to this activity's lifecycle, so values arrive only while it is
        // started and stop once it is destroyed.
        viewModel.onAppLocaleChanged.observe(this,
            object : Observer<String> {
                override fun onChanged(languageString: String) {

                    this@UnityGameActivity.languageString = languageString
                    Logger.logDebugMessage("UnityGameActivity: locale = ${this@UnityGameActivity.languageString}")
                }
            })

        viewModel.onAppHeadersChanged.observe(this,
            object : Observer<String> {
                override fun onChanged(headerString: String) {
                    this@UnityGameActivity.headerString = headerString
                    Logger.logDebugMessage("UnityGameActivity: headers = ${this@UnityGameActivity.headerString}")
                }
            })


        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        // setIntent makes getIntent return the newest intent for any later reader.
        setIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Quits only when the extra is present and a player is attached. orFalse turns a missing
        // intent or extras bundle into false.
        if (intent?.extras?.containsKey("doQuit").orFalse() && this@UnityGameActivity.mUnityPlayer != null) {
            finish()
        }
    }

    override fun showHostMainWindow() {
        Logger.logDebugMessage("UnityGameActivity: showHostMainWindow()")
        finish()
    }

    /**
     * Resolves the game API address through ServerHost each time the base asks for it.
     */
    override fun updateAPIUrl() {
        apiUrl = ServerHost.url("https://game-api.example/")
    }

    override fun updateRequestHeader() {
        Logger.logDebugMessage("UnityGameActivity: updateRequestHeader()")
        viewModel.updateHeadersData()
    }

    override fun updateLanguageString() {
        Logger.logDebugMessage("UnityGameActivity: updateLanguageString()")
        viewModel.updateLanguageData()
    }

    override fun newPermissions(permissionsString: String) {
        Logger.logDebugMessage("UnityGameActivity:  permissions = $permissionsString")
        viewModel.onPermissionsChanged(permissionsString)
    }

    override fun triggerGoogleAnalyticsEvent(
        screen: String,
        category: String,
        action: String,
        label: String
    ) {
        Logger.logDebugMessage("UnityGameActivity:  triggerGoogleAnalyticsEvent ( screen=${screen}, category=${category}, action=${action}, label=${label})")
        // The value slot is passed as null, and custom dimensions come from a fresh read of
        // session data.
        TomatoApp.getInstance().analyticsModule.trackEvent(
            screen,
            category,
            action,
            label,
            null,
            TomatoApp.getInstance().session.sessionData.run { AnalyticsModule.buildCustomDimensions(this) }
        )
    }

    override fun onUnityPlayerUnloaded() {
        showHostMainWindow()
    }

    override fun onStart() {
        super.onStart()
        sendScreenAnalytics(
            AnalyticsModule.AppScreenKey.Game,
            TomatoApp.getInstance().session.sessionData.run { AnalyticsModule.buildCustomDimensions(this) }
        )
    }

    private fun sendScreenAnalytics(
        appScreenKey: AnalyticsModule.AppScreenKey,
        customDimensions: Map<Int, String>
    ) {
        TomatoApp.getInstance().analyticsModule
            .trackScreen(appScreenKey.toString(), customDimensions)
    }

}
