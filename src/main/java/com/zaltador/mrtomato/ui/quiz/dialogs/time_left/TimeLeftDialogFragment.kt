/*
 * Shows a dialog whose description text arrives through fragment arguments and is read back
 * through its view model. newInstance stores the text under TimeLeftCommon.KEY_DESCRIPTION, and
 * the default viewModels() factory passes those arguments to the SavedStateHandle.
 * TimeLeftViewModel then exposes the value as LiveData, which the fragment observes into its text
 * view. Both close buttons dismiss the dialog, and onDismiss then notifies the optional listener.
 */
package com.zaltador.mrtomato.ui.quiz.dialogs.time_left

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogQuizTimeLeftBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.quiz.dialogs.time_left.common.TimeLeftCommon

internal class TimeLeftDialogFragment : BaseDialogFragment() {

    private val binding: FragmentDialogQuizTimeLeftBinding by viewBinding {
        FragmentDialogQuizTimeLeftBinding.inflate(layoutInflater)
    }

    private val viewModel: TimeLeftViewModel by viewModels()

    /**
     * A plain field that is not kept in arguments, so a fragment recreated by the system holds
     * null here until a caller sets it again.
     */
    var onDismissListener: OnDismissListener? = null

    override fun getTheme(): Int = R.style.TomatoDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSetUpViews() {
        binding.closeBtnSmall.setOnClickListener { dismiss() }
        binding.closeBtn.setOnClickListener { dismiss() }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.description.observe(viewLifecycleOwner, ::setDescriptionText)
    }

    private fun setDescriptionText(descText: String?) {
        binding.descriptionTextView.text = descText
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super on every dismissal, whether it comes from the two buttons or from the
        // dialog itself.
        onDismissListener?.onDismissed()
    }

    interface OnDismissListener {
        fun onDismissed()
    }

    companion object {

        fun newInstance(description: String?): TimeLeftDialogFragment =
            TimeLeftDialogFragment().apply {
                // The key must match the one TimeLeftViewModel reads, or the observer never
                // receives a value.
                arguments = bundleOf(TimeLeftCommon.KEY_DESCRIPTION to description)
            }
    }
}
