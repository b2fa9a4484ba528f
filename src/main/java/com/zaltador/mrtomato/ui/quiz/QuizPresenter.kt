/*
 * Runs one quiz screen: it loads the questions for a quiz bundle, shows them one at a time through
 * the view state, and collects every answer in a single statistics object that it saves when the
 * quiz ends or the user leaves. Control starts in onFirstViewAttach, or in
 * onExitOnStopWarningClosed after the test-mode warning, and goes through startQuiz and loadQuiz
 * to applyNextQuestion. applyNextQuestion is then driven by goToNextQuestion from the view or by
 * timer expiry, and it calls saveStatistics once the index passes the last question. Outside
 * practice mode a countdown runs while a view is attached; per-question limits reset it for each
 * question, and other limits keep counting. The saved/processing flags stop duplicate saves, and
 * images for the next question that has pictures are precached in the background.
 */
package com.zaltador.mrtomato.ui.quiz

import android.text.TextUtils
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoard
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.quiz.QuizLimits
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationUserDetailsStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.UserQuizStatistics
import com.zaltador.mrtomato.media.GlideHelper
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseScreenMvpPresenter
import com.zaltador.mrtomato.ui.quiz.entity.BaseQuizQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.CustomQuestionQuizViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemConstructQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemContainsIngredientQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.QuizViewEntity
import com.zaltador.mrtomato.utils.Logger
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import moxy.InjectViewState

@InjectViewState
class QuizPresenter(private val session: Session, private var quizBundle: QuizBundle?) : BaseScreenMvpPresenter<QuizView>() {
    // quiz mode 2 is the test mode
    private val shouldExitOnStop: Boolean = quizBundle != null && quizBundle?.quizMode == 2
    /**
     * -1 means no question has been shown yet, because applyNextQuestion increments before use, so
     * the first question is index 0. A value equal to questions.size means the quiz is past its
     * last question.
     */
    private var currentQuestionIndex: Int = -1
    /**
     * Stays null until a load succeeds; while it is null, isIndividualQuestionLimit returns false
     * and updateTimer hides the timer.
     */
    private var quizLimits: QuizLimits? = null
    private var questions: List<BaseQuizQuestionViewEntity> = emptyList()
    /**
     * Holds the remaining seconds across detach and attach, so a reattached view resumes the
     * countdown from this value rather than from the full limit.
     */
    private val secondsLeft = AtomicLong()

    private var isQuizFinished: Boolean = false
    /**
     * Index of the question whose images were last scheduled for precaching; it only moves
     * forward.
     */
    private var preachedQuestionIndex = 0
    private var precacheSubscription: Disposable? = null

    private val userQuizStatistics = UserQuizStatistics()
    private var isStatisticSaved = false
    private var isStatisticsProcessing = false
    private var isQuizLoading = false
    /**
     * When true, the next updateTimer loads the full limit into secondsLeft. It starts true so the
     * first question begins from the full limit, and applyNextQuestion sets it again only under a
     * per-question limit.
     */
    private var resetTimer = true
    /**
     * When true, updateTimer shows the remaining time but does not start counting. It starts true
     * so that attaching before the first question does not run the clock.
     */
    private var freezeTimer = true

