/*
 * Shows the dashboard's general-info grid and turns taps on its cells into screen or tab
 * navigation. Both view models are scoped to the parent fragment, so other children of that parent
 * share the same instances. A swipe, or an update event from the shared update view model, calls
 * refresh on the general-info view model. That view model's items feed the adapter, its click
 * events drive navigation, and its loading state drives the refresh spinner. Tab switches are
 * handed to the parent fragment only when it implements the matching communicator.
 */
package com.zaltador.mrtomato.ui.dashboard.general_info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentDashboardGeneralInfoBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.BottomNavigationTabsCommunicator
import com.zaltador.mrtomato.ui.common.navigation.CategoriesTabsCommunicator
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dashboard.DashboardUpdateViewModel
import com.zaltador.mrtomato.ui.dashboard.common.GeneralInfoItemType
import com.zaltador.mrtomato.ui.dashboard.general_info.adapter.GeneralInfoAdapter

class GeneralInfoFragment :
    BaseFragment(), BottomNavigationTabsCommunicator, CategoriesTabsCommunicator {
    /**
     * Scoped to the parent, so the same instance outlives this fragment's view and is shared with
     * siblings; requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val viewModel: GeneralInfoViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { GeneralInfoViewModel.Factory(TomatoApp.getInstance().session) }
    )
    /**
     * Parent scope lets code holding the same instance post updateGeneralInfo and reach this
     * fragment.
     */
    private val updateViewModel: DashboardUpdateViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    private val binding: FragmentDashboardGeneralInfoBinding by viewBinding {
        FragmentDashboardGeneralInfoBinding.inflate(layoutInflater)
    }
    /**
     * Lazy, so the grid and the observers see a single adapter; its click callback goes to the
     * view model, which sends the clicked type back through onItemClick.
     */
    private val adapter: GeneralInfoAdapter by lazy {
        GeneralInfoAdapter(onItemClick = viewModel::onItemClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onSetUpViews() {
        binding.recyclerView.layoutManager =
            GridLayoutManager(context, 3).also { layoutManager ->
                // One-value and restaurant cells take a single column; other cells take the
                // whole row, except the one at position 1, which takes two columns
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // View types here are layout resource ids, so each cell's width is chosen
                        // by its layout.
                        return when (adapter.getItemViewType(position)) {
                            R.layout.cell_dashboard_general_info_one_value,
                            R.layout.cell_dashboard_general_info_restaurant
                            -> {
                                1
                            }

                            else -> {
                                // With 3 columns, a full-width cell at position 1 takes 2 columns,
                                // leaving room for one single-column cell beside it; at any other
                                // position it takes all 3.
                                if (position == 1) 2 else 3
                            }
                        }
                    }
                }
            }
        binding.recyclerView.adapter = adapter

        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    override fun onInitObservers() {
        // An update signal from the shared view model reloads data the same way a swipe does.
        updateViewModel.updateGeneralInfo.observe(viewLifecycleOwner, EventObserver {
            viewModel.refresh()
        })
        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver(::navigateByItemType))
        viewModel.loadingState.observe(viewLifecycleOwner, ::handleLoadingState)
    }

    private fun navigateByItemType(generalInfoItemType: Int) {
        // Item types not listed here do nothing; screen routes are skipped while router is null,
        // and the category and news types switch tabs through the parent instead.
        when (generalInfoItemType) {
            GeneralInfoItemType.MY_RESTAURANT -> {
                router?.navigateTo(AppScreens.AccountInfoScreen(1))
            }

            GeneralInfoItemType.EMPLOYEES_AND_ROLES -> {
                router?.navigateTo(AppScreens.PersonnelListScreen())
            }

            GeneralInfoItemType.WINE -> {
                navigateToCategoryTab(MenuNavigationModule.NavigationMenuItemType.ALCOHOL_CATEGORIES)
            }

            GeneralInfoItemType.MENU -> {
                navigateToCategoryTab(MenuNavigationModule.NavigationMenuItemType.MENU_CATEGORIES)
            }

            GeneralInfoItemType.POLICIES -> {
                navigateToCategoryTab(MenuNavigationModule.NavigationMenuItemType.STANDARD_CATEGORIES)
            }

            GeneralInfoItemType.QUESTIONS -> {
                router?.navigateTo(AppScreens.CustomQuestionsCategoriesListScreen())
            }

            GeneralInfoItemType.SCHEDULE -> {
                router?.navigateTo(AppScreens.SchedulingDashboardScreen())
            }

            GeneralInfoItemType.NEWS -> {
                navigateToBottomNavTab(MenuNavigationModule.NavigationMenuItemType.NEWS_FEED)
            }

            GeneralInfoItemType.DAILY_SPECIAL -> {
                router?.navigateTo(AppScreens.SpecialsContainerCategoriesListScreen(true))
            }
        }
    }

    /**
     * COLD and SUCCESS both hide the spinner, so a finished or never-started load looks the same.
     */
    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS
            -> {
                binding.swipeToRefreshLayout.isRefreshing = false
            }

            LoadingState.Status.RUNNING -> {
                binding.swipeToRefreshLayout.isRefreshing = true
            }

            LoadingState.Status.FAILED -> {
                binding.swipeToRefreshLayout.isRefreshing = false
                // A failure delivered while the fragment is started but not resumed clears the
                // spinner without showing a toast.
                if (isResumed) {
                    showToast(loadingState.throwable)
                }
            }
        }
    }

    /**
     * Does nothing if the parent is missing or does not implement the communicator.
     */
    override fun navigateToBottomNavTab(itemType: MenuNavigationModule.NavigationMenuItemType) {
        (parentFragment as? BottomNavigationTabsCommunicator)?.navigateToBottomNavTab(itemType)
    }

    override fun navigateToCategoryTab(itemType: MenuNavigationModule.NavigationMenuItemType) {
        (parentFragment as? CategoriesTabsCommunicator)?.navigateToCategoryTab(itemType)
    }

    companion object {
        fun newInstance() = GeneralInfoFragment()
    }
}
