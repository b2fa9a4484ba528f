/*
 * Keeps a checklist statistics filter in saved state and turns it into a list of filter rows for
 * the screen. Each change to the stored input filter rebuilds the rows through the mediator.
 * Selecting a row opens a date or sub-item picker with a copy of it. Edits coming back from a
 * picker are checked for date errors. If no row has an error, all rows are merged into an output
 * filter and sent to the checklist service, and the reply replaces the stored filter and rebuilds
 * the rows again. Apply emits an output filter built from the stored filter and then exits.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.filter.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticOutFilter
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticsInputFilter
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.BaseFilterItem
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ChecklistStatisticsFilterViewModel(session: Session, handle: SavedStateHandle) : BaseSessionViewModel(session)
{
    private var _loadingState = MutableLiveData<LoadingState>()

    /**
     * Backed by the SavedStateHandle under this key, so the filter survives recreation; an empty
     * input filter is used when the key is absent.
     */
    private val _currentFilter by lazy { handle.getLiveData("KEY_CHECKLIST_STATISTIC_FILTER", ChecklistStatisticsInputFilter()) }

    /**
     * Written by the mediator source in init whenever the stored filter changes, and directly by
     * onSubFilterItemChanged while rows carry errors.
     */
    private val _filterItems = MediatorLiveData<List<BaseFilterItem>>()
    /**
     * Each new row list is wrapped in an Event; the mapping only runs while something observes it.
     */
    val onFilterItemsChangeEvent: LiveData<Event<List<BaseFilterItem>>> = _filterItems.map { Event(it, true) }

    val onLoadingStateEvent: LiveData<Event<LoadingState>> = _loadingState.map { Event(it, true) }

    /**
     * Pickers get copies, so edits made there do not touch the rows held here until they come back
     * through onSubFilterItemChanged.
     */
    private val _onSelectDateAction = EventMutableLiveData<BaseFilterItem>()
    val onSelectDateEvent = _onSelectDateAction.asEventLiveData()

    private val _onSelectSubItemsAction = EventMutableLiveData<BaseFilterItem>()
    val onSelectSubItemsEvent = _onSelectSubItemsAction.asEventLiveData()

    /**
     * Carries the output filter whose update request failed.
     */
    private val _onFilterErrorAction = EventMutableLiveData<ChecklistStatisticOutFilter>()
    val onFilterErrorEvent: EventLiveData<ChecklistStatisticOutFilter> = _onFilterErrorAction.asEventLiveData()

    private val _onApplyAction = EventMutableLiveData<ChecklistStatisticOutFilter>()
    val onApplyEvent: EventLiveData<ChecklistStatisticOutFilter> = _onApplyAction.asEventLiveData()

    /**
     * Fired both after a successful apply and on back.
     */
    private val _exitAction = EventMutableLiveDataVoid()
    val onExitEvent = _exitAction.asEventLiveData()

    /***********************************************************
     *
     * init
     *
     */
    init
    {
        // The emitted value is ignored and the current value is read again; a null value falls
        // back to a default input filter, so rows are always generated.
        _filterItems.addSource(_currentFilter)
        {
            c ->
            val filter = _currentFilter.value ?: ChecklistStatisticsInputFilter()
            _filterItems.value = generateFilterItems(filter)
        }
    }

    /***********************************************************
     *
     * selected item
     *
     */
    fun onItemSelected(position: Int)
    {
        // Before the first rows exist, selections are ignored.
        val values = _filterItems.value ?: return
        val item = values.getOrNull(position)
        // Positions out of range and rows marked unavailable are ignored.
        if (item == null || !item.isAvailable) return
        when (item.type)
        {
            // start date, end date
            1, 2 ->
            {
                _onSelectDateAction.call(item.copy())
            }
            else ->
            {
                // item.copy() alone would share the entry list, so each entry is copied too and
                // the picker cannot change the held entries.
                val clone = item.values.map { e -> e.copy() }.toMutableList()
                _onSelectSubItemsAction.call(item.copy(values = clone))
            }
        }
    }

    /***********************************************************
     *
     * generate filter items
     *
     */
    private fun generateFilterItems(filter: ChecklistStatisticsInputFilter): List<BaseFilterItem>
    {
        // Row order is start date, end date, checklists, optional roles, optional users, approval
        // statuses, complete statuses, so row positions used by onItemSelected depend on the
        // access level.
        val items = mutableListOf<BaseFilterItem>()

        BaseFilterItem(
                value = filter.startDateUnixMs,
                requestedValue = filter.requestStartDateUnixMs,
                type = 1 // start date
                      ).also { items.add(it) }

        BaseFilterItem(
                value = filter.endDateUnixMs,
                requestedValue = filter.requestEndDateUnixMs,
                type = 2 // end date
                      ).also { items.add(it) }

        val checklists = filter.checklistIds.map { BaseFilterItem.Entry(it.id, it.name, it.isActive, it.isAvailable) }.toMutableList()
        // A row is available only if at least one entry is available; an empty list gives an
        // unavailable row that cannot be opened.
        BaseFilterItem(
                isAvailable = checklists.count { it.isAvailable } > 0,
                values = checklists,
                type = 5 // checklists
                      ).also { items.add(it) }

        // Falls back to OnlyOwn when the session has no permissions or no role.
        val level = session.sessionData.permissions?.role?.statAccessLevel ?: Permissions.StatisticsAccessLevelType.OnlyOwn

        // roles and users are only offered for access level 1
        if (level == Permissions.StatisticsAccessLevelType.UseSystemAccessLevelSettings)
        {
            val roles = filter.roleIds.map { BaseFilterItem.Entry(it.id, it.name, it.isActive, it.isAvailable) }.toMutableList()
            BaseFilterItem(
                    isAvailable = roles.count { it.isAvailable } > 0,
                    values = roles,
                    type = 3 // roles
                          ).also { items.add(it) }
        }

        if (level == 1)
        {
            val users = filter.userIds.map { BaseFilterItem.Entry(it.id, it.name, it.isActive, it.isAvailable) }.toMutableList()
            BaseFilterItem(
                    isAvailable = users.count { it.isAvailable } > 0,
                    values = users,
                    type = 4 // users
                          ).also { items.add(it) }
        }

        val approvalStatuses = filter.approvalStatusIds.map { BaseFilterItem.Entry(it.id, it.name, it.isActive, it.isAvailable) }.toMutableList()
        BaseFilterItem(
                isAvailable = approvalStatuses.count { it.isAvailable } > 0,
                values = approvalStatuses,
                type = 6 // approval statuses
                      ).also { items.add(it) }

        val completeStatuses = filter.completeStatusIds.map { BaseFilterItem.Entry(it.id, it.name, it.isActive, it.isAvailable) }.toMutableList()
        BaseFilterItem(
                isAvailable = completeStatuses.count { it.isAvailable } > 0,
                values = completeStatuses,
                type = 7 // complete statuses
                      ).also { items.add(it) }

        return items
    }

    /***********************************************************
     *
     * reset filter
     *
     */
    fun resetFilter()
    {
        // Sends an empty output filter; the loading state and the row rebuild follow as for any
        // update.
        updateFilter(ChecklistStatisticOutFilter())
    }

    /***********************************************************
     *
     * get output filter
     *
     */
    private fun getOutputFilter(from: ChecklistStatisticsInputFilter, change: List<BaseFilterItem>? = null): ChecklistStatisticOutFilter
    {
        // Starts from the requested dates, not the current values.
        var startDate = from.requestStartDateUnixMs
        var endDate = from.requestEndDateUnixMs

        // Only entries that are both available and active become IDs.
        val checklists = from.checklistIds.filter { it.isAvailable && it.isActive }.map { it.id }.toMutableList()
        val roles = from.roleIds.filter { it.isAvailable && it.isActive }.map { it.id }.toMutableList()
        val users = from.userIds.filter { it.isAvailable && it.isActive }.map { it.id }.toMutableList()
        val approved = from.approvalStatusIds.filter { it.isAvailable && it.isActive }.map { it.id }.toMutableList()
        val status = from.completeStatusIds.filter { it.isAvailable && it.isActive }.map { it.id }.toMutableList()

        // Each row in change replaces the matching part of the output; parts whose type has no row
        // keep the values taken from the input filter. With no change, as in onApply, the output
        // comes only from the input filter.
        change?.let { lst ->
            for (item in lst)
            {
                when (item.type)
                {
                    1 -> startDate = item.requestedValue
                    2 -> endDate = item.requestedValue
                    5 -> {
                        checklists.clear()
                        checklists.addAll(item.values.filter { it.isActive && it.isAvailable }.map { e -> e.id })
                    }
                    3 -> {
                        roles.clear()
                        roles.addAll(item.values.filter { it.isActive && it.isAvailable }.map { e -> e.id })
                    }
                    4 -> {
                        users.clear()
                        users.addAll(item.values.filter { it.isActive && it.isAvailable }.map { e -> e.id })
                    }
                    6 -> {
                        approved.clear()
                        approved.addAll(item.values.filter { it.isActive && it.isAvailable }.map { e -> e.id })
                    }
                    7 -> {
                        status.clear()
                        status.addAll(item.values.filter { it.isActive && it.isAvailable }.map { e -> e.id })
                    }
                }
            }
        }

        return ChecklistStatisticOutFilter(startDateUnixMs = startDate,
                                           endDateUnixMs = endDate,
                                           approvalStatusIds = approved,
                                           completeStatusIds = status,
                                           roleIds = roles,
                                           userIds = users,
                                           checklistIds = checklists)
    }

    /***********************************************************
     *
     * sub filter item changed
     *
     */
    fun onSubFilterItemChanged(newItem: BaseFilterItem)
    {
        val items = _filterItems.value ?: return

        // Finds the row with the same type as the edited item and gets its index and current
        // value; an unchanged item leads to no work.
        items.indexOfFirstAndExecute({ itm -> itm.type == newItem.type }) { idx, item ->
            if (item == newItem) return@indexOfFirstAndExecute

            // error 1: the opposite date is not set, error 2: start date is after end date
            when (newItem.type)
            {
                // Start date edited: the end date row gets error 1 if it is unset (0). Otherwise
                // the new start gets error 2 if it is later than the end. Example: start 1000 and
                // end 500 gives error 2. The end row is changed in place inside the current list.
                1 ->
                {
                    items.firstOrNull { it.type == 2 }?.also { c ->
                        c.errorType = if (c.requestedValue != 0L) 0 else 1
                        if (c.errorType == 0)
                        {
                            newItem.errorType = if (newItem.requestedValue <= c.requestedValue) 0
                            else 2
                        }
                    }
                }
                // End date edited: the same checks in mirror form. The start row gets error 1 if
                // it is unset, and the new end gets error 2 if it is earlier than the start.
                2 ->
                {
                    items.firstOrNull { it.type == 1 }?.also { c ->
                        c.errorType = if (c.requestedValue != 0L) 0 else 1
                        if (c.errorType == 0)
                        {
                            newItem.errorType = if (newItem.requestedValue >= c.requestedValue) 0
                            else 2
                        }
                    }
                }
            }

            // Copies every row and puts a copy of the edited item at its index, so the posted list
            // is a new object.
            val newList = items.map { a -> a.copy() }.toMutableList()
            newList[idx] = newItem.copy()

            // Any row with a nonzero error, including the error set above on the opposite date,
            // blocks sending.
            val errors = newList.count { it.errorType != 0 }

            if (errors > 0)
            {
                // With errors, the rows are only shown with their error markers and nothing is
                // sent, so the stored filter stays as it was.
                _filterItems.value = newList
            }
            else
            {
                val filter = _currentFilter.value ?: ChecklistStatisticsInputFilter()
                // Without errors, all rows are merged over the stored filter and sent. The rows
                // are rebuilt only after the server replies.
                updateFilter(getOutputFilter(filter, newList))
            }
        }
    }

    /***********************************************************
     *
     * update filter
     *
     */
    fun updateFilter(outFilter: ChecklistStatisticOutFilter)
    {
        // Set before the request; the callbacks set SUCCESS or ERROR.
        _loadingState.value = LoadingState.RUNNING

        // Used only for the debug log lines below, and shows the dates in UTC.
        val dateFormat = SimpleDateFormat("MMM:dd:yyyy HH:mm:ss.SSSZ", Locale(session.localeService.appLocale)).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }


        Logger.logDebugMessage("GET NEW FILTER")
        val startTime = Calendar.getInstance()
        startTime.timeInMillis = outFilter.startDateUnixMs
        Logger.logDebugMessage("GET NEW FILTER_start ${dateFormat.format(startTime.time)}")

        val endTime = Calendar.getInstance()
        endTime.timeInMillis = outFilter.endDateUnixMs
        Logger.logDebugMessage("GET NEW FILTER__end ${dateFormat.format(endTime.time)}")

        // Runs the update request through RxHelper.safeSubscribeIO, and the returned subscription
        // is handed to unsubscribeOnDestroy.
        RxHelper.safeSubscribeIO(session.checklistService.updateChecklistStatisticsFilters(outFilter), object : RxHelper.RxSubscriber<Optional<ChecklistStatisticsInputFilter>>
        {
            override fun func(t: Optional<ChecklistStatisticsInputFilter>)
            {
                // Replacing the stored filter makes the mediator rebuild the rows and also stores
                // the new value in the saved state.
                _currentFilter.value = t.value
                _loadingState.value = LoadingState.SUCCESS
            }
        }, object : RxHelper.RxSubscriber<Throwable>
        {
            override fun func(t: Throwable)
            {
                _loadingState.value = LoadingState.ERROR(t)
                // On failure, the stored filter and rows stay unchanged, and the event carries the
                // output filter that was attempted.
                _onFilterErrorAction.call(outFilter)
            }
        }).let(::unsubscribeOnDestroy)
    }

    /***********************************************************
     *
     * on apply action
     *
     */
    fun onApply()
    {
        val values = _filterItems.value ?: return
        // Apply does nothing while any row shows an error.
        val errors = values.count { it.errorType != 0 }
        if (errors == 0)
        {
            val filter = _currentFilter.value ?: ChecklistStatisticsInputFilter()
            // Built from the stored filter without row changes, so it reflects the last filter
            // returned by the service.
            _onApplyAction.call(getOutputFilter(filter))
            _exitAction.call()
        }
    }

    /***********************************************************
     *
     * on back
     *
     */
    fun onBack()
    {
        // Leaves without emitting an apply event.
        _exitAction.call()
    }
}
