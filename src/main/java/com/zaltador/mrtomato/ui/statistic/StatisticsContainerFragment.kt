/*
 * Hosts the statistics screens inside a child container and swaps between simple and extended
 * statistics, or shows a permission error, as the view model emits events. Each resume attaches a
 * local Cicerone navigator and asks the view model to re-check permissions. Each pause detaches
 * that navigator. Every event carries the back-behavior flag taken from the fragment arguments,
 * and that flag is passed on to the screen or dialog that is shown. Activity results received here
 * are handed on to the child fragments.
 */
package com.zaltador.mrtomato.ui.statistic

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import javax.inject.Inject
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator

class StatisticsContainerFragment :
    BaseFragment(),
    OnNavigateBackListener{

    companion object {
        /**
         * The view model reads this flag from its SavedStateHandle under the same key, so both
         * sides must use StatisticsCommon's constant.
         */
        fun newInstance(backBehaviorEnabled: Boolean) =
            StatisticsContainerFragment().apply {
                arguments = bundleOf(
                    StatisticsCommon.KEY_ARG_BACK_BEHAVIOR_ENABLED to backBehaviorEnabled
                )
            }
    }

    @Inject lateinit var ciceroneHolder: LocalCiceroneHolder

    /**
     * The fully qualified class name is the key under which the holder's Cicerone is looked up.
     */
    private val containerName: String
        get() = javaClass.name

    private val cicerone: Cicerone<Router>
        get() = ciceroneHolder.getCicerone(containerName)

    private val localRouter: Router?
        get() = cicerone.router

    /**
     * Lazy because requireActivity only works once the fragment is attached; the navigator places
     * screens into R.id.container through childFragmentManager.
     */
    private val navigator: Navigator by lazy {
        SupportAppNavigator(requireActivity(), childFragmentManager, R.id.container)
    }

    private val viewModel: StatisticsContainerViewModel by savedStateViewModels { handle: SavedStateHandle ->
        StatisticsContainerViewModel(TomatoApp.getInstance().session, handle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection fills ciceroneHolder, which the cicerone getter needs as soon as onResume
        // runs.
        TomatoApp.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateView(R.layout.fragment_container, useCachedView = true)
    }

    override fun onSetUpViews() {
        // do nothing
    }

    override fun onInitObservers() {
        viewModel.onShowPermissionDeniedEvent.observe(
            viewLifecycleOwner,
            EventObserver { backBehaviorEnabled ->
                showPermissionDeniedError(backBehaviorEnabled)
            }
        )
        viewModel.onShowSimpleStatisticsEvent.observe(
            viewLifecycleOwner,
            EventObserver { backBehaviorEnabled ->
                showSimpleStatistics(backBehaviorEnabled)
            }
        )
        viewModel.onShowExtendedStatisticsEvent.observe(
            viewLifecycleOwner,
            EventObserver { backBehaviorEnabled ->
                showExtendedStatistics(backBehaviorEnabled)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // The navigator is set before updatePermissions, so replaceScreen commands triggered by
        // the resulting events are applied right away instead of waiting for a navigator.
        cicerone.navigatorHolder.setNavigator(navigator)
        viewModel.updatePermissions()
    }

    override fun onPause() {
        // Without a navigator, Cicerone holds router commands rather than running fragment
        // transactions while the fragment is paused; they are applied at the next resume.
        cicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }

    private fun showSimpleStatistics(backBehaviorEnabled: Boolean) {
        // replaceScreen swaps the current screen instead of stacking a new one, so switching
        // access levels leaves no older statistics screen behind it.
        localRouter?.replaceScreen(AppScreens.StatisticsScreen(backBehaviorEnabled))
    }

    private fun showExtendedStatistics(backBehaviorEnabled: Boolean) {
        localRouter?.replaceScreen(AppScreens.ExtendedStatisticsScreen(backBehaviorEnabled))
    }

    private fun showPermissionDeniedError(backBehaviorEnabled: Boolean) {
        val errorMessageString = getString(R.string.ERROR_DENIED)
        childFragmentManager.beginTransaction().also { transaction ->
            ErrorDialogFragment.newInstance(message = errorMessageString)
                .apply {
                    // The dialog can't be cancelled by the user. Its dismiss listener calls
                    // exitCurrent only when the dismissal was not a cancel and the back flag is
                    // true.
                    isCancelable = false
                    setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                        override fun onDismissed(cancelled: Boolean) {
                            if (!cancelled && backBehaviorEnabled) {
                                exitCurrent()
                            }
                        }
                    })
                }
                .show(transaction, ErrorDialogFragment::class.java.name)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results delivered to this fragment are passed to every child fragment, so the statistics
        // screen inside the container also receives them.
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
