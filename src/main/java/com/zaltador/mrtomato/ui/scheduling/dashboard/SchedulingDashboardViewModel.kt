/*
 * Backs a monthly scheduling dashboard. It loads one month of users' shifts and availabilities
 * from the scheduling service and turns them into a table of date columns, user rows and per-day
 * cells. It exposes that table along with one-shot events for navigation, menus, dialogs,
 * scrolling and loading state. The raw table lives in _schedulingTableBundle, and a chain of
 * MediatorLiveData derives the role list, the selected role and a role-filtered copy of the table
 * from it and from the saved role id. Click handlers receive positions in the filtered table and
 * map them back to indices in the unfiltered table before reading users, dates or cells. The shown
 * month, the role filter and the week-scroll flag are kept in SavedStateHandle, and loadData does
 * nothing while the loading state is RUNNING, so any path that reloads after a request must first
 * emit a non-running state.
 */
package com.zaltador.mrtomato.ui.scheduling.dashboard

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.UIPermission
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.entity.UserSimpleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.refresh
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.FilterBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.common.data.ShiftNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.data.AvailabilityPreviewNavigationBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.data.LoadingStateBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.data.SchedulingTableBundle
import com.zaltador.mrtomato.ui.scheduling.dashboard.data.ShiftMoreMenuBundle
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingCellItemViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingDateViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.SchedulingUserViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.ShiftItemViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.UsersSchedulesViewEntity
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.getExpandedFullDateFormatted
import com.zaltador.mrtomato.utils.getUtcCalendar
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Write permission is cached in canWriteSchedule and refreshed through onSessionDataChanged. Most
 * click handlers consult it to choose between the edit flows and the read-only flows.
 */
class SchedulingDashboardViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * The shown month, stored under a saved-state key and defaulting to the current instant in
     * UTC. The month handlers change this Calendar object in place and then call refresh() on it;
     * they never assign a new value.
     */
    private val _currentCalendar = handle.getLiveData("KEY_DATE", getUtcCalendar(System.currentTimeMillis()))
    /**
     * The lambda copies the session's current permissions into this LiveData. updatePermissions
     * also writes here, and canEditOwnAvailability is mapped from it.
     */
    private val _currentUserPermissions = MutableLiveDataWithActiveCallback<PermissionItem?>(true) {
        it.value = session.sessionData.permissions
    }

    /**
     * True means the next load that shows the current month should scroll to the start of this
     * week. loadData clears the flag after that scroll and sets it again on scrollToStart loads,
     * so the week jump happens once each time the user returns to the current month.
     */
    private val _moveToStartOfCurrentWeek = handle.getLiveData("KEY_MOVE_TO_START_OF_CURRENT_WEEK", true)
    /**
     * The unfiltered table as last loaded; its callback starts a non-scrolling load. Selection
     * flags on its dates, users and cells are changed in place and then published with refresh().
     */
    private val _schedulingTableBundle = MutableLiveDataWithActiveCallback<SchedulingTableBundle> {
        loadData(scrollToStart = false, isSwipeToRefresh = false)
    }

    /**
     * Starts as COLD. loadData peeks at this value to skip overlapping loads, so every finished
     * request has to emit SUCCESS or ERROR here, or later loads would never start.
     */
    private val _displayLoadingState = EventMutableLiveData(LoadingStateBundle(LoadingState.COLD, false))
    private val _scrollToHorizontally = EventMutableLiveData<Int>()
    private val _scrollToVertically = EventMutableLiveData<Int>()

    private val _showOnboarding = EventMutableLiveDataVoid()

    private val _navigateToViewShiftOrShifts = EventMutableLiveData<ShiftNavigationBundle>()
    private val _navigateToCreateEditShift = EventMutableLiveData<ShiftNavigationBundle>()
    private val _navigateToEditShifts = EventMutableLiveData<ShiftNavigationBundle>()
    private val _navigateToAvailabilityDayPreview = EventMutableLiveData<AvailabilityPreviewNavigationBundle>()

    private val _showNotAvailableDialog = EventMutableLiveData<String>()
    private val _showMoreMenu = EventMutableLiveData<ShiftMoreMenuBundle>()

    private val _showPermissionDeniedError = EventMutableLiveData<Permissions.AccessDeniedType>()

    /**
     * Selected role id for filtering. Zero, or any value that is not positive, means no filter,
     * because _schedulingTableBundleMediator filters only when the id is above zero.
     */
    private val _currentFilterRoleId: MediatorLiveData<Int> = MediatorLiveData()

    init {
        _currentFilterRoleId.apply {
            val src = handle.getLiveData<Int>("KEY_CURRENT_FILTER_ROLE_ID", 0)
            // The two lambdas copy the value between the saved-state entry and this mediator in
            // both directions, so the chosen role is kept in SavedStateHandle.
            addSource(false, src, { source -> source.value = value }) { value = it }
        }
    }

    /**
     * Builds the list shown in the role filter: a blank entry first, then each distinct role of
     * the loaded users, one per id, in ascending id order. It does nothing until a table with
     * users exists.
     */
    private val _roles = object : MediatorLiveData<List<RoleViewEntity>>() {
        fun update() = _schedulingTableBundle.value?.users?.let { users ->
            val data = mutableListOf<RoleViewEntity>()

            data.add(0, RoleViewEntity.basicEmpty())
            // Example: users whose roles have ids 3, 1 and 3 give the id set {3, 1}, which sorts
            // to [1, 3]. The first role object is taken for each id, so the list becomes blank,
            // role 1, role 3.
            users.mapNotNull { it.user.role }.let { roles ->
                val filteredRoles = roles.map { it.id }
                        .toMutableSet()
                        .sortedBy { it }
                        .flatMap { roleId -> roles.filter { it.id == roleId }.take(1) }
                        .toSet()

                data.addAll(filteredRoles)
            }

            value = data.toList()

            // Reset the filter if the current role is no longer present
            if (data.map { it.id }.contains(_currentFilterRoleId.value.orZero()).not()) {
                _currentFilterRoleId.value = 0
            }
        }
    }.apply {
        // Only distinct bundle values trigger a rebuild, so a refresh that re-emits the same
        // bundle object after a selection change does not recompute the roles.
        addSource(_schedulingTableBundle.distinctUntilChanged()) { update() }
    }

    /**
     * Resolves the selected role id to its entry in _roles and falls back to the blank entry when
     * the id is not in the list. It updates when either the id or the role list changes.
     */
    private val _currentRoleMediator = object : MediatorLiveData<RoleViewEntity>() {
        fun update() = _roles.value?.let { roles ->
            val roleId = _currentFilterRoleId.value.orZero()
            roles.find { it.id == roleId }.let { value = it ?: RoleViewEntity.basicEmpty() }
        }
    }.apply {
        addSource(_currentFilterRoleId.distinctUntilChanged()) { update() }
        addSource(_roles.distinctUntilChanged()) { update() }
    }

    /**
     * The table actually published to the UI. With a positive role id it keeps only the users with
     * that role, together with their cell rows, in their original order; otherwise it passes the
     * loaded bundle through unchanged.
     */
    private val _schedulingTableBundleMediator = object : MediatorLiveData<SchedulingTableBundle>() {
        fun update() = _schedulingTableBundle.value?.let { value ->
            val roleId = _currentFilterRoleId.value.orZero()

            this.value = if (roleId > 0) {
                val validIndices = mutableListOf<Int>()

                // Example: users with role ids [2, 5, 2] and filter 2 give validIndices [0, 2], so
                // rows 0 and 2 of schedulingCellsData stay paired with the two users that are
                // kept.
                val filteredUsers = value.users.filterIndexed { index, user ->
                    (user.user.role?.id == roleId).also { isValid ->
                        if (isValid) {
                            validIndices.add(index)
                        }
                    }
                }

                // The dates and the cell row lists are the same objects as in the unfiltered
                // bundle, so selection and availability flags set on them appear in both tables.
                // Only the user entries are copied.
                SchedulingTableBundle(
                        value.dates,
                        filteredUsers.map { it.copy() }.toMutableList(),
                        validIndices
                                .map { value.schedulingCellsData[it] }
                                .toMutableList()
                )
            } else {
                value
            }
        }
    }.apply {
        // Unlike the role sources, this source is not made distinct, so each re-emission of the
        // same bundle, such as after a selection change, runs the filter again and republishes the
        // table.
        addSource(_schedulingTableBundle) { update() }
        addSource(_currentFilterRoleId.distinctUntilChanged()) { update() }
    }

    private val _onFilterAction = EventMutableLiveData<FilterBundle>()

    /**
     * Reads the session's permissions instead of the mapped value. The result is false only when
     * the role's system access level is Chain, and true when there is no permission, role or
     * level.
     */
    val canEditOwnAvailability = _currentUserPermissions.map {
        session.sessionData.permissions?.role?.systemAccessLevel?.let { it != Permissions.SystemAccessLevelType.Chain }
                ?: true
    }
    val displayedTimeFormatted = _currentCalendar.map { it.getFullMonthAndYearFormatted() }
    val schedulingTableBundle = _schedulingTableBundleMediator.asLiveData()
    val displayLoadingState = _displayLoadingState.asEventLiveData()
    val scrollToHorizontally = _scrollToHorizontally.asEventLiveData()
    val scrollToVertically = _scrollToVertically.asEventLiveData()

    val showOnboarding = _showOnboarding.asEventLiveData()

    val navigateToViewShiftOrShifts = _navigateToViewShiftOrShifts.asEventLiveData()
    val navigateToCreateEditShift = _navigateToCreateEditShift.asEventLiveData()
    val navigateToEditShifts = _navigateToEditShifts.asEventLiveData()
    val navigateToAvailabilityDayPreview = _navigateToAvailabilityDayPreview.asEventLiveData()
    val showNotAvailableDialog = _showNotAvailableDialog.asEventLiveData()
    val showMoreMenu = _showMoreMenu.asEventLiveData()

    val showPermissionDeniedError = _showPermissionDeniedError.asEventLiveData()
    val onFilterEvent = _onFilterAction.asEventLiveData()
    val currentRole = _currentRoleMediator.distinctUntilChanged()

    /**
     * These three accessors read the unfiltered table and return empty lists before the first
     * load. User row indices into them must come from getUnfilteredUserPosition, not from
     * positions in the filtered table.
     */
    private val dates: List<SchedulingDateViewEntity>
        get() = _schedulingTableBundle.value?.dates ?: mutableListOf()

    private val users: List<SchedulingUserViewEntity>
        get() = _schedulingTableBundle.value?.users ?: mutableListOf()

    private val schedulingCellsData: List<List<SchedulingCellItemViewEntity>>
        get() = _schedulingTableBundle.value?.schedulingCellsData ?: mutableListOf()

    /**
     * False when there is no scheduling permission; recomputed in updatePermissions.
     */
    private var canWriteSchedule: Boolean = getSchedulingPermission(session.sessionData.permissions)?.canWrite.orFalse()

    /**
     * Keeps the permission LiveData and canWriteSchedule in step with new session data after the
     * base class has handled it.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        updatePermissions(userInfo.permissions)
    }

    /**
     * Moves the shown month back, republishes it and reloads scrolled to the first day. If a load
     * is already RUNNING, loadData returns early and this call does not fetch the new month.
     */
    fun goToPreviousMonth() {
        _currentCalendar.value?.add(Calendar.MONTH, -1)
        _currentCalendar.refresh()
        loadData(scrollToStart = true, isSwipeToRefresh = false)
    }

    /**
     * Same as goToPreviousMonth, but one month forward.
     */
    fun goToNextMonth() {
        _currentCalendar.value?.add(Calendar.MONTH, 1)
        _currentCalendar.refresh()
        loadData(scrollToStart = true, isSwipeToRefresh = false)
    }

    /**
     * Positions refer to the filtered table. An empty cell opens shift creation for writers and
     * does nothing for anyone else. A filled cell opens the more menu for writers and the view
     * flow for everyone else.
     */
    fun onShiftItemClick(userPosition: Int, dayPosition: Int) {
        getUserAndDate(userPosition, dayPosition)?.let { (user, date) ->
            getCell(userPosition, dayPosition)?.shiftItems.let { shifts ->

                if (shifts.isNullOrEmpty()) { // Create new shift
                    if (canWriteSchedule) {
                        _navigateToCreateEditShift.call(
                                ShiftNavigationBundle(
                                        date = date.timeInMillis,
                                        userId = user.id,
                                        userName = user.name
                                )
                        )
                    }

                } else {
                    if (canWriteSchedule) { // Show pop up menu

                        _showMoreMenu.call(
                                ShiftMoreMenuBundle(
                                        userPosition,
                                        dayPosition,
                                        shifts.size,
                                        getExpandedFullDateFormatted(locale, date.timeInMillis),
                                        user.name.orEmpty()
                                )
                        )

                    } else { // Redirect to view single shift. If more - view list

                        // shiftId is set only when the cell holds exactly one shift. With two or
                        // more shifts singleOrNull yields null, and the bundle carries no shift
                        // id.
                        _navigateToViewShiftOrShifts.call(
                                ShiftNavigationBundle(
                                        date = date.timeInMillis,
                                        userId = user.id,
                                        userName = user.name,
                                        shiftId = shifts.singleOrNull()?.id
                                )
                        )
                    }
                }
            }
        }
    }

    /**
     * Writers get the more menu even for an empty cell, in which case the shift count passed is 0.
     */
    fun onShiftItemLongClick(userPosition: Int, dayPosition: Int) {
        getUserAndDate(userPosition, dayPosition)?.let { (user, date) ->
            if (canWriteSchedule) {
                _showMoreMenu.call(
                        ShiftMoreMenuBundle(
                                userPosition,
                                dayPosition,
                                getCell(userPosition, dayPosition)?.shiftItems?.size.orZero(),
                                getExpandedFullDateFormatted(locale, date.timeInMillis),
                                user.name.orEmpty()
                        )
                )
            }
        }
    }

    /**
     * Acts only on cells in availability state. A day with availability periods that is not marked
     * not-available opens the day preview for anyone; a not-available day shows the dialog only to
     * writers. Every other cell is ignored.
     */
    fun onAvailabilityItemClick(userPosition: Int, dayPosition: Int) {
        users.getOrNull(getUnfilteredUserPosition(userPosition))?.user?.name?.let { name ->
            getCell(userPosition, dayPosition)?.let { cell ->
                cell.availabilityItem?.let { availability ->

                    if (cell.isAvailabilityState
                            && availability.isNotAvailable.not()
                            && availability.availabilityPeriods.isNotEmpty()) {

                        _navigateToAvailabilityDayPreview.call(
                                AvailabilityPreviewNavigationBundle(availability, name)
                        )

                    } else if (canWriteSchedule
                            && cell.isAvailabilityState
                            && availability.isNotAvailable) {
                        _showNotAvailableDialog.call(name)
                    }
                }
            }
        }
    }

    /**
     * Edits the first shift of the cell. When the cell has no shifts, shiftId is null and the
     * bundle carries only the date and the user.
     */
    fun onEditShiftItem(userPosition: Int, dayPosition: Int) {
        getUserAndDate(userPosition, dayPosition)?.let { (user, date) ->
            val shiftId = getCell(userPosition, dayPosition)?.shiftItems?.firstOrNull()?.id
            _navigateToCreateEditShift.call(
                    ShiftNavigationBundle(
                            date = date.timeInMillis,
                            userId = user.id,
                            userName = user.name,
                            shiftId = shiftId
                    )
            )
        }
    }

    fun onEditShiftItems(userPosition: Int, dayPosition: Int) {
        getUserAndDate(userPosition, dayPosition)?.let { (user, date) ->
            _navigateToEditShifts.call(
                    ShiftNavigationBundle(
                            date = date.timeInMillis,
                            userId = user.id,
                            userName = user.name
                    )
            )
        }
    }

    /**
     * Opens creation of another shift for this user and day whatever the cell already holds; this
     * method itself does not check canWriteSchedule.
     */
    fun onAddShiftItem(userPosition: Int, dayPosition: Int) {
        getUserAndDate(userPosition, dayPosition)?.let { (user, date) ->
                _navigateToCreateEditShift.call(
                        ShiftNavigationBundle(
                                date = date.timeInMillis,
                                userId = user.id,
                                userName = user.name
                        )
                )
        }
    }

    /**
     * Deletes only the first shift of the cell and does nothing when the cell has none. The date
     * is sent along with the user and shift ids.
     */
    fun deleteShift(userPosition: Int, dayPosition: Int) {
        getUserAndDate(userPosition, dayPosition)?.let { (user, date) ->
            getCell(userPosition, dayPosition)
                    ?.shiftItems?.firstOrNull()?.id?.let { shiftId ->
                _displayLoadingState.call(LoadingStateBundle(LoadingState.RUNNING, false))
                unsubscribeOnDestroy(
                        RxHelper.safeSubscribeIO(
                                session.schedulingService.deleteShift(user.id, shiftId, date.timeInMillis),
                                {
                                    // SUCCESS has to be emitted before loadData; otherwise its
                                    // guard would still see RUNNING and skip the reload.
                                    _displayLoadingState.call(LoadingStateBundle(LoadingState.SUCCESS, false))
                                    loadData(scrollToStart = false, isSwipeToRefresh = false)
                                },
                                { throwable ->
                                    _displayLoadingState.call(LoadingStateBundle(LoadingState.ERROR(throwable), false))
                                }
                        )
                )
            }
        }
    }

    /**
     * Toggles the selection of a date column. Selecting first clears any earlier date or user
     * selection, then recomputes every cell so that availability shows in the chosen column;
     * deselecting recomputes only that column.
     */
    fun onDateCellClick(clickedColumnNum: Int) {
        dates.getOrNull(clickedColumnNum)?.let { date ->
            if (date.isSelected) {
                date.isSelected = false
                unselectColumn(clickedColumnNum)
            } else {
                unselectPreviouslySelectedDateOrUser()
                date.isSelected = true
                setTableSelection(selectedColumnNum = clickedColumnNum)
            }

            _schedulingTableBundle.refresh()
        }
    }

    /**
     * Works like onDateCellClick, but for rows: the filtered row number is first mapped to the
     * unfiltered index, which is what schedulingCellsData and the selection helpers use.
     */
    fun onUserCellClick(clickedRowNum: Int) {
        getUnfilteredUserPosition(clickedRowNum).let { position ->

            users.getOrNull(position)?.let { user ->
                if (user.isSelected) {
                    user.isSelected = false
                    unselectRow(position)
                } else {
                    unselectPreviouslySelectedDateOrUser()
                    user.isSelected = true
                    setTableSelection(selectedRowNum = position)
                }

                _schedulingTableBundle.refresh()
            }
        }
    }

    /**
     * The swipe flag is carried into the loading state and suppresses any scroll after the load.
     */
    fun onRefresh() {
        loadData(scrollToStart = false, isSwipeToRefresh = true)
    }

    fun onDashboardUpdated() {
        loadData(scrollToStart = false, isSwipeToRefresh = false)
    }

    private fun updatePermissions(permissions: PermissionItem?) {
        _currentUserPermissions.value = permissions
        getSchedulingPermission(permissions).let {
            canWriteSchedule = it?.canWrite.orFalse()
        }
    }

    /**
     * Returns null when either position is out of range, so callers ignore stale positions.
     */
    private fun getUserAndDate(userPosition: Int, dayPosition: Int) : Pair<UserSimpleViewEntity, SchedulingDateViewEntity>? {
        val unfilteredUserPosition = getUnfilteredUserPosition(userPosition)

        users.getOrNull(unfilteredUserPosition)?.user?.let { user ->
            dates.getOrNull(dayPosition)?.let { date ->
                return Pair(user, date)
            }
        }
        return null
    }

    private fun getCell(userPosition: Int, dayPosition: Int) : SchedulingCellItemViewEntity? {
        val unfilteredUserPosition = getUnfilteredUserPosition(userPosition)

        return schedulingCellsData.getOrNull(unfilteredUserPosition)?.getOrNull(dayPosition)
    }

    /**
     * Maps a filtered row to an unfiltered one by user id: it takes the user at that position in
     * the published table and finds the same id among the unfiltered users. Without a filter both
     * indices are the same. indexOfFirst gives -1 when nothing matches, which the getOrNull
     * callers treat as absent.
     */
    private fun getUnfilteredUserPosition(position: Int): Int {
        val userId = _schedulingTableBundleMediator.value?.users?.getOrNull(position)?.user?.id
        return users.indexOfFirst { it.user.id == userId }
    }

    internal fun loadData(scrollToStart: Boolean, isSwipeToRefresh: Boolean) {
        // Prevent double calling
        if (_displayLoadingState.value?.peekContent()?.loadingState?.status == LoadingState.Status.RUNNING) {
            return
        }

        // When the calendar or the month's time period is null, nothing is requested and no
        // loading state is emitted.
        _currentCalendar.value?.timeInMillis?.let { selectedDate ->
            DateUtils.TimePeriod.getTimePeriodForMonth(selectedDate)?.let { timePeriod ->

                _displayLoadingState.call(LoadingStateBundle(LoadingState.RUNNING, isSwipeToRefresh))

                unsubscribeOnDestroy(
                        RxHelper.safeSubscribe(
                                session.schedulingService.getDashboard(session.sessionData.restId, timePeriod.startTime, timePeriod.endTime)
                                        .map { OptionalEntity ->
                                            OptionalEntity.value?.let {
                                                Optional(UsersSchedulesViewEntity.Mapper().fromEntity(it))
                                            } ?: Optional(null)
                                        },
                                { optional ->
                                    if (optional.value == null) {
                                        _displayLoadingState.call(LoadingStateBundle(LoadingState.SUCCESS, isSwipeToRefresh))
                                    }
                                    optional.value?.let { monthSchedules ->
                                        unsubscribeOnDestroy(
                                                Single
                                                        .fromCallable { buildDashboardTableBundle(monthSchedules) }
                                                        .subscribeOn(Schedulers.computation())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(Consumer {
                                                            // If the current month is displayed - scroll to the start of the current week
                                                            val month: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale(session.localeService.appLocale))
                                                            val firstDayOfWeekInstance: Int = month.firstDayOfWeek

                                                            val actualCurrentMonth = month.get(Calendar.MONTH)
                                                            val actualCurrentYear = month.get(Calendar.YEAR)
                                                            val currentMonth = _currentCalendar.value?.get(Calendar.MONTH)
                                                            val currentYear = _currentCalendar.value?.get(Calendar.YEAR)

                                                            val isCurrentMonthDisplayed = (currentMonth != null && actualCurrentMonth == currentMonth) &&
                                                                    (currentYear != null && actualCurrentYear == currentYear)

                                                            // Chooses the scroll target. There is none for a
                                                            // swipe refresh; the start of the current week when
                                                            // the current month is shown and the week flag is
                                                            // set; column 0 after month navigation; none
                                                            // otherwise.
                                                            val scrollToColumnNum = when {
                                                                isSwipeToRefresh -> Int.NO_ITEM

                                                                isCurrentMonthDisplayed && _moveToStartOfCurrentWeek.value.orFalse() -> {
                                                                    _moveToStartOfCurrentWeek.value = false

                                                                    var draftDayOfWeek = month.get(Calendar.DAY_OF_WEEK)
                                                                    var draftDay = month.get(Calendar.DAY_OF_MONTH)

                                                                    // Walks back one day at a time until the locale's
                                                                    // first weekday, stopping at the start of the month.
                                                                    // Example: with Monday first and today Thursday the
                                                                    // 10th, it steps to the 9th, 8th and 7th and stops
                                                                    // on Monday the 7th, giving column 6. With today
                                                                    // Wednesday the 2nd it reaches the 1st, then the
                                                                    // next step leaves the month, so draftDay stays 1
                                                                    // and the column is 0.
                                                                    while (draftDayOfWeek != firstDayOfWeekInstance) {
                                                                        month.add(Calendar.DAY_OF_YEAR, -1)

                                                                        val dateMonth = month.get(Calendar.MONTH)
                                                                        val dateYear = month.get(Calendar.YEAR)

                                                                        if (actualCurrentMonth == dateMonth && actualCurrentYear == dateYear) {
                                                                            draftDayOfWeek = month.get(Calendar.DAY_OF_WEEK)
                                                                            draftDay = month.get(Calendar.DAY_OF_MONTH)

                                                                        } else { // Stop at the first day of the month
                                                                            break
                                                                        }
                                                                    }

                                                                    // Days of the month are 1-based and table columns
                                                                    // are 0-based.
                                                                    draftDay - 1
                                                                }

                                                                scrollToStart -> {
                                                                    // Sets the week flag again, so a later load that
                                                                    // shows the current month scrolls to the current
                                                                    // week once more.
                                                                    _moveToStartOfCurrentWeek.value = true
                                                                    0
                                                                }

                                                                else -> Int.NO_ITEM
                                                            }

                                                            // Only targets above Int.NO_ITEM scroll; the
                                                            // branches that return the sentinel produce no
                                                            // scroll event.
                                                            if (scrollToColumnNum > Int.NO_ITEM) {
                                                                _scrollToHorizontally.call(scrollToColumnNum)
                                                            }

                                                            // The table is set before onboarding and SUCCESS, so
                                                            // the loading state turns SUCCESS only once the data
                                                            // is in place.
                                                            _schedulingTableBundle.value = it
                                                            handleShouldShowOnboarding()

                                                            _displayLoadingState.call(LoadingStateBundle(LoadingState.SUCCESS, isSwipeToRefresh))
                                                        })
                                        )
                                    }
                                },
                                { throwable ->
                                    val isPermissionChangedError = throwable is PermissionsChangedError

                                    // If permissions changed but the new ones still allow reading
                                    // schedules, the load is retried with the same arguments.
                                    // SUCCESS is emitted first so that the RUNNING guard lets the
                                    // retry through.
                                    if (isPermissionChangedError) {
                                        val permissionItem = (throwable as PermissionsChangedError).userInfo.permissions
                                        val isPermissionChangedAndCanInteract = getSchedulingPermission(permissionItem)?.canRead.orFalse()
                                        if (isPermissionChangedAndCanInteract) {
                                            _displayLoadingState.call(LoadingStateBundle(LoadingState.SUCCESS, isSwipeToRefresh))
                                            loadData(scrollToStart = scrollToStart, isSwipeToRefresh = isSwipeToRefresh)
                                            return@safeSubscribe
                                        }
                                    }

                                    // Any other failure, including a permission change that
                                    // removes read access, ends in ERROR. Unauthorized and
                                    // permission-changed errors also raise the read-denied error.
                                    _displayLoadingState.call(LoadingStateBundle(LoadingState.ERROR(throwable), isSwipeToRefresh))

                                    if (throwable is UnauthorizedError || isPermissionChangedError) {
                                        _showPermissionDeniedError.call(Permissions.AccessDeniedType.PermissionAccessRead)
                                    }
                                }
                        )
                )
            }
        }
    }

    /**
     * Builds the unfiltered table for the shown month. It creates one date per day and puts the
     * signed-in user's row first when present. Each user gets one cell per day, filled from that
     * user's shift and availability maps by day of month. Example: a 30-day month yields 30 dates
     * and 30 cells in every row.
     */
    internal fun buildDashboardTableBundle(monthSchedules: UsersSchedulesViewEntity): SchedulingTableBundle {
        val bundle = SchedulingTableBundle()

        // Add columns with days of month aka days
        val monthCalendar: Calendar = (_currentCalendar.value?.clone() as? Calendar) ?: getUtcCalendar(System.currentTimeMillis())

        val daysCountInMont = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (day in 1..daysCountInMont) {
            // This mutates a copy of the calendar held in saved state and leaves it on the last day
            // of the month. The month and year stay unchanged.
            monthCalendar.set(Calendar.DAY_OF_MONTH, day)
            bundle.dates.add(SchedulingDateViewEntity(monthCalendar.timeInMillis))
        }

        // Move current user on first place if present
        monthSchedules.usersSchedules?.let { usersData ->
            val currentUserIndex = usersData.indexOfFirst { it.id == session.sessionData.id }
            if (currentUserIndex >= 0) { // Move to start
                val currentUser = usersData.removeAt(currentUserIndex)
                usersData.add(0, currentUser)
            }
        }

        monthSchedules.usersSchedules?.forEach { userSchedule ->

            // Add users (rows)
            val simpleUser = UserSimpleViewEntity(userSchedule.id, userSchedule.name, userSchedule.role)
            bundle.users.add(SchedulingUserViewEntity(simpleUser, simpleUser.id == session.sessionData.id))

            // Add cells data
            val user = mutableListOf<SchedulingCellItemViewEntity>() // corresponds to table one user with his shifts

            val userAvailabilities = mutableListOf<AvailabilityItemViewEntity?>()
            val shiftsData = mutableListOf<List<ShiftItemViewEntity?>?>()

            // One cell per day of month
            for (i in 0 until daysCountInMont) {
                // The map keys are 1-based days of the month, hence i + 1. A day with no entry
                // gives null.
                shiftsData.add(i, userSchedule.shiftsByDaysMap[i + 1])
                userAvailabilities.add(i, userSchedule.availabilitiesByDayMap[i + 1])

                val cell = SchedulingCellItemViewEntity(userSchedule.shiftsByDaysMap[i + 1], userSchedule.availabilitiesByDayMap[i + 1]).apply {
                    // Freshly built cells have no selection, so only not-available days start in
                    // availability state.
                    isAvailabilityState = shouldDisplayAvailability(this, false)
                }
                user.add(i, cell)
            }

            bundle.schedulingCellsData.add(user)
        }

        return bundle
    }

    /**
     * A not-available day always shows availability. Any other day shows it only inside the
     * selected row or column, and only when it has no shifts.
     */
    private fun shouldDisplayAvailability(cell: SchedulingCellItemViewEntity, isInSelectionArea: Boolean): Boolean {
        return if (cell.availabilityItem?.isNotAvailable.orFalse()) {
            true
        } else {
            if (isInSelectionArea.not()) {
                return false
            }
            return cell.shiftItems.isNullOrEmpty().orFalse()
        }
    }

    private fun getSchedulingPermission(permissions: PermissionItem?): UIPermission? = permissions?.getUIPermission(Permissions.PermissionType.Scheduling)

    /**
     * Shows onboarding once, and only to users with write permission. It is marked viewed before
     * the event fires, so later loads skip it.
     */
    internal fun handleShouldShowOnboarding() {
        val canEdit = getSchedulingPermission(session.sessionData.permissions)?.canWrite
        if (canEdit.orFalse() && session.schedulingService.isOnBoardingViewed().not()) {
            session.schedulingService.markOnBoardingViewed(true)
            _showOnboarding.call()
        }
    }

    /**
     * Formats the stand-alone full month name, capitalized for the locale, followed by a space and
     * the year number.
     */
    private fun Calendar.getFullMonthAndYearFormatted() : String {
        val monthFormat = SimpleDateFormat("LLLL", locale)
        return monthFormat.format(time).capitalize(locale) + " " + get(Calendar.YEAR)
    }

    /**
     * Resets the availability state of one column as if nothing were selected; it runs over all
     * unfiltered rows.
     */
    private fun unselectColumn(clickedColumnNum: Int) {
        schedulingCellsData.forEach {
            it.getOrNull(clickedColumnNum)?.let { cell ->
                cell.isAvailabilityState = shouldDisplayAvailability(cell, false)
            }
        }
    }

    /**
     * Expects an unfiltered row index, as passed in by onUserCellClick.
     */
    private fun unselectRow(clickedRowNum: Int) {
        schedulingCellsData.getOrNull(clickedRowNum)?.let {
            it.forEach { cell ->
                cell.isAvailabilityState = shouldDisplayAvailability(cell, false)
            }
        }
    }

    /**
     * Callers pass only one of the two arguments, and the other keeps Int.NO_ITEM. Every cell is
     * recomputed, which also clears the highlight left by any earlier selection.
     */
    private fun setTableSelection(selectedRowNum: Int = Int.NO_ITEM, selectedColumnNum: Int = Int.NO_ITEM) {
        schedulingCellsData.forEachIndexed { rowNum, users ->
            users.forEachIndexed { columnNum, cell ->
                val isInSelectionArea = rowNum == selectedRowNum || columnNum == selectedColumnNum
                cell.isAvailabilityState = shouldDisplayAvailability(cell, isInSelectionArea)
            }
        }
    }

    /**
     * Clears only the flag of the first selected date, or failing that the first selected user, so
     * at most one is cleared. The cells themselves are recomputed by the setTableSelection call
     * that follows in each caller.
     */
    private fun unselectPreviouslySelectedDateOrUser() {
        dates.firstOrNull { it.isSelected }?.let {
            it.isSelected = false
            return
        }

        users.firstOrNull { it.isSelected }?.let {
            it.isSelected = false
            return
        }
    }

    /**
     * Opens the filter with all roles and the current one, falling back to the blank entry. It
     * does nothing until the role list has been built and is not empty.
     */
    fun onFilter() {
        _roles.value?.let { roles ->
            if (roles.isNotEmpty()) {
                val role = roles.find { it.id == _currentFilterRoleId.value.orZero() }.let { it ?: RoleViewEntity.basicEmpty() }
                _onFilterAction.call(FilterBundle(roles, role))
            }
        }
    }

    /**
     * Ignores null and the role that is already selected. It scrolls to the top before the id
     * changes; the mediators then turn the new id into a new filtered table and a new current
     * role.
     */
    fun onFilterItemSelected(role: RoleViewEntity?) {
        role?.let { selectedRole ->
            if (_currentFilterRoleId.value.orZero() != selectedRole.id) {
                _scrollToVertically.call(0)
                _currentFilterRoleId.value = selectedRole.id
            }
        }
    }

}
