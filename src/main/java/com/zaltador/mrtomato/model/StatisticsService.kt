/*
 * Wraps NetworkService requests for statistics and, for the current waiter's practice and test
 * results, caches the latest values and broadcasts them through RxJava processors. A cached fetch
 * pushes LOADING into a state processor as soon as it is called. When the network observable
 * emits, it stores the value, publishes it on the matching data processor and pushes READY. The
 * other requests only unwrap the response into an Optional. The caching and READY signal run
 * inside map, so they happen only once the returned Observable is subscribed. A SharedPreferences
 * flag records whether the practice-reset notice was shown.
 */
package com.zaltador.mrtomato.model

import android.content.Context

import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.statistic.StatisticsCategorySimple
import com.zaltador.mrtomato.api.dao.statistic.UserCommonStatistics
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationUserDetailsStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationUsersStatItem
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationUsersStatItems
import com.zaltador.mrtomato.api.dao.statistic.quiz.UserQuizStatistics

import io.reactivex.Observable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

/** Managment of different kinds of statistics
 */
class StatisticsService(private val networkService: NetworkService) {

    // State of stats updating
    // Subject with a current state, new subscribers get the current state immediately
    private var mPracticeStatisticsStateSubject: BehaviorProcessor<DataState> = BehaviorProcessor.create()
    /**
     * A PublishProcessor replays nothing, so late subscribers see only later updates;
     * practiceStatistics holds the current value for them.
     */
    private var mPracticeStatisticsSubject: PublishProcessor<Optional<UserStatistics>> = PublishProcessor.create()
    private var mTestStatisticsStateSubject: BehaviorProcessor<DataState> = BehaviorProcessor.create()
    private var mTestStatisticsSubject: PublishProcessor<Optional<UserStatistics>> = PublishProcessor.create()
    /**
     * Unlike the practice and test state processors, this one is not seeded in init, so a new
     * subscriber receives nothing until a value is pushed.
     */
    private var mCertificationStatisticsStateSubject: BehaviorProcessor<DataState> = BehaviorProcessor.create()
    private var mCertificationStatisticsSubject: PublishProcessor<Optional<UserStatistics>> = PublishProcessor.create()

    private val userCommonStatistics = ArrayList<UserCommonStatistics>()


    var certificationStatistics: UserStatistics? = null
        private set

    /**
     * Written by getCurrentWaiterPracticeStatistics and resetStatistics when their responses
     * arrive, and set back to null by clear.
     */
    var practiceStatistics: UserStatistics? = null
        private set

    var testStatistics: UserStatistics? = null
        private set

    /**
     * Seeding INIT means any subscriber to these BehaviorProcessors gets a state immediately, even
     * before the first fetch.
     */
    init {
        mPracticeStatisticsStateSubject.onNext(DataState.INIT)
        mTestStatisticsStateSubject.onNext(DataState.INIT)
    }

    fun getMPracticeStatisticsStateSubject(): BehaviorProcessor<DataState> {
        return mPracticeStatisticsStateSubject
    }

    /**
     * Swapping the processor leaves existing subscribers attached to the old one, so they miss
     * every later LOADING or READY.
     */
    fun setMPracticeStatisticsStateSubject(mPracticeStatisticsStateSubject: BehaviorProcessor<DataState>) {
        this.mPracticeStatisticsStateSubject = mPracticeStatisticsStateSubject
    }

    fun getMPracticeStatisticsSubject(): PublishProcessor<Optional<UserStatistics>> {
        return mPracticeStatisticsSubject
    }

    fun setMPracticeStatisticsSubject(mPracticeStatisticsSubject: PublishProcessor<Optional<UserStatistics>>) {
        this.mPracticeStatisticsSubject = mPracticeStatisticsSubject
    }

    fun getMTestStatisticsStateSubject(): BehaviorProcessor<DataState> {
        return mTestStatisticsStateSubject
    }

    fun setMTestStatisticsStateSubject(mTestStatisticsStateSubject: BehaviorProcessor<DataState>) {
        this.mTestStatisticsStateSubject = mTestStatisticsStateSubject
    }

    fun getMTestStatisticsSubject(): PublishProcessor<Optional<UserStatistics>> {
        return mTestStatisticsSubject
    }

    fun setMTestStatisticsSubject(mTestStatisticsSubject: PublishProcessor<Optional<UserStatistics>>) {
        this.mTestStatisticsSubject = mTestStatisticsSubject
    }

    fun getMCertificationStatisticsStateSubject(): BehaviorProcessor<DataState> {
        return mCertificationStatisticsStateSubject
    }

    fun setMCertificationStatisticsStateSubject(mCertificationStatisticsStateSubject: BehaviorProcessor<DataState>) {
        this.mCertificationStatisticsStateSubject = mCertificationStatisticsStateSubject
    }

    fun getMCertificationStatisticsSubject(): PublishProcessor<Optional<UserStatistics>> {
        return mCertificationStatisticsSubject
    }

    fun setMCertificationStatisticsSubject(mCertificationStatisticsSubject: PublishProcessor<Optional<UserStatistics>>) {
        this.mCertificationStatisticsSubject = mCertificationStatisticsSubject
    }

