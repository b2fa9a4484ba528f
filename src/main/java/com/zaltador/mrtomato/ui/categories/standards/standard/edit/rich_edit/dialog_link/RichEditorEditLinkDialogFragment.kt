/*
 * Shows a dialog for entering a link title and URL and returns them to the fragment that opened
 * it. Edits flow into RichEditorEditLinkDialogViewModel. Its LiveData is observed to echo text
 * back into the fields, show the URL error and enable the positive button. Confirming makes the
 * view model emit a result event, which this fragment forwards to its target fragment as an
 * activity result before dismissing. Views are wired in onSetUpViews and observers in
 * onInitObservers.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_link

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogRichEditorLinkBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class RichEditorEditLinkDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Either argument may be null; these keys match the ones the view model reads from its
         * SavedStateHandle and the ones the result Intent carries back.
         */
        fun newInstance(linkTitle: String? = null, linkUrl: String? = null): RichEditorEditLinkDialogFragment {
            return RichEditorEditLinkDialogFragment().apply {
                arguments = bundleOf("KEY_LINK_TITLE" to linkTitle, "KEY_LINK_URL" to linkUrl)
            }
        }
    }

    private val binding by viewBinding { FragmentDialogRichEditorLinkBinding.inflate(layoutInflater) }

    private val viewModel by savedStateViewModels { RichEditorEditLinkDialogViewModel(it) }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSetUpViews() {
        // Each text change goes to the view model, whose observers below write the value back, so
        // the fields and the saved state stay in step.
        binding.linkTitleEditText.doAfterTextChanged {
            viewModel.onTitleChanged(it.toString())
        }
        binding.linkUrlEditText.doAfterTextChanged {
            viewModel.onUrlChanged(it.toString())
        }

        binding.positiveButton.setOnClickListener {
            viewModel.onConfirm()
        }
        binding.negativeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onTitleChanged.observe(viewLifecycleOwner){
            binding.linkTitleEditText.updateTextIfNotEquals(it)
        }
        viewModel.onUrlChanged.observe(viewLifecycleOwner){
            binding.linkUrlEditText.updateTextIfNotEquals(it)
        }

        viewModel.isUrlValid.observe(viewLifecycleOwner) {
            // The pair is (url, matches WEB_URL), and an error shows only for a non-empty URL that
            // fails: "abc" shows the error, "" shows none.
            val urlErrorText = if (it.second.not()) {
                if (it.first.isNullOrEmpty().not()) {
                    getString(R.string.ERROR_LINK_URL_NOT_VALID)
                } else {
                    null
                }
            } else {
                null
            }
            binding.linkUrlInputLayout.error = urlErrorText

            // Both an empty and an invalid URL disable the button, and the tm_gray_40 color marks
            // it as disabled.
            val isPositiveEnable = it.first.isNullOrEmpty().not() && it.second
            binding.positiveButton.isEnabled = isPositiveEnable
            binding.positiveButton.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    when (isPositiveEnable) {
                        true -> R.color.tm_gray_100
                        false ->R.color.tm_gray_40
                    }
                )
            )
        }

        viewModel.onResultEvent.observeEvent(viewLifecycleOwner) {
            val (title, url) = it

            // Without a target fragment the result is dropped and the dialog just closes.
            targetFragment?.let { targetFragment ->
                val targetRequestCode = targetRequestCode
                val data = Intent().apply {
                    putExtra("KEY_LINK_TITLE", title)
                    putExtra("KEY_LINK_URL", url)
                }
                targetFragment.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
            }

            dismiss()
        }
    }

    override fun getTheme(): Int {
        return R.style.TomatoDialogTheme
    }
}
