/*
 * Shows one dashboard page with a line chart of three percentage series (engagement, practice and
 * test) for a single period type. newInstance stores that period type in the arguments, and it
 * selects a view model held by the grandparent fragment. The chart is styled once in onSetUpViews.
 * After that, observers switch the loading and error overlays and rebuild the chart data whenever
 * the view model emits new data. onResume and onUpdate both ask the view model to refresh, but
 * onResume forces it only when forceUpdateOnResume was set beforehand.
 */
package com.zaltador.mrtomato.ui.dashboard.general_statistics.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStoreOwner
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.databinding.FragmentDashboardGeneralStatisticsPeriodPageBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateKeyedViewModels
import com.zaltador.mrtomato.ui.dashboard.charts.value_formatters.PeriodsValueFormatter
import com.zaltador.mrtomato.ui.dashboard.common.ForceUpdateOnResumeOwner
import com.zaltador.mrtomato.ui.dashboard.entity.DateToPeriodTypeViewEntity
import com.zaltador.mrtomato.ui.dashboard.entity.GeneralStatisticsChartViewEntity
import com.zaltador.mrtomato.ui.dashboard.general_statistics.pages.view.GeneralStatisticsMarkerView
import com.zaltador.mrtomato.utils.dp
import java.util.Locale

class GeneralStatisticsPageFragment : BaseFragment(),
    OnUpdateListener, ForceUpdateOnResumeOwner {

    /**
     * Other code sets this flag. onResume reads it and then clears it, so each time it is set,
     * only the next resume asks for a forced update.
     */
    override var forceUpdateOnResume: Boolean = false

    /**
     * Needs this fragment to sit two levels deep. requireParentFragment throws
     * IllegalStateException when a parent is missing, so the view model lives as long as the
     * grandparent, not this page.
     */
    private val viewModelOwnerProducer: () -> ViewModelStoreOwner = {
        this.requireParentFragment().requireParentFragment()
    }

    // One view model per period type, shared through the grandparent fragment
    private val viewModelKeyProducer: () -> String = {
        val periodType = requireArguments().getInt(KEY_PERIOD, DashboardPeriods.YEAR)
        GeneralStatisticsPageViewModel::class.java.name + "_" + KEY_PERIOD + "_" + periodType
    }

    /**
     * Gets the SavedStateHandle supplied by the keyed delegate and builds the view model from the
     * application's session.
     */
    private val viewModelFactoryProducer: (SavedStateHandle) -> GeneralStatisticsPageViewModel = {
        val session = TomatoApp.getInstance().session
        GeneralStatisticsPageViewModel(session, it)
    }

    /**
     * Resolved on first access through the owner, key and factory producers above, so every page
     * with the same period type gets the same instance.
     */
    private val viewModel: GeneralStatisticsPageViewModel by savedStateKeyedViewModels(
        viewModelOwnerProducer,
        viewModelKeyProducer,
        viewModelFactoryProducer,
    )

    /**
     * Assigned only in setupChart, so reading it before onSetUpViews runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var markerView: GeneralStatisticsMarkerView

    /**
     * Inflated from the fragment's own layoutInflater with no parent view; onCreateView returns
     * this root and ignores its container argument.
     */
    private val binding: FragmentDashboardGeneralStatisticsPeriodPageBinding by viewBinding {
        FragmentDashboardGeneralStatisticsPeriodPageBinding.inflate(layoutInflater)
    }

    /**
     * Lazy because requireContext fails before the fragment is attached; the first read happens in
     * updateChart, after the view exists.
     */
    private val colorEngagement: Int by lazy {
        ContextCompat.getColor(requireContext(), com.zaltador.mrtomato.R.color.tm_green_50)
    }

    private val colorPractice: Int by lazy {
        ContextCompat.getColor(requireContext(), com.zaltador.mrtomato.R.color.tm_indigo_60)
    }

    private val colorTest: Int by lazy {
        ContextCompat.getColor(requireContext(), com.zaltador.mrtomato.R.color.tm_orange_70)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater and container passed in are not used; the binding delegate inflates the
        // layout.
        return binding.root
    }

    override fun onSetUpViews() {
        super.onSetUpViews()

        // Styles the chart before any data arrives, so updateChart only has to replace the data
        // and the x-axis formatter.
        setupChart()
    }

    private fun setupChart() {
        // The marker formats its text in the app's locale taken from the session, not the device
        // default.
        markerView = GeneralStatisticsMarkerView(
            context = requireContext(),
            locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
        ).also {
            // Links the marker to this chart so it can measure and draw against the chart's
            // bounds.
            it.setChartView(binding.chartView)
        }
        binding.chartView.apply {
            marker = markerView
            setBackgroundColor(ContextCompat.getColor(requireContext(), com.zaltador.mrtomato.R.color.tm_gray_10))
            description.isEnabled = false
            isTouchEnabled = true
            // Touch stays enabled so taps can highlight entries, but dragging and zooming are
            // turned off, which keeps the chart fixed.
            isDragEnabled = false
            isScaleEnabled = false
            isPinchZoom = false
            legend.isEnabled = false
            // Dimension resources resolve to pixels; these offsets add padding above and to the
            // right of the plot area.
            extraTopOffset = resources.getDimension(com.zaltador.mrtomato.R.dimen._12sdp)
            extraRightOffset = resources.getDimension(com.zaltador.mrtomato.R.dimen._8sdp)
            animateX(1500)
            animateY(2500)
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(true)
                enableGridDashedLine(10f, 10f, 0f)
                gridColor = ContextCompat.getColor(requireContext(), com.zaltador.mrtomato.R.color.tm_gray_30)
                textSize = requireContext().dp(com.zaltador.mrtomato.R.dimen._6sdp)
                textColor = ContextCompat.getColor(requireContext(), com.zaltador.mrtomato.R.color.tm_gray_50)
                typeface = ResourcesCompat.getFont(requireContext(), com.zaltador.mrtomato.R.font.rubik_regular)
            }
            axisRight.isEnabled = false
            // The left axis is the only y-axis shown, since the right one was just disabled.
            axisLeft.apply {
                isEnabled = true
                position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
                axisMinimum = 0f
                // The maximum is above 100 so the top grid line sits clear of a 100% point. With
                // 12 forced labels over 0..110 the step is 110 / 11 = 10, giving labels 0, 10,
                // ..., 110.
                axisMaximum = 110f
                setDrawGridLines(true)
                enableGridDashedLine(10f, 10f, 0f)
                gridColor = ContextCompat.getColor(requireContext(), com.zaltador.mrtomato.R.color.tm_gray_30)
                textColor = ContextCompat.getColor(requireContext(), com.zaltador.mrtomato.R.color.tm_gray_50)
                typeface = ResourcesCompat.getFont(requireContext(), com.zaltador.mrtomato.R.font.rubik_regular)
                setLabelCount(12, true)
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Blanks any label above 100, which hides the 110 label. For example 50f
                        // is shown as "50 %".
                        return if (value > 100) "" else "${value.toInt()} %"
                    }
                }
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.loadingStateEvent.observe(
            viewLifecycleOwner, EventObserver {
                // COLD and SUCCESS hide both overlays, RUNNING shows only the loading view and
                // FAILED shows only the error view. Any other status leaves visibility unchanged.
                when (it.status) {
                    LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> {
                        binding.loadingView.root.isVisible = false
                        binding.errorView.root.isVisible = false
                    }

                    LoadingState.Status.RUNNING -> {
                        binding.loadingView.root.isVisible = true
                        binding.errorView.root.isVisible = false
                    }

                    LoadingState.Status.FAILED -> {
                        binding.loadingView.root.isVisible = false
                        binding.errorView.root.isVisible = true
                    }

                    else -> {}
                }
            }
        )

        // The event content is destructured into data, period type and locale, then handed to
        // updateChart. EventObserver receives each emission at most once.
        viewModel.chartDataChangedEvent.observe(
            viewLifecycleOwner, EventObserver { (dataList, periodType, locale) ->
                updateChart(
                    dataList = dataList,
                    periodType = periodType,
                    locale = locale,
                )
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // The flag is passed first and cleared afterwards. Clearing it first would always pass
        // false.
        viewModel.update(forceUpdateOnResume)
        forceUpdateOnResume = false
    }

    /**
     * Always a forced refresh, unlike onResume, which forces one only when the flag is set.
     */
    override fun onUpdate() {
        viewModel.update(true)
    }

    /**
     * Maps each element's list index to the x value, so all three series share x positions 0, 1, 2
     * and so on. The same DateToPeriodTypeViewEntity object is attached as Entry data to all three
     * points at one index.
     */
    private fun updateChart(dataList: List<GeneralStatisticsChartViewEntity>, periodType: Int, locale: Locale) {
        val entryTimeAxisList: MutableList<Long> = mutableListOf()
        val entryEngageList: MutableList<Entry> = mutableListOf()
        val entryPracticeList: MutableList<Entry> = mutableListOf()
        val entryTestList: MutableList<Entry> = mutableListOf()
        dataList.forEachIndexed { index, dto ->
            val entry = DateToPeriodTypeViewEntity(
                position = index,
                unixTimeMs = dto.unixTimeMs,
                periodType = periodType,
            )
            // Kept in the same order as the entries, so position i in this list is the timestamp
            // for x = i in PeriodsValueFormatter.
            entryTimeAxisList.add(dto.unixTimeMs)

            // Engagement, practice and test values are used as y directly, to be read against the
            // 0..100 percent axis.
            entryEngageList.add(Entry(index.toFloat(), dto.engagement, entry))
            entryPracticeList.add(Entry(index.toFloat(), dto.practice, entry))
            entryTestList.add(Entry(index.toFloat(), dto.test, entry))
        }

        binding.chartView.apply {
            xAxis.apply {
                valueFormatter = PeriodsValueFormatter(
                    dates = entryTimeAxisList,
                    periodType = periodType,
                    locale = locale
                )
                // Forced label counts spread labels evenly over the axis range. MONTH always gets
                // 6 labels; any other period gets one per point, so 12 points give 12 labels. An
                // empty list gives 0.
                setLabelCount(
                    when (periodType) {
                        DashboardPeriods.MONTH -> 6
                        else -> entryTimeAxisList.size
                    },
                    true
                )
            }

            // Each set has its own color and highlights only with a vertical line. The chained let
            // calls build the sets in order, and LineData stores them as engagement, practice and
            // test at indices 0, 1 and 2.
            LineDataSet(entryEngageList, "").apply {
                setDrawCircles(true)
                setDrawCircleHole(true)
                setCircleColor(colorEngagement)
                setDrawValues(false)
                lineWidth = 2f
                color = colorEngagement
                // The same highlight color and width are used for all three sets, so a highlighted
                // point looks alike whichever line it is on.
                highLightColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_100)
                highlightLineWidth = 2f
                isHighlightEnabled = true
                setDrawHorizontalHighlightIndicator(false)
                setDrawVerticalHighlightIndicator(true)
            }
                .let { engage ->
                    LineDataSet(entryPracticeList, "").apply {
                        setDrawCircles(true)
                        setDrawCircleHole(true)
                        setCircleColor(colorPractice)
                        setDrawValues(false)
                        lineWidth = 2f
                        color = colorPractice
                        highLightColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_100)
                        highlightLineWidth = 2f
                        isHighlightEnabled = true
                        setDrawHorizontalHighlightIndicator(false)
                        setDrawVerticalHighlightIndicator(true)
                    }
                        .let { practice ->
                            LineDataSet(entryTestList, "").apply {
                                setDrawCircles(true)
                                setDrawCircleHole(true)
                                setCircleColor(colorTest)
                                setDrawValues(false)
                                lineWidth = 2f
                                color = colorTest
                                fillColor = colorTest
                                highLightColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_100)
                                highlightLineWidth = 2f
                                isHighlightEnabled = true
                                setDrawHorizontalHighlightIndicator(false)
                                setDrawVerticalHighlightIndicator(true)
                            }
                                .let { test ->
                                    this.data = LineData(
                                        engage,
                                        practice,
                                        test
                                    )
                                }
                        }
                }
        }

        // Setting data does not repaint the chart, so invalidate is called to draw the new lines
        // and axis labels.
        binding.chartView.invalidate()
    }

    companion object {
        /**
         * Used as the argument key and also inside the view model key, so the value stored by
         * newInstance decides which view model is shared.
         */
        private const val KEY_PERIOD = "KEY_PERIOD"

        /**
         * Always use this to create the page. Without the argument, the view model key falls back
         * to DashboardPeriods.YEAR.
         */
        fun newInstance(periodType: Int) = GeneralStatisticsPageFragment()
            .apply {
                arguments = bundleOf(KEY_PERIOD to periodType)
            }
    }
}
