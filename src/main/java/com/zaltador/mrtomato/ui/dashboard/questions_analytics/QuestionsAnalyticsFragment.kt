/*
 * Shows the dashboard's question analytics as a list, with cards for the "no questions" and "no
 * incorrect answers" states. Both view models are obtained with the parent fragment as owner, so
 * their state is kept with the parent rather than with this fragment. A reload starts from a
 * pull-to-refresh or from an update event on the shared DashboardUpdateViewModel. Loading events
 * drive the refresh spinner and item events drive the views. Adapter clicks go to the view model,
 * and its onItemClick event comes back here to choose a screen by item type.
 */
package com.zaltador.mrtomato.ui.dashboard.questions_analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.dashboard.DashboardQuestionAnalytic
import com.zaltador.mrtomato.api.dao.dashboard.DashboardQuestionsAnalytic
import com.zaltador.mrtomato.databinding.FragmentDashboardQuestionsAnalyticsBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.NestedScrollViewScrollStateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dashboard.DashboardUpdateViewModel
import com.zaltador.mrtomato.ui.dashboard.entity.QuestionAnalyticItemViewEntity
import com.zaltador.mrtomato.ui.dashboard.entity.QuestionsAnalyticViewEntity
import com.zaltador.mrtomato.ui.dashboard.questions_analytics.adapter.QuestionAnalyticsAdapter
import com.zaltador.mrtomato.utils.onScrollStateChanged

class QuestionsAnalyticsFragment : BaseFragment() {

    companion object {
        fun newInstance() =
            QuestionsAnalyticsFragment()
    }

    /**
     * requireParentFragment throws if this fragment is not hosted inside another fragment, so it
     * only works as a child fragment; the factory hands the app-wide session to the view model.
     */
    private val viewModel: QuestionsAnalyticsViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    }, factoryProducer = {
        QuestionsAnalyticsViewModel.Factory(TomatoApp.getInstance().session)
    })

    private val binding by viewBinding { FragmentDashboardQuestionsAnalyticsBinding.inflate(layoutInflater) }

    /**
     * Uses the same parent owner and the default factory, so the parent can reach this instance
     * and ask for a reload.
     */
    private val updateViewModel: DashboardUpdateViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Click events are sent into the view model instead of navigating directly; navigation happens
     * only when its onItemClick event is observed.
     */
    private val adapter by lazy {
        QuestionAnalyticsAdapter(viewModel::onItemClick)
    }

    /**
     * The scroll listener is attached only if the parent implements
     * NestedScrollViewScrollStateListener; with any other parent it is skipped.
     */
    override fun onSetUpViews() {
        (parentFragment as? NestedScrollViewScrollStateListener)?.let { listener ->
            binding.nestedScrollView.onScrollStateChanged(listener)
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply a bare adapter would resolve to
            // the RecyclerView's own property.
            adapter = this@QuestionsAnalyticsFragment.adapter
        }
        // The empty-state card leads to the custom question editor, so the user can create a first
        // question.
        binding.cardViewNoQuestions.setOnClickListener { router?.navigateTo(AppScreens.CustomQuestionEditFragmentScreen()) }
    }

    override fun onInitObservers() {
        updateViewModel.updateQuestionsAnalytics.observe(
            viewLifecycleOwner,
            EventObserver {
                // Any update signalled through the parent's shared view model reloads this list.
                viewModel.refresh()
            }
        )
        viewModel.loadingStateEvent.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                LoadingState.Status.RUNNING -> {
                    binding.swipeToRefreshLayout.isRefreshing = true
                }
                // COLD is handled like SUCCESS, so any non-running state with no error simply
                // hides the spinner.
                LoadingState.Status.SUCCESS,
                LoadingState.Status.COLD -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                }
                LoadingState.Status.FAILED -> {
                    binding.swipeToRefreshLayout.isRefreshing = false
                    // The spinner is always stopped on failure, but the error toast is shown only
                    // while the fragment is resumed.
                    if (isResumed) {
                        showToast(it.throwable)
                    }
                }
            }
        })
        viewModel.itemsEvent.observe(viewLifecycleOwner, EventObserver {
            updateViews(it)
        })
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver {
            navigateByItem(it)
        })
    }

    private fun updateViews(analytic: QuestionsAnalyticViewEntity) {
        // State 3: no questions yet; state 2: no difficult questions
        binding.cardViewNoQuestions.visibility =
            if (analytic.state == DashboardQuestionsAnalytic.HaveNoQuestions) View.VISIBLE else View.GONE
        // The cards and the list use separate conditions. For example, a state other than the two
        // above with an empty item list shows neither the cards nor the list.
        binding.cardViewNoDifficulties.visibility =
            if (analytic.state == DashboardQuestionsAnalytic.HaveNoIncorrectAnswers) View.VISIBLE else View.GONE
        binding.recyclerView.visibility =
            if (analytic.items.isEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(analytic.items)
    }

    private fun navigateByItem(item: QuestionAnalyticItemViewEntity) {
        // Without a router the click is dropped, and no screen opens.
        val currentRouter = router ?: return
        // Item type 1: dish, 2: wine, 3: custom question
        when (item.type) {
            // Dish and wine items open their preview screens with the same arguments and practice
            // enabled. Any other type falls through to the empty else branch.
            DashboardQuestionAnalytic.MenuItemQuestion -> currentRouter.navigateTo(
                AppScreens.DishMenuItemPreviewScreen(
                    categoryId = item.categoryId,
                    categoryName = item.categoryTitle,
                    menuItemId = item.id,
                    title = item.title,
                    practiceEnabled = true
                )
            )
            DashboardQuestionAnalytic.WineItemQuestion -> currentRouter.navigateTo(
                AppScreens.WineMenuItemPreviewScreen(
                    categoryId = item.categoryId,
                    categoryName = item.categoryTitle,
                    menuItemId = item.id,
                    title = item.title,
                    practiceEnabled = true
                )
            )
            // Custom questions need only the category and question ids.
            DashboardQuestionAnalytic.CustomQuestion -> currentRouter.navigateTo(
                AppScreens.CustomQuestionPreviewFragmentScreen(
                    categoryId = item.categoryId,
                    questionId = item.id
                )
            )
            else -> {
            }
        }
    }
}
