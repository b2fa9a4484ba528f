/*
 * Builds the dashboard's general-info menu for the current session and refreshes its counts from
 * the dashboard service. Three LiveData streams reach the screen: the item list, one-shot click
 * events carrying an item type, and the loading state. A load starts from refresh() or from a
 * session data change, and is skipped while another load is running. A successful load replaces
 * both the cached GeneralInfo and the list. A session change first rebuilds the list from that
 * cache, so enabled flags and chain-dependent rows follow the new session before fresh counts
 * arrive.
 */
package com.zaltador.mrtomato.ui.dashboard.general_info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.dashboard.GeneralInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.dashboard.common.GeneralInfoItemType
import com.zaltador.mrtomato.ui.dashboard.entity.Entry
import com.zaltador.mrtomato.ui.dashboard.entity.GeneralInfoItemViewEntity
import com.zaltador.mrtomato.utils.orFalse

class GeneralInfoViewModel(session: Session) : BaseSessionViewModel(session) {

    private val _items: MutableLiveData<List<GeneralInfoItemViewEntity>>
    private val _onItemClick: EventMutableLiveData<Int>
    private val _loadingState: MutableLiveData<LoadingState>
    /**
     * Last successful response, starting as a default GeneralInfo, so onSessionDataChanged can
     * rebuild the menu with the best known counts while the new load is in flight.
     */
    private var lastGeneralInfo = GeneralInfo()

    val items: LiveData<List<GeneralInfoItemViewEntity>>
    val onItemClick: EventLiveData<Int>
    val loadingState: LiveData<LoadingState>

    init {
        // The menu exists before any load, built from a default GeneralInfo, so the screen shows
        // every row for the current chain type immediately.
        _items = MutableLiveData(getGeneralInfoMenu(GeneralInfo()))
        _onItemClick = EventMutableLiveData()
        _loadingState = MutableLiveData(LoadingState.COLD)

        items = _items.asLiveData()
        onItemClick = _onItemClick.asEventLiveData()
        loadingState = _loadingState.asLiveData()
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // Rebuilding before update() lets permission-based enabled flags change at once; the load
        // that follows then replaces the counts.
        _items.value = getGeneralInfoMenu(lastGeneralInfo)
        update()
    }

    fun refresh() = update()

    private fun update() {
        // Only one request runs at a time: while the status is RUNNING, further refresh or
        // session-change calls are dropped rather than starting a second subscription.
        if (_loadingState.value?.status == LoadingState.Status.RUNNING) {
            return
        }

        loadData()
    }

