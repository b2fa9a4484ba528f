/*
 * Runs one quiz session on screen. QuizPresenter is built from the QuizBundle in the arguments
 * plus the app session, and it drives this view through QuizView calls. Each question appears as a
 * child screen that replaces the previous one inside R.id.container, through a Cicerone router
 * looked up per fragment class. Child screens report back through OnQuizCallback, and every one of
 * those methods forwards to the presenter. Dialog choices come back to the presenter as exit,
 * retry or continue calls, and result and preview screens go through router rather than the local
 * router.
 */
package com.zaltador.mrtomato.ui.quiz

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.databinding.FragmentPracticeBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatFragment
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.exit_confirmation.ExitConfirmationDialogFragment
import com.zaltador.mrtomato.ui.dialogs.warning.WarningDialogFragment
import com.zaltador.mrtomato.ui.quiz.dialogs.no_questions.NoQuestionsDialogFragment
import com.zaltador.mrtomato.ui.quiz.dialogs.time_left.TimeLeftDialogFragment
import com.zaltador.mrtomato.ui.quiz.entity.CustomQuestionQuizViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemConstructQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemContainsIngredientQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity
import com.zaltador.mrtomato.utils.setVisibleOrGone
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command

/**
 * Acts as the Moxy view for QuizPresenter and as the callback that question screens in its child
 * container call into.
 */
