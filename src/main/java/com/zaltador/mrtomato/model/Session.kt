/*
 * Holds the signed-in user's state and the feature services, and routes login, sign-up, profile
 * and restaurant calls through one NetworkService. Login, sign-up, user-info and restaurant calls
 * persist a SessionData built from the server's UserInfo inside their Observable map step. Saving
 * also recomputes game access, and some of these calls switch the app locale. The network layer
 * reports user info changes back through a listener installed in init. Observers learn of those
 * changes from sessionDataSubject and of errors from commonAppErrorSubject, and clearSessionData
 * empties cookies, service caches, stored data and the request counter.
 */
package com.zaltador.mrtomato.model

import android.content.Context
import android.net.Uri

import com.zaltador.mrtomato.api.ApiResult
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.api.dao.user_info.ChangePasswordOutputModel
import com.zaltador.mrtomato.model.app_hub.AppSocketHub
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.model.feed.FeedService
import com.zaltador.mrtomato.model.geolocation.GeoLocationService
import com.zaltador.mrtomato.model.messanger.MessengerService
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.atomic.AtomicInteger

class Session (context: Context) {
    var menuNavigationModule: MenuNavigationModule
    /**
     * Serialized so increments made from several request threads reach subscribers one at a time;
     * it emits the running count, not a delta.
     */
    val apiRequestsCountSubject: Subject<Int> = PublishSubject.create<Int>().toSerialized()
    /**
     * Count of API requests made while a user is signed in; set back to zero by clearSessionData.
     */
    private val apiRequestsCountForSession = AtomicInteger()
    /**
     * Emits the new UserInfo when the network listener sees changed user info or when
     * updateUserData sees a role change.
     */
    var sessionDataSubject: PublishSubject<UserInfo> = PublishSubject.create()
    private val sessionDataStorage: SessionDataStorage
    var connectionService: ConnectionService
    fun incrementApiRequestsCount() {
        // An id above zero marks a signed-in session, so requests made before login or after
        // clearing are not counted.
        if (sessionData.id > 0) {
            apiRequestsCountSubject.onNext(apiRequestsCountForSession.incrementAndGet())
        }
    }

    val requestsApiRequestsCount: Int
        get() = apiRequestsCountForSession.get()

    private fun resetRequestsApiRequestsCount() {
        // Does not emit on apiRequestsCountSubject, so subscribers keep the last count they saw
        // until the next increment.
        apiRequestsCountForSession.compareAndSet(apiRequestsCountForSession.get(), 0)
    }

    /**
     * Fetched from sessionDataStorage on each access; nothing is cached in this class.
     */
    val sessionData: SessionData
        get() = sessionDataStorage.getSessionData()
    val headers: Map<String, String>
        /**
         * Synchronized on this Session, so header reads are serialized with the synchronized
         * methods that save session data.
         */
        @Synchronized get() = networkService.authHeaders

    /**
     * The ApiResult is reduced to its optional value, which may be null; any other result data is
     * dropped.
     */
    val restaurantInfo: Observable<Optional<RestaurantInfo?>>
        get() = networkService.getRestaurantInfo().map { info: ApiResult<RestaurantInfo> -> Optional(info.optional.value) }

    val restaurantsInfoList: Observable<Optional<List<RestaurantInfo>?>>
        get() = networkService.getRestaurants().map { info: ApiResult<List<RestaurantInfo>> -> Optional(info.optional.value) }

    var mainCompositSubscription: CompositeDisposable? = null

    //Network service
    val networkService: NetworkService
    fun getUserInfo(): Observable<Optional<UserInfo>> {
        // Besides returning the user, the map step saves it as session data, which also refreshes
        // game access; a null user leaves stored data untouched.
        return networkService.getUserInfo().map { info ->
            val userInfo = info.optional.value
            if (userInfo != null) {
                updateSessionData(SessionData.mapper.toEntity(userInfo))
            }
            Optional(info.optional.value)
        }
    }

    //Locale service
    val localeService: LocaleService

    //Game Service
    val gameService: GameService
    val commonAppErrorSubject: PublishSubject<Throwable>
    /**
     * Synchronized because onNext on a PublishSubject must not be called concurrently; null errors
     * are dropped.
     */
    @Synchronized
    fun onCommonError(throwable: Throwable?) {
        if (throwable != null) {
            commonAppErrorSubject.onNext(throwable)
        }
    }

    //Files service
    val filesService: FilesService

    //App socket hub
    val appSocketHub: AppSocketHub

