/*
 * Displays one custom quiz question with selectable answer options, and leaves all decisions to
 * CustomQuestionPresenter. The presenter is built from the arguments that newInstance stores. It
 * drives the screen through the CustomQuestionView setters, which update bound views and the
 * answers adapter. Option selections and the check, next and materials buttons are passed back to
 * the presenter. Answers, moving to the next question and related-material requests go up to the
 * parent fragment when it implements OnQuizCallback.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.databinding.FragmentQuizCustomQuestionBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.quiz.OnQuizCallback
import com.zaltador.mrtomato.ui.quiz.entity.CustomQuestionQuizViewEntity
import com.zaltador.mrtomato.ui.quiz.quizes.custom.adapter.QuizCustomQuestionAnswersAdapter
import com.zaltador.mrtomato.utils.setVisibleOrGone
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CustomQuestionFragment : BaseMvpAppCompatFragment(), CustomQuestionView {

    /**
     * The layout is inflated and cached lazily on first access to binding, so onCreateView only
     * returns the root of that cached view.
     */
    private val binding: FragmentQuizCustomQuestionBinding by viewBinding {
        FragmentQuizCustomQuestionBinding.bind(
            inflateViewAndCache(
                R.layout.fragment_quiz_custom_question,
                true
            )
        )
    }
    /**
     * Assigned by the presenters binder, which casts whatever Moxy supplies to
     * CustomQuestionPresenter.
     */
    @InjectPresenter
    lateinit var presenter: CustomQuestionPresenter

    // Quiz mode falls back to 1 when no arguments are set
    @ProvidePresenter
    fun providePresenter() = CustomQuestionPresenter(
            arguments?.getInt(KEY_QUIZ_MODE, 1) ?: 1,
            arguments?.getParcelable<CustomQuestionQuizViewEntity>(KEY_QUESTION)
        )

    /**
     * Created in onSetUpViews, so any view method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var answerOptionsAdapter: QuizCustomQuestionAnswersAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onSetUpViews() {
        answerOptionsAdapter = QuizCustomQuestionAnswersAdapter()
        // Option taps go straight to the presenter, which works out the new selection and pushes
        // it back through setSelectedItems.
        answerOptionsAdapter.onItemSelected = presenter::onItemSelected
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = answerOptionsAdapter
        binding.materialsAndInstructionsView.setOnClickListener { presenter.showRelatedMaterials() }
        binding.checkBtn.setOnClickListener { presenter.check() }
        binding.nextBtn.setOnClickListener { presenter.goToNext() }
    }

    override fun setAnswerVisibility(visible: Boolean) {
        // INVISIBLE keeps the answer's space in the layout, unlike the GONE used for the buttons,
        // so the screen does not shift when the result appears.
        binding.answerTextView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setAnswer(correct: Boolean) {
        // The text and background colour are chosen from the same flag, so a correct answer always
        // shows green and an incorrect one red.
        binding.answerTextView.text = getString(if (correct) R.string.CORRECT_ANSWER else R.string.INCORRECT_ANSWER)
        binding.answerTextView.setBackgroundResource(if (correct) R.color.tmGreen else R.color.tmRed)
    }

    override fun setTitle(title: String?) {
        binding.titleTextView.text = title
    }

    override fun updateImage(fileName: String?) {
        // Null or empty names hide the image entirely. Any other name is loaded, with
        // R.drawable.no_photo passed to ImageLoader.
        if(fileName.isNullOrEmpty()) {
            binding.mediaImageView.visibility = View.GONE
        } else {
            binding.mediaImageView.visibility = View.VISIBLE
            ImageLoader(
                MediaObject(fileName = fileName), R.drawable.no_photo
            ).loadIntoImageView(this, binding.mediaImageView)
        }
    }

    /**
     * Only stores the data in the adapter. This method does not redraw rows itself; that happens
     * through updateAllItems or updateItems.
     */
    override fun setOptions(options: List<CustomQuestionOptionViewEntity>, correctAnswersIds: List<Int>) {
        answerOptionsAdapter.options = options
        answerOptionsAdapter.correctItemsIds = correctAnswersIds
    }

    override fun setSelectedItems(selectedAnswersIds: List<Int>?) {
        answerOptionsAdapter.selectedItemsIds = selectedAnswersIds
    }

    override fun setCheckMode(isCheckMode: Boolean) {
        answerOptionsAdapter.isCheckMode = isCheckMode
    }

    override fun updateAllItems() {
        answerOptionsAdapter.notifyDataSetChanged()
    }

    /**
     * For example, position 2 with count 3 redraws rows 2, 3 and 4.
     */
    override fun updateItems(position: Int, count: Int) {
        answerOptionsAdapter.notifyItemRangeChanged(position, count)
    }

    override fun setCheckAnswerBtnVisibility(visble: Boolean) {
        binding.checkBtn.visibility = if (visble) View.VISIBLE else View.GONE
    }

    override fun setCheckAnswerBtnEnabled(enabled: Boolean) {
        // Enabling only changes the text colour. The button's click listener stays attached in
        // both states.
        binding.checkBtn.setTextColor(ContextCompat.getColor(requireContext(), if (enabled) R.color.tmGreen else R.color.tmGray))
    }

    override fun setInstructionsVisibility(visible: Boolean) {
        binding.materialsAndInstructionsView.setVisibleOrGone(visible)
    }

    override fun setInstructionsText(text: String?) {
        binding.instructionsView.text = text
    }

    override fun setNextAnswerBtnVisibility(visible: Boolean) {
        binding.nextBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * If the parent does not implement OnQuizCallback, the as? cast yields null and the call does
     * nothing. The same applies to the methods below.
     */
    override fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        (parentFragment as? OnQuizCallback)?.applyAnswer(statisticItem)
    }

    override fun goToNext() {
        (parentFragment as? OnQuizCallback)?.goToNextQuestion()
    }

    override fun showRelatedDishMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int) {
        (parentFragment as? OnQuizCallback)?.onShowRelatedDishMenuItem(categoryId, categoryName, menuItemId)
    }

    override fun showRelatedWineMenuItem(categoryId: Int, categoryName: String?, menuItemId: Int) {
        (parentFragment as? OnQuizCallback)?.onShowRelatedWineMenuItem(categoryId, categoryName, menuItemId)
    }

    override fun showRelatedEtiquette(categoryId: Int, categoryName: String?, etiquetteId: Int) {
        (parentFragment as? OnQuizCallback)?.onShowRelatedEtiquette(categoryId, categoryName, etiquetteId)
    }

    /**
     * Returns null, so this screen reports no analytics screen key.
     */
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? = null

    companion object {

        const val KEY_QUIZ_MODE = "KEY_QUIZ_MODE"
        const val KEY_QUESTION = "KEY_QUESTION"

        /**
         * The two keys written here are the ones providePresenter reads back when the presenter is
         * created.
         */
        fun newInstance(quizMode: Int, customQuestionType: CustomQuestionQuizViewEntity) = CustomQuestionFragment().apply {
            arguments = bundleOf(
                KEY_QUIZ_MODE to quizMode,
                KEY_QUESTION to customQuestionType
            )
        }
    }
}
