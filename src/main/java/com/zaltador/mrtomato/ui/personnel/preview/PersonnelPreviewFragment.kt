/*
 * Shows one personnel member's profile read-only, filling the views from LiveData exposed by
 * PersonnelPreviewViewModel and sending toolbar and tap actions back to it. onSetUpViews wires the
 * listeners and onInitObservers binds the observers to the view lifecycle. One-shot events from
 * the view model (exit, loading state, open editor) arrive through performUiEvent. Editing opens
 * with request code 1. A RESULT_OK reply carrying the updated item is passed to the view model and
 * then reported to this fragment's target fragment.
 */
package com.zaltador.mrtomato.ui.personnel.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentPersonnelPreviewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.personnel.preview.entity.PersonnelPreviewUiEvent

class PersonnelPreviewFragment : BaseFragment() {

    /**
     * The binding is inflated from the fragment's own layoutInflater, so onCreateView ignores its
     * inflater and container and returns only the binding's root.
     */
    private val binding by viewBinding { FragmentPersonnelPreviewBinding.inflate(layoutInflater) }

    /**
     * The view model receives the app-wide session and a SavedStateHandle from
     * savedStateViewModels.
     */
    private val viewModel: PersonnelPreviewViewModel by savedStateViewModels { handle: SavedStateHandle ->
        PersonnelPreviewViewModel(
            TomatoApp.getInstance().session,
            handle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Returns true when the item is handled here. The edit action only notifies the view model,
     * which decides whether to navigate.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                viewModel.onEdit()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSetUpViews() {
        // The menu must be inflated before setEditEnabled can find action_edit. If the item is
        // missing, the safe call there just skips the visibility change.
        binding.toolBar.inflateMenu(R.menu.personnel_preview_menu)
        binding.toolBar
            .setNavigationOnClickListener {
                viewModel.onBack()
            }

        // Toolbar menu clicks go through onOptionsItemSelected, so the toolbar and the options
        // menu share one handler.
        binding.toolBar.setOnMenuItemClickListener(this::onOptionsItemSelected)

        // A tap hands the value to an external app, and a long press copies it.
        binding.emailValueTextView.setOnClickListener { showEmailChooser() }
        binding.emailValueTextView.setOnLongClickListener { copyEmail() }
        binding.phoneNumberValueTextView.setOnClickListener { dialNumber() }
        binding.phoneNumberValueTextView.setOnLongClickListener { copyPhoneNumber() }
    }

    /**
     * The address is read back from the text view rather than the view model, so it is whatever
     * setEmail last displayed. Empty text starts nothing.
     */
    private fun showEmailChooser() {
        binding.emailValueTextView
            .text
            .takeIf { it.isNotEmpty() }
            ?.let { email ->
                val intent = Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:$email"))
                startActivity(intent)
            }
    }

    /**
     * Returning true consumes the long press, so the plain click handler does not also fire.
     */
    private fun copyEmail(): Boolean {
        copyToClipboard("Email", binding.emailValueTextView.text)
        return true
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private fun dialNumber() {
        binding.phoneNumberValueTextView
            .text
            .takeIf { it.isNotEmpty() }
            ?.let { phone ->
                val intent = Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:$phone"))
                startActivity(intent)
            }
    }

    private fun copyPhoneNumber(): Boolean {
        copyToClipboard("Phone number", binding.phoneNumberValueTextView.text)
        return true
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and re-added with a new view.
        viewModel.personnelFullName.observe(viewLifecycleOwner, this::setTitle)
        viewModel.canWritePersonnel.observe(viewLifecycleOwner, this::setEditEnabled)
        viewModel.personnelImage.observe(viewLifecycleOwner, this::setImage)
        viewModel.personnelFirstName.observe(viewLifecycleOwner, this::setFirstName)
        viewModel.personnelLastName.observe(viewLifecycleOwner, this::setLastName)
        viewModel.personnelEmail.observe(viewLifecycleOwner, this::setEmail)
        viewModel.personnelPhoneNumber.observe(viewLifecycleOwner, this::setPhoneNumber)
        viewModel.personnelRoleName.observe(viewLifecycleOwner, this::setRole)
        // observeEvent is used for one-shot events, unlike the plain observe calls above.
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, this::performUiEvent)
    }

    private fun setTitle(title: String?) {
        binding.toolBar.title = title
    }

    private fun setEditEnabled(enabled: Boolean) {
        binding.toolBar.menu.findItem(R.id.action_edit)?.isVisible = enabled
    }

    private fun setImage(image: MediaObject?) {
        // Pairs the possibly null image with the no_avatar drawable and loads the result into the
        // avatar view, scoped to this fragment.
        val imageLoader = ImageLoader(image, R.drawable.no_avatar)
        imageLoader.loadIntoImageView(this, binding.avatarImageView)
    }

    private fun setFirstName(firstName: String?) {
        binding.firstNameValueTextView.text = firstName
    }

    private fun setLastName(lastName: String?) {
        binding.lastNameValueTextView.text = lastName
    }

    private fun setEmail(email: String?) {
        binding.emailValueTextView.text = email
    }

    private fun setPhoneNumber(phoneNumber: String?) {
        binding.phoneNumberValueTextView.text = phoneNumber
    }

    private fun setRole(role: String?) {
        binding.roleValueTextView.text = role
    }

    /**
     * Each event subtype maps to exactly one handler.
     */
    private fun performUiEvent(event: PersonnelPreviewUiEvent) {
        when (event) {
            is PersonnelPreviewUiEvent.Exit -> exitCurrent()
            is PersonnelPreviewUiEvent.DisplayLoadingState -> handleLoadingState(
                event.loadingState
            )
            is PersonnelPreviewUiEvent.NavigateToPersonnelEdit -> navigateToPersonnelEdit(
                event.personnelId,
                event.invCode
            )
        }
    }

    /**
     * Request code 1 must match the branch in onActivityResult, or the edited result is ignored.
     */
    private fun navigateToPersonnelEdit(personnelId: Int, invCode: Long) {
        router?.navigateTo(
            AppScreens.PersonnelCreateEditScreen(
                this,
                1,
                personnelId,
                invCode
            )
        )
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS both hide the overlay. FAILED hides it and then shows a toast built
        // from the throwable.
        when (loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> hideLoading()
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                showToast(loadingState.throwable)
            }
        }
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * Acts only on RESULT_OK with request code 1. If data or the KEY_PERSONNEL_ITEM extra is
     * missing, neither the view model nor the list fragment is told.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    data?.let {
                        it.getParcelableExtra<PersonnelItemViewEntity>("KEY_PERSONNEL_ITEM")
                            ?.let { updatedPersonnelDto ->
                                viewModel.onPersonnelItemUpdated(updatedPersonnelDto)
                                sendResultToPersonnelListFragment()
                            }
                    }
                }
            }
        }
    }

    private fun sendResultToPersonnelListFragment() {
        // Reuses code 1 with RESULT_OK and no data, so the receiver learns only that something
        // changed. With no target fragment, nothing is sent.
        targetFragment?.onActivityResult(1, Activity.RESULT_OK, null)
    }

    companion object {

        /**
         * The invitation code may be null and is stored in the bundle as given.
         */
        fun newInstance(
            personnelId: Int,
            invitationCode: Long?
        ): PersonnelPreviewFragment {
            val fragment = PersonnelPreviewFragment()
            fragment.arguments = bundleOf(
                "KEY_ARG_PERSONNEL_ID" to personnelId,
                "KEY_ARG_INVITATION_CODE" to invitationCode
            )
            return fragment
        }
    }
}
