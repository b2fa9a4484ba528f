/*
 * Shows a two-column grid of per-category test statistics, a button that starts a general test,
 * and a description text that reflects the active quiz constraint. The view model is built from
 * the app session and the lambda's saved-state argument, and it is reloaded on resume, on
 * pull-to-refresh and from onUpdate. Its events drive the screen: loading state toggles the
 * refresh spinner, constraints rebuild the description, availability styles the button, items feed
 * the adapter, and start events open the quiz screen. Button taps and grid item clicks go back to
 * the view model. The lateinit adapter must be assigned in onSetUpViews before any items event is
 * handled.
 */
package com.zaltador.mrtomato.ui.test.list

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.databinding.FragmentTestBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.test.entity.QuizConstraintsViewEntity
import com.zaltador.mrtomato.ui.test.list.adapter.TestCategoriesRecyclerAdapter
import com.zaltador.mrtomato.ui.test.list.entity.UserCategoryStatisticItemWithConstraintsViewEntity
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TestsFragment : BaseFragment(), OnUpdateListener {

    private val binding by viewBinding { FragmentTestBinding.inflate(layoutInflater) }

    private val viewModel by savedStateViewModels { TestsViewModel(TomatoApp.getInstance().session, it) }

    private lateinit var adapter: TestCategoriesRecyclerAdapter

    companion object {
        /**
         * Stores the back-navigation flag in the fragment arguments under a literal key, so any
         * code that reads it must use exactly the same string.
         */
        fun newInstance(backBehaviourEnabled: Boolean): TestsFragment {
            return TestsFragment().apply {
                arguments = bundleOf(
                    "KEY_BUNDLE_BACK_NAVIGATION_ENABLED" to backBehaviourEnabled
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the statistics are fetched again when the user returns
        // from a quiz.
        viewModel.reload()
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.Tests

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener {
            exitCurrent()
        }

        binding.startGeneralTestBtn.setOnClickListener {
            viewModel.onStartGeneralTest()
        }

        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }

        // Two columns, with spacing taken from a dimension resource so it scales with the screen.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen._4sdp))
        )
        adapter = TestCategoriesRecyclerAdapter()
        // A bound method reference, so an item click passes the clicked position straight to the
        // view model.
        adapter.onItemClickForPositionAction = viewModel::onStartTestByCategory
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        observeEvent(viewModel.onBackBehaviourEnabledChangeEvent, viewLifecycleOwner, ::setBackEnabled)
        // FAILED hides the spinner before showing the error toast. SUCCESS and COLD only hide it.
        observeEvent(viewModel.loadingStateEvent, viewLifecycleOwner) {
            when(it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(it.throwable)
                }
                LoadingState.Status.SUCCESS,
                LoadingState.Status.COLD -> hideLoading()
            }
        }
        observeEvent(viewModel.constraintsEvent, viewLifecycleOwner) {
            updateTestDescription(it.value)
        }
        observeEvent(viewModel.generalTestIsAvailableEvent, viewLifecycleOwner, ::setStartGeneralTestVisible)
        observeEvent(viewModel.itemsEvent, viewLifecycleOwner, ::setStatisticsItems)
        observeEvent(viewModel.startTestEvent, viewLifecycleOwner, ::startTest)
    }

    /**
     * The percent constraint wins when both it and the period constraint are active. When neither
     * is active, the plain description resource is shown. A null argument returns before the text
     * is set, so whatever text was there stays.
     */
    private fun updateTestDescription(constraints: QuizConstraintsViewEntity?) {
        val resourceString = getString(R.string.TEST_DESCRIPTION_TEXT)

        var resultString: SpannableString = SpannableString(resourceString)
        val selectedLinkColor = ContextCompat.getColor(requireContext(), R.color.tm_green_50)
        // A single entry with an empty state set matches every view state, so the span always uses
        // the green colour.
        val textColorStateList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(selectedLinkColor))
        if (constraints == null) return
        when {
            constraints?.percentConstraint?.isActive == true -> {
                // A missing percent becomes "0%". For 80, the text is "80%", and the span covers
                // the first place that substring appears in the formatted resource.
                val percentString = "${constraints.percentConstraint?.minCoveragePercent ?: 0}%"
                val resultStr = getString(R.string.TEST_DESCRIPTION_PERCENTS_TEXT, percentString)
                resultString = SpannableString(resultStr).apply {
                    val boldSpanStartIdx = resultStr.indexOf(percentString)
                    val boldSpanEndIdx = boldSpanStartIdx + percentString.length
                    setSpan(
                        TextAppearanceSpan(null, Typeface.BOLD, -1, textColorStateList, null),
                        boldSpanStartIdx,
                        boldSpanEndIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            constraints?.periodConstraint != null && constraints.periodConstraint?.isActive == true -> {
                val tomatoApp = TomatoApp.getInstance()
                val currentLocale = tomatoApp.session.localeService.getAppLocale()
                // A missing start timestamp becomes the epoch. The date uses the FULL date style
                // in the app's locale, not the device locale.
                val startDate = Date(constraints.periodConstraint?.startDateUnixTimestampMs ?: 0)
                val startDateString = java.text.DateFormat.getDateInstance(
                    java.text.DateFormat.FULL,
                    Locale(currentLocale)
                ).format(startDate)
                // Calendar.getInstance() uses the device's default time zone, so the day
                // subtraction follows local days.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = constraints.periodConstraint?.endDateUnixTimestampMs ?: 0
                // the period end is shown as the day before the end timestamp
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                val endDateString = java.text.DateFormat.getDateInstance(
                    java.text.DateFormat.FULL,
                    Locale(currentLocale)
                ).format(calendar.time)
                val resultStr = getString(R.string.TEST_DESCRIPTION_PERIOD_TEXT, startDateString, endDateString)
                resultString = SpannableString(resultStr).apply {
                    var startIdx = resultStr.indexOf(startDateString)
                    var endIdx = startIdx + startDateString.length
                    setSpan(
                        TextAppearanceSpan(null, Typeface.BOLD, -1, textColorStateList, null),
                        startIdx,
                        endIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // lastIndexOf is used so that in a one-day period, where the start and end
                    // strings are identical, the second span lands on the second occurrence
                    // instead of on top of the first.
                    startIdx = resultStr.lastIndexOf(endDateString)
                    endIdx = startIdx + endDateString.length
                    setSpan(
                        TextAppearanceSpan(null, Typeface.BOLD, -1, textColorStateList, null),
                        startIdx,
                        endIdx,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        // This is reached only for non-null constraints, with either the styled text or the
        // unstyled base text.
        binding.testDescription.text = resultString
    }

    override fun onUpdate() {
        viewModel.reload()
    }

    /**
     * Clearing the icon removes the toolbar's navigation button. The click listener set in
     * onSetUpViews stays attached.
     */
    private fun setBackEnabled(backBehaviorEnabled: Boolean) {
        if (backBehaviorEnabled) {
            binding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        } else {
            binding.toolBar.navigationIcon = null
        }
    }

    private fun setStatisticsItems(items: List<UserCategoryStatisticItemWithConstraintsViewEntity>) {
        adapter.submitList(items)
    }

    /**
     * Despite the name, the button is never hidden. The flag switches its enabled state, text
     * colour and background between the green and gray styles.
     */
    private fun setStartGeneralTestVisible(visible: Boolean) {
        binding.startGeneralTestBtn.apply {
            isEnabled = visible
            binding.startGeneralTestBtn.setTextColor(ContextCompat.getColor(requireContext(), if (visible) {
                R.color.tm_white
            } else {
                R.color.tm_gray_30
            }))
            binding.startGeneralTestBtn.setBackgroundResource(if (visible) {
                R.drawable.shape_green_rounded
            } else {
                R.drawable.shape_gray_rounded
            })
        }
    }

    /**
     * The swipe-refresh spinner doubles as the screen's loading indicator, so a manual pull and a
     * programmatic reload look the same.
     */
    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    /**
     * If getRouter() returns null, the start event is dropped and no navigation happens.
     */
    private fun startTest(quizBundle: QuizBundle) {
        getRouter()?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

}