    /**
     * LOADING is emitted eagerly at call time, not on subscription. The state stays LOADING until
     * a response passes through map.
     */
    fun getCurrentWaiterPracticeStatistics(): Observable<Optional<UserStatistics>> {

        mPracticeStatisticsStateSubject.onNext(DataState.LOADING)

        return networkService
                .process(networkService.api.GetWaiterProgress(1))
                .map {
                    // A response with no value stores null here and still publishes and signals
                    // READY with that wrapped null.
                    practiceStatistics = it.optional.value
                    mPracticeStatisticsSubject.onNext(Optional(practiceStatistics))
                    mPracticeStatisticsStateSubject.onNext(DataState.READY)
                    Optional(practiceStatistics)
                }
    }

    /**
     * Mirrors the practice fetch with argument 2, the same value getUserTestStatistics passes, and
     * updates only the test cache and processors.
     */
    fun getCurrentWaiterTestStatistics(): Observable<Optional<UserStatistics>> {

        mTestStatisticsStateSubject.onNext(DataState.LOADING)

        return networkService
                .process(networkService.api.GetWaiterProgress(2))
                .map {
                    testStatistics = it.optional.value
                    mTestStatisticsSubject.onNext(Optional(testStatistics))
                    mTestStatisticsStateSubject.onNext(DataState.READY)
                    Optional(testStatistics)
                }
    }

    /**
     * Flattens the response into a plain list: a missing response or a null item list both yield
     * an empty list rather than null.
     */
    fun getCertificationUserList(): Observable<Optional<List<CertificationUsersStatItem>>> {
        return networkService
                .process(networkService.api.GetCertificationUserList())
                .map {
                    val list = ArrayList<CertificationUsersStatItem>()
                    val items = it.optional.value
                    if (items != null) {
                        if (items.certificationStatItems != null)
                            list.addAll(items.certificationStatItems!!)
                    }
                    // Uses Optional.from on the list, which is never null here, unlike the other
                    // methods that wrap a possibly null value with the constructor.
                    Optional.from(list)
                }
    }

    fun getCertificationUserDetails(userId: Int): Observable<Optional<CertificationUserDetailsStatisticItem>> {
        return networkService
                .process(networkService.api.GetCertificationUserDetails(userId))
                .map { Optional(it.optional.value) }
    }

    fun getCategoriesList(): Observable<Optional<List<StatisticsCategorySimple>>> {
        return networkService
                .process(networkService.api.GetCategoriesList())
                .map { Optional(it.optional.value) }
    }

    /**
     * Only the two caches are reset; certificationStatistics and all processors are untouched, so
     * state subscribers keep their last READY.
     */
    fun clear() {
        testStatistics = null
        practiceStatistics = null
    }

    /**
     * Follows the same LOADING, cache, publish, READY sequence as
     * getCurrentWaiterPracticeStatistics, but the value comes from the reset request's response.
     */
    fun resetStatistics(): Observable<Optional<UserStatistics>> {
        mPracticeStatisticsStateSubject.onNext(DataState.LOADING)
        return networkService
                .process(networkService.api.resetWaiterPractice())
                .map {
                    practiceStatistics = it.optional.value
                    mPracticeStatisticsSubject.onNext(Optional(practiceStatistics))
                    mPracticeStatisticsStateSubject.onNext(DataState.READY)
                    Optional(practiceStatistics)
                }
    }

    fun getUserPracticeStatistics(userId: Int): Observable<Optional<UserStatistics>> {
        return networkService.process(networkService.api.getUserStatistics(1, userId))
                .map { Optional(it.optional.value) }
    }

    fun getUserTestStatistics(userId: Int): Observable<Optional<UserStatistics>> {
        return networkService.process(networkService.api.getUserStatistics(2, userId))
                .map { Optional(it.optional.value) }
    }

    fun updateStatistics(quizMode: Int, categoryType: Int, categoryId: Int?): Observable<Optional<List<UserCommonStatistics>>> {
        // A null categoryId is sent as 0, so callers cannot tell the server apart a missing id and
        // an explicit 0.
        return networkService.process(networkService.api.getStatistics(quizMode, categoryType, if (categoryId != null) categoryId else 0))
                .map { Optional(it.optional.value) }
    }

    fun saveStatistics(quizMode: Int, statistics: UserQuizStatistics): Observable<Optional<Boolean>> {

        // Reports only the response's isSuccess flag; any returned payload is ignored.
        return networkService.process(networkService.api.saveUserStatistics(quizMode, statistics))
                .map { Optional(it.isSuccess) }
    }

    fun isPracticeResetNotificationShowed(): Boolean {
        // Reads a private preferences file and returns false until
        // markIsPracticeResetNotificationShowed has stored a value.
        val sharedPreferences = TomatoApp.getInstance().getSharedPreferences("StatisticsServicePrefs", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("isPracticeResetNotificationShowed", false)
    }

    fun markIsPracticeResetNotificationShowed(showed: Boolean) {
        val sharedPreferences = TomatoApp.getInstance().getSharedPreferences("StatisticsServicePrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isPracticeResetNotificationShowed", showed)
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate isPracticeResetNotificationShowed call sees the new value.
        editor.apply()
    }
}
