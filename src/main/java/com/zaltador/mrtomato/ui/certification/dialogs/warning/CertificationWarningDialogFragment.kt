/*
 * Shows a warning dialog before an exam, built from a CertificationItem passed in the fragment
 * arguments. The view model reads that item back through SavedStateHandle and exposes it as
 * LiveData. The observer turns it into a message with the quoted exam name, an optional time-limit
 * line and a closing line, with the name and time shown in bold. The next button reports onNext
 * and then dismisses. Every dismissal, from either button, reaches onDismiss and reports
 * onDismissed.
 */
package com.zaltador.mrtomato.ui.certification.dialogs.warning

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.databinding.FragmentDialogCertificationWarningBinding
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.utils.CustomTypefaceSpan
import java.text.NumberFormat

class CertificationWarningDialogFragment : BaseDialogFragment() {
    /**
     * A press on next calls onNext, and then onDismissed through the dismissal that follows.
     */
    interface Listener {
        fun onNext()
        fun onDismissed()
    }

    companion object {
        /**
         * The key "KEY_ITEM" must match the one the view model reads, because the default
         * viewModels() factory fills its SavedStateHandle from these arguments.
         */
        fun newInstance(certificationItem: CertificationItem): CertificationWarningDialogFragment {
            return CertificationWarningDialogFragment().apply {
                arguments = bundleOf("KEY_ITEM" to certificationItem )
            }
        }
    }

    private val viewModel: CertificationWarningViewModel by viewModels()

    var listener: Listener? = null

    private val binding by viewBinding {
        FragmentDialogCertificationWarningBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onSetUpViews() {
        // No listener call is made here; onDismiss still reports onDismissed.
        binding.closeBtnSmall.setOnClickListener {
            dismiss()
        }

        binding.nextBtn.setOnClickListener {
            listener?.onNext()

            dismiss()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // The description is rebuilt on each emission, and the observer is bound to the view
        // lifecycle, so it stops when the view is destroyed.
        viewModel.certificationItem.observe(viewLifecycleOwner) { item ->
            setDescriptionTextByCertificationItem(item)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        listener?.onDismissed()
    }

    /**
     * Builds the message line by line and then applies bold spans by searching the finished text.
     */
    private fun setDescriptionTextByCertificationItem(certificationItem: CertificationItem) {
        // The quotes are part of examName, so the bold span below covers them too.
        val examName = "\"" + certificationItem.name + "\""
        val quizLimit = certificationItem.quizLimits
        // Missing limits become 0 seconds, and the formatter returns null for that.
        val timeLimitTxt = quizLimit?.quizTimeLimit?.secondsLimit ?: 0
        val formattedTimeText = getFormattedTimeTextFromSeconds(timeLimitTxt)

        val message = StringBuilder().apply {
            append(getString(R.string.EXAM_WARNING_DESCRIPTIN_EXAM_NAME, examName))
            append("\n")

            val timeLimit = quizLimit?.quizTimeLimit

            // No time line is added when the limit is absent or zero. The elvis operator binds
            // tighter than the comparison, so null becomes 0 before the check.
            if (timeLimit?.secondsLimit ?: 0 > 0)
            // Type 1 is a limit for the whole exam and type 2 a per-question limit. Any other type
            // adds no time line.
            when(timeLimit?.quizTimeLimitType ?: 0) {
                // Time limit for the whole exam
                1 -> {
                    append(getString(R.string.EXAM_WARNING_DESCRIPTIN_EXAM_TIME, formattedTimeText))

                    append("\n")
                }
                // Time limit for each question
                2 -> {
                    append(
                        getString(
                            R.string.EXAM_WARNING_DESCRIPTIN_EXAM_TIME_FOR_QUESTION,
                            formattedTimeText
                        )
                    )

                    append("\n")
                }
            }

            append(getString(R.string.GOOD_LUCK))
        }.toString()

        val spannableMessage = SpannableString(message)
        val font = ResourcesCompat.getFont(requireContext(), R.font.rubik_bold)
        // Only the first occurrence of each text gets the span, because indexOf returns the first
        // match.
        if (examName != null && message.contains(examName)) {
            val start = message.indexOf(examName)
            spannableMessage.setSpan(
                CustomTypefaceSpan("", font), start, start + examName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // A null time text, or one not placed in the message, gets no span.
        if (formattedTimeText != null && message.contains(formattedTimeText)) {
            val start = message.indexOf(formattedTimeText)
            spannableMessage.setSpan(
                CustomTypefaceSpan("", font),
                start,
                start + formattedTimeText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.descriptionTextView.text = spannableMessage
    }

    /**
     * Splits the seconds into hours, minutes and seconds and joins their plural strings. For
     * example, 3725 gives 62 total minutes, so 1 hour, 2 minutes and 5 seconds.
     */
    private fun getFormattedTimeTextFromSeconds(timeTxt: Int): String? {
        // The default-locale NumberFormat controls how the digits are written.
        val numberFormat: NumberFormat = NumberFormat.getInstance()
        numberFormat.minimumIntegerDigits = 1

        var formattedTimeString: String? = null
        // Zero or negative input returns null.
        if (timeTxt > 0) {
            val totalMinutes = timeTxt / 60

            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            val secondsAmount = timeTxt % 60

            val formattedTimeBuilder: StringBuilder = StringBuilder()
            if (hours > 0) {
                formattedTimeBuilder.apply {
                    append(
                        resources.getQuantityString(
                            R.plurals.HOURS_PLURAL,
                            hours,
                            numberFormat.format(hours)
                        )
                    )
                    // When the seconds part is 0, the text keeps a trailing space; for example,
                    // 3600 gives the hour string followed by a space.
                    append(" ")
                }
            }

            if (minutes > 0) {
                formattedTimeBuilder.apply {
                    append(
                        resources.getQuantityString(
                            R.plurals.MINUTES_PLURAL,
                            minutes,
                            numberFormat.format(minutes)
                        )
                    )
                    append(" ")
                }
            }

            if (secondsAmount > 0) {
                // getQuantityString picks the plural form from the count and fills in the
                // formatted number.
                formattedTimeBuilder.append(resources.getQuantityString(R.plurals.SECONDS_PLURAL, secondsAmount, numberFormat.format(secondsAmount)))
            }

            formattedTimeString = formattedTimeBuilder.toString()
        }

        return formattedTimeString
    }

    /**
     * Applies TomatoDialogTheme to this dialog.
     */
    override fun getTheme(): Int {
        return R.style.TomatoDialogTheme
    }
}
