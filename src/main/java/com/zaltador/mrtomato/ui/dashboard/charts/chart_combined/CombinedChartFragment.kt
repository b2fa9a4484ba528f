/*
 * Shows two MPAndroidChart charts for one value type and period: a stacked bar chart with a lower
 * and an upper value per entry, and a line chart with one value per entry. onSetUpViews styles
 * both charts and installs the marker on the line chart. onInitObservers then listens to the view
 * model, and onResume and onUpdate ask it to reload. Each data event goes to setupChart, which
 * builds both data sets, gives both left axes the same rounded maximum, copies the bar chart's x
 * range to the line chart and picks the x labels. The view model is keyed by the fragment's
 * arguments and owned by the grandparent fragment.
 */
package com.zaltador.mrtomato.ui.dashboard.charts.chart_combined

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriods
import com.zaltador.mrtomato.databinding.FragmentDashboardStackedBarGrpahBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.OnUpdateListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateKeyedViewModels
import com.zaltador.mrtomato.ui.dashboard.charts.chart_combined.view.CombinedChartMarkerView
import com.zaltador.mrtomato.ui.dashboard.charts.value_formatters.FormatterValueOffset
import com.zaltador.mrtomato.ui.dashboard.charts.value_formatters.PeriodsValueFormatter
import com.zaltador.mrtomato.ui.dashboard.common.CombinedChartValueType
import com.zaltador.mrtomato.ui.dashboard.common.ForceUpdateOnResumeOwner
import com.zaltador.mrtomato.ui.dashboard.entity.CombinedChartSingleValue
import com.zaltador.mrtomato.ui.dashboard.entity.DateToPeriodTypeViewEntity
import com.zaltador.mrtomato.utils.dp
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt

class CombinedChartFragment : BaseFragment(), OnUpdateListener, ForceUpdateOnResumeOwner {

    companion object {

        /**
         * The two argument keys written here must match the keys read when building the view model
         * key and in onSetUpViews.
         */
        fun newInstance(valueType: Int, periodType: Int) = CombinedChartFragment().apply {
            arguments = bundleOf(
                "KEY_COMBINED_CHART_VALUE_TYPE" to valueType,
                "KEY_PERIOD" to periodType,
            )
        }

        /**
         * Both left axes use this offset, so the two plotting areas start at the same horizontal
         * position.
         */
        const val CHART_LEFT_AXIS_X_OFFSET = 10f
        /**
         * Bar width in x-axis units. Each entry sits at x = its index, so 0.25 fills a quarter of
         * the gap between neighbouring columns.
         */
        const val BAR_CHART_COLUMN_WIDTH = 0.25f
    }

    /**
     * Read once by onResume and then cleared, so a forced reload applies only to the next resume.
     */
    override var forceUpdateOnResume: Boolean = false

    /**
     * The owner is the parent's parent, so this fragment must be nested two fragments deep or
     * requireParentFragment throws. The key joins the class name, both argument keys and their
     * values, for example ending in "_KEY_PERIOD_3" when the period argument is 3. Fragments with
     * the same arguments under one owner therefore share a view model, while different arguments
     * get separate ones. Missing arguments fall back to UNKNOWN and YEAR.
     */
    private val viewModel by savedStateKeyedViewModels<CombinedChartViewModel>(
        ownerProducer = { requireParentFragment().requireParentFragment() },
        key = {
            val valueType = requireArguments().getInt("KEY_COMBINED_CHART_VALUE_TYPE", CombinedChartValueType.UNKNOWN)
            val period = requireArguments().getInt("KEY_PERIOD", DashboardPeriods.YEAR)
            buildString {
                append(CombinedChartViewModel::class.java.name)
                append("_")
                append("KEY_COMBINED_CHART_VALUE_TYPE")
                append("_")
                append(valueType)
                append("_")
                append("KEY_PERIOD")
                append("_")
                append(period)
            }
        }
    ) { stateHandle ->
        val app = TomatoApp.getInstance()
        CombinedChartViewModel(app.session, stateHandle)
    }

    private val binding by viewBinding { FragmentDashboardStackedBarGrpahBinding.inflate(layoutInflater) }

    /**
     * Color properties resolve lazily through requireContext, so they must first be read while the
     * fragment is attached; the chart setup methods read them first.
     */
    private val colorXAxisText by lazy {
        ContextCompat.getColor(requireContext(), R.color.tm_gray_50)
    }
    private val colorLeftAxisText by lazy {
        ContextCompat.getColor(requireContext(), R.color.tm_gray_50)
    }
    private val colorLowerBar by lazy {
        ContextCompat.getColor(requireContext(), R.color.tm_green_50)
    }

    private val colorUpperBar by lazy {
        ContextCompat.getColor(requireContext(), R.color.tm_red_50)
    }