    //Menu service
    var menuService: MenuService

    //Alcohol menu Service
    var alcoholService: AlcoholMenuService

    //Personnel service
    var personnelService: PersonnelService

    //Statistics service
    var statisticsService: StatisticsService

    //Specials sevice
    var specialsService: SpecialsService

    //Standards sevice
    var standardService: StandardsService

    //Notifications service
    var notificationService: NotificationsService

    //News service
    var feedService: FeedService

    //Security service
    var securityService: SecurityService

    //Leader board service
    var leaderBoardService: LeaderBoardService

    //Custom questions service
    var customQuestionsService: CustomQuestionsService

    //Quiz service
    var quizService: QuizService

    //Scheduling service
    var schedulingService: SchedulingService

    //Permissions service
    var permissionsService: PermissionsService

    //Certification service
    var certificationService: CertificationService

    //Checklist service
    var checklistService: ChecklistService

    //Currencies service
    val currenciesService: CurrenciesService

    //Messenger service
    val messengerService: MessengerService

    //Dashboard service
    val dashboardService: DashboardService

    //Geo location service
    val geoLocationService: GeoLocationService

    @Synchronized
    fun updateUserData(userInfo: UserInfo) {
        // Both changes are measured before saving, because afterwards sessionData already holds
        // the new role and language. Example: equal permission keys and an app locale that differs
        // from userInfo.language mean only the locale branch runs.
        val hasRoleChanged = sessionData.permissions?.role?.permissionsKey != userInfo.permissions?.role?.permissionsKey
        val hasLocaleChanged = localeService.getAppLocale() != userInfo.language
        updateSessionData(SessionData.mapper.toEntity(userInfo))
        // A role change takes priority: observers are notified, and the locale is not switched
        // here even if it also changed.
        if (hasRoleChanged) {
            sessionDataSubject.onNext(userInfo)
        } else if (hasLocaleChanged) {
            // Reads the language from the session data saved just above.
            localeService.changeLocale(sessionData.laugauge)
        }
    }

    @Synchronized
    fun updateLocale(locale: String) {
        // Skips the save, and with it the game access refresh, when the stored language already
        // equals locale.
        if (sessionData.laugauge != locale) {
            sessionData.laugauge = locale
            updateSessionData(sessionData)
        }
    }

    @Synchronized
    fun updateSessionData(sessionData: SessionData) {
        // Saving happens before the game-access decision, which uses the argument's chainType
        // rather than a fresh read from storage.
        sessionDataStorage.saveSessionData(sessionData)
        // The game is open on the launcher's game pop-up condition: chain type 1 and a non-empty dish menu.
        when {
            sessionData.chainType != 1 -> gameService.isGameAccessible.onNext(false)
            // A cached non-empty dish menu answers at once; otherwise the full menu is fetched on
            // an IO thread and isGameAccessible emits later, true only for a non-null, non-empty
            // list.
            menuService.dishMenuItems.isNotEmpty() -> gameService.isGameAccessible.onNext(true)
            else -> RxHelper.safeSubscribeIO(menuService.getAllMenuItems()) { gameService.isGameAccessible.onNext(it?.value?.isNotEmpty() == true) }
        }
    }

    fun clearSessionData() {
        networkService.clearAuthCookies()
        menuService.clear()
        alcoholService.clear()
        standardService.clear()
        leaderBoardService.clearAchievements()
        feedService.clear()
        statisticsService.clear()
        appSocketHub.clear()
        messengerService.clear()
        sessionDataStorage.clearSessionData()
        resetRequestsApiRequestsCount()
    }

    fun signInUserWith(email: String, password: String): Observable<Optional<UserInfo>> {
        // Only a non-null user is persisted; the ApiResult's optional is returned as it came,
        // whether or not it holds a user.
        return networkService.loginUserWith(email, password).map(Function { loginNetworkObject: ApiResult<UserInfo> ->
            val userInfo = loginNetworkObject.optional.value
            if (userInfo != null) {
                // Compared against the app's current locale, not the stored session language.
                val shouldChangeLocale = localeService.getAppLocale() != userInfo.language
                val sessionData = SessionData.mapper.toEntity(userInfo)
                // Email comes from the login argument and the cookie from the result's token, set
                // on the mapped entity before it is saved.
                sessionData.email = email
                sessionData.cookie = loginNetworkObject.token
                updateSessionData(sessionData)
                if (shouldChangeLocale) {
                    // The qualifier reaches the Session property, because the local sessionData
                    // shadows it; the language is read back from storage after the save.
                    localeService.changeLocale(this@Session.sessionData.laugauge)
                }
            }
            loginNetworkObject.optional
        })
    }

