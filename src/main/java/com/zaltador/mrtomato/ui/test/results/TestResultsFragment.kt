/*
 * Shows a finished quiz's result screen: a percentage with a matching image and message, plus
 * either a category title or a list of per-category statistics. The view model, built from the
 * saved state handle, computes one result entity, and the result observer applies it in a single
 * pass, switching between the by-category layout and the overall layout. The toolbar's navigation
 * click goes through the view model's back(), whose exit event comes back here and calls
 * exitCurrent(). newInstance stores the quiz bundle and statistics under the same keys that the
 * view model reads from its handle.
 */
package com.zaltador.mrtomato.ui.test.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.statistic.UserMenuCategoryStatistics
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.databinding.FragmentTestResultNewCollapsingBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.test.results.details.TestResultsRecyclerAdapter

class TestResultsFragment : BaseFragment() {

    private val binding: FragmentTestResultNewCollapsingBinding by viewBinding {
        FragmentTestResultNewCollapsingBinding.inflate(layoutInflater)
    }

    /**
     * The factory receives the SavedStateHandle as it and pairs it with the app-wide session.
     */
    private val viewModel: TestResultsViewModel by savedStateViewModels {
        TestResultsViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * This is lateinit and is only created in setupRecyclerView, so setup must run before any
     * result reaches updateStatisticItems, or the access throws.
     */
    private lateinit var recyclerAdapter: TestResultsRecyclerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.QuizTestResults
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            viewModel.back()
        }

        setupRecyclerView()
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // A category result shows its title, hides the statistics list and locks app bar dragging,
        // while an overall result does the opposite.
        viewModel.resultEvent.observe(viewLifecycleOwner, EventObserver { testResultViewEntity ->
            setCategoryTitleVisible(testResultViewEntity.isByCategory)
            setCategoryTitle(testResultViewEntity.categoryName)
            setCategoriesResultsListVisible(!testResultViewEntity.isByCategory)
            enableScrolling(!testResultViewEntity.isByCategory)
            updateStatisticItems(testResultViewEntity.statisticItems)
            setViewsToPercent(testResultViewEntity.correctPercent)
        })

        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver {
            exit()
        })
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerAdapter = TestResultsRecyclerAdapter()
        binding.recyclerView.adapter = recyclerAdapter
    }

    private fun enableScrolling(enable: Boolean) {
        // This is skipped while the app bar has no layout params, and the cast below assumes the
        // app bar's parent is a CoordinatorLayout.
        if (binding.appBarLayout.layoutParams != null) {
            val layoutParams = binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            // Each call installs a new Behavior that replaces any previous one, and its drag
            // callback returns the captured flag, which governs dragging the app bar itself.
            val appBarLayoutBehavior = AppBarLayout.Behavior()
            appBarLayoutBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return enable
                }
            })
            layoutParams.behavior = appBarLayoutBehavior
        }
    }

    private fun setCategoryTitleVisible(visible: Boolean) {
        binding.categoryTitleHolder.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setCategoryTitle(categoryTitleText: String?) {
        binding.categoryTitleTextView.text = categoryTitleText
    }

    /**
     * FORMAT_PERCENT receives the raw int, so an out-of-range value is still shown as text even
     * though no band below matches it.
     */
    private fun setViewsToPercent(percent: Int) {
        binding.testPercentTextView.text = getString(R.string.FORMAT_PERCENT, percent)

        var imageId = 0
        var messageId = 0
        // The percent falls into one of four bands. For example, 65 falls in 50..79 and picks the
        // good image and message, while a value below 0 or above 100 matches no branch.
        when (percent){
            in 0..19 -> {
                imageId = R.drawable.ic_tomato_result_very_bad
                messageId = R.string.MESSAGE_RESULT_VERY_BAD
            }
            in 20..49 -> {
                imageId = R.drawable.ic_tomato_result_bad
                messageId = R.string.MESSAGE_RESULT_BAD
            }
            in 50..79 -> {
                imageId = R.drawable.ic_tomato_result_good
                messageId = R.string.MESSAGE_RESULT_GOOD
            }
            in 80..100 -> {
                imageId = R.drawable.ic_tomato_result_very_good
                messageId = R.string.MESSAGE_RESULT_VERY_GOOD
            }
        }
        // An id that is still 0 means no band matched, so the image and the message keep whatever
        // they showed before.
        if (imageId != 0){
            binding.imageViewResult.setImageResource(imageId)
        }

        if (messageId != 0){
            binding.textViewResultMessage.setText(messageId)
        }
    }

    private fun setCategoriesResultsListVisible(visible: Boolean) {
        binding.recyclerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateStatisticItems(testStatItems: List<UserMenuCategoryStatistics>?) {
        // update list in adapter
        recyclerAdapter.submitList(testStatItems)
    }

    private fun exit() {
        exitCurrent()
    }

    companion object {
        fun newInstance(
            quizBundle: QuizBundle?,
            statistics: UserStatistics?
        ): TestResultsFragment {
            return TestResultsFragment().apply {
                // These keys must match the ones TestResultsViewModel reads from its
                // SavedStateHandle, and both values may be null.
                arguments = bundleOf(
                    "KEY_BUNDLE_QUIZ_BUNDLE" to quizBundle,
                    "KEY_BUNDLE_STATISTICS" to statistics
                )
            }
        }
    }

}
