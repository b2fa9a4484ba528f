/*
 * Shows a dialog saying when an exam is, or was, available, with the start and end dates in bold.
 * The companion factory stores both dates as arguments under the keys the view model reads from
 * its SavedStateHandle. The fragment observes the view model's combined dates, builds the message
 * and bolds the date text in it. Any dismissal of the dialog notifies the optional
 * OnDismissListener.
 */
package com.zaltador.mrtomato.ui.certification.dialogs.diasabled_info

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentDialogCertificationDisabledInfoBinding
import com.zaltador.mrtomato.ui.certification.dialogs.diasabled_info.entity.CertificationDisabledData
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.utils.CustomTypefaceSpan
import com.zaltador.mrtomato.utils.getUtcExpandedFullDateFormatted
import com.zaltador.mrtomato.utils.orZero

class CertificationDisabledInfoDialogFragment : BaseDialogFragment() {

    /**
     * Called from onDismiss after the base class handles the dismissal; when it is null, nothing
     * is notified.
     */
    var onDismissListener: OnDismissListener? = null

    override fun getTheme(): Int = R.style.TomatoDialogTheme

    /**
     * The binding is inflated lazily from the fragment's own layoutInflater, and onCreateView only
     * returns its root, so the inflater and container arguments go unused.
     */
    private val binding by viewBinding {
        FragmentDialogCertificationDisabledInfoBinding.inflate(layoutInflater)
    }

    private val viewModel by savedStateViewModels {
        CertificationDisabledInfoViewModel(
            session = TomatoApp.getInstance().session,
            handle = it,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSetUpViews() {
        binding.apply {
            closeBtnSmall
                    .setOnClickListener {
                        dismiss()
                    }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Each emission rebuilds the whole message and replaces the title text; observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.dates.observe(viewLifecycleOwner) {
            setDates(it)
        }
    }

    /**
     * Uses the past-tense text when an end date exists and lies before the current time, and the
     * disabled text otherwise. A From line follows, then a To line only when an end date exists.
     */
    private fun setDates(data: CertificationDisabledData) {
        val startDateFormatted = getUtcExpandedFullDateFormatted(data.locale, data.startDateMs.orZero())
        val endDateFormatted = getUtcExpandedFullDateFormatted(data.locale, data.endDateMs.orZero())

        val message = buildString {
            if (data.endDateMs != null) {
                // Compares raw milliseconds, so an end date exactly equal to the current time
                // still counts as not yet passed.
                val isWas = data.endDateMs.orZero() < data.currentDateMs
                if (isWas) {
                    append(getString(R.string.EXAM_WAS_AVAILABLE_MESSAGE))
                } else {
                    append(getString(R.string.EXAM_DISABLED_MESSAGE))
                }
            } else {
                append(getString(R.string.EXAM_DISABLED_MESSAGE))
            }
            append("\n")
            append(getString(R.string.FROM_WITH_VALUE, startDateFormatted))
            if (data.endDateMs != null) {
                append("\n")
                append(getString(R.string.TO_WITH_VALUE, endDateFormatted))
            }
        }

        // Show both dates in bold
        val spannable: Spannable = SpannableString(message)
        val boldTypeface = ResourcesCompat.getFont(requireContext(), R.font.rubik_bold)

        // Marks where the bolded start date ends, and the end-date search begins there. If both
        // dates format to the same text, the second search finds the To line, so the From line is
        // not matched twice.
        var fromEnd = 0

        if (message.contains(startDateFormatted)) {
            val startFrom = message.indexOf(startDateFormatted)
            val startDateTo = startFrom.plus(startDateFormatted.length)
            fromEnd = startDateTo
            spannable.setSpan(CustomTypefaceSpan("", boldTypeface), startFrom, startDateTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // indexOf returns -1 when the text is absent, and then no span is added.
        if (message.indexOf(endDateFormatted, startIndex = fromEnd) >= 0) {
            val endDateFrom = message.indexOf(endDateFormatted, startIndex = fromEnd)
            val endDateTo = endDateFrom.plus(endDateFormatted.length)
            spannable.setSpan(CustomTypefaceSpan("", boldTypeface), endDateFrom, endDateTo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.titleTextView.text = spannable
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismissed()
    }

    fun interface OnDismissListener {
        fun onDismissed()
    }

    companion object {
        /**
         * These keys must match the ones CertificationDisabledInfoViewModel reads from its
         * SavedStateHandle.
         */
        fun newInstance(startDate: Long, endDate: Long): CertificationDisabledInfoDialogFragment {
            return CertificationDisabledInfoDialogFragment()
                    .apply {
                        arguments = bundleOf(
                                "KEY_START_DATE" to startDate,
                                "KEY_END_DATE" to endDate,
                        )
                    }
        }
    }
}