    fun signUp(registrationData: RegistrationData): Observable<Optional<UserInfo>> {
        // Same flow as signInUserWith, with the email taken from the registration data.
        return networkService.signUp(registrationData).map(Function { loginNetworkObject: ApiResult<UserInfo> ->
            val userInfo = loginNetworkObject.optional.value
            if (userInfo != null) {
                val shouldChangeLocale = localeService.getAppLocale() != userInfo.language
                val sessionData = SessionData.mapper.toEntity(userInfo)
                sessionData.email = registrationData.email
                sessionData.cookie = loginNetworkObject.token
                updateSessionData(sessionData)
                if (shouldChangeLocale) {
                    localeService.changeLocale(this@Session.sessionData.laugauge)
                }
            }
            loginNetworkObject.optional
        })
    }

    fun getUserRolesByInvitationCode(invitationCode: Long, onlyOthers: Boolean): Observable<Optional<List<Role>?>> {
        // Wraps the result's value directly, unlike the calls above that go through its optional.
        return networkService.getUserRolesByInvitationCode(invitationCode, onlyOthers).map { Optional(it.value) }
    }

    //Returns 1 when the role grants access to the item, 2 when it doesn't, 0 for other item access levels
    fun getItemAccessType(itemAccessLevel: Int, itemRestaurantIds: List<Int>): Int {
        // A chain-level item is available on the web to a chain-level role, and to a regional role
        // only when every item restaurant is among the user's available restaurants.
        if (itemAccessLevel == Permissions.SystemAccessLevelType.Chain) {
            val level = sessionData.permissions?.role?.systemAccessLevel
            if (level == Permissions.SystemAccessLevelType.Chain) {
                return Permissions.IntItemAccessType.AVAILABLE_ON_WEB
            } else if (level == Permissions.SystemAccessLevelType.Regional) {
                val availableRestaurants = networkService.userAvailableRestaurants
                        .mapNotNull { restaurantSelection -> restaurantSelection.id }
                // Null restaurant ids were dropped above. Example: available ids 3, 5, 8 and item
                // ids 3, 5 give AVAILABLE_ON_WEB; item ids 3, 9 or an empty list give
                // REFER_TO_CHAIN_MANAGER.
                if (itemRestaurantIds.isEmpty() || !availableRestaurants.containsAll(itemRestaurantIds)) {
                    return Permissions.IntItemAccessType.REFER_TO_CHAIN_MANAGER
                }
                return Permissions.IntItemAccessType.AVAILABLE_ON_WEB
            }
            // Any other role level, including missing permissions or role, is referred to the
            // chain manager.
            return Permissions.IntItemAccessType.REFER_TO_CHAIN_MANAGER
        }
        // Items not at chain level are available regardless of the role.
        return Permissions.IntItemAccessType.AVAILABLE
    }

    fun forgotPassword(email: String): Observable<Optional<Boolean?>> {
        // Only success is reported; any payload is dropped.
        return networkService.forgotPassword(email).map { networkSimpleObject -> Optional(networkSimpleObject.isSuccess) }
    }

    fun resetPassword(email: String, newPassword: String, restoreCode: String): Observable<Optional<Boolean?>> {
        return networkService.resetPassword(email, newPassword, restoreCode).map { networkSimpleObject -> Optional(networkSimpleObject.isSuccess) }
    }

    fun resetPasswordValidation(email: String, restoreCode: String): Observable<Optional<Boolean?>> {
        // Unlike the two calls above, this returns the result's own Boolean value rather than
        // isSuccess.
        return networkService.resetPasswordValidation(email, restoreCode).map { network -> Optional(network.optional.value) }
    }

    fun changePassword(currentPassword: String, newPassword: String): Observable<Optional<Boolean>> {
        // Builds the raw API call and runs it through process, which yields the ApiResult whose
        // isSuccess is mapped.
        return networkService.process(networkService.api.changePassword(ChangePasswordOutputModel(currentPassword, newPassword))).map { network -> Optional(network.isSuccess) }
    }