    private fun loadData() {
        // Set before subscribing so update() sees RUNNING for the whole request, including a
        // permission-driven retry.
        _loadingState.value = LoadingState.RUNNING
        val subscribe = RxHelper.safeSubscribeIO(
            session.dashboardService
                .getGeneralInformation(session.sessionData.restId),
            object : RxHelper.RxSubscriber<Optional<GeneralInfo>> {
                override fun func(data: Optional<GeneralInfo>) {
                    // An empty Optional keeps the previous cache and list but still ends in
                    // SUCCESS.
                    data.value?.let {
                        lastGeneralInfo = it
                        _items.value = getGeneralInfoMenu(it)
                    }
                    _loadingState.value = LoadingState.SUCCESS
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(throwable: Throwable) {
                    // Only a PermissionsChangedError carries updated user info; any other
                    // throwable leaves this null, which makes the condition below false and leads
                    // to ERROR.
                    val permissionsChangedException = when (throwable) {
                        is PermissionsChangedError -> throwable
                        else -> null
                    }

                    // Retry when the updated permissions still allow reading this screen
                    if (permissionsChangedException?.userInfo?.let {
                                it.permissions
                                    ?.getUIPermission(Permissions.PermissionType.RestaurantAnalytics)
                                    ?.canRead
                            }.orFalse()
                    ) {
                        // Called directly rather than through update(), because the state is still
                        // RUNNING and update() would return without loading.
                        loadData()
                    } else {
                        _loadingState.value = LoadingState.ERROR(throwable)
                    }
                }
            })

        // Ties the subscription to the view model's lifetime so a pending request is disposed on
        // destroy.
        unsubscribeOnDestroy(subscribe)
    }

    /**
     * Rows are added in a fixed order, and onItemClick indexes this list by position. With
     * chainType 1, WINE and MENU are inserted after EMPLOYEES_AND_ROLES, giving nine rows; any
     * other chainType gives seven, so the same position can mean different rows. Each row's
     * enabled flag is read access for its permission type, evaluated against the session at build
     * time.
     */
    private fun getGeneralInfoMenu(generalInfo: GeneralInfo) =
        session.sessionData.chainType.let { chainType ->
            mutableListOf<GeneralInfoItemViewEntity>().apply {

                // No isEnabled is passed here, so this row takes whatever default
                // GeneralInfoItemViewEntity declares, and its entry has a null count.
                add(GeneralInfoItemViewEntity(GeneralInfoItemType.MY_RESTAURANT, Entry("KEY_MY_RESTAURANT", null), chainType = chainType))
                add(
                    GeneralInfoItemViewEntity(
                        GeneralInfoItemType.EMPLOYEES_AND_ROLES,
                        Entry("KEY_EMPLOYEES", generalInfo.employees),
                        Entry("KEY_ROLES", generalInfo.roles),
                        isUIPermissionCanReadEnabled(Permissions.PermissionType.Personnel),
                        chainType
                    )
                )
                if (chainType == 1) {
                    add(
                        GeneralInfoItemViewEntity(
                            GeneralInfoItemType.WINE,
                            Entry("KEY_WINE_CATEGORIES", generalInfo.wineCategories),
                            Entry("KEY_WINE_ITEMS", generalInfo.wines),
                            isUIPermissionCanReadEnabled(Permissions.PermissionType.WineCategory),
                            chainType
                        )
                    )
                    add(
                        GeneralInfoItemViewEntity(
                            GeneralInfoItemType.MENU,
                            Entry("KEY_MENU_CATEGORIES", generalInfo.menuCategories),
                            Entry("KEY_MENU_ITEMS", generalInfo.menuItems),
                            isUIPermissionCanReadEnabled(Permissions.PermissionType.MenuCategory),
                            chainType
                        )
                    )
                }
                add(
                    GeneralInfoItemViewEntity(
                        GeneralInfoItemType.POLICIES,
                        Entry("KEY_POLICY_CATEGORIES", generalInfo.standardCategories),
                        Entry("KEY_POLICIES", generalInfo.standards),
                        isUIPermissionCanReadEnabled(Permissions.PermissionType.StandardCategory),
                        chainType
                    )
                )
                add(
                    GeneralInfoItemViewEntity(
                        GeneralInfoItemType.QUESTIONS,
                        Entry("KEY_QUESTIONS_CATEGORIES", generalInfo.questionCategories),
                        Entry("KEY_QUESTIONS", generalInfo.questions),
                        isUIPermissionCanReadEnabled(Permissions.PermissionType.QuestionCategory),
                        chainType
                    )
                )
                add(
                    GeneralInfoItemViewEntity(
                        GeneralInfoItemType.SCHEDULE,
                        Entry("KEY_SCHEDULED_SHIFTS", generalInfo.scheduledShifts),
                        isEnabled = isUIPermissionCanReadEnabled(Permissions.PermissionType.Scheduling),
                        chainType = chainType
                    )
                )
                add(
                    GeneralInfoItemViewEntity(
                        GeneralInfoItemType.NEWS,
                        Entry("KEY_CUSTOM_NEWS", generalInfo.customNews),
                        isEnabled = isUIPermissionCanReadEnabled(Permissions.PermissionType.NewsFeedCustomNews),
                        chainType = chainType
                    )
                )
                add(
                    GeneralInfoItemViewEntity(
                        GeneralInfoItemType.DAILY_SPECIAL,
                        Entry("KEY_DAILE_SPECIAL", generalInfo.specialOffers),
                        isEnabled = isUIPermissionCanReadEnabled(Permissions.PermissionType.DailySpecial),
                        chainType = chainType
                    )
                )
            }
        }

    /**
     * A null anywhere in the chain reaches orFalse(), so a session without permissions, or without
     * an entry for this type, counts as no read access.
     */
    private fun isUIPermissionCanReadEnabled(permissionType: Int): Boolean {
        return session.sessionData
            .permissions?.getUIPermission(permissionType)
            ?.canRead.orFalse()
    }

    /**
     * Out-of-range positions and disabled rows emit nothing; otherwise the row's type, not its
     * position, is sent as a one-shot event.
     */
    fun onItemClick(position: Int) {
        _items.value?.getOrNull(position)?.let {
            if (it.isEnabled) {
                _onItemClick.call(it.type)
            }
        }
    }

    /**
     * Supplies the session to the view model; the unchecked cast is only correct when the
     * requested class is GeneralInfoViewModel.
     */
    class Factory(val session: Session) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GeneralInfoViewModel(session) as T
        }
    }
}
