/*
 * A view model for a screen that edits quiz scheduling constraints for the session's restId. There
 * are two alternatives, a minimum coverage percent and a day period, shown as two tabs. All edits
 * go through one constraints LiveData seeded from the SavedStateHandle, which the UI reads through
 * derived Event streams. Each show-picker method emits option labels plus the current index, and
 * the matching selected method writes the chosen value back into the same entity. save() maps the
 * entity back and sends it, and exits on success. When a load or save fails with
 * PermissionsChangedError, it is repeated if the new permissions still allow it.
 */
package com.zaltador.mrtomato.ui.test.scheduling

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.UIPermission
import com.zaltador.mrtomato.api.dao.quiz.QuizConstraints
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWrapperWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.test.entity.QuizConstraintsViewEntity
import com.zaltador.mrtomato.utils.orFalse

class TestSchedulingSettingsViewModel(
        session: Session,
        handle: SavedStateHandle,
    ) : BaseSessionViewModel(session) {

    /**
     * Eleven values, 0, 10, … 100, so picker position 3 means 30 percent.
     */
    private val percentsRange = (0..100 step 10).toList()
    /**
     * Day numbers 1 to 31, shared by both the days-count picker and the start-day picker, so their
     * positions map to values the same way.
     */
    private val daysRange = (1..31).toList()


    private val _loadingState = MutableLiveData(LoadingState.COLD)
    /**
     * Each state is wrapped in a new Event before observers receive it.
     */
    val loadingStateEvent: LiveData<Event<LoadingState>> = _loadingState.map { Event(it) }

    private val _savingState = MutableLiveData<LoadingState>()
    val savingStateEvent: LiveData<Event<LoadingState>> = _savingState.map { Event(it) }

    private val _quizConstraintsLiveData: MutableLiveData<QuizConstraintsViewEntity> by lazy {
        // The callback starts a network load only when the saved state held no constraints, so
        // restored edits are not overwritten by server data.
        MediatorLiveDataWrapperWithActiveCallback(handle.getLiveData<QuizConstraintsViewEntity>("KEY_BUNDLE_CONSTRAINTS")) {
            // load constraints only when nothing was restored from the saved state
            if (it.value == null) {
                updateConstraints()
            }
        }
    }
    val quizPercentConstraintDataEvent: LiveData<Event<QuizConstraintsViewEntity.ConstraintViewEntity?>> =
            _quizConstraintsLiveData.map { it?.percentConstraint }.map { Event(it) }
    val quizPeriodConstraintDataEvent: LiveData<Event<QuizConstraintsViewEntity.ConstraintViewEntity?>> =
            _quizConstraintsLiveData.map { it?.periodConstraint }.map { Event(it) }

    /**
     * Tab 0 is the percent constraint and tab 1 the period constraint. Any case where the percent
     * constraint is missing or inactive, including no constraints at all, selects tab 1.
     */
    val tabPositionEvent: LiveData<Event<Int>> =
            _quizConstraintsLiveData.map {
                Event(
                        if (it?.percentConstraint?.isActive == true) {
                            0
                        } else {
                            1
                        }
                )
            }

    /**
     * Lazy because the callback reads this same property. Permissions are pulled from the session
     * only if none have been set yet.
     */
    private val _permissionsState: MutableLiveData<UIPermission> by lazy {
        MutableLiveDataWithActiveCallback<UIPermission> {
            if (_permissionsState.value == null) {
                updatePermissions()
            }
        }
    }
    /**
     * A null permission or a null canWrite yields false, so editing stays disabled until write
     * permission is known.
     */
    val editEnabledStateEvent: LiveData<Event<Boolean>> = _permissionsState.map { Event(it?.canWrite.orFalse()) }


    /**
     * The payload is the list of display labels and the index of the current value. indexOf gives
     * -1 when the value is not in the range, e.g. a stored 85 percent.
     */
    private val _onSelectPercentsAction = EventMutableLiveData<Pair<List<String>, Int>>()
    val onPercentsPickerEvent = _onSelectPercentsAction.asEventLiveData()

    private val _onSelectDaysCountAction = EventMutableLiveData<Pair<List<String>, Int>>()
    val onDaysCountPickerEvent = _onSelectDaysCountAction.asEventLiveData()

    private val _onSelectDayAction = EventMutableLiveData<Pair<List<String>, Int>>()
    val onDayPickerEvent = _onSelectDayAction.asEventLiveData()

    private val _onExitAction = EventMutableLiveDataVoid()
    val onExitEvent = _onExitAction.asEventLiveData()


    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // A session change may carry new permissions, so the edit state is recomputed.
        updatePermissions()
    }

    private fun updatePermissions() {
        // Null when the session has no permissions, which disables editing.
        _permissionsState.value = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.TestScheduling)
    }

    fun onMenuNeedUpdate() {
        updatePermissions()
    }

    fun updateConstraints() {
        // Guards against parallel requests. COLD, SUCCESS or ERROR allow a new load, while RUNNING
        // ignores the call.
        if (_loadingState.value?.status != LoadingState.Status.RUNNING) {
            loadConstraints()
        }
    }

    private fun loadConstraints() {
        _loadingState.value = LoadingState.RUNNING
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.quizService.getQuizConstraints(session.sessionData.restId),
                object : RxHelper.RxSubscriber<Optional<QuizConstraints>> {
                    override fun func(optional: Optional<QuizConstraints>) {
                        // An empty Optional sets the constraints to null, which clears both
                        // constraint streams and selects tab 1.
                        _quizConstraintsLiveData.value = optional.value?.let { QuizConstraintsViewEntity.Mapper().fromEntity(it) }
                        _loadingState.value = LoadingState.SUCCESS
                    }
                }, object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        when (e) {
                            is PermissionsChangedError -> {
                                // If the refreshed permissions still allow reading, the same
                                // request runs again and the state is set to RUNNING once more.
                                // Otherwise a read-denied error is shown.
                                if (e.userInfo.permissions?.getUIPermission(Permissions.PermissionType.TestScheduling)?.canRead.orFalse()) {
                                    loadConstraints()
                                } else {
                                    _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                                }
                            }
                            is UnauthorizedError -> {
                                // An unauthorized response is reported as the same read-denied
                                // error as lost permissions.
                                _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                            }
                            else -> {
                                _loadingState.value = LoadingState.ERROR(e)
                            }
                        }
                    }
                }))
    }

    fun onTabPositionChanged(position: Int) {
        // The entity is changed in place. Reassigning the same object is what makes the derived
        // streams emit again. Position 0 activates only percent and 1 only period, while any other
        // position deactivates both.
        _quizConstraintsLiveData.value?.also { data ->
            data.percentConstraint?.also { percentConstraint ->
                percentConstraint.isActive = position == 0
            }
            data.periodConstraint?.also { periodConstraint ->
                periodConstraint.isActive = position == 1
            }
            _quizConstraintsLiveData.value = data
        }
    }

    fun onShowPercentsPicker() {
        _onSelectPercentsAction.call(
                Pair(
                        percentsRange.map { "$it %" },
                        percentsRange.indexOf(_quizConstraintsLiveData.value?.percentConstraint?.minCoveragePercent ?: 0)
                )
        )
    }

    fun onPercentValueSelected(position: Int) {
        _quizConstraintsLiveData.value?.also { data ->
            val percentConstraint = data.percentConstraint ?: return
            // A position outside 0..10 falls back to 80 percent.
            percentConstraint.minCoveragePercent = percentsRange.getOrNull(position) ?: 80
            _quizConstraintsLiveData.value = data
        }
    }

    fun onShowDaysPicker() {
        _onSelectDaysCountAction.call(
                Pair(
                        daysRange.map { it.toString() },
                        daysRange.indexOf(_quizConstraintsLiveData.value?.periodConstraint?.numberOfDays ?: 0)
                )
        )
    }

    fun onDaysCountValueSelected(position: Int) {
        _quizConstraintsLiveData.value?.also { data ->
            data.periodConstraint?.also {
                // A position outside 0..30 falls back to 6 days. Unlike the percent case, the
                // entity is reassigned even when the period constraint is missing.
                it.numberOfDays = daysRange.getOrNull(position) ?: 6
            }
            _quizConstraintsLiveData.value = data
        }
    }

    fun onShowStartDayPicker() {
        _onSelectDayAction.call(
                Pair(
                        daysRange.map { it.toString() },
                        daysRange.indexOf(_quizConstraintsLiveData.value?.periodConstraint?.fromDayInMonth ?: 0)
                )
        )
    }

    fun onStartDayValueSelected(position: Int) {
        _quizConstraintsLiveData.value?.also { data ->
            data.periodConstraint?.also {
                // A position outside 0..30 falls back to day 25.
                it.fromDayInMonth = daysRange.getOrNull(position) ?: 25
            }
            _quizConstraintsLiveData.value = data
        }
    }

    fun save() {
        // Nothing is sent until constraints have been loaded or restored.
        val quizConstraintsViewEntity = _quizConstraintsLiveData.value ?: return
        _savingState.value = LoadingState.RUNNING
        // It converts whatever the picker and tab methods have written, including both isActive
        // flags.
        val quizConstraintsEntity = QuizConstraintsViewEntity.Mapper().toEntity(quizConstraintsViewEntity)
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.quizService.saveQuizConstraints(session.sessionData.restId, quizConstraintsEntity),
                object : RxHelper.RxSubscriber<Optional<QuizConstraints>> {
                    override fun func(optional: Optional<QuizConstraints>) {
                        _savingState.value = LoadingState.SUCCESS
                        // The screen exits only after a successful save, so on error the user
                        // stays with their edits.
                        _onExitAction.call()
                    }
                }, object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(e: Throwable) {
                        when (e) {
                            is PermissionsChangedError -> {
                                if (e.userInfo.permissions?.getUIPermission(Permissions.PermissionType.TestScheduling)?.canWrite.orFalse()) {
                                    // The retry calls save() again, which re-reads the current
                                    // constraints rather than the entity captured here.
                                    save()
                                } else {
                                    _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                                }
                            }
                            is UnauthorizedError -> {
                                // An unauthorized response maps to a write-denied error, matching
                                // the read path.
                                _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                            }
                            else -> {
                                _savingState.value = LoadingState.ERROR(e)
                            }
                        }
                    }
                }))
    }

    fun onBack() {
        // It exits immediately. Unsaved edits are not sent.
        _onExitAction.call()
    }
}