    /**
     * Non-null only while a countdown is running; startTimer relies on this to avoid creating a
     * second timer.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        quizBundle?.let { bundle ->
            userQuizStatistics.categoryType = bundle.categoryType
            // A non-positive id leaves every category id field untouched; only the quiz type and
            // category type are copied.
            if (bundle.categoryId > 0) {
                // Each category type stores the id in its own statistics field, so exactly one of
                // those fields is set.
                when (bundle.categoryType) {
                    QuestionCategoryType.MENU_DISH_CATEGORY -> userQuizStatistics.categoryId = bundle.categoryId
                    QuestionCategoryType.MENU_WINE_CATEGORY -> userQuizStatistics.wineCategoryId = bundle.categoryId
                    QuestionCategoryType.STANDARD_CATEGORY -> userQuizStatistics.etiquetteCategoryId = bundle.categoryId
                    QuestionCategoryType.CUSTOM_CATEGORY -> userQuizStatistics.customCategoryId = bundle.categoryId
                    QuestionCategoryType.CERTIFICATION_CATEGORY -> userQuizStatistics.certificationId = bundle.categoryId
                }
            }
            userQuizStatistics.quizTypeEnum = bundle.quizType
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // For a test (mode 2), the quiz starts only after the user approves the warning, through
        // onExitOnStopWarningClosed(true).
        if (shouldExitOnStop) {
            viewState.showExitOnStopWarningDialog()
        } else {
            startQuiz(quizBundle)
        }
    }

    fun onExitOnStopWarningClosed(isApproved: Boolean) {
        if (isApproved) {
            startQuiz(quizBundle)
        } else {
            viewState.exit()
        }
    }

    /**
     * Called by the view; leaving the screen during a test ends it instead of letting it resume.
     */
    fun onStop() {
        if (shouldExitOnStop) {
            viewState.exit()
        }
    }

    override fun attachView(view: QuizView) {
        super.attachView(view)
        // Shows the timer again and restarts counting when it is not frozen, using the value kept
        // in secondsLeft.
        updateTimer()
    }

    override fun detachView(view: QuizView) {
        super.detachView(view)
        // Stops ticking while no view is attached; secondsLeft keeps the remaining time for the
        // next attachView.
        stopTimer()
    }

    /**
     * Retries a load, for example after the load error dialog; it does nothing without a bundle.
     */
    fun reloadQuiz() {
        quizBundle?.let { quizBundle ->
            loadQuiz(quizBundle)
        }
    }

    fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        // Under a per-question limit, answering freezes the clock until goToNextQuestion starts
        // the next question's countdown. The answer is recorded either way, and timer expiry also
        // comes through here with the question's own statistics item.
        if (isIndividualQuestionLimit()) {
            freezeTimer = true
            stopTimer()
        }