class QuizFragment :
    BaseMvpAppCompatFragment(),
    QuizView,
    OnQuizCallback {

    companion object {
        /**
         * Argument key under which newInstance stores the bundle, and from which providePresenter
         * and getAnalyticsAppScreenKey read it back.
         */
        private const val KEY_ARG_QUIZ_BUNDLE = "KEY_ARG_QUIZ_BUNDLE"

        /**
         * A null quizBundle is still stored under the key, so later reads of the argument return
         * null.
         */
        fun newInstance(quizBundle: QuizBundle?): QuizFragment {
            return QuizFragment().apply {
                arguments = bundleOf(
                    KEY_ARG_QUIZ_BUNDLE to quizBundle
                )
            }
        }
    }

    /**
     * Set in onCreate; the cicerone getter reads it, so nothing may touch cicerone before onCreate
     * has run.
     */
    @Inject
    lateinit var ciceroneHolder: LocalCiceroneHolder

    @InjectPresenter
    lateinit var presenter: QuizPresenter

    /**
     * Moxy calls this when it needs a new presenter, so the bundle is read from the arguments here
     * rather than earlier. A missing bundle reaches the presenter as null.
     */
    @ProvidePresenter
    fun providePresenter(): QuizPresenter {
        val quizBundle = arguments?.getParcelable<QuizBundle>(KEY_ARG_QUIZ_BUNDLE)
        return QuizPresenter(TomatoApp.getInstance().session, quizBundle)
    }

    /**
     * Inflation of fragment_practice is deferred until binding is first read; onCreateView reads
     * it and returns the root.
     */
    private val binding by viewBinding {
        FragmentPracticeBinding.bind(inflateViewAndCache(R.layout.fragment_practice, true))
    }

    /**
     * Evaluated on every access, with the class name as the key, so every QuizFragment instance
     * asks the holder for the same key.
     */
    private val cicerone: Cicerone<Router>
        get() { return ciceroneHolder.getCicerone(javaClass.name) }

    /**
     * Lazy because requireActivity only works once the fragment is attached. It is first built in
     * onResume and then reused. It drives childFragmentManager, so question screens live inside
     * this fragment's container.
     */
    private val navigator by lazy {
        object: SupportAppNavigator(requireActivity(), childFragmentManager, R.id.container) {
            override fun setupFragmentTransaction(
                command: Command,
                currentFragment: Fragment?,
                nextFragment: Fragment?,
                fragmentTransaction: FragmentTransaction
            ) {
                super.setupFragmentTransaction(
                    command,
                    currentFragment,
                    nextFragment,
                    fragmentTransaction
                )
                // Runs after the default setup, so every child transaction made by this navigator
                // slides up on enter and down on exit.
                fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
            }

        }
    }

    /**
     * Router of the per-class Cicerone. The question-screen methods navigate through it, while the
     * result and preview methods use router instead.
     */
    private val localRouter: Router?
        get() { return cicerone?.router }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so ciceroneHolder is already set by the time any
        // later lifecycle step reaches the cicerone getter.
        TomatoApp.getInstance().getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onResume() {
        super.onResume()
        // The navigator is attached only while resumed, so local router commands apply to the
        // child container only in that window.
        cicerone.navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        // Detached before super.onPause, mirroring onResume, so no child transaction is run while
        // the fragment is pausing.
        cicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Runs after the base onStop, so the presenter sees the fragment already stopped.
        presenter.onStop()
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        // Maps quizMode to an analytics key: for example, 2 gives QuizTest. A missing bundle, a
        // null mode or any value other than 1, 2 or 3 gives null.
        return arguments?.getParcelable<QuizBundle>(KEY_ARG_QUIZ_BUNDLE)?.quizMode?.let {
            when (it) {
                1 -> AnalyticsModule.AppScreenKey.QuizPractice
                2 -> AnalyticsModule.AppScreenKey.QuizTest
                3 -> AnalyticsModule.AppScreenKey.QuizCertification
                else -> null
            }
        }
    }

    override fun onSetUpViews() {
        // The same presenter.onDone call is also the retry action of the saving-error dialog.
        binding.doneBtn.setOnClickListener {
            presenter.onDone()
        }
    }

    /**
     * Continue reports true and cancel reports false to onExitOnStopWarningClosed; the presenter
     * decides what each answer means.
     */
    override fun showExitOnStopWarningDialog() {
        WarningDialogFragment
            .newInstance(
                getString(R.string.QUIZ_EXIT_ON_STOP_WARNING_TITLE),
                getString(R.string.QUIZ_EXIT_ON_STOP_WARNING_DESC),
                false
            ).apply {
                listener = object: WarningDialogFragment.Listener {
                    override fun onContinue() {
                        presenter.onExitOnStopWarningClosed(true)
                    }

                    override fun onCancel() {
                        presenter.onExitOnStopWarningClosed(false)
                    }

                }
            }
            .show(childFragmentManager, WarningDialogFragment::class.java.name)
    }

    override fun showNoQuizInformationDialog() {
        val message = getString(R.string.NO_QUESTIONS_FOR_CATEGORY)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val dialogFragment = NoQuestionsDialogFragment.newInstance(message)
        // Any dismissal of this dialog ends the quiz through presenter.onExit.
        dialogFragment.onDismissListener = object :
            NoQuestionsDialogFragment.OnDismissListener {
            override fun onDismissed() {
                presenter.onExit()
            }
        }
        dialogFragment.show(transaction, NoQuestionsDialogFragment::class.java.name)
    }
    override fun showTimeLeftInformationDialog(questionsCount: Int) {
        val messageTitle = getString(R.string.TIME_LEFT_MESSAGE_TITLE)
        // questionsCount both picks the plural form and fills the placeholder, so 3 yields the
        // plural form for three with "3" inserted.
        val messageDescription =
            resources.getQuantityString(
                R.plurals.TIME_LEFT_MESSAGE_DESCRIPTION,
                questionsCount,
                questionsCount
            )
        val sorry =
            getString(R.string.WE_ARE_VERY_SORRY)
        // Title, description and apology are joined with line breaks into a single message string.
        val message = "$messageTitle\n$messageDescription\n$sorry"
        val fragmentManager =
            childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val dialogFragment = TimeLeftDialogFragment.newInstance(message)
        // Dismissing the time-left notice moves the presenter on to the next question rather than
        // ending the quiz.
        dialogFragment.onDismissListener = object : TimeLeftDialogFragment.OnDismissListener {
            override fun onDismissed() {
                presenter.goToNextQuestion()
            }
        }
        dialogFragment.show(transaction, NoQuestionsDialogFragment::class.java.name)
    }

    override fun showErrorLoadingQuizInformationDialog(throwable: Throwable?) {
        val message =
            ErrorParser.getLocalizedString(
                context,
                throwable
            )
        val fragmentManager =
            childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The dialog offers a retry. On retry the quiz is reloaded; a dismissal without retry ends
        // the quiz.
        val dialogFragment = ErrorDialogFragment.newInstance(true, message, true)
        dialogFragment.setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
            override fun onDismissed(withRetry: Boolean) {
                // The withRetry check keeps a retry-triggered dismissal from also calling onExit.
                if (!withRetry)
                    presenter.onExit()
            }
        })
        dialogFragment.setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
            override fun onRetry() {
                presenter.reloadQuiz()
            }
        })
        dialogFragment.show(transaction, ErrorDialogFragment::class.java.name)
    }

    override fun showErrorSavingStatisticsInformationDialog() {
        val message =
            getString(R.string.ERROR_SAVING_DATA)
        val fragmentManager =
            childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Here retry calls onDone again, the same path as the done button, rather than reloading
        // questions.
        val dialogFragment = ErrorDialogFragment.newInstance(true, message, true)
        dialogFragment.setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
            override fun onDismissed(withRetry: Boolean) {
                if (!withRetry)
                    presenter.onExit()
            }
        })
        dialogFragment.setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
            override fun onRetry() {
                presenter.onDone()
            }
        })
        dialogFragment.show(transaction, ErrorDialogFragment::class.java.name)
    }

    override fun showLoading(initialization: Boolean) {
        // The flag chooses the caption: true means questions are being loaded, false means results
        // are being saved.
        binding.loadingTextView.setText(
            if (initialization) R.string.LOADING_QUESTIONS else R.string.SAVING_RESULTS
        )
        binding.fullScreenLoadingView.setVisibleOrGone(true)
    }

    override fun hideLoading() {
        binding.fullScreenLoadingView.setVisibleOrGone(false)
    }

    override fun setTestProgressVisible(visible: Boolean) {
        binding.progressPlacement.setVisibleOrGone(visible)
    }

    override fun setTimerTextVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the timer's space in the layout, so nearby views do not
        // shift when it toggles.
        binding.timerTextView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setTimerText(timerText: String?) {
        binding.timerTextView.text = timerText
    }

    override fun setTimerTextAlarmColor(alarmColor: Boolean) {
        // Background and text color switch together: red shapes and text for the alarm state,
        // green otherwise.
        binding.timerTextView.setBackgroundResource(if (alarmColor) R.drawable.shape_oval_red_10 else R.drawable.shape_oval_green_10)
        binding.timerTextView.setTextColor(ContextCompat.getColor(requireContext(),
            when {
                alarmColor -> R.color.tm_red_50
                else -> R.color.tm_green_50
            }
        ))
    }

    override fun setProgressPercent(percent: Int) {
        // The percent goes to secondaryProgress, not progress, so it shows as the bar's secondary
        // fill.
        binding.horizontalProgressBar.secondaryProgress = percent
    }

    override fun setProgressTitleText(text: String?) {
        // Null or empty text falls back to the GENERAL string; any other text is shown as given.
        val title = if (TextUtils.isEmpty(text)) {
            resources.getString(R.string.GENERAL)
        } else {
            text
        }
        binding.progressTitleTextView.text = title
    }

    override fun setProgressText(text: String?) {
        binding.progressTextView.text = text
    }

    override fun setDoneButtonVisible(visible: Boolean) {
        // Toggles the whole bottom layout that holds the done button. GONE removes its space
        // entirely.
        binding.bottomLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    //
    // Listeners
    //

    override fun applyAnswer(questionStatisticItem: BaseQuestionStatisticItem) {
        // This and the following callback methods only forward calls from child question screens
        // to the presenter, which owns the answer and navigation logic.
        presenter.applyAnswer(questionStatisticItem)
    }

    override fun goToNextQuestion() {
        presenter.goToNextQuestion()
    }

    override fun onShowRelatedDishMenuItem(
        categoryId: Int,
        categoryName: String?,
        menuItemId: Int
    ) {
        presenter.onShowMenuItem(categoryId, categoryName, menuItemId)
    }

    override fun onShowRelatedEtiquette(
        categoryId: Int,
        categoryName: String?,
        etiquetteId: Int
    ) {
        presenter.onShowEtiquette(categoryId, categoryName, etiquetteId)
    }

    //
    // View
    //

    override fun showSimpleIngredientQuestion(
        quizMode: Int,
        question: MenuItemContainsIngredientQuestionViewEntity
    ) {
        // replaceScreen swaps out the current question instead of stacking it, so the local back
        // stack never grows by one per question.
        localRouter?.replaceScreen(AppScreens.QuizQuizSingleFragmentScreen(quizMode, question))
    }

    override fun showParametersQuestion(
        quizMode: Int,
        question: MenuItemParametricQuestionViewEntity
    ) {
        localRouter?.replaceScreen(AppScreens.QuizParametricFragmentScreen(quizMode, question))
    }

    override fun showConstructMenuItemFromIngredientsQuestion(
        quizMode: Int,
        question: MenuItemConstructQuestionViewEntity
    ) {
        localRouter?.replaceScreen(AppScreens.QuizMultipleFragmentScreen(quizMode, question))
    }

    override fun showCustomQuestion(
        quizMode: Int,
        question: CustomQuestionQuizViewEntity
    ) {
        localRouter?.replaceScreen(AppScreens.CustomQuestionFragmentScreen(quizMode, question))
    }

    override fun showRelatedMenuItem(
        categoryId: Int,
        categoryName: String?,
        menuItemId: Int
    ) {
        // Goes through router, not localRouter, so the preview is not placed in this fragment's
        // child container.
        router?.navigateTo(
            AppScreens.DishMenuItemPreviewScreen(
                categoryId,
                categoryName,
                menuItemId,
                "",
                false
            )
        )
    }

    override fun onShowRelatedWineMenuItem(
        categoryId: Int,
        categoryName: String?,
        menuItemId: Int
    ) {
        router?.navigateTo(
            AppScreens.WineMenuItemPreviewScreen(
                categoryId,
                categoryName,
                menuItemId,
                "",
                false
            )
        )
    }

    override fun showShowRelatedEtiquette(
        categoryId: Int,
        categoryName: String?,
        standardId: Int
    ) {
        router?.navigateTo(
            AppScreens.StandardPreviewScreen(
                categoryId,
                categoryName,
                standardId,
                null,
                false
            )
        )
    }

    override fun showPracticeResult(
        quizBundle: QuizBundle?,
        // Количество вопросов
        allQuestionsCount: Int,
        // Количество правильных ответов
        correctCount: Int
    ) {
        // The bundle must be non-null here; the !! throws NullPointerException if the presenter
        // passes null.
        router?.replaceScreen(
            AppScreens.CongratulationScreen(
                quizBundle!!,
                allQuestionsCount,
                correctCount
            )
        )
    }

    override fun showTestResult(
        quizBundle: QuizBundle?,
        // Количество вопросов
        allQuestionsCount: Int,
        // Количество правильных ответов
        correctCount: Int,
        statistics: UserStatistics?
    ) {
        // This result screen is built from the bundle and the statistics, and the bundle may be
        // null here.
        router?.replaceScreen(
            AppScreens.TestResultsScreen(
                quizBundle,
                statistics
            )
        )
    }

    override fun showCertificationResult(
        quizBundle: QuizBundle?,
        // Количество вопросов
        allQuestionsCount: Int,
        // Количество правильных ответов
        correctCount: Int
    ) {
        // As with the practice result, a null bundle throws at the !!.
        router?.replaceScreen(
            AppScreens.CertificationsResultScreen(
                quizBundle!!,
                allQuestionsCount,
                correctCount
            )
        )
    }

    override fun showToast(messageResId: Int) {
        Toast.makeText(context, getString(messageResId), Toast.LENGTH_SHORT).show()
    }

    override fun showToast(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun showExitConfirmation(quizType: Int) {
        var title: String? = null
        var message: String? = null
        // Type 2 picks the test texts and type 3 the exam texts. Any other type leaves title and
        // message null, and the dialog gets them as null.
        if (quizType == 2) {
            title = getString(R.string.EXIT_THE_TEST)
            message = getString(R.string.EXIT_THE_TEST_DESCRIPTION)
        } else if (quizType == 3) {
            title = getString(R.string.EXIT_THE_EXAM)
            message = getString(R.string.EXIT_THE_EXAM_DESCRIPTION)
        }

        val transaction = childFragmentManager.beginTransaction()
        ExitConfirmationDialogFragment.newInstance(title, message)
            .apply {
                // Only confirming the exit calls presenter.onExit; closing the dialog any other
                // way leaves the quiz running.
                onExitCallback = {
                    presenter.onExit()
                }
            }
            .show(
                transaction,
                ExitConfirmationDialogFragment::class.java.name
            )
    }

    override fun onBackPressed() {
        // The presenter decides what back does, for example whether to ask for confirmation first.
        presenter.onBackPressed()
    }

    override fun exit() {
        // Called by the presenter once it has chosen to leave the quiz.
        exitCurrent()
    }
}
