/*
 * An abstract fragment base that inflates its layout, optionally reusing one cached root view
 * across view recreations, and runs two subclass hooks in a fixed order: onSetUpViews only while
 * the views are not yet initialized, then onInitObservers on every view creation. While the
 * fragment is resumed, a layout listener compares the root height with a baseline to report soft
 * keyboard changes. Navigation uses a router found by walking up through parent fragments to the
 * activity. Toast and keyboard requests go to the host activity, and onStart sends screen
 * analytics when a subclass supplies a screen key.
 */
package com.zaltador.mrtomato.ui.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.navigation.OnKeyBoardListener
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.navigation.OnShowToastListener
import com.zaltador.mrtomato.ui.common.navigation.RouterProvider
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.utils.Logger
import ru.terrakok.cicerone.Router

abstract class BaseFragment : Fragment(), BaseTomatoFragment, OnNavigateBackListener, OnShowToastListener, OnKeyBoardListener {

    /**
     * Only the layout listener changes this, and it calls a hook only when the value flips.
     */
    var isKeyboardVisible = false
        private set

    /**
     * Baseline height, taken from the first layout that reports a non-zero height; no code here
     * resets it, so it stays the same for the fragment's whole life.
     */
    private var viewHeight: Int = 0

    /**
     * Holds the root view only when caching was requested. It outlives onDestroyView so a
     * recreated view can reuse it, and onDestroy clears it.
     */
    private var cachedView: View? = null

