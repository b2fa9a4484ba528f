/*
 * A base dialog fragment that caches its inflated root view across view recreation, runs setup
 * hooks for subclasses, sends a screen analytics event on start and watches layout changes to
 * detect the soft keyboard. Subclasses call inflateViewAndCache from onCreateView. Then
 * onViewCreated calls onSetUpViews only while the cached view is not marked initialized, and calls
 * onInitObservers every time. The layout listener is attached in onResume and removed in onPause,
 * so keyboard callbacks arrive only while the dialog is resumed. Navigation uses the router of the
 * nearest RouterProvider parent fragment, or else the activity, and toast and keyboard requests go
 * to the activity when it implements the matching interface.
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
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.navigation.OnKeyBoardListener
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.navigation.OnShowToastListener
import com.zaltador.mrtomato.ui.common.navigation.RouterProvider
import ru.terrakok.cicerone.Router

/**
 * Общий функционал для Dialog'ов
 */
abstract class BaseFragmentDialog : AppCompatDialogFragment(), OnNavigateBackListener,
    OnShowToastListener, OnKeyBoardListener {
    /**
     * Set once setup has run on a cached view, so a later onViewCreated with the same view skips
     * onSetUpViews; it is cleared when a new view is inflated and in onDestroy.
     */
    private var isViewsInitialized = false

    protected var cachedView: View? = null

    /**
     * Root height taken from the first layout pass while this is 0, used as the keyboard-closed
     * baseline; nothing resets it afterwards.
     */
    private var viewHeight = 0
    private var isKeyboardVisible = false
    private val onGlobalLayoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val rootView = view ?: return
            if (viewHeight == 0) {
                viewHeight = rootView.height
            }
            // Example: with a baseline of 1800 and a current height of 1100 the difference is 700,
            // above 200, so the keyboard counts as shown; a current height of 1750 gives 50 and
            // counts as hidden. The flag makes each callback fire only when the state changes.
            val heightDiff = viewHeight - rootView.height
            if (heightDiff > 200) {
                if (!isKeyboardVisible) {
                    isKeyboardVisible = true
                    onKeyboardVisible()
                }
            } else if (isKeyboardVisible) {
                isKeyboardVisible = false
                onKeyboardHided()
            }
        }
    }

    /**
     * Looked up on every access, so it follows the current parent chain; null when neither a
     * parent fragment nor the activity is a RouterProvider.
     */
    protected val router: Router?
        get() = findParentRouterProvider(this)?.router

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When cachedView is null because the subclass inflated without inflateViewAndCache, the
        // flag stays false and onSetUpViews runs on every view creation.
        if (!isViewsInitialized) {
            if (cachedView != null) {
                isViewsInitialized = true
            }
            onSetUpViews()
        }
        onInitObservers()
    }

    /** Инициализация вью */
    protected open fun onSetUpViews() { }

    /** Инициализация наблюдателей */
    protected open fun onInitObservers() { }

    protected fun inflateViewAndCache(
        @LayoutRes layoutRes: Int,
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean = false
    ): View? {
        // Inflates only when nothing is cached; onDestroyView detaches the cached view from its
        // parent, so it can be returned again as a new root.
        if (cachedView == null) {
            isViewsInitialized = false
            cachedView = inflater.inflate(layoutRes, container, false)
        }
        return cachedView
    }

    override fun onStart() {
        super.onStart()

        // Sent only when the subclass returns a screen key; the key's toString is used as the
        // screen name and the dimensions come from the current session data.
        getAnalyticsAppScreenKey()?.apply {
            val session = TomatoApp.getInstance().session.sessionData
            sendScreenAnalytics(
                appScreenKey = this,
                customDimensions = AnalyticsModule.buildCustomDimensions(session)
            )
        }
    }

    private fun sendScreenAnalytics(appScreenKey: AnalyticsModule.AppScreenKey, customDimensions: Map<Int, String>) {
        TomatoApp.getInstance().analyticsModule.run { trackScreen(appScreenKey.toString(), customDimensions) }
    }

    /**
     * Получение кодов элементов для метрики "SCREEN"
     */
    protected open fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? = null

    override fun onResume() {
        super.onResume()
        // The same listener instance is removed in onPause, so each resume adds it exactly once.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onPause() {
        super.onPause()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onDestroyView() {
        // Detaching before super lets the next onCreateView return the cached view without it
        // still having a parent, which Android rejects when the view is added again.
        removeRootViewFromParent()
        super.onDestroyView()
    }

    private fun removeRootViewFromParent() {
        (cachedView?.parent as? ViewGroup)?.removeView(cachedView)
    }

    override fun onDestroy() {
        // The fragment instance is going away, so the cached view is dropped and the next creation
        // inflates a new one.
        isViewsInitialized = false
        cachedView = null
        super.onDestroy()
    }

    /** Событие нажатие кнопки "Назад" */
    override fun onBackPressed() {
        exitCurrent()
    }

    /**
     * Поиск контейнера маршрутизации
     */
    private fun findParentRouterProvider(fragment: Fragment?): RouterProvider? =
        fragment?.parentFragment?.let { parent ->
            if (parent is RouterProvider) {
                parent
            } else {
                // Recurses up the parent fragments; when no fragment in the chain is a
                // RouterProvider, the chain yields null and the activity is tried instead.
                findParentRouterProvider(parent)
            }
        }  ?: (activity as? RouterProvider)

    /**
     * Завершение текущего экрана
     */
    fun exitCurrent() {
        // Does nothing when no router is found.
        router?.exit()
    }

    /**
     * Анимирование показа вью
     */
    protected fun showViewWithAlphaAnimation(view: View, duration: Long = 400L) {
        // Alpha animates from the view's current value to 1 over the given milliseconds, 400 by
        // default.
        view.apply {
            visibility = View.VISIBLE
            animate()
                .alpha(1.0f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                    }
                })
        }
    }

    /**
     * Анимирование скрытия вью
     */
    protected fun hideViewWithAlphaAnimation(view: View, duration: Long = 600L) {
        view.apply {
            // Starting from full opacity makes the fade always run from 1 to 0, and the view
            // becomes GONE only when the animation ends.
            alpha = 1f
            animate()
                .alpha(0.0f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        visibility = View.GONE
                    }
                })
        }
    }

    protected fun getClassName(): String = javaClass.simpleName

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////// + Дублирование интерфейсов активити. Чтобы не в каждый фрагмент использовать обёртку активити
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /** Показать тост */
    override fun showToast(messageResId: Int) {
        (activity as? OnShowToastListener)?.showToast(messageResId)
    }

    /** Показать тост */
    override fun showToast(message: String?) {
        (activity as? OnShowToastListener)?.showToast(message)
    }

    /** Показать тост */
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

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////// - Дублирование методов активити.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /** Открыта клавиатура */
    protected open fun onKeyboardVisible() { }

    /** Закрыта клавиатура */
    protected open fun onKeyboardHided() { }
}