    private val colorLine by lazy {
        ContextCompat.getColor(requireContext(), R.color.tm_green_60)
    }

    private val colorHighlightLine by lazy {
        ContextCompat.getColor(requireContext(), R.color.tm_gray_50_alpha_15)
    }

    /**
     * Created in onSetUpViews. setupChart assigns its callback, so a data event that arrived
     * before setup would fail on this uninitialized property.
     */
    private lateinit var markerView: CombinedChartMarkerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * The legend is first filled from the arguments so it shows before any data; setupChart sets
     * it again from the value type in each data bundle.
     */
    override fun onSetUpViews() {
        super.onSetUpViews()
        updateLegend(arguments?.getInt("KEY_COMBINED_CHART_VALUE_TYPE") ?: CombinedChartValueType.UNKNOWN)
        setUpBarChart()
        setUpLineChart()
        val app = TomatoApp.getInstance()
        // The marker formats its text with the app's locale from the session, not the device
        // default.
        markerView = CombinedChartMarkerView(requireContext(), Locale(app.session.localeService.appLocale))
        markerView.setChartView(binding.lineChartView)
        binding.lineChartView.marker = markerView
    }

    /**
     * The bar chart takes no touches or scaling and draws the dashed horizontal grid and the left
     * axis labels. Its x labels are transparent, so the line chart's x labels are the visible
     * ones.
     */
    private fun setUpBarChart() {
        binding.barChartView.description.isEnabled = false
        binding.barChartView.legend.isEnabled = false
        binding.barChartView.extraTopOffset = resources.getDimension(R.dimen._12sdp)
        binding.barChartView.setScaleEnabled(false)
        binding.barChartView.setTouchEnabled(false)
        binding.barChartView.setDrawValueAboveBar(false)
        binding.barChartView.setDrawGridBackground(false)
        binding.barChartView.extraRightOffset = resources.getDimension(R.dimen._8sdp)

        binding.barChartView.animateX(1500)
        binding.barChartView.animateY(2500)

        binding.barChartView.axisLeft.let { axisLeft ->
            axisLeft.isEnabled = true
            axisLeft?.apply {
                setDrawGridLines(true)
                enableGridDashedLine(10f, 10f, 0f)
                gridColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_30)
                setDrawAxisLine(true)
                textColor = colorXAxisText
                typeface = ResourcesCompat.getFont(requireContext(), R.font.rubik_regular)
                xOffset = CHART_LEFT_AXIS_X_OFFSET
                // Both charts fix their y minimum at 0, so the zero lines of bars and line match.
                axisMinimum = 0f
            }
        }

        binding.barChartView.axisRight.isEnabled = false

