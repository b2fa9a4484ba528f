/*
 * Shows a change-password form whose toolbar apply action sends the three field texts to the view
 * model, then reacts to the events the view model emits. A sending-state event toggles a loading
 * overlay and opens a success dialog on success. On failure it either maps ValidationErrors onto
 * the input layouts or shows a toast. Validation results are keyed by integer: 0 is the current
 * password, 1 the new password and 2 the confirmation. These keys drive both the error texts and
 * the scroll to a field with an error.
 */
package com.zaltador.mrtomato.ui.account.user.resetPassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentAccountChangePasswordBinding
import com.zaltador.mrtomato.ui.account.user.resetPassword.dialog_success.AccountChangePasswordSuccessDialogFragment
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.smoothScrollToView

class AccountChangePasswordFragment : BaseFragment() {

    companion object {
        fun newInstance(): AccountChangePasswordFragment {
            return AccountChangePasswordFragment()
        }
    }

    /**
     * The factory is built from the session held by the TomatoApp instance.
     */
    private val viewModel: AccountChangePasswordViewModel by viewModels {
        AccountChangePasswordViewModelFactory(TomatoApp.getInstance().session)
    }

    private val binding by viewBinding { FragmentAccountChangePasswordBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        super.onSetUpViews()
        binding.toolBar.setNavigationOnClickListener {
            hideKeyboard()
            exit()
        }
        binding.toolBar.inflateMenu(R.menu.account_change_password_menu)
        // Toolbar menu clicks go through onOptionsItemSelected, so the apply action has a single
        // handler.
        binding.toolBar.setOnMenuItemClickListener(::onOptionsItemSelected)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden for every menu item, before the id is checked.
        hideKeyboard()
        return when (item.itemId) {
            R.id.action_apply -> {
                viewModel.onConfirm(
                    binding.currentPasswordEditText.text.toString(),
                    binding.newPasswordEditText.text.toString(),
                    binding.confirmNewPasswordEditText.text.toString()
                )
                // Returning true marks the apply click as handled; other ids fall back to the base
                // implementation.
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Validation events and a FAILED sending state with ValidationErrors both end in
        // validateViews, so errors look the same whichever path reports them.
        viewModel.onValidationStateChangedEvent.observe(
            viewLifecycleOwner,
            EventObserver(::validateViews)
        )
        viewModel.onSendingStateEvent.observe(viewLifecycleOwner, EventObserver { event ->
            when (event.status) {
                // COLD only removes the overlay, so an idle state never leaves the loading view
                // showing.
                LoadingState.Status.COLD -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                    onSuccess()
                }
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    // A ValidationErrors failure is shown field by field, and any other throwable
                    // becomes a toast.
                    event.throwable.let { throwable ->
                        when (throwable) {
                            is ValidationErrors -> {
                                validateViews(throwable.validationData)
                            }
                            else -> {
                                showToast(throwable)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun onSuccess() {
        AccountChangePasswordSuccessDialogFragment().run {
            show(this@AccountChangePasswordFragment.childFragmentManager, tag)
            // Running the pending transactions makes the show take effect at once, so the dialog
            // exists when the dismiss listener is set on the next line; otherwise dialog could
            // still be null and the listener would be skipped.
            this@AccountChangePasswordFragment.childFragmentManager.executePendingTransactions()
            dialog?.setOnDismissListener { exit() }
        }
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun validateViews(validationData: ValidationData) {
        validationData.forEach { checkedItem ->
            val error = getErrorString(checkedItem.value.errorId)
            // Keys other than 0, 1 and 2 match no branch and are ignored, and a null error clears
            // the layout's message.
            when (checkedItem.key) {
                0 -> binding.currentPasswordInputLayout.error = error
                1 -> binding.newPasswordInputLayout.error = error
                2 -> binding.confirmNewPasswordInputLayout.error = error
            }
        }
        scrollToTopError(validationData)
    }

    private fun getErrorString(errorId: Int): String? {
        // An errorId of 0 means no error. For example, a field with errorId 0 gets null, so any
        // earlier message on it is removed.
        return if (errorId == 0) null else getString(errorId)
    }

    private fun scrollToTopError(validationData: ValidationData) {
        // Only entries with a non-zero errorId are kept. For example, errors on keys 1 and 2 give
        // two layouts, and the scroll view moves to the one that getHighestIn returns. If no entry
        // has an error, or none maps to a view, nothing scrolls.
        validationData.filter { it.value.errorId != 0 }
            .mapNotNull { getViewByKey(it.key) }
            .getHighestIn(binding.scrollView)
            ?.let { binding.scrollView.smoothScrollToView(it) }
    }

    private fun getViewByKey(viewKey: Int?): View? {
        // Uses the same key mapping as validateViews; null or unknown keys return null, and
        // mapNotNull drops them.
        return when (viewKey) {
            0 -> binding.currentPasswordInputLayout
            1 -> binding.newPasswordInputLayout
            2 -> binding.confirmNewPasswordInputLayout
            else -> null
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun exit() {
        exitCurrent()
    }
}
