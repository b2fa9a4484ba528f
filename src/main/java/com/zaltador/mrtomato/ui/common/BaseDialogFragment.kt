/*
 * Provides a base dialog fragment that finds a navigation router up the fragment hierarchy and can
 * cache its inflated root view across view recreations. It also tracks a screen view on start and
 * detects the soft keyboard from height changes of its root. Toast and keyboard requests go to the
 * host activity when it implements the matching interface and are dropped otherwise. The caching
 * flags decide whether onSetUpViews runs again on recreation. inflateView with caching stores the
 * view, and the next onViewCreated marks it initialized, so later recreations skip setup but still
 * rerun onInitObservers.
 */
package com.zaltador.mrtomato.ui.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.navigation.OnKeyBoardListener
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.navigation.OnShowToastListener
import com.zaltador.mrtomato.ui.common.navigation.RouterProvider
import ru.terrakok.cicerone.Router

abstract class BaseDialogFragment : DialogFragment(), OnNavigateBackListener, OnShowToastListener, OnKeyBoardListener {

    /**
     * Set once setup has run on a cached view; reset whenever a fresh view is inflated or the
     * cache is dropped.
     */
    private var isViewsInitialized = false
    private var cachedView: View? = null
    private var isKeyboardVisible = false
    /**
     * Baseline root height taken at the first global layout; it is never reset here, so it
     * persists across pause and resume.
     */
    private var viewHeight = 0

    /**
     * Resolved on every access by walking up the parents; null when no parent fragment and no
     * activity provides a router.
     */
    protected val router: Router?
        get() {
            val routerProvider = findParentRouterProvider(this)
            return routerProvider?.getRouter()
        }

    /**
     * With a cached view the flag is set first, so setup runs once per cache; without one it stays
     * false and onSetUpViews runs on every view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isViewsInitialized) {
            if (cachedView != null) {
                isViewsInitialized = true
            }
            onSetUpViews()
        }
        onInitObservers()
    }

    /**
     * Example: the first call with true inflates and caches, and a second call with true returns
     * the same view and keeps the initialized flag. A call with false drops any cache and returns
     * a new uncached view. The null parent means root layout params from XML are not applied.
     */
    protected fun inflateView(layoutRes: Int, useCachedView: Boolean = false): View {
        if (!useCachedView && cachedView != null) {
            cachedView = null
            isViewsInitialized = false
        }

        return cachedView ?: layoutInflater.inflate(layoutRes, null, false).also {
            isViewsInitialized = false
            if (useCachedView) {
                cachedView = it
            }
        }
    }

    @Deprecated("use inflateView() instead")
    protected fun inflateViewAndCache(@LayoutRes layoutRes: Int, inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean = false): View? {
        if (cachedView == null) {
            isViewsInitialized = false
            cachedView = cachedView ?: inflater.inflate(layoutRes, container, false)
        }
        return cachedView
    }

    override fun onStart() {
        super.onStart()
        val appAnalyticsScreenKey = getAnalyticsAppScreenKey()
        if (appAnalyticsScreenKey != null) {
            sendScreenAnalytics(appAnalyticsScreenKey, AnalyticsModule.buildCustomDimensions(TomatoApp.getInstance().session.sessionData))
        }
    }

    private fun sendScreenAnalytics(appScreenKey: AnalyticsModule.AppScreenKey, customDimensions: Map<Int, String>) {
        TomatoApp.getInstance().analyticsModule.trackScreen(appScreenKey.toString(), customDimensions)
    }

    /**
     * The layout listener is attached only while resumed and removed in onPause.
     */
    override fun onResume() {
        super.onResume()
        view?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * A cached view outlives this fragment view, so it is detached first; otherwise adding it to a
     * new container would throw because a view can have only one parent.
     */
    override fun onDestroyView() {
        removeRootViewFromParent()
        super.onDestroyView()
    }

    private fun removeRootViewFromParent() {
        val root = cachedView
        if (root?.parent is ViewGroup) {
            (root.parent as ViewGroup).removeView(root)
        }
    }

    override fun onDestroy() {
        isViewsInitialized = false
        cachedView = null
        super.onDestroy()
    }

    protected open fun onSetUpViews() {

    }

    protected open fun onInitObservers() {

    }

    override fun onBackPressed() {
        exitCurrent()
    }

    /**
     * The nearest ancestor fragment implementing RouterProvider wins; a top-level fragment falls
     * back to the activity.
     */
    private fun findParentRouterProvider(fragment: Fragment?): RouterProvider? {
        val parentFragment = fragment?.parentFragment
        if (parentFragment != null) {
            return if (parentFragment is RouterProvider) {
                parentFragment
            } else {
                findParentRouterProvider(parentFragment)
            }
        } else {
            return activity as? RouterProvider
        }
    }

    fun exitCurrent() {
        router?.exit()
    }

    /**
     * Alpha is not reset, so the fade shows only when the view starts below 1, such as after
     * hideViewWithAlphaAnimation.
     */
    protected fun showViewWithAlphaAnimation(view: View, duration: Long = 400L) {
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
     * setListener replaces the listener of the view's animator, so a show started before this fade
     * ends drops the GONE step.
     */
    protected fun hideViewWithAlphaAnimation(view: View, duration: Long = 600L) {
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

    protected val className: String
        get() = javaClass.simpleName

    /**
     * Each of these forwards to the activity and does nothing if it lacks the interface.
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


    /**
     * Example: with a baseline of 1800 px, a layout of 1100 px gives a difference of 700, which is
     * above 200, so onKeyboardVisible fires once. Returning to 1800 gives 0 and fires
     * onKeyboardHided. Callbacks fire only on transitions, and the threshold is in pixels.
     */
    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view?.let {
                if (viewHeight == 0) {
                    viewHeight = it.height
                }

                val heightDiff = viewHeight - it.height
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
    }

    protected open fun onKeyboardVisible() {
        //child should override to react on keyboard appearance
    }

    protected open fun onKeyboardHided() {
        //child should override to react on keyboard hiding
    }

    //Should override in successor to send screen analytics
    protected open fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return null
    }

    /**
     * The action runs first; if it throws, dismiss is never reached.
     */
    protected fun doAndDismiss(action: () -> Unit) {
        action.invoke()
        dismiss()
    }
}