        binding.barChartView.xAxis.let { xAxis ->
            xAxis.isEnabled = true
            xAxis?.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textColor = Color.TRANSPARENT
                setDrawGridLines(true)
                enableGridDashedLine(10f, 10f, 0f)
                gridColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_30)
                setDrawAxisLine(true)
                typeface = ResourcesCompat.getFont(requireContext(), R.font.rubik_regular)
                setTextSize(requireContext().dp(R.dimen._6sdp))
            }
        }
    }

    /**
     * The line chart takes touches so the marker can show highlighted values. Its left axis stays
     * enabled with the same offset, but its text and line are transparent. It still uses the same
     * width as the bar chart's axis, so the plots line up without the labels being drawn twice.
     */
    private fun setUpLineChart() {
        binding.lineChartView.description.isEnabled = false
        binding.lineChartView.legend.isEnabled = false
        binding.lineChartView.extraTopOffset = resources.getDimension(R.dimen._12sdp)
        binding.lineChartView.setScaleEnabled(false)
        binding.lineChartView.setTouchEnabled(true)
        binding.lineChartView.setDrawGridBackground(false)
        binding.lineChartView.setBackgroundColor(Color.TRANSPARENT)
        binding.lineChartView.extraRightOffset = resources.getDimension(R.dimen._8sdp)

        binding.lineChartView.animateX(1500)
        binding.lineChartView.animateY(2500)

        binding.lineChartView.axisRight.isEnabled = false

        binding.lineChartView.axisLeft.let { axisLeft ->
            axisLeft.isEnabled = true
            axisLeft?.apply {
                setDrawGridLines(false)
                textColor = Color.TRANSPARENT
                typeface = ResourcesCompat.getFont(requireContext(), R.font.rubik_regular)
                xOffset = CHART_LEFT_AXIS_X_OFFSET
                axisMinimum = 0f
                setDrawAxisLine(true)
                axisLineColor = Color.TRANSPARENT
            }
        }

        binding.lineChartView.xAxis.let { xAxis ->
            xAxis.isEnabled = true
            xAxis?.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textColor = colorLeftAxisText
                setDrawGridLines(true)
                enableGridDashedLine(10f, 10f, 0f)
                gridColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_30)
                setDrawAxisLine(false)
                typeface = ResourcesCompat.getFont(requireContext(), R.font.rubik_regular)
                setTextSize(requireContext().dp(R.dimen._6sdp))
            }
        }
    }
    /**
     * COLD and SUCCESS both hide the loading and error overlays; RUNNING shows only loading and
     * FAILED shows only the error.
     */
    override fun onInitObservers() {
        viewModel.loadingStateEvent.observe(viewLifecycleOwner, EventObserver<LoadingState> { state ->
            when (state.status) {
                LoadingState.Status.COLD,
                LoadingState.Status.SUCCESS -> {
                    binding.loadingView.root.isGone = true
                    binding.errorView.root.isGone = true
                }
                LoadingState.Status.RUNNING -> {
                    binding.loadingView.root.isVisible = true
                    binding.errorView.root.isGone = true
                }
                LoadingState.Status.FAILED -> {
                    binding.loadingView.root.isGone = true
                    binding.errorView.root.isVisible = true
                }
            }
        })

        // The bundle is destructured in order: values, value type, period type, locale.
        viewModel.chartDataChangedEvent.observe(viewLifecycleOwner,
            EventObserver<CombinedChartViewModel.CombinedChartBundle> { (values, valueType, periodType, locale) ->
                setupChart(values, valueType, periodType, locale)
            })
    }

    override fun onResume() {
        super.onResume()
        viewModel.update(forceUpdateOnResume)
        forceUpdateOnResume = false
    }

    /**
     * An explicit update request always forces a reload, whatever the resume flag says.
     */
    override fun onUpdate() {
        viewModel.update(true)
    }

    private fun setupChart(
        combinedChartValues: List<CombinedChartSingleValue>,
        valueType: Int,
        periodType: Int,
        locale: Locale
    ) {
        // Maps a highlighted x index back to its source value; getOrNull gives null for an index
        // outside the list.
        markerView.callback = { xValIndex ->
            combinedChartValues.getOrNull(xValIndex)
        }
        updateLegend(valueType)
        val timestamps = combinedChartValues.map { it.unixTimeMs }
        val barData = getBarData(periodType, combinedChartValues)
        val lineData = getLineData(periodType, combinedChartValues)
        (lineData.dataSets[0] as? LineDataSet)?.apply {
            highLightColor = colorHighlightLine
            highlightLineWidth = (barData.barWidth) * 2
            isHighlightEnabled = true
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(true)
        }

        // Round the axis maximum up to the next multiple of 10 or 100
        val maxValue = max(lineData.yMax, barData.yMax).toInt()
        // Worked examples. maxValue 47 has remainder 7, so the maximum becomes 50 with 6 labels
        // (0, 10, …, 50). maxValue 100 stays 100 with 11 labels. maxValue 250 becomes 300 with 4
        // labels (0, 100, 200, 300). At 10 or below the maximum stays 10 with 6 labels, one every
        // 2.
        var labelCount = 10
        val intervalLabelCount = when {
            maxValue <= 10 -> 6
            maxValue <= 100 -> {
                if (maxValue.rem(10).run { this > 0 }) {
                    labelCount = maxValue - maxValue.rem(10) + 10
                } else {
                    labelCount = maxValue
                }
                labelCount.div(10) + 1
            }
            else -> {
                if (maxValue.rem(100).run { this > 0 }) {
                    labelCount = maxValue - maxValue.rem(100) + 100
                } else {
                    labelCount = maxValue
                }
                labelCount.div(100) + 1
            }
        }

        // Both left axes get the same maximum and forced label count, so the bar chart's grid
        // lines and the line values share one scale.
        with(binding.lineChartView.axisLeft) {
            axisMaximum = labelCount.toFloat()
            setLabelCount(intervalLabelCount, true)
        }

        with(binding.barChartView.axisLeft) {
            axisMaximum = labelCount.toFloat()
            setLabelCount(intervalLabelCount, true)
        }

        // MONTH reduces the x labels to 6; every other period shows one label per entry.
        val maxPeriods = when (periodType) {
            DashboardPeriods.WEEK -> timestamps.size
            DashboardPeriods.MONTH -> 6
            DashboardPeriods.YEAR -> timestamps.size
            else -> timestamps.size
        }

        // Only one chart draws vertical grid lines. This chart draws them when labels are reduced,
        // and the line chart draws them (set below) when there is one label per entry.
        binding.barChartView.xAxis.apply {
            setDrawGridLines(maxPeriods != timestamps.size)
            setLabelCount(timestamps.size, maxPeriods == timestamps.size)
        }


        // The data must be set before the x range is read below, because setting data makes the
        // chart recompute its axis minimum and maximum.
        binding.barChartView.data = barData
        binding.barChartView.invalidate()

        val formatterValues = mutableListOf<FormatterValueOffset>()
        val barAxisSize = binding.barChartView.xAxis.axisMaximum - binding.barChartView.xAxis.axisMinimum
        binding.lineChartView.xAxis.apply {
            // Copying the bar chart's x range makes each line point sit over its column.
            axisMinimum = binding.barChartView.xAxis.axisMinimum
            axisMaximum = binding.barChartView.xAxis.axisMaximum

            // Example: 31 entries on an axis from 0 to 30 with 6 labels give a step of 30 / 5 = 6.
            // Labels fall at 0, 6, 12, 18, 24 and 30, each mapped to the value at the rounded
            // position. A rounded position past the last entry is clamped to the last index.
            if (timestamps.size != maxPeriods) {
                // Labels are spread evenly over the axis, and each label shows the value whose
                // column is nearest to its position on the axis.
                val indexToSkip = if (timestamps.size == maxPeriods) 1 else timestamps.size / maxPeriods
                val offset = barAxisSize / (maxPeriods - 1)
                var currentOffsetValue = axisMinimum
                var currentIndex = 0
                while (currentOffsetValue <= barAxisSize) {
                    val nearestIndex = currentOffsetValue.roundToInt()
                    val valueIndex = if (nearestIndex <= timestamps.size - 1) {
                        nearestIndex
                    } else {
                        timestamps.size - 1
                    }
                    formatterValues.add(FormatterValueOffset(valueIndex, currentOffsetValue))
                    currentIndex += indexToSkip + 1
                    currentOffsetValue += offset
                }
            }

            // The offset list stays empty when there is one label per entry; it is filled only for
            // reduced labels.
            valueFormatter = PeriodsValueFormatter(
                timestamps,
                periodType,
                locale,
                formatterValues.toList(),
            )

            setDrawGridLines(maxPeriods == timestamps.size)
            // The count is forced only when labels are reduced, so the 6 labels land on the
            // computed offsets.
            setLabelCount(maxPeriods, maxPeriods != timestamps.size)
        }

        (lineData.dataSets[0] as? LineDataSet)?.apply {
            highLightColor = colorHighlightLine
            // The highlight band width is a fixed dimension divided by the entry count. For
            // example, if that dimension is 160 px and there are 8 entries, the band is 20 px
            // wide.
            highlightLineWidth = resources.getDimension(R.dimen._80sdp) / timestamps.size
            isHighlightEnabled = true
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(true)
        }

        // The line data is assigned last, after its x axis, formatter and highlight are set.
        binding.lineChartView.data = lineData
        binding.lineChartView.invalidate()
    }

    /**
     * Each entry is a two-part stack at x = its index. The two colors apply to the stack parts in
     * order: lower part first, then upper part.
     */
    private fun getBarData(
        period: Int,
        combinedChartValues: List<CombinedChartSingleValue>
    ): BarData {
        val dataSetEntries = combinedChartValues.mapIndexed { index, item ->
            BarEntry(index.toFloat(), floatArrayOf(item.lowerBarValue, item.upperBarValue))
        }
        val dataSet = BarDataSet(dataSetEntries, "")
        dataSet.apply {
            setColors(
                colorLowerBar,
                colorUpperBar
            )
            setDrawValues(false)
        }
        return BarData(dataSet).apply {
            barWidth = BAR_CHART_COLUMN_WIDTH
        }
    }

    /**
     * Each entry carries a DateToPeriodTypeViewEntity with its index, timestamp and period as its
     * data object. The line has no circles and no value labels.
     */
    private fun getLineData(
        period: Int,
        combinedChartValues: List<CombinedChartSingleValue>
    ): LineData {
        val dataSetEntries = combinedChartValues.mapIndexed { index, item ->
            val dateViewEntity = DateToPeriodTypeViewEntity(index, item.unixTimeMs, period)
            Entry(index.toFloat(), item.lineValue, dateViewEntity)
        }
        val dataSet = LineDataSet(dataSetEntries, "")
        dataSet.apply {
            color = colorLine
            setDrawValues(false)
            setDrawCircles(false)
        }
        return LineData(dataSet)
    }

    /**
     * Only CHECKLIST and CERTIFICATION set titles; any other value type leaves the current legend
     * text as it is.
     */
    private fun updateLegend(valueType: Int) {
        when (valueType) {
            CombinedChartValueType.CHECKLIST -> {
                binding.positiveTitleTextView.text = getString(R.string.COMPLETED)
                binding.negativeTitleTextView.text = getString(R.string.INCOMPLETED)
            }
            CombinedChartValueType.CERTIFICATION -> {
                binding.positiveTitleTextView.text = getString(R.string.GRAPH_LEGEND_CORRECT)
                binding.negativeTitleTextView.text = getString(R.string.GRAPH_LEGEND_INCORRECT)
            }
        }
    }
}
