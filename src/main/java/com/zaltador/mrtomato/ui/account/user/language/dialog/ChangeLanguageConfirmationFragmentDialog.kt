/*
 * Shows a confirmation dialog for switching the app language, with its title, message and apply
 * button in the target language rather than the current one. The locale given to newInstance goes
 * through the fragment arguments into the view model's SavedStateHandle. The view model sends it
 * back as an event, which updateByLocale turns into localized texts. Button clicks go to the view
 * model, which answers with confirm or exit events: confirm notifies onApplyListener and then
 * dismisses, while exit only dismisses.
 */
package com.zaltador.mrtomato.ui.account.user.language.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.core.os.bundleOf

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentDialogChangeLanguageConfirmationBinding
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

import java.util.Locale

class ChangeLanguageConfirmationFragmentDialog : BaseFragmentDialog() {

    companion object {
        fun newInstance(locale: String) =
            ChangeLanguageConfirmationFragmentDialog().apply {
                // The key must match the one the view model reads from its SavedStateHandle;
                // otherwise the view model falls back to its default locale.
                arguments = bundleOf(
                    Pair("KEY_BUNDLE_LOCALE", locale)
                )
            }
    }

    /**
     * Plain field, so a recreated dialog has no listener until the host sets one again.
     */
    var onApplyListener: OnApplyListener? = null

    private val binding: FragmentDialogChangeLanguageConfirmationBinding by viewBinding {
        FragmentDialogChangeLanguageConfirmationBinding.inflate(layoutInflater)
    }

    private val viewModel: ChangeLanguageConfirmationViewModel by savedStateViewModels { handle ->
        ChangeLanguageConfirmationViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Cleared in onStop, so once this instance has stopped, a later onCreateDialog on it skips the
     * slide animation.
     */
    private var showAnimation = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // Window features must be requested before the dialog's content is set, which is why
            // this happens here in onCreateDialog.
            requestFeature(Window.FEATURE_NO_TITLE)
            if (showAnimation) {
                setWindowAnimations(R.style.WindowSlideUpDown)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() {
        binding.closeBtnSmall.setOnClickListener {
            viewModel.onClose()
        }

        binding.applyBtn.setOnClickListener {
            viewModel.onApply()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.localeEvent.observe(viewLifecycleOwner, EventObserver { locale ->
            updateByLocale(locale = locale)
        })

        viewModel.onConfirmEvent.observe(viewLifecycleOwner, EventObserver {
            // The listener is notified first, then the dialog closes; exit events skip the
            // listener entirely.
            onApplyListener?.onApply()
            dismiss()
        })

        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver { dismiss() })
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is the screen width minus a twelfth, using integer division: 1080 px gives
            // 1080 - 90 = 990 px, while height follows the content.
            setLayout(
                resources.displayMetrics.widthPixels - resources.displayMetrics.widthPixels / 12,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    private fun updateByLocale(locale: String) = binding.run {
        titleTextView.text = getStringByLocal(
            requireContext(),
            R.string.LANGUAGE_CHANGING,
            locale
        )
        descriptionTextView.text = getStringByLocal(
            requireContext(),
            R.string.LANGUAGE_CHANGING_CONFIRMATION_MESSAGE,
            locale
        )
        applyBtn.text = getStringByLocal(
            requireContext(),
            R.string.APPLY,
            locale
        )
    }

    // Resolves a string resource in the given locale instead of the current one.
    private fun getStringByLocal(context: Context, id: Int, locale: String): String {
        val resources = context.resources
        // Copies the configuration so the app's own resources keep their locale; only the derived
        // context below uses the new one.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(Locale(locale))
        val context = context.createConfigurationContext(configuration)
        return context.resources.getString(id)
    }

    interface OnApplyListener {
        fun onApply()
    }
}
