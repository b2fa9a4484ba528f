/*
 * Base Moxy dialog fragment that can keep one inflated root view across view recreation, runs
 * onSetUpViews once per inflated view, and forwards toast and keyboard requests to its host
 * activity. inflateViewAndCache clears isViewsInitialized whenever it inflates a fresh view, so
 * onViewCreated sets up new views but skips a reused cached one. onDestroyView detaches the cached
 * view from its old parent, and onDestroy drops the cache.
 */
package com.zaltador.mrtomato.ui.common

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.zaltador.mrtomato.ui.common.navigation.OnKeyBoardListener
import com.zaltador.mrtomato.ui.common.navigation.OnShowToastListener
import moxy.MvpAppCompatDialogFragment

abstract class BaseMvpAppCompatDialogFragment : MvpAppCompatDialogFragment(), OnShowToastListener,
    OnKeyBoardListener {

    private var cachedView: View? = null

    protected abstract fun onSetUpViews()

    /**
     * True once onSetUpViews has run for the view currently in use; it is reset whenever a fresh
     * view is inflated.
     */
    private var isViewsInitialized = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isViewsInitialized){
            isViewsInitialized = true
            onSetUpViews()
        }
    }


    override fun onDestroyView() {
        // A View can have only one parent, so the cached view must leave its old container before
        // it can be attached again; adding it while it still has a parent throws
        // IllegalStateException.
        removeRootViewFromParent()
        super.onDestroyView()
    }

    /**
     * @param useCachedView if true, cache and return the same view instance
     */
    protected fun inflateViewAndCache(layoutRes: Int, useCachedView: Boolean = false): View {
        // Example: a first call with true inflates and caches a view, and setup runs. A later call
        // with true returns that view, and setup is skipped. A call with false drops the cache and
        // inflates a new, uncached view.
        if (!useCachedView && cachedView != null) {
            cachedView = null
            isViewsInitialized = false
        }
        var inflatedView = cachedView
        if (inflatedView == null) {
            inflatedView = layoutInflater.inflate(layoutRes, null, false)
            isViewsInitialized = false
            if (useCachedView) {
                cachedView = inflatedView
            }
        }

        return inflatedView!!
    }

    private fun removeRootViewFromParent() {
        val parent = cachedView?.parent
        if (parent is ViewGroup) {
            parent.removeView(cachedView)
        }
    }

    override fun onDestroy() {
        // Releases the cached view at the end of the fragment's life, so a new instance starts
        // with an empty cache and runs setup again.
        cachedView = null
        isViewsInitialized = false
        super.onDestroy()
    }

    /**
     * Each forwarder does nothing when the fragment has no activity or the activity does not
     * implement the matching interface.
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
        if (activity is OnKeyBoardListener) {
            (activity as? OnKeyBoardListener)?.hideKeyboard()
        }
    }

    override fun toggleKeyboard() {
        if (activity is OnKeyBoardListener) {
            (activity as? OnKeyBoardListener)?.toggleKeyboard()
        }
    }
}
