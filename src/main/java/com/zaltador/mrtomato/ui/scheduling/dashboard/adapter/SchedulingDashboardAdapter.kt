/*
 * Feeds a spreadsheet-like scheduling panel: a left column of users, a top row of dates, and one
 * cell per user and date that holds either shifts or availability. getCellItemViewType inspects
 * each cell's content to pick a layout id. onCreateCellViewHolder maps that id to a holder, and
 * onBindCellViewHolder works out whether the column's date lies before today's UTC midnight and
 * passes that flag with the cell's positions. Every time is read and formatted in UTC. Cell
 * holders keep the listener handed to them at creation, while the header and user holders read the
 * adapter's listener fields when clicked.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.zhouchaoyuan.excelpanel.BaseExcelPanelAdapter
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.CellSchedulingDashbordAvailabilityItemBinding
import com.zaltador.mrtomato.databinding.CellSchedulingDashbordAvailabilityMultipleItemBinding
import com.zaltador.mrtomato.databinding.CellSchedulingDashbordHeaderItemBinding
import com.zaltador.mrtomato.databinding.CellSchedulingDashbordLeftColumnItemBinding
import com.zaltador.mrtomato.databinding.CellSchedulingDashbordNotAvailableItemBinding
import com.zaltador.mrtomato.databinding.CellSchedulingDashbordShiftItemBinding
import com.zaltador.mrtomato.databinding.CellSchedulingDashbordShiftsMultipleItemBinding
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingCellItemViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingDateViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingUserViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.ShiftItemViewEntity
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.getUtcTimeFormatted
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.tryParseColor
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The three type arguments are the top item (a date), the left item (a user) and the cell item, in
 * the order BaseExcelPanelAdapter takes them.
 */
class SchedulingDashboardAdapter(context: Context?) : BaseExcelPanelAdapter<SchedulingDateViewEntity, SchedulingUserViewEntity, SchedulingCellItemViewEntity>(context) {

    /**
     * The user and date listeners are read by the inner header and user holders on each click. The
     * shift and availability listeners are copied into cell holders when those holders are
     * created.
     */
    private var onUserItemItemListener: OnUserItemItemListener? = null
    private var onDateItemItemListener: OnDateItemItemListener? = null
    private var onShiftItemListener: OnShiftItemListener? = null
    private var onAvailabilityItemListener: OnAvailabilityItemListener? = null

    /**
     * This override only delegates to the base class. The cell lists are indexed with the same
     * positions that getMajorItem receives later.
     */
    override fun setAllData(leftData: List<SchedulingUserViewEntity>?, topData: List<SchedulingDateViewEntity>?, majorData: List<List<SchedulingCellItemViewEntity>>?) {
        super.setAllData(leftData, topData, majorData)
    }

    /**
     * Chooses among five layouts. A null cell, or a shift cell with zero or one shift, keeps the
     * base view type, which onCreateCellViewHolder turns into a single-shift holder. For example,
     * an availability cell with two periods gives TYPE_CELL_AVAILABILITY_MULTIPLE. A shift cell
     * with three shifts gives TYPE_CELL_SHIFT_MULTIPLE.
     */
    override fun getCellItemViewType(verticalPosition: Int, horizontalPosition: Int): Int {
        return when (val item = getMajorItem(verticalPosition, horizontalPosition) as SchedulingCellItemViewEntity?) {
            null -> {
                super.getCellItemViewType(verticalPosition, horizontalPosition)
            }
            else -> {
                if (item.isAvailabilityState) {
                    //Availabilities
                    if (item.availabilityItem?.isNotAvailable.orFalse()) {
                        TYPE_CELL_NOT_AVAILABLE
                    } else {
                        // orZero treats a null period list as zero periods, so that case uses the
                        // single layout. The single holder then shows empty text.
                        if (item.availabilityItem?.availabilityPeriods?.size.orZero() > 1) {
                            TYPE_CELL_AVAILABILITY_MULTIPLE
                        } else {
                            TYPE_CELL_AVAILABILITY_SINGLE
                        }
                    }
                } else {
                    //Shifts
                    if (item.shiftItems?.size.orZero() > 1) {
                        TYPE_CELL_SHIFT_MULTIPLE
                    } else {
                        super.getCellItemViewType(verticalPosition, horizontalPosition)
                    }
                }
            }
        }
    }

