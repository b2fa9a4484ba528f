/*
 * Forces the session's app locale onto each activity's resources, reports a screen view to
 * analytics on every start, and handles keyboard, toast and status bar requests for the screens it
 * hosts. The locale is applied in two steps. attachBaseContext wraps the incoming context in a
 * configuration built from the stored locale. It then passes that configuration to
 * applyOverrideConfiguration, which sets the locale again. Between onResume and onPause the
 * activity is registered as a locale listener, so a language change recreates it and
 * attachBaseContext picks up the new locale. Error toasts are filtered so that certain error types
 * show no message.
 */
package com.zaltador.mrtomato.ui.common

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.AppVersionOutOfDateError
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.api.errors.GeoSecurityApiError
import com.zaltador.mrtomato.api.errors.LanguageChangedError
import com.zaltador.mrtomato.api.errors.NetworkBlockedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.RegistrationPendingError
import com.zaltador.mrtomato.api.errors.RestaurantChangedError
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.model.LocaleService
import com.zaltador.mrtomato.ui.common.navigation.OnKeyBoardListener
import com.zaltador.mrtomato.ui.common.navigation.OnScreenAppearanceChangeListener
import com.zaltador.mrtomato.ui.common.navigation.OnShowToastListener
import java.util.Locale

abstract class BaseAppCompatActivity: AppCompatActivity(), OnKeyBoardListener, OnShowToastListener,
        OnScreenAppearanceChangeListener, LocaleService.OnLocaleChangedListener {

    /**
     * Reads the app locale from the session and builds a localized context, using setLocale on API
     * 24 and up and the deprecated locale field below that.
     */
    private fun getContextByCurrentLocale(context: Context): Context {
        val lang = TomatoApp.getInstance().getSession().localeService.getAppLocale()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResources(context, lang)
        } else {
            updateResourcesLegacy(context, lang)
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Locale.setDefault changes the process-wide default, so formatting anywhere in the app
        // afterwards also follows the app language.
        Locale.setDefault(locale)

        val configuration = context.resources.configuration
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLegacy(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources: Resources = context.resources

        val configuration = resources.configuration
        configuration.locale = locale

        // Unlike the newer path, this also updates the original context's resources in place as
        // well as returning a new context.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context.createConfigurationContext(configuration)
    }

    /**
     * ContextThemeWrapper accepts an override only before resources are first used, which is why
     * this is reached from attachBaseContext; the locale is written once more before AppCompat
     * stores the override.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val appLocale = TomatoApp.getInstance().getSession().localeService.getAppLocale()
        val locale = Locale(appLocale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overrideConfiguration.setLocale(locale)
        } else {
            @Suppress("DEPRECATION")
            overrideConfiguration.locale = locale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * While this is null the default getAnalyticsAppScreenKey returns null and onStart sends no
     * screen event.
     */
    private var analyticsAppScreenKey: AnalyticsModule.AppScreenKey? = null

    protected override fun attachBaseContext(newBase: Context) {
        // The localized context must be attached before the override is applied, because the
        // override is taken from that context's configuration.
        val context = getContextByCurrentLocale(newBase)
        super.attachBaseContext(context)

        //Apply transformations for language configuration.
        context.resources.configuration.run {
            applyOverrideConfiguration(this)
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to the screen reports it again; the custom
        // dimensions are rebuilt from the current session data each time.
        val appAnalyticsScreenKey = getAnalyticsAppScreenKey()
        if (appAnalyticsScreenKey != null) {
            sendScreenAnalytics(appAnalyticsScreenKey, AnalyticsModule.buildCustomDimensions(TomatoApp.getInstance().getSession().sessionData))
        }
    }

    protected override fun onResume() {
        super.onResume()
        // Registered only while resumed, so paused activities further back in the stack are not
        // notified of locale changes.
        TomatoApp.getInstance().getSession().localeService.addListener(this)
    }

    protected override fun onPause() {
        super.onPause()
        TomatoApp.getInstance().getSession().localeService.removeListener(this)
    }

    protected override fun onStop() {
        super.onStop()
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * These are empty hooks for subclasses; this class never calls them itself.
     */
    protected open fun onSetUpViews() {
    }

    protected open fun onInitObservers() {
    }

    protected open fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return analyticsAppScreenKey
    }

    private fun sendScreenAnalytics(appScreenKey: AnalyticsModule.AppScreenKey, customDimensions: Map<Int, String>) {
        TomatoApp.getInstance().getAnalyticsModule().trackScreen(appScreenKey.toString(), customDimensions)
    }

    override fun onLocaleChanged(locale: String) {
        // recreate is posted to the UI thread whichever thread the notification arrives on; the
        // new instance goes through attachBaseContext and gets the new locale.
        runOnUiThread {
            recreate()
        }

    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showKeyboard() {
        setKeyboardVisible(true)
    }

    override fun hideKeyboard() {
        setKeyboardVisible(false)
    }

    /**
     * Toggles with SHOW_FORCED and needs no target view; if the service cast yields null, nothing
     * happens.
     */
    override fun toggleKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun setKeyboardVisible(visible: Boolean) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.let {
            // A View created here is attached to no window, so its windowToken is null.
            val currentFocus = currentFocus ?: View(this)
            if (visible) {
                imm.showSoftInput(currentFocus, 0)
            } else {
                imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
    }

    override fun showToast(messageResId: Int) {
        // Any exception, such as Resources.NotFoundException for an unknown id, is swallowed here;
        // the String and Throwable variants do not catch.
        try {
            Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {

        }
    }

    override fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(throwable: Throwable?) {
        if (isToastMessageAvailableForError(throwable)) {
            Toast.makeText(this, ErrorParser.getLocalizedString(this, throwable), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns false for any of the seven listed error types, so those produce no toast; null and
     * every other throwable pass, since null !is X is true. For example, a NetworkBlockedError
     * makes one term false and the whole conjunction false.
     */
    private fun isToastMessageAvailableForError(throwable: Throwable?): Boolean {
        val isNotAppVersionError = throwable !is AppVersionOutOfDateError
        val isNotNetworkBlockedError = throwable !is NetworkBlockedError
        val isNotProfileBlocked = throwable !is RegistrationPendingError
        val isNotPermissionsChanged = throwable !is PermissionsChangedError
        val isNotLanguageChanged = throwable !is LanguageChangedError
        val isNotGeoSecurityApiError = throwable !is GeoSecurityApiError
        val isNotRestaurantError = throwable !is RestaurantChangedError

        return isNotAppVersionError && isNotNetworkBlockedError && isNotProfileBlocked && isNotPermissionsChanged
                && isNotLanguageChanged && isNotGeoSecurityApiError && isNotRestaurantError
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect. The test
     * compares resource ids, not resolved colors, so only R.color.tm_white switches to dark icons.
     */
    override fun onStatusBarColorChanged(@ColorRes color: Int) {
        window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = ContextCompat.getColor(this, color)
            if (color == R.color.tm_white) {
                // Assigning this constant replaces every other systemUiVisibility flag, whereas
                // the else branch clears only the light-status bit.
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                it.decorView.systemUiVisibility = it.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
