/*
 * Base activity that applies the app-wide locale from the session's locale service to every screen
 * and reports a screen view to analytics on start. It also carries out the keyboard, toast and
 * status-bar requests made by its content. The locale is applied twice: attachBaseContext wraps
 * the base context in a configuration carrying the stored locale, and applyOverrideConfiguration
 * writes the same locale into the configuration AppCompat uses. While resumed, the activity
 * listens for locale changes and recreates itself when one arrives, so the rebuilt instance goes
 * through attachBaseContext again with the new value. Subclasses supply onSetupViewModel and may
 * override getAnalyticsAppScreenKey to turn on screen tracking.
 */
package com.zaltador.mrtomato.ui.common

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.model.LocaleService
import com.zaltador.mrtomato.ui.common.navigation.OnKeyBoardListener
import com.zaltador.mrtomato.ui.common.navigation.OnScreenAppearanceChangeListener
import com.zaltador.mrtomato.ui.common.navigation.OnShowToastListener
import java.util.Locale

abstract class BaseMVVMAppCompatActivity : AppCompatActivity(), OnKeyBoardListener, OnShowToastListener,
    OnScreenAppearanceChangeListener, LocaleService.OnLocaleChangedListener
{
    // Default result of getAnalyticsAppScreenKey; while it is null, onStart sends no screen event
    // unless a subclass overrides that getter.
    private var analyticsAppScreenKey: AnalyticsModule.AppScreenKey? = null

    override fun attachBaseContext(newBase: Context) {
        // The wrapped context already holds the stored locale, and its configuration is then
        // passed through applyOverrideConfiguration, which sets the same locale on it again.
        val contextWrapper = getContextByCurrentLocale(newBase)
        super.attachBaseContext(contextWrapper)
        applyOverrideConfiguration(contextWrapper.resources.configuration)
    }

    private fun getContextByCurrentLocale(context: Context): Context {
        val app = TomatoApp.getInstance()
        val locale = app.session.localeService.appLocale

        // API 24 and up only set the locale and build a new context; older versions take the
        // legacy path, which also pushes the locale into the existing Resources.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResources(context, locale)
        } else updateResourcesLegacy(
            context,
            locale
        )
    }

    private fun updateResources(context: Context, language: String?): Context {
        val locale = Locale(language)
        // The stored value is used as the language code, and setDefault also changes the
        // process-wide default locale used by formatting calls that take no explicit locale.
        Locale.setDefault(locale)

        val configuration = context.resources.configuration
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLegacy(context: Context, language: String?): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale

        // Updates the base context's own Resources in place, then still returns a context built
        // from the same configuration, so both paths give the caller a new context.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context.createConfigurationContext(configuration)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val app = TomatoApp.getInstance()
        val locale = app.session.localeService.appLocale
        val localeObj = Locale(locale)

        // Below Lollipop the locale is written to the deprecated field directly instead of through
        // setLocale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overrideConfiguration.setLocale(localeObj)
        } else {
            overrideConfiguration.locale = localeObj
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    abstract fun onSetupViewModel()

    override fun onStart() {
        super.onStart()

        // onStart runs each time the activity becomes visible, so coming back from another screen
        // sends another event. For example, a subclass key is tracked under its toString() name,
        // with the session data turned into custom dimensions keyed by integer; a null key sends
        // nothing.
        val appScreenKey = getAnalyticsAppScreenKey()
        if (appScreenKey != null) {
            val app = TomatoApp.getInstance()
            val customDimensions =
                AnalyticsModule.buildCustomDimensions(app.session.sessionData)
            sendScreenAnalytics(appScreenKey, customDimensions)
        }
    }

    protected open fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return analyticsAppScreenKey
    }

    private fun sendScreenAnalytics(
        appScreen: AnalyticsModule.AppScreenKey,
        customDimensions: Map<Int, String>?
    ) {
        val app = TomatoApp.getInstance()
        app.analyticsModule.trackScreen(
            appScreen.toString(),
            customDimensions
        )
    }

    override fun onResume() {
        super.onResume()
        val app = TomatoApp.getInstance()
        // Registration lasts only from onResume to onPause, so a locale change made while this
        // activity is paused does not call recreate on it.
        app.session.localeService.addListener(this)
    }

    override fun onPause() {
        super.onPause()
        val app = TomatoApp.getInstance()
        app.session.localeService.removeListener(this)
    }

    override fun onLocaleChanged(locale: String) {
        // runOnUiThread makes recreate run on the main thread, whichever thread delivers the
        // callback. recreate rebuilds the activity so the new locale reaches its resources.
        runOnUiThread { this.recreate() }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun showKeyboard() {
        setKeyboardVisible(true)
    }


    override fun hideKeyboard() {
        setKeyboardVisible(false)
    }


    override fun toggleKeyboard() {
        val imgr = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // SHOW_FORCED flips the keyboard between shown and hidden; if the input method service is
        // unavailable, nothing happens.
        imgr?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun setKeyboardVisible(show: Boolean) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.let {
            var view = currentFocus
            // When nothing has focus, a throwaway View is passed in place of the focused one, so
            // both calls still get a target.
            if (view == null)
                view = View(this)
            if (show)
                it.showSoftInput(view, 0)
            else
                it.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    override fun showToast(messageResId: Int) {
        // Only this overload swallows failures, such as an unknown resource id; the String and
        // Throwable overloads let exceptions propagate.
        try {
            Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show()
        } catch (ex: Exception) {
        }
    }

    override fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(throwable: Throwable?) {
        Toast.makeText(this, ErrorParser.getLocalizedString(this, throwable), Toast.LENGTH_SHORT).show()
    }

    // From OnScreenAppearanceChangeListener interface
    override fun onStatusBarColorChanged(colorResId: Int) {
        val window = window
        if (window != null) {
            // The status bar color only takes effect when the window draws the system bar
            // backgrounds itself, so the flag is added before the color is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, colorResId)
            if (colorResId == R.color.tm_white) {
                // Assignment replaces all other systemUiVisibility flags. Colors other than
                // tm_white clear only the light status bar flag.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
