/*
 * Base fragment for Moxy MVP screens that runs view setup once per inflated root, reports screen
 * analytics on start, watches layout height while resumed to detect the soft keyboard, and can
 * reuse one inflated root view across view recreations. Back navigation goes through the router of
 * the nearest ancestor implementing RouterProvider, while toast and keyboard requests are
 * forwarded to the activity when it implements the matching listener. Subclasses must implement
 * onSetUpViews, and can build their view through inflateViewAndCache.
 */
package com.zaltador.mrtomato.ui.common

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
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
import moxy.MvpAppCompatFragment
import ru.terrakok.cicerone.Router

abstract class BaseMvpAppCompatFragment : MvpAppCompatFragment(),
    BaseTomatoFragment,
    OnNavigateBackListener,
    OnShowToastListener,
    OnKeyBoardListener {

    /**
     * Guards onSetUpViews so it runs once per inflated root. It is reset whenever a new view is
     * inflated or the fragment is destroyed.
     */
    private var isViewsInitialized: Boolean = false

    /**
     * Set only when inflateViewAndCache is asked to reuse the view. The same root then survives
     * onDestroyView and is returned again.
     */
    private var cachedView: View? = null
    /**
     * Baseline height taken from the first layout pass; 0 means not measured yet.
     */
    protected var viewHeight = 0
    protected var isKeyboardVisible = false

    // Detects the soft keyboard by comparing the current view height with the first measured one
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        try {
            // Layout passes that arrive with no view are ignored.
            val view = view ?: return@OnGlobalLayoutListener
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                if (viewHeight == 0) {
                    viewHeight = view.height
                }
                viewHeight.let{
                    val heightDiff = it - view.height
                    // Example: baseline 1800 and current height 1200 give a difference of 600,
                    // above 200, so the keyboard counts as shown. The callbacks fire only when the
                    // state flips, not on every layout pass.
                    if (heightDiff > 200) {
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
                }
            }
        } catch (e: Throwable) {
            Logger.logErrorMessage(e.message, e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a cached root the flag is still true after recreation, so setup is skipped. A fresh
        // inflation has cleared the flag, so setup runs again.
        if (!isViewsInitialized) {
            isViewsInitialized = true
            onSetUpViews()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only subclasses that return a key are tracked, and tracking repeats on every start.
        getAnalyticsAppScreenKey()?.let { analyticsAppScreenKey ->
            sendScreenAnalytics(
                analyticsAppScreenKey,
                AnalyticsModule.buildCustomDimensions(TomatoApp.getInstance().session.sessionData)
            )
        }
    }

    protected abstract fun onSetUpViews()

    protected open fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return null
    }

    private fun sendScreenAnalytics(
        appScreenKey: AnalyticsModule.AppScreenKey,
        customDimensions: Map<Int, String>
    ) {
        TomatoApp.getInstance().analyticsModule.trackScreen(appScreenKey.toString(), customDimensions)
    }

    /**
     * With useCachedView false, any cache is dropped and each call inflates a new view. With true,
     * the first inflated view is kept and returned on later calls. The layout is inflated without
     * a parent, so the root's layout params are not applied.
     */
    protected fun inflateViewAndCache(@LayoutRes layoutRes: Int, useCachedView: Boolean = false): View {
        if (!useCachedView && cachedView != null) {
            cachedView = null
            isViewsInitialized = false
        }
        var view = cachedView
        if (view == null) {
            view = layoutInflater.inflate(layoutRes, null, false)
            isViewsInitialized = false
            if (useCachedView) {
                cachedView = view
            }
        }
        return view!!
    }

    override fun onResume() {
        super.onResume()
        // The listener is active only between onResume and onPause. viewHeight is never reset, so
        // the first baseline is kept for the fragment's life.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    open fun onKeyboardVisible() {}

    open fun onKeyboardHided() {}

    override fun onDestroyView() {
        // The cached root is detached from its old container first, because adding a view that
        // still has a parent throws when it is reused.
        removeRootViewFromParent()
        super.onDestroyView()
    }

    private fun removeRootViewFromParent() {
        (cachedView?.parent as? ViewGroup)?.removeView(cachedView)
    }

    override fun onDestroy() {

        // The cache is dropped here, so a later inflation starts fresh.
        cachedView = null
        isViewsInitialized = false
        super.onDestroy()
    }

    override fun onBackPressed() {
        exitCurrent()
    }

    /**
     * Parent fragment when nested, otherwise the hosting activity, or null when detached.
     */
    val closestParent: Any?
        get() =  parentFragment ?: activity

    /**
     * Walks up the parent-fragment chain and returns the first ancestor implementing
     * RouterProvider; the fragment itself is not checked. If no ancestor qualifies, it falls back
     * to the activity when that is a provider.
     */
    private fun findParentRouterProvider(fragment: Fragment?): RouterProvider? {
        return fragment?.parentFragment?.let {
            it as? RouterProvider
                    ?: findParentRouterProvider(it)
        }
            ?: activity as? RouterProvider
    }

    /**
     * Looked up again on each access. It is null with no provider, which makes exitCurrent do
     * nothing.
     */
    protected val router: Router?
        get() = findParentRouterProvider(this)?.router

    protected val className: String
        get() = javaClass.simpleName

    fun exitCurrent() {
        router?.exit()
    }

    /**
     * Toast and keyboard requests are silently dropped when the activity does not implement the
     * listener.
     */
    override fun showToast(messageResId: Int) {
        (activity as? OnShowToastListener)?.showToast(messageResId)
    }

    override fun showToast(message: String?) {
        (activity as? OnShowToastListener)?.showToast(message)
    }

    override fun showToast(throwable: Throwable?) {
        (activity as? OnShowToastListener)?.showToast(throwable)
    }

    override fun showKeyboard() {
        (activity as? OnKeyBoardListener)?.showKeyboard()
    }

    override fun hideKeyboard() {
        (activity as? OnKeyBoardListener)?.hideKeyboard()
    }

    override fun toggleKeyboard() {
        (activity as? OnKeyBoardListener)?.toggleKeyboard()
    }

    protected fun showPermissionDeniedError(bundle: PermissionDeniedErrorDialogBundle) {
        // A customDescription always wins. Otherwise, SystemAccessLevel with AVAILABLE_ON_WEB or
        // REFER_TO_CHAIN_MANAGER gets its own text, and every other case gets the generic denied
        // text.
        val deniedMessageText = bundle.customDescription ?: when (bundle.accessDeniedType) {
            Permissions.AccessDeniedType.SystemAccessLevel -> {
                when (bundle.intItemAccessType) {
                    Permissions.IntItemAccessType.AVAILABLE_ON_WEB -> {
                        getString(R.string.ERROR_ITEM_ACCESS_LEVEL_GO_TO_WEB)
                    }
                    Permissions.IntItemAccessType.REFER_TO_CHAIN_MANAGER -> {
                        getString(R.string.ERROR_ITEM_ACCESS_LEVEL_CONTACT_CHAIN_MANAGER)
                    }
                    else -> {
                        getString(R.string.ERROR_DENIED)
                    }
                }
            }
            else -> {
                getString(R.string.ERROR_DENIED)
            }
        }

        // The first argument is true for every denial type except SystemAccessLevel.
        val dialog = ErrorDialogFragment.newInstance(
            bundle.accessDeniedType != Permissions.AccessDeniedType.SystemAccessLevel,
            deniedMessageText,
            bundle.withRetry
        )

        bundle.onDismissListener?.let {
            dialog.setOnDismissListener(it)
        }
        bundle.onRetryListener?.let {
            dialog.setOnRetryListener(it)
        }
        // The dialog is shown through the child fragment manager and tagged with the dialog's
        // class name.
        dialog.show(childFragmentManager.beginTransaction(), ErrorDialogFragment::class.java.name)
    }
}