    fun agreeWithTermsAndCondition(): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.agreeWithTermsAndCondition()).map { network -> Optional(network.isSuccess) }
    }

    fun addRestaurant(info: RestaurantInfo, newRestaurantLogoFilePath: Uri?): Observable<Optional<RestaurantInfo>> {
        return networkService.addRestaurant(info, newRestaurantLogoFilePath).map { network ->
            if (network.isSuccess) {
                // The submitted name, not the server's response, becomes the stored restaurant
                // name, and saving it also refreshes game access.
                val currentUserInfo = sessionData
                currentUserInfo.restName = info.name
                updateSessionData(currentUserInfo)
            }
            network.optional
        }
    }

    fun editRestaurantInfo(info: RestaurantInfo, newRestaurantLogoFilePath: Uri?): Observable<Optional<RestaurantInfo>> {
        // Same update as addRestaurant; a failed edit leaves stored session data as it was.
        return networkService.editRestaurantInfo(info, newRestaurantLogoFilePath).map { network ->
            if (network.isSuccess) {
                val currentUserInfo = sessionData
                currentUserInfo.restName = info.name
                updateSessionData(currentUserInfo)
            }
            network.optional
        }
    }

    fun setLanguagePreference(language: String): Observable<Optional<Boolean>> {
        // Only informs the server; the stored session language and app locale stay as they are
        // until updateLocale or a user info update changes them.
        return networkService.setLanguagePreference(language).map { network -> Optional(network.isSuccess) }
    }

    fun onDownloadCompleted(downloadId: Long): Completable {
        return messengerService.onDownloadCompleted(downloadId)
    }

    /**
     * A fixed symbol, independent of the restaurant and of currenciesService.
     */
    val currencySymbol: String
        get() = "\u20B4"

    /**
     * Runs after the property initializers above, so the subjects and counter already exist.
     * Storage comes first because sessionData reads it, and networkService needs
     * connectionService.
     */
    init {
        sessionDataStorage = SessionDataStorage(context)
        menuNavigationModule = MenuNavigationModule()
        connectionService = ConnectionService(context)
        // localeService receives this Session while the services assigned later in this block are
        // still unset.
        localeService = LocaleService(context, this)
        gameService = GameService(context)
        networkService = NetworkService(this, connectionService)
        networkService.onUserInfoChangedListener = (object : NetworkService.OnUserInfoChangedListener {
            // Remembers the last delivered user info, so repeated equal values from the network
            // layer cause no save and no emission.
            private var lastUserInfo: UserInfo? = null
            override fun onSessionDataChanged(userInfo: UserInfo) {
                // Only reacts when the user info differs from the previously received one
                if (lastUserInfo != userInfo) {
                    lastUserInfo = userInfo
                    // Unlike updateUserData, every distinct user info is saved and emitted, with
                    // no role or locale check.
                    updateSessionData(SessionData.mapper.toEntity(userInfo))
                    sessionDataSubject.onNext(userInfo)
                }
            }
        }) //Files service
        // Most services below take networkService or this Session, so these assignments must
        // follow its creation.
        filesService = FilesService(networkService)
        //App socket hub
        appSocketHub = AppSocketHub(this)
        //Menu service
        menuService = MenuService(networkService)
        //Alcohol menu service
        alcoholService = AlcoholMenuService(networkService)
        //Personnel service
        personnelService = PersonnelService(networkService)
        //Statistics service
        statisticsService = StatisticsService(networkService)
        //Specials sevice
        specialsService = SpecialsService(networkService)
        //Standards sevice
        standardService = StandardsService(networkService)
        //Notifications service
        notificationService = NotificationsService(context, this)
        //News Service
        feedService = FeedService(context, networkService)
        //Security service
        securityService = SecurityService(networkService)
        //Leader board service
        leaderBoardService = LeaderBoardService(context, networkService)
        //Custom questions service
        customQuestionsService = CustomQuestionsService(networkService)
        //Quiz service
        quizService = QuizService(context, networkService)
        //Scheduling service
        schedulingService = SchedulingService(networkService)
        //Permissions service
        permissionsService = PermissionsService(networkService)
        //Certification service
        certificationService = CertificationService(networkService)
        //Checklist service
        checklistService = ChecklistService(networkService)
        //Currencies service
        currenciesService = CurrenciesService(networkService)
        //Messenger service
        messengerService = MessengerService(context, this)
        //Dashboard service
        dashboardService = DashboardService(networkService)
        // Gets only the context, with no access to the network layer.
        geoLocationService = GeoLocationService(context)
        // Assigned last; onCommonError relies on it being set before any error is reported.
        commonAppErrorSubject = PublishSubject.create()
    }
}