        userQuizStatistics.addBaseQuestionStatisticItem(statisticItem)
    }

    fun goToNextQuestion() {
        applyNextQuestion()
    }

    /**
     * Practice mode saves in the background and exits at once without waiting for the result;
     * other modes ask for confirmation, and a missing bundle exits directly.
     */
    fun onBackPressed() {
        quizBundle?.let { quizBundle ->
            // quiz mode 1 is the practice mode
            if (quizBundle.quizMode == 1) {
                // Skips the save when one is already in flight or has already succeeded.
                if (!isStatisticSaved && !isStatisticsProcessing) {
                    isStatisticsProcessing = true
                    RxHelper.safeSubscribeIO(session.statisticsService.saveStatistics(quizBundle.quizMode, userQuizStatistics),
                            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                                override fun func(value: Optional<Boolean>) {
                                    isStatisticSaved = true
                                    isStatisticsProcessing = false

                                    // The practice statistics are requested after a successful
                                    // save, and the result is discarded.
                                    unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.statisticsService.getUserPracticeStatistics(session.sessionData.id),
                                            object : RxHelper.RxSubscriber<Optional<UserStatistics>> {
                                                override fun func(value: Optional<UserStatistics>) { /*ignore*/
                                                }
                                            }))
                                }
                            },
                            object : RxHelper.RxSubscriber<Throwable> {
                                // Clearing both flags lets a later back press or onDone try the
                                // save again.
                                override fun func(value: Throwable) {
                                    isStatisticSaved = false
                                    isStatisticsProcessing = false
                                }
                            })
                }

                viewState.exit()
            } else {
                viewState.showExitConfirmation(quizBundle.quizMode)
            }
        } ?: viewState.exit()
    }

    /**
     * If a save is running, only the loading indicator is shown. If nothing has been saved yet,
     * the statistics are saved; when the quiz is unfinished, saveStatistics takes the path that
     * exits after refreshing. Otherwise the screen exits.
     */
    fun onDone() {
        when {
            isStatisticsProcessing -> viewState.showLoading(false)
            !isStatisticSaved -> saveStatistics()
            else -> viewState.exit()
        }
    }

    fun onExit() {
        viewState.exit()
    }

    fun onShowMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int) {
        viewState.showRelatedMenuItem(categoryId, categoryName, menuItemId)
    }

    fun onShowEtiquette(categoryId: Int, categoryName: String?, etiquetteId: Int) {
        viewState.showShowRelatedEtiquette(categoryId, categoryName, etiquetteId)
    }

    private fun startQuiz(quizBundle: QuizBundle?) {
        if (quizBundle == null) {
            viewState.exit()
            return
        }

        // Practice mode shows the Done button and hides the test progress; every other mode does
        // the opposite.
        viewState.setTestProgressVisible(quizBundle.quizMode != 1)
        viewState.setDoneButtonVisible(quizBundle.quizMode == 1)

        loadQuiz(quizBundle)
    }

    private fun loadQuiz(quizBundle: QuizBundle) {
        // Reset so a reload starts from the first question and may be saved again; questions from
        // an earlier load stay in place until the new load succeeds.
        currentQuestionIndex = -1
        isStatisticSaved = false

        // With no questions loaded, the progress is index 0 over size 0: 0.0/0 gives NaN, and
        // NaN.toInt() is 0, so the view shows 0 percent and "0/0".
        updateUI()

        viewState.showLoading(true)
        isQuizLoading = true
        // A missing quiz in the response maps to an empty Optional, which leads to the
        // no-information dialog below.
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.quizService
                .updateQuiz(quizBundle)
                .map { quizMapIntResponse ->
                    Optional(quizMapIntResponse.value?.let { quiz -> QuizViewEntity.fromQuiz(quiz) })
                },
                object : RxHelper.RxSubscriber<Optional<QuizViewEntity>> {
                    override fun func(value: Optional<QuizViewEntity>) {
                        isQuizLoading = false
                        viewState.hideLoading()

                        val viewEntity = value.value
                        if (viewEntity != null && viewEntity.quizQuestions.isNotEmpty()) {
                            // Questions are shuffled once per load, and totalQuestions records how
                            // many were taken.
                            questions = viewEntity.getShuffledQuestions()
                            userQuizStatistics.totalQuestions = questions.size
                            quizLimits = viewEntity.quizLimits

                            // Moves the index from -1 to 0 and shows the first question.
                            applyNextQuestion()
                        } else {
                            viewState.showNoQuizInformationDialog()
                        }
                    }
                },
                object : RxHelper.RxSubscriber<Throwable> {
                    override fun func(value: Throwable) {
                        isQuizLoading = false
                        viewState.hideLoading()

                        viewState.showErrorLoadingQuizInformationDialog(value)
                    }
                }))
    }

    private fun updateUI() {
        // Example: with 10 questions and index 3, the view shows 30 percent and "4/10". After the
        // last question the index is 10, which gives 100 percent, and the number is clamped to
        // "10/10".
        val index = if (currentQuestionIndex < 0) 0 else currentQuestionIndex
        val questionNumber = if (index < questions.size) index + 1 else questions.size
        viewState.setProgressPercent((index.toDouble() / questions.size * 100.0).toInt())
        viewState.setProgressText("$questionNumber/${questions.size}")

        viewState.setProgressTitleText(quizBundle?.categoryName)
    }

    private fun applyNextQuestion() {
        currentQuestionIndex++

        updateUI()

        // Reaching the end stops and freezes the timer, so no later attach restarts it.
        if (currentQuestionIndex >= questions.size) {
            isQuizFinished = true
            freezeTimer = true
            stopTimer()
        }

        if (isQuizFinished) {
            saveStatistics()
        } else {
            // Each supported question type goes to its own view method, together with the quiz
            // mode.
            quizBundle?.let { bundle ->
                questions.getOrNull(currentQuestionIndex)?.let { question ->

                    when (question) {
                        is MenuItemContainsIngredientQuestionViewEntity -> {
                            viewState.showSimpleIngredientQuestion(bundle.quizMode, question)
                        }
                        is MenuItemParametricQuestionViewEntity -> {
                            viewState.showParametersQuestion(bundle.quizMode, question)
                        }
                        is MenuItemConstructQuestionViewEntity -> {
                            viewState.showConstructMenuItemFromIngredientsQuestion(bundle.quizMode, question)
                        }
                        is CustomQuestionQuizViewEntity -> {
                            viewState.showCustomQuestion(bundle.quizMode, question)
                        }
                    }

                    // A per-question limit restarts the full limit for every question; other
                    // limits keep counting down from the remaining value.
                    if (isIndividualQuestionLimit()) {
                        resetTimer = true
                    }
                    freezeTimer = false
                    updateTimer()

                    // Starts loading the images of an upcoming question while the user answers
                    // this one.
                    precacheImagesForNextQuestion()
                }
            }
        }
    }

    /**
     * Returns true only when limits are loaded, the bundle is not in practice mode and the limit
     * type is 2.
     */
    private fun isIndividualQuestionLimit(): Boolean {
        quizLimits?.let { limits ->
            if (quizBundle != null && quizBundle?.quizMode != 1) {
                // time limit type 2 is a limit per question
                return limits.quizTimeLimit?.quizTimeLimitType == 2
            }
        }

        return false
    }

    /**
     * Saves the statistics for the bundle's mode. On success the finished path shows a result for
     * the mode, and the unfinished path (Done in practice) refreshes practice statistics and the
     * leaderboard and then exits. On failure the flags are cleared and an error dialog appears, so
     * onDone can retry. A missing bundle does nothing.
     */
    private fun saveStatistics() {
        quizBundle?.let { bundle ->
            isStatisticsProcessing = true
            viewState.showLoading(false)

            unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.statisticsService.saveStatistics(bundle.quizMode, userQuizStatistics),
                    object : RxHelper.RxSubscriber<Optional<Boolean>> {
                        override fun func(value: Optional<Boolean>) {
                            isStatisticSaved = true
                            isStatisticsProcessing = false

                            if (isQuizFinished) {
                                val rightAnswersCount = userQuizStatistics.rightAnswersCount

                                // Example: 7 right answers out of 9 gives 700/9 = 77.8, which
                                // rounds to 78.
                                val rightPercent = Math.round((100 * rightAnswersCount).toFloat() / questions.size.toFloat())
                                // The feed gets an event only in modes 1 and 2; the score is the
                                // percentage in tests and the raw count in practice. Only the id
                                // field that matches the category type is filled, so wine and
                                // certification categories send 0 in all three.
                                if (bundle.quizMode == 1 || bundle.quizMode == 2) {
                                    RxHelper.safeSubscribeIO(session.feedService.onQuizFinished(
                                            bundle.quizMode,
                                            bundle.quizType,
                                            bundle.categoryType,
                                            if (bundle.categoryType == QuestionCategoryType.MENU_DISH_CATEGORY) bundle.categoryId else 0,
                                            if (bundle.categoryType == QuestionCategoryType.STANDARD_CATEGORY) bundle.categoryId else 0,
                                            if (bundle.categoryType == QuestionCategoryType.CUSTOM_CATEGORY) bundle.categoryId else 0,
                                            if (bundle.quizMode == 2) rightPercent else rightAnswersCount),
                                            object : RxHelper.RxSubscriber<Optional<Boolean>> {
                                                override fun func(value: Optional<Boolean>) { /*ignore*/
                                                }
                                            })
                                }

                                // A finished test is marked as the first completed test, and the
                                // user's test statistics are fetched to show with the result; a
                                // failed fetch exits.
                                if (bundle.quizMode == 2) {
                                    session.quizService.markIsFirsTestCompleted(true)
                                    unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.statisticsService.getUserTestStatistics(session.sessionData.id),
                                            object : RxHelper.RxSubscriber<Optional<UserStatistics>> {
                                                override fun func(userStatistics: Optional<UserStatistics>) {
                                                    viewState.hideLoading()
                                                    viewState.showTestResult(bundle, questions.size, rightAnswersCount, userStatistics.value)
                                                }
                                            },
                                            object : RxHelper.RxSubscriber<Throwable> {
                                                override fun func(value: Throwable) {
                                                    viewState.hideLoading()
                                                    viewState.exit()
                                                }
                                            }))
                                } else if (bundle.quizMode == 3) {
                                    // The fetched certification details are not used; the result
                                    // is built from the local counts.
                                    unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.statisticsService.getCertificationUserDetails(session.sessionData.id),
                                            object : RxHelper.RxSubscriber<Optional<CertificationUserDetailsStatisticItem>> {
                                                override fun func(userStatistics: Optional<CertificationUserDetailsStatisticItem>) {
                                                    viewState.hideLoading()
                                                    viewState.showCertificationResult(bundle, questions.size, rightAnswersCount)
                                                }
                                            },
                                            object : RxHelper.RxSubscriber<Throwable> {
                                                override fun func(value: Throwable) {
                                                    viewState.hideLoading()
                                                    viewState.exit()
                                                }
                                            }))
                                } else if (bundle.quizMode == 1) {
                                    unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.statisticsService.getUserPracticeStatistics(session.sessionData.id),
                                            object : RxHelper.RxSubscriber<Optional<UserStatistics>> {
                                                override fun func(userStatistics: Optional<UserStatistics>) {
                                                    viewState.hideLoading()
                                                    viewState.showPracticeResult(bundle, questions.size, rightAnswersCount)
                                                }
                                            },
                                            object : RxHelper.RxSubscriber<Throwable> {
                                                override fun func(value: Throwable) {
                                                    viewState.hideLoading()
                                                    viewState.exit()
                                                }
                                            }))
                                } else {
                                    // Any mode other than 1, 2 or 3 just closes after the save.
                                    viewState.hideLoading()
                                    viewState.exit()
                                }
                            } else {
                                // This path is reached when the user presses Done before
                                // finishing.
                                unsubscribeOnDestroy(RxHelper.safeSubscribeIO(session.statisticsService.getUserPracticeStatistics(session.sessionData.id),
                                        object : RxHelper.RxSubscriber<Optional<UserStatistics>> {
                                            override fun func(userStatistics: Optional<UserStatistics>) {

                                                val restId = session.sessionData.restId
                                                val cal = Calendar.getInstance()
                                                val year = cal.get(Calendar.YEAR)
                                                // Calendar.MONTH counts from 0, so adding 1 gives 1
                                                // to 12; for example, March reads as 2 and is sent
                                                // as 3.
                                                val month = cal.get(Calendar.MONTH) + 1
                                                // The leaderboard is requested and its result
                                                // ignored; the exit below does not wait for it.
                                                RxHelper.safeSubscribeIO(session.leaderBoardService.getRestaurantLeaderBoard(restId, year, month),
                                                        object : RxHelper.RxSubscriber<Optional<LeaderBoard>> {
                                                            override fun func(leaderBoard: Optional<LeaderBoard>) { /*ignore*/
                                                            }
                                                        })
                                                viewState.hideLoading()
                                                viewState.exit()
                                            }
                                        },
                                        object : RxHelper.RxSubscriber<Throwable> {
                                            override fun func(value: Throwable) {
                                                viewState.hideLoading()
                                                viewState.exit()
                                            }
                                        }))
                            }
                        }
                    },
                    object : RxHelper.RxSubscriber<Throwable> {
                        override fun func(value: Throwable) {
                            isStatisticSaved = false
                            isStatisticsProcessing = false
                            viewState.hideLoading()
                            viewState.showErrorSavingStatisticsInformationDialog()
                        }
                    }))
        }
    }

    /**
     * The timer is shown only after the first question, outside practice mode and once limits are
     * loaded. Limit type 3 leaves visibility unchanged but still counts down.
     */
    private fun updateTimer() {
        if (currentQuestionIndex >= 0) {
            if (quizBundle?.quizMode != 1) {
                quizLimits?.let { limits ->

                    if (limits.quizTimeLimit.quizTimeLimitType != 3) {
                        viewState.setTimerTextVisible(true)
                    }

                    if (resetTimer) {
                        // Replaces the remaining time with the full limit, taken from the value
                        // just read.
                        secondsLeft.compareAndSet(secondsLeft.get(), limits.quizTimeLimit.secondsLimit.toLong())
                        resetTimer = false
                    }

                    viewState.setTimerText(formatSeconds(secondsLeft.get()))
                    // The alarm colour is used at 5 seconds or fewer.
                    viewState.setTimerTextAlarmColor(secondsLeft.get() <= 5)

                    // startTimer ignores the call while a timer is already running, so repeated
                    // updates do not restart the countdown.
                    if (!freezeTimer) {
                        startTimer(secondsLeft.get())
                    }
                } ?: viewState.setTimerTextVisible(false)
            } else {
                viewState.setTimerTextVisible(false)
            }
        } else {
            viewState.setTimerTextVisible(false)
        }
    }

    /**
     * Creates a timer only when none is running; its tick and finish callbacks go to
     * onTimerIntervalChanged and onTimerIntervalFinished.
     */
    private fun startTimer(seconds: Long) {
        if (countDownTimer == null) {
            stopTimer()
            countDownTimer = CountDownTimer(
                    seconds,
                    TimeUnit.SECONDS,
                    { onTimerIntervalChanged(it) },
                    { onTimerIntervalFinished() })
            countDownTimer?.start()
        }
    }

    private fun onTimerIntervalChanged(value: Long) {
        // Negative tick values are ignored, so the display never shows less than 0.
        if (value >= 0) {
            secondsLeft.compareAndSet(secondsLeft.get(), value)

            viewState.setTimerText(formatSeconds(secondsLeft.get()))
            viewState.setTimerTextAlarmColor(secondsLeft.get() <= 5)
        }
    }

    /**
     * Limit type 2 records the current question's own statistics item and advances to the next
     * question. Type 1 records the current question and all remaining ones, then shows the
     * time-out dialog. Any other type only stops the timer.
     */
    private fun onTimerIntervalFinished() {
        stopTimer()

        quizLimits?.let { limits ->
            if (limits.quizTimeLimit.quizTimeLimitType != 3) {
                if (limits.quizTimeLimit.quizTimeLimitType == 2) {
                    questions.getOrNull(currentQuestionIndex)?.statisticsItem?.let { item ->
                        item.createDateTime = Calendar.getInstance().timeInMillis / 1000
                        applyAnswer(item)
                    }

                    applyNextQuestion()
                } else if (limits.quizTimeLimit.quizTimeLimitType == 1) {
                    // the whole quiz ran out of time: the remaining questions count as answered
                    viewState.showLoading(false)

                    // Example: with 10 questions at index 6, 4 are reported as unanswered and
                    // items 6 to 9 are recorded.
                    val unAnsweredQuestionsCount = questions.size - currentQuestionIndex

                    for (index in currentQuestionIndex until questions.size) {
                        questions.getOrNull(index)?.statisticsItem?.let { item ->
                            item.createDateTime = Calendar.getInstance().timeInMillis / 1000
                            applyAnswer(item)
                        }
                    }

                    // Jumping to the end means that a later applyNextQuestion moves the index to
                    // 11, which is at least 10, so the quiz finishes and saves.
                    currentQuestionIndex = questions.size

                    viewState.showTimeLeftInformationDialog(unAnsweredQuestionsCount)
                }
            }
        }
    }

    private fun stopTimer() {
        countDownTimer?.cancel()
        // Clearing the reference lets the next startTimer create a new timer.
        countDownTimer = null
    }

    /**
     * Cancels the previous precache, then scans forward from just after the current question to
     * the first ingredient or construct question that has images. Ingredient questions add their
     * ingredient image at 500x500; construct questions add their media at 500x500 and each
     * ingredient image at 200x200. One precache starts for that question, and the scan stops
     * there.
     */
    private fun precacheImagesForNextQuestion() {
        precacheSubscription?.let { sub -> if (!sub.isDisposed) sub.dispose() }
        precacheSubscription = null

        if (preachedQuestionIndex <= currentQuestionIndex) {
            preachedQuestionIndex = currentQuestionIndex + 1
        }

        for (index in preachedQuestionIndex until questions.size) {
            val question = questions[index]
            val isIngredientQuestion = question is MenuItemContainsIngredientQuestionViewEntity
            if (isIngredientQuestion || question is MenuItemConstructQuestionViewEntity) {
                val images = mutableListOf<MediaUtil.ImageFileWithSize>()
                if (isIngredientQuestion) {
                    val ingredientQuestion = question as MenuItemContainsIngredientQuestionViewEntity
                    if (!TextUtils.isEmpty(ingredientQuestion.ingredient?.image)) {
                        images.add(MediaUtil.ImageFileWithSize(ingredientQuestion.ingredient?.image, MediaUtil.ImageSize.W500xH500))
                    }
                } else if (question is MenuItemConstructQuestionViewEntity) {
                    if (!TextUtils.isEmpty(question.questionMaterialItem?.media?.fileName)) {
                        images.add(MediaUtil.ImageFileWithSize(question.questionMaterialItem?.media?.fileName, MediaUtil.ImageSize.W500xH500))
                    }

                    for (ingredientViewEntity in question.allIngredients) {
                        if (!TextUtils.isEmpty(ingredientViewEntity.image)) {
                            images.add(MediaUtil.ImageFileWithSize(ingredientViewEntity.image, MediaUtil.ImageSize.W200xH200))
                        }
                    }
                }

                if (images.isNotEmpty()) {
                    // Stores the found index itself, so later calls restart the scan at this
                    // question until the current question reaches it.
                    preachedQuestionIndex = index
                    precacheSubscription = RxHelper.safeSubscribeIO(GlideHelper.preachImages(images),
                            object : RxHelper.RxSubscriber<Long> {
                                override fun func(result: Long) {
                                    Logger.logDebugMessage("precached images: $result")
                                }
                            })
                    break
                }
            }
        }
    }

    /**
     * The precache subscription is not passed to unsubscribeOnDestroy, so it is disposed here.
     */
    override fun onDestroy() {
        precacheSubscription?.let { sub -> if (!sub.isDisposed) sub.dispose() }
        precacheSubscription = null

        super.onDestroy()
    }

    companion object {
        /**
         * Hours appear only when non-zero, and each part is padded to two digits. Example: 3725
         * gives 1, 2 and 5, shown as "01:02:05", and 65 gives "01:05".
         */
        private fun formatSeconds(timeInSeconds: Long): String {
            val seconds = (timeInSeconds % 3600).toInt() % 60
            val minutes = Math.floor((timeInSeconds % 3600).toDouble() / 60).toInt()
            val hours = Math.floor(timeInSeconds / 3600.toDouble()).toInt()

            val sb = StringBuilder()
            if (hours > 0) {
                sb.append(if (hours < 10) "0$hours" else hours).append(":")
            }

            sb.append(if (minutes < 10) "0$minutes" else minutes).append(":")
            sb.append(if (seconds < 10) "0$seconds" else seconds)
            return sb.toString()
        }
    }
}