    /**
     * viewType is one of the layout ids from the companion object. Any other value, including the
     * base class's default type, falls to the single-shift layout in the else branch.
     */
    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_CELL_AVAILABILITY_SINGLE -> {
                val binding = CellSchedulingDashbordAvailabilityItemBinding.inflate(layoutInflater, parent, false)
                AvailabilityItemViewHolder(binding, onAvailabilityItemListener)
            }
            TYPE_CELL_AVAILABILITY_MULTIPLE -> {
                val binding = CellSchedulingDashbordAvailabilityMultipleItemBinding.inflate(layoutInflater, parent, false)
                MultipleAvailabilityItemsViewHolder(binding, onAvailabilityItemListener)
            }
            TYPE_CELL_NOT_AVAILABLE -> {
                val binding = CellSchedulingDashbordNotAvailableItemBinding.inflate(layoutInflater, parent, false)
                NotAvailableViewHolder(binding, onAvailabilityItemListener)
            }
            TYPE_CELL_SHIFT_MULTIPLE -> {
                val binding = CellSchedulingDashbordShiftsMultipleItemBinding.inflate(layoutInflater, parent, false)
                MultipleShiftsItemViewHolder(binding, onShiftItemListener)
            }
            else -> {
                val binding = CellSchedulingDashbordShiftItemBinding.inflate(layoutInflater, parent, false)
                ShiftItemViewHolder(binding, onShiftItemListener)
            }
        }
    }

    /**
     * today is set to UTC midnight, but the column time is compared untruncated. A column at today
     * 10:00 UTC is therefore not expired, while one at yesterday 23:00 UTC is. Both the single and
     * multiple shift holders use this flag; the availability holders do not receive it.
     */
    override fun onBindCellViewHolder(holder: RecyclerView.ViewHolder, verticalPosition: Int, horizontalPosition: Int) {
        val item = getMajorItem(verticalPosition, horizontalPosition) as SchedulingCellItemViewEntity?
        val todayCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        todayCalendar.set(Calendar.MINUTE, 0)
        todayCalendar.set(Calendar.SECOND, 0)
        todayCalendar.set(Calendar.MILLISECOND, 0)
        // The non-null cast requires a date entry for every column that has cells.
        val rowDate = (getTopItem(horizontalPosition) as SchedulingDateViewEntity).timeInMillis
        val rowCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        rowCalendar.timeInMillis = rowDate
        val expired = rowCalendar.timeInMillis < todayCalendar.timeInMillis

        when (holder) {
            is ShiftItemViewHolder -> {
                // A single-shift holder shows only the first shift. It receives null when the cell
                // or its list is empty, and then draws the empty look.
                holder.onBind(item?.shiftItems?.getOrNull(0), rowCalendar.timeInMillis, expired, verticalPosition, horizontalPosition)
            }
            is MultipleShiftsItemViewHolder -> {
                holder.onBind(item?.shiftItems, rowCalendar.timeInMillis, expired, verticalPosition, horizontalPosition)
            }
            is AvailabilityItemViewHolder -> {
                // The `!!` holds because getCellItemViewType returns an availability type only for
                // a non-null item.
                holder.onBind(item!!.availabilityItem, rowCalendar.timeInMillis, verticalPosition, horizontalPosition)
            }
            is MultipleAvailabilityItemsViewHolder -> {
                holder.onBind(item!!.availabilityItem, rowCalendar.timeInMillis, verticalPosition, horizontalPosition)
            }
            is NotAvailableViewHolder -> {
                holder.onBind(item!!.availabilityItem, rowCalendar.timeInMillis, verticalPosition, horizontalPosition)
            }
        }
    }

    /**
     * Only the shift holders reset their background and text here. Availability holders keep their
     * last content until they are bound again.
     */
    override fun onUnBindCellViewHolder(holder: RecyclerView.ViewHolder?) {
        when (holder) {
            is ShiftItemViewHolder -> {
                holder.onUnBind()
            }
            is MultipleShiftsItemViewHolder -> {
                holder.onUnBind()
            }
        }
    }

    override fun onCreateTopViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CellSchedulingDashbordHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopItemViewHolder(binding)
    }

    /**
     * The header truncates the column time to midnight before comparing. This gives the same
     * expired flag as the cell binding, because moving a time to the start of its own day doesn't
     * change whether that day is before today. A null date entry leaves the holder as it was.
     */
    override fun onBindTopViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getTopItem(position) as SchedulingDateViewEntity?

        if (item != null) {
            val rowCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            rowCalendar.timeInMillis = item.timeInMillis
            rowCalendar.set(Calendar.HOUR_OF_DAY, 0)
            rowCalendar.set(Calendar.MINUTE, 0)
            rowCalendar.set(Calendar.SECOND, 0)
            rowCalendar.set(Calendar.MILLISECOND, 0)

            val todayCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            todayCalendar.set(Calendar.HOUR_OF_DAY, 0)
            todayCalendar.set(Calendar.MINUTE, 0)
            todayCalendar.set(Calendar.SECOND, 0)
            todayCalendar.set(Calendar.MILLISECOND, 0)

            (holder as TopItemViewHolder).onBind(item, rowCalendar.timeInMillis < todayCalendar.timeInMillis)
        }
    }

    override fun onCreateLeftViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CellSchedulingDashbordLeftColumnItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LeftItemViewHolder(binding)
    }

    override fun onBindLeftViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getLeftItem(position) as SchedulingUserViewEntity?
        if (item != null) {
            (holder as LeftItemViewHolder).onBind(item)
        }
    }

    /**
     * The top-left corner is a plain empty View.
     */
    override fun onCreateTopLeftView(): View {
        return View(mContext)
    }

    /**
     * As an inner class, this holder reads onDateItemItemListener at click time, so a listener set
     * after creation still receives clicks. adapterPosition is read when the click happens.
     */
    inner class TopItemViewHolder(private val binding: CellSchedulingDashbordHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                onDateItemItemListener?.onClick(adapterPosition)
            }
            itemView.setOnLongClickListener {
                onDateItemItemListener?.onLongClick(adapterPosition)
                true
            }
        }

        /**
         * Today's and the column's day, month and year are both read in UTC. For example, a column
         * at 3 March 00:00 UTC matches if the current UTC date is 3 March, whatever the device's
         * time zone.
         */
        fun onBind(date: SchedulingDateViewEntity, expired: Boolean) {
            val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
            // The calendar below uses UTC, like getUtcCalendar. The locale only affects the day
            // name and week rules, so the day fields are read in UTC, like today's fields from
            // getUtcCalendar.
            val utcCalendar = getUtcCalendar(System.currentTimeMillis())
            val currentDate = utcCalendar.get(Calendar.DAY_OF_MONTH)
            val currentMonth = utcCalendar.get(Calendar.MONTH)
            val currentYear = utcCalendar.get(Calendar.YEAR)
            val dateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), locale)
            dateCalendar.timeInMillis = date.timeInMillis
            val shortDayOfWeek = dateCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale)
            val dateDayOfMonth = dateCalendar.get(Calendar.DAY_OF_MONTH)
            val dateMonth = dateCalendar.get(Calendar.MONTH)
            val dateYear = dateCalendar.get(Calendar.YEAR)
            val isCurrentDay = (currentDate == dateDayOfMonth && currentMonth == dateMonth && currentYear == dateYear)

            // Selection both shows the indicator view and bolds the two texts. Unselected cells
            // get NORMAL back, so a recycled header doesn't stay bold.
            binding.viewSelected.visibility = if (!date.isSelected) View.GONE else View.VISIBLE
            val textStyle = if (date.isSelected) Typeface.BOLD else Typeface.NORMAL
            binding.dayOfWeekTextView.setTypeface(null, textStyle)
            binding.dayOfMonthTextView.setTypeface(null, textStyle)

            // The green circle marks today. The background is cleared otherwise so that recycled
            // headers don't keep it.
            if (isCurrentDay) {
                binding.dayOfMonthTextView.setBackgroundResource(R.drawable.shape_circle_green_50)
            } else {
                binding.dayOfMonthTextView.background = null
            }

            itemView.context?.let {
                // Expired is checked before current day. The two can't both be true, because
                // expired means the day is before today's date.
                val dayOfWeekColor = ContextCompat.getColor(it, when {
                    expired -> R.color.tm_gray_30
                    isCurrentDay -> R.color.tm_green_50
                    else -> R.color.tm_gray_100
                })
                val dayOfMonthColor = ContextCompat.getColor(it, when {
                    expired -> R.color.tm_gray_30
                    isCurrentDay -> R.color.tm_white
                    else -> R.color.tm_gray_100
                })
                binding.dayOfWeekTextView.setTextColor(dayOfWeekColor)
                binding.dayOfMonthTextView.setTextColor(dayOfMonthColor)
            }

            binding.dayOfWeekTextView.text = shortDayOfWeek
            binding.dayOfMonthTextView.text = dateDayOfMonth.toString()
        }

        fun onUnBind() {

        }

    }

    /**
     * As an inner class, this holder reads onUserItemItemListener at click time. Long clicks are
     * always reported as consumed.
     */
    inner class LeftItemViewHolder(private val binding: CellSchedulingDashbordLeftColumnItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                onUserItemItemListener?.onClick(adapterPosition)
            }
            itemView.setOnLongClickListener {
                onUserItemItemListener?.onLongClick(adapterPosition)
                true
            }
        }

        /**
         * Name color, row background and role text color each depend on isSelected and isCurrent.
         * For the background, selected wins over current, which wins over the default gray.
         */
        fun onBind(item: SchedulingUserViewEntity) {
            binding.nameTextView.text = item.user.name?.trim()
            binding.roleNameTextView.text = item.user.role?.name
            // The fallback role color follows isCurrent only: white for the current user, dark
            // gray otherwise.
            val defaultRoleColor = ContextCompat.getColor(itemView.context, if (item.isCurrent) R.color.tm_white else R.color.tm_gray_100)
            // The role's fontColor is prefixed with '#' and handed to tryParseColor, with
            // defaultRoleColor given as the fallback. The result colors only the role marker view.
            val roleColor = tryParseColor("#${item.user.role?.fontColor}", defaultRoleColor)
            itemView.context?.let {
                binding.nameTextView.setTextColor(ContextCompat.getColor(it, if (item.isSelected || item.isCurrent) R.color.tm_white else R.color.tm_gray_100))
                itemView.setBackgroundColor(ContextCompat.getColor(it, if (item.isSelected) R.color.tm_gray_80 else (if (item.isCurrent) R.color.tm_gray_60 else R.color.tm_gray_10)))
                binding.roleNameTextView.setTextColor(ContextCompat.getColor(it, if (item.isCurrent) R.color.tm_white else R.color.tm_gray_50))
            }
            binding.roleColorView.setBackgroundColor(roleColor)
        }

        fun onUnBind() {

        }

    }

    /**
     * This holder keeps the listener from its constructor, so a later setOnShiftItemListener call
     * doesn't reach existing holders. Positions start at -1, so clicks before the first bind are
     * ignored.
     */
    class ShiftItemViewHolder(private val binding: CellSchedulingDashbordShiftItemBinding, private val onShiftItemListener: OnShiftItemListener?) : RecyclerView.ViewHolder(binding.root) {

        private var verticalPosition = -1
        private var horizontalPosition = -1

        init {
            itemView.setOnClickListener {
                if (verticalPosition >= 0 && horizontalPosition >= 0) {
                    onShiftItemListener?.onClick(verticalPosition, horizontalPosition)
                }
            }
            // Before a bind, returning false leaves the long press unconsumed. After a bind, the
            // listener is told and the press is consumed.
            itemView.setOnLongClickListener {
                if (verticalPosition >= 0 && horizontalPosition >= 0) {
                    onShiftItemListener?.onLongClick(verticalPosition, horizontalPosition)
                    true
                } else {
                    false
                }
            }
        }

        /**
         * The positions are stored first, so click handlers always report the cell that was bound
         * last. With a null shift, they are still stored, and clicks on an empty cell reach the
         * listener.
         */
        fun onBind(shiftItem: ShiftItemViewEntity?, date: Long, expired: Boolean, verticalPosition: Int, horizontalPosition: Int) {
            this.verticalPosition = verticalPosition
            this.horizontalPosition = horizontalPosition
            shiftItem?.let {
                // The background is chosen by shiftType: 2 and 1 get their own drawables, while 3
                // and any other value share the shift drawable. Each has an expired variant.
                val backgroundDrawableRes = when (it.shiftType) {
                    2 -> {
                        //sickLeave
                        if (!expired) R.drawable.shape_scheduling_sick_leave_cell_background else R.drawable.shape_scheduling_sick_leave_expired_cell_background
                    }
                    1 -> {
                        //vacation
                        if (!expired) R.drawable.shape_scheduling_vacation_cell_background else R.drawable.shape_scheduling_vacation_expired_cell_background
                    }
                    3 -> {
                        //shift
                        if (!expired) R.drawable.shape_scheduling_shift_cell_background else R.drawable.shape_scheduling_shift_expired_cell_background
                    }
                    else -> {
                        if (!expired) R.drawable.shape_scheduling_shift_cell_background else R.drawable.shape_scheduling_shift_expired_cell_background
                    }
                }
                itemView.setBackgroundResource(backgroundDrawableRes)
                val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
                // The column's date and the shift's start and end values go to
                // getUnixMsTimePeriodForDate. The two results are formatted in UTC with the app
                // locale into a two-line, dash-separated string.
                val timePeriod = DateUtils.TimePeriod.getUnixMsTimePeriodForDate(date, it.startTimeMs, it.endTimeMs)
                binding.timeTextView.text = itemView.resources.getString(R.string.FORMAT_TWO_LINES_WITH_DASH_SEPARATOR, getUtcTimeFormatted(locale, timePeriod.startTime), getUtcTimeFormatted(locale, timePeriod.endTime))
                itemView.context?.let {
                    // Expired shifts use green text; current and future shifts use white text.
                    val color = ContextCompat.getColor(it, if (expired) R.color.tm_green_50 else R.color.tm_white)
                    binding.timeTextView.setTextColor(color)
                }
                binding.timeTextView.visibility = View.VISIBLE
            } ?: kotlin.run {
                itemView.setBackgroundResource(R.drawable.shape_scheduling_empty_cell_background)
                binding.timeTextView.visibility = View.INVISIBLE
            }
        }

        /**
         * This gives the same look as binding a null shift. The stored positions are left
         * unchanged.
         */
        fun onUnBind() {
            itemView.setBackgroundResource(R.drawable.shape_scheduling_empty_cell_background)
            binding.timeTextView.visibility = View.INVISIBLE
        }

    }

    /**
     * Only a click is wired here; there is no long click. The listener is a plain constructor
     * parameter captured by the click lambda, so only the listener present at creation is used.
     */
    class AvailabilityItemViewHolder(private val binding: CellSchedulingDashbordAvailabilityItemBinding, onAvailabilityItemListener: OnAvailabilityItemListener?) : RecyclerView.ViewHolder(binding.root) {

        private var verticalPosition = -1
        private var horizontalPosition = -1

        init {
            itemView.setOnClickListener {
                if (verticalPosition >= 0 && horizontalPosition >= 0) {
                    onAvailabilityItemListener?.onClick(verticalPosition, horizontalPosition)
                }
            }
        }

        fun onBind(item: AvailabilityItemViewEntity?, date: Long, verticalPosition: Int, horizontalPosition: Int) {
            this.verticalPosition = verticalPosition
            this.horizontalPosition = horizontalPosition
            // Only the period with the smallest startTime is shown. With a null or empty period
            // list, the text view is cleared.
            binding.timeTextViewAvailability.text = null
            item?.availabilityPeriods?.minByOrNull { it.startTime }?.let { availabilityPeriod ->
                val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
                val timePeriod = DateUtils.TimePeriod.getUnixMsTimePeriodForDate(date, availabilityPeriod.startTime, availabilityPeriod.endTime)
                binding.timeTextViewAvailability.text = itemView.resources.getString(R.string.FORMAT_TWO_LINES_WITH_DASH_SEPARATOR, getUtcTimeFormatted(locale, timePeriod.startTime), getUtcTimeFormatted(locale, timePeriod.endTime))
            }
        }

    }

    /**
     * This holder is created only for cells with more than one period, so minByOrNull always finds
     * one. Only the earliest start is shown.
     */
    class MultipleAvailabilityItemsViewHolder(private val binding: CellSchedulingDashbordAvailabilityMultipleItemBinding, onAvailabilityItemListener: OnAvailabilityItemListener?) : RecyclerView.ViewHolder(binding.root) {

        private var verticalPosition = -1
        private var horizontalPosition = -1

        init {
            itemView.setOnClickListener {
                if (verticalPosition >= 0 && horizontalPosition >= 0) {
                    onAvailabilityItemListener?.onClick(verticalPosition, horizontalPosition)
                }
            }
        }

        fun onBind(item: AvailabilityItemViewEntity?, date: Long, verticalPosition: Int, horizontalPosition: Int) {
            this.verticalPosition = verticalPosition
            this.horizontalPosition = horizontalPosition
            // Unlike the single holder, the text isn't cleared first. This relies on the period
            // list being non-empty for this view type.
            item?.availabilityPeriods?.minByOrNull { it.startTime }?.let { availabilityPeriod ->
                val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
                val timePeriod = DateUtils.TimePeriod.getUnixMsTimePeriodForDate(date, availabilityPeriod.startTime, availabilityPeriod.endTime)
                binding.timeTextViewAvailabilityMultiple.text = itemView.resources.getString(R.string.FORMAT_TWO_LINES_WITH_DASH_SEPARATOR, getUtcTimeFormatted(locale, timePeriod.startTime), getUtcTimeFormatted(locale, timePeriod.endTime))
            }
        }

    }

    /**
     * This holder only records positions so clicks can be reported. The look comes entirely from
     * the not-available layout.
     */
    class NotAvailableViewHolder(private val binding: CellSchedulingDashbordNotAvailableItemBinding, onAvailabilityItemListener: OnAvailabilityItemListener?) : RecyclerView.ViewHolder(binding.root) {

        private var verticalPosition = -1
        private var horizontalPosition = -1

        init {
            itemView.setOnClickListener {
                if (verticalPosition >= 0 && horizontalPosition >= 0) {
                    onAvailabilityItemListener?.onClick(verticalPosition, horizontalPosition)
                }
            }
        }

        fun onBind(item: AvailabilityItemViewEntity?, date: Long, verticalPosition: Int, horizontalPosition: Int) {
            this.verticalPosition = verticalPosition
            this.horizontalPosition = horizontalPosition
        }

    }

    /**
     * This holder has the same listener and position handling as ShiftItemViewHolder, but uses its
     * own multiple-shift backgrounds.
     */
    class MultipleShiftsItemViewHolder(private val binding: CellSchedulingDashbordShiftsMultipleItemBinding, private val onShiftItemListener: OnShiftItemListener?) : RecyclerView.ViewHolder(binding.root) {

        private var verticalPosition = -1
        private var horizontalPosition = -1

        init {
            itemView.setOnClickListener {
                if (verticalPosition >= 0 && horizontalPosition >= 0) {
                    onShiftItemListener?.onClick(verticalPosition, horizontalPosition)
                }
            }
            itemView.setOnLongClickListener {
                if (verticalPosition >= 0 && horizontalPosition >= 0) {
                    onShiftItemListener?.onLongClick(verticalPosition, horizontalPosition)
                    true
                } else {
                    false
                }
            }
        }

        fun onBind(shiftItems: List<ShiftItemViewEntity>?, date: Long, expired: Boolean, verticalPosition: Int, horizontalPosition: Int) {
            this.verticalPosition = verticalPosition
            this.horizontalPosition = horizontalPosition
            // getCellItemViewType sends only lists with more than one shift here. The empty branch
            // only matters if the cell data changes without the view type being recomputed.
            if (shiftItems.isNullOrEmpty()) {
                itemView.setBackgroundResource(R.drawable.shape_scheduling_empty_cell_background)
                binding.timeTextViewMultiple.visibility = View.INVISIBLE
            } else {
                val backgroundDrawableRes = if (!expired) R.drawable.shape_scheduling_shift_multiple_cell_background else R.drawable.shape_scheduling_shifts_expired_cell_background
                itemView.setBackgroundResource(backgroundDrawableRes)
                // The first shift in list order is shown, not the earliest by start time as in the
                // availability holders.
                shiftItems.getOrNull(0)?.let {
                    val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
                    val timePeriod = DateUtils.TimePeriod.getUnixMsTimePeriodForDate(date, it.startTimeMs, it.endTimeMs)
                    binding.timeTextViewMultiple.text = itemView.resources.getString(R.string.FORMAT_TWO_LINES_WITH_DASH_SEPARATOR, getUtcTimeFormatted(locale, timePeriod.startTime), getUtcTimeFormatted(locale, timePeriod.endTime))

                }
                itemView.context?.let {
                    // The same color rule as the single-shift holder applies: green when expired,
                    // white otherwise.
                    val color = ContextCompat.getColor(it, if (expired) R.color.tm_green_50 else R.color.tm_white)
                    binding.timeTextViewMultiple.setTextColor(color)
                }
                binding.timeTextViewMultiple.visibility = View.VISIBLE
            }

        }

        /**
         * The background and hidden text are reset, as for an empty list. The stored positions are
         * kept.
         */
        fun onUnBind() {
            itemView.setBackgroundResource(R.drawable.shape_scheduling_empty_cell_background)
            binding.timeTextViewMultiple.visibility = View.INVISIBLE
        }

    }

    /**
     * View-type ids reuse layout resource ids, which are distinct from each other. Single-shift
     * cells use the base view type, which onCreateCellViewHolder handles in its else branch.
     */
    companion object {
        private val TYPE_CELL_SHIFT_SINGLE = R.layout.cell_scheduling_dashbord_shift_item
        private val TYPE_CELL_SHIFT_MULTIPLE = R.layout.cell_scheduling_dashbord_shifts_multiple_item
        private val TYPE_CELL_AVAILABILITY_SINGLE = R.layout.cell_scheduling_dashbord_availability_item
        private val TYPE_CELL_AVAILABILITY_MULTIPLE = R.layout.cell_scheduling_dashbord_availability_multiple_item
        private val TYPE_CELL_NOT_AVAILABLE = R.layout.cell_scheduling_dashbord_not_available_item
    }

    /**
     * Set the shift and availability listeners before the panel creates its cells, because cell
     * holders copy them at construction. The user and date listeners are read live.
     */
    fun getOnUserItemItemListener(): OnUserItemItemListener? {
        return onUserItemItemListener
    }

    fun setOnUserItemItemListener(onUserItemItemListener: OnUserItemItemListener?) {
        this.onUserItemItemListener = onUserItemItemListener
    }

    fun getOnDateItemItemListener(): OnDateItemItemListener? {
        return onDateItemItemListener
    }

    fun setOnDateItemItemListener(onDateItemItemListener: OnDateItemItemListener?) {
        this.onDateItemItemListener = onDateItemItemListener
    }

    fun getOnShiftItemListener(): OnShiftItemListener? {
        return onShiftItemListener
    }

    fun setOnShiftItemListener(onShiftItemListener: OnShiftItemListener?) {
        this.onShiftItemListener = onShiftItemListener
    }

    fun getOnAvailabilityItemListener(): OnAvailabilityItemListener? {
        return onAvailabilityItemListener
    }

    fun setOnAvailabilityItemListener(onAvailabilityItemListener: OnAvailabilityItemListener?) {
        this.onAvailabilityItemListener = onAvailabilityItemListener
    }

    /**
     * position is the clicked row's adapterPosition in the left column.
     */
    interface OnUserItemItemListener {
        fun onClick(position: Int)
        fun onLongClick(position: Int)
    }

    /**
     * position is the clicked header's adapterPosition in the date row.
     */
    interface OnDateItemItemListener {
        fun onClick(position: Int)
        fun onLongClick(position: Int)
    }

    /**
     * Both indices are the pair used with getMajorItem. horizontalPosition also indexes the date
     * header.
     */
    interface OnShiftItemListener {
        fun onClick(verticalPosition: Int, horizontalPosition: Int)
        fun onLongClick(verticalPosition: Int, horizontalPosition: Int)
    }

    /**
     * Availability cells report plain clicks only; no long-click callback exists.
     */
    interface OnAvailabilityItemListener {
        fun onClick(verticalPosition: Int, horizontalPosition: Int)
    }
}
