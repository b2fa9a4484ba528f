/*
 * Dialog that shows a quiz message passed to newInstance and lets the user close it. newInstance
 * stores the description under KEY_DESCRIPTION in the fragment arguments, and the SavedStateHandle
 * behind viewModels() receives those arguments. onInitObservers then writes the observed text into
 * the view. Either close button dismisses the dialog, and onDismiss notifies the listener once.
 */
package com.zaltador.mrtomato.ui.quiz.dialogs.no_questions

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogQuizNoQuestionsBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import java.util.Locale

class NoQuestionsDialogFragment : BaseDialogFragment() {

    /**
     * Inflated from the fragment's layoutInflater instead of the container given to onCreateView,
     * so onCreateView only returns its root.
     */
    private val binding: FragmentDialogQuizNoQuestionsBinding by viewBinding {
        FragmentDialogQuizNoQuestionsBinding.inflate(layoutInflater)
    }

    private val viewModel: NoQuestionsDialogViewModel by viewModels()

    /**
     * Set by the caller after creation. It is not saved in the arguments, so a recreated dialog
     * starts with null, and it is cleared after the first dismissal.
     */
    var onDismissListener: OnDismissListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSetUpViews() {
        binding.apply {
            closeBtnSmall.setOnClickListener { dismiss() }
            closeBtn.setOnClickListener { dismiss() }
            closeBtn.text = getString(R.string.CANCEL).uppercase(Locale.getDefault())

        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.description.observe(viewLifecycleOwner) {
            setDescriptionText(it)
        }
    }

    private fun setDescriptionText(descText: String?) {
        binding.apply {
            descriptionTextView.text = descText
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared right after firing so the listener is called at most once and is not held after
        // dismissal.
        onDismissListener?.onDismissed()
        onDismissListener = null
    }

    override fun getTheme() = R.style.TomatoDialogTheme

    interface OnDismissListener {
        fun onDismissed()
    }

    companion object {
        fun newInstance(description: String?): NoQuestionsDialogFragment {
            return NoQuestionsDialogFragment().apply {
                arguments = bundleOf(KEY_DESCRIPTION to description)
            }
        }

        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
    }
}