    /**
     * True once onSetUpViews has run on a cached view. Later onViewCreated calls on that same view
     * then skip setup.
     */
    private var isViewsInitialized = false

    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            try {
                val currentView = this@BaseFragment.view
                // Layout callbacks can still arrive when no view exists; returning early avoids
                // reading heights from a missing view.
                if (currentView == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return

                if (viewHeight == 0) {
                    viewHeight = currentView.height
                }
                // A view shrinking by more than 200px is taken as the soft keyboard being shown
                if (viewHeight - currentView.height > 200) {
                    // With a baseline of 1800 and a current height of 1500, the difference is 300,
                    // which exceeds 200, so the keyboard counts as visible. At 1700 the difference
                    // is 100, which counts as hidden.
                    if (!isKeyboardVisible) {
                        isKeyboardVisible = true
                        onKeyboardVisible()
                    }
                } else {
                    if (isKeyboardVisible) {
                        isKeyboardVisible = false
                        onKeyboardHided()
                    }
                }
            } catch (e: Throwable) {
                // Errors from the height checks or the subclass hooks are logged and swallowed, so
                // they never escape the layout pass.
                Logger.logErrorMessage(e.message, e)
            }
        }
    }

    /**
     * Returns null when no ancestor fragment or the activity provides a router; exitCurrent then
     * does nothing.
     */
    protected fun getRouter(): Router? {
        return findParentRouterProvider(this)?.router
    }

    protected val router: Router?
        @JvmName("routerValue") get() = getRouter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a cache the flag stays false, so setup runs on every view creation. With a
        // cache, the first creation sets the flag and runs setup. A recreation that reuses the
        // cached view skips setup.
        if (!this.isViewsInitialized) {
            if (this.cachedView != null) {
                this.isViewsInitialized = true
            }

            onSetUpViews()
        }

        // Runs on every view creation, including reused cached views.
        onInitObservers()
    }

    protected fun inflateView(@LayoutRes layoutRes: Int, useCachedView: Boolean = false): View {
        // A call without caching throws away any earlier cached view, so the next onViewCreated
        // runs setup again on the new view.
        if (!useCachedView && this.cachedView != null) {
            this.cachedView = null
            this.isViewsInitialized = false
        }
        var cachedView = this.cachedView
        if (cachedView == null) {
            cachedView = layoutInflater.inflate(layoutRes, null, false)
            this.isViewsInitialized = false

            // The view is kept only when caching is asked for; otherwise a fresh view is inflated
            // on each call.
            if (useCachedView) {
                this.cachedView = cachedView
            }
        }
        return cachedView!!
    }

    /**
     * Always caches, and inflates into the given container, unlike inflateView.
     */
    @Deprecated(message = "use inflateView() instead")
    protected fun inflateViewAndCache(@LayoutRes layoutRes: Int, inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean = false): View {
        var cachedView = this.cachedView
        if (cachedView == null) {
            cachedView = inflater.inflate(layoutRes, container, attachToRoot)
            this.isViewsInitialized = false

            this.cachedView = cachedView
        }

        return cachedView!!
    }

    override fun onStart() {
        super.onStart()
        // Screens whose subclass returns no key send no analytics.
        getAnalyticsAppScreenKey()?.let {
            sendScreenAnalytics(it, AnalyticsModule.buildCustomDimensions(TomatoApp.getInstance().session.sessionData))
        }
    }

    private fun sendScreenAnalytics(appScreenKey: AnalyticsModule.AppScreenKey, customDimensions: Map<Int, String>) {
        TomatoApp.getInstance().analyticsModule.trackScreen(appScreenKey.toString(), customDimensions)
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered only between onResume and onPause, so keyboard hooks never
        // fire while the fragment is paused.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onDestroyView() {
        // Detaching the cached view from its old parent lets it be attached again when it is
        // reused, because Android refuses to add a view that still has a parent.
        removeCachedViewFromParent()
        super.onDestroyView()
    }

    private fun removeCachedViewFromParent() {
        (cachedView?.parent as? ViewGroup)?.removeView(cachedView)
    }

    override fun onDestroy() {
        // The cache and the flag are cleared only when the fragment itself is destroyed.
        isViewsInitialized = false
        cachedView = null
        super.onDestroy()
    }

    protected open fun onInitObservers() {}
    protected open fun onSetUpViews() {}

    override fun onBackPressed() {
        exitCurrent()
    }

    /**
     * The search starts at the parent, so the fragment itself is never checked. For a child inside
     * a plain parent inside a provider parent, the recursion returns the provider parent. A
     * top-level fragment falls back to the activity, or null if the activity is not a provider.
     */
    private fun findParentRouterProvider(fragment: Fragment?): RouterProvider? {
        val parentFragment = fragment?.parentFragment
        return if (parentFragment != null) {
            if (parentFragment is RouterProvider) {
                parentFragment
            } else {
                findParentRouterProvider(parentFragment)
            }
        } else {
            activity as? RouterProvider
        }

    }

    fun exitCurrent() {
        getRouter()?.exit()
    }

    /**
     * The fade starts from the view's current alpha, so callers must set alpha to 0 first to get a
     * full fade-in.
     */
    protected fun showViewWithAlphaAnimation(view: View, duration: Long = 400) {
        view.visibility = View.VISIBLE
        view.animate()
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }
            })
    }

    /**
     * Alpha is forced to 1 so the fade always spans the full range, and the view becomes GONE only
     * when the animation ends.
     */
    protected fun hideViewWithAlphaAnimation(view: View, duration: Long = 600) {
        view.alpha = 1f
        view.animate()
            .alpha(0f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view.visibility = View.GONE
                }
            })
    }

    protected fun getClassName(): String {
        return javaClass.simpleName
    }

    protected val className: String
        @JvmName("classNameValue") get() = getClassName()

    protected open fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return null
    }

    protected open fun onKeyboardVisible() {

    }

    protected open fun onKeyboardHided() {

    }

    /**
     * The given view is preferred, then the fragment root. A null message shows nothing, and the
     * colors are always white background with red text.
     */
    fun showSnackBar(message: String?, viewToAttach: View? = null, duration: Int = Snackbar.LENGTH_SHORT) {
        viewToAttach?.let {
            if (message != null) Snackbar.make(viewToAttach, message, duration).setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.tm_white)).setTextColor(ContextCompat.getColor(requireContext(), R.color.tm_red_50)).show()
        } ?: view?.let {
            if (message != null) Snackbar.make(it, message, duration).setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.tm_white)).setTextColor(ContextCompat.getColor(requireContext(), R.color.tm_red_50)).show()
        }
    }

    override fun showToast(@StringRes messageResId: Int) {
        // Does nothing when the activity does not implement the listener; the same holds for the
        // other toast and keyboard methods.
        val showToastListener = activity as? OnShowToastListener
        showToastListener?.showToast(messageResId)
    }

    override fun showToast(message: String?) {
        val showToastListener = activity as? OnShowToastListener
        showToastListener?.showToast(message)
    }

    override fun showToast(throwable: Throwable?) {
        val showToastListener = activity as? OnShowToastListener
        showToastListener?.showToast(throwable)
    }

    override fun showKeyboard() {
        val keyBoardListener = activity as? OnKeyBoardListener
        keyBoardListener?.showKeyboard()
    }

    override fun hideKeyboard() {
        val keyBoardListener = activity as? OnKeyBoardListener
        keyBoardListener?.hideKeyboard()
    }

    override fun toggleKeyboard() {
        val keyBoardListener = activity as? OnKeyBoardListener
        keyBoardListener?.toggleKeyboard()
    }

    fun copyToClipboard(label: CharSequence, text: CharSequence) {
        // After the text is placed on the clipboard, a fixed confirmation toast is shown.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)

        showToast(R.string.COPIED_TO_CLIPBOARD)
    }

    protected fun showPermissionDeniedError(bundle: PermissionDeniedErrorDialogBundle) {
        // A custom description wins. Otherwise only SystemAccessLevel uses the item access type to
        // choose a message, and every other case gets the generic denied text.
        val description = bundle.customDescription
            ?: when (bundle.accessDeniedType) {
                Permissions.AccessDeniedType.SystemAccessLevel -> when (bundle.intItemAccessType) {
                    Permissions.IntItemAccessType.AVAILABLE_ON_WEB -> getString(R.string.ERROR_ITEM_ACCESS_LEVEL_GO_TO_WEB)
                    Permissions.IntItemAccessType.REFER_TO_CHAIN_MANAGER -> getString(R.string.ERROR_ITEM_ACCESS_LEVEL_CONTACT_CHAIN_MANAGER)
                    else -> getString(R.string.ERROR_DENIED)
                }
                else -> getString(R.string.ERROR_DENIED)
            }

        // The first argument is true for every access type except SystemAccessLevel.
        val fragment = ErrorDialogFragment.newInstance(
                bundle.accessDeniedType != Permissions.AccessDeniedType.SystemAccessLevel,
                description,
                bundle.withRetry
        )
        bundle.onDismissListener?.let {
            fragment.setOnDismissListener(it)
        }
        bundle.onRetryListener?.let {
            fragment.setOnRetryListener(it)
        }
        // The dialog goes through the child fragment manager, tagged with the dialog class name.
        fragment.show(
                childFragmentManager.beginTransaction(),
                ErrorDialogFragment::class.java.name
        )
    }
}
