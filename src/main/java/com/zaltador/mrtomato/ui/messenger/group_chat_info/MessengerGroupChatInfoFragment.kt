/*
 * Shows a messenger group's avatar, name, member count and member list, and lets the user edit the
 * group or leave it. The group id travels in the fragment arguments, and a view model built from
 * the app session does all loading and changes. The fragment asks the view model to refresh on
 * every resume, and results come back as one-shot events observed on the view lifecycle, whose
 * handlers only update views. Editing opens the group create screen with request code 11, and its
 * result is handed back to the view model. A confirmed leave ends with a return to the groups
 * list.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat_info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentMessengerGroupInfoBinding
import com.zaltador.mrtomato.media.MessengerGroupAvatarImageLoader
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.components.BaseConfirmationDialog
import com.zaltador.mrtomato.ui.messenger.adapter.members.MessengerGroupParticipantsAdapter
import com.zaltador.mrtomato.ui.messenger.adapter.members.MessengerGroupParticipantsPresentationEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatMemberViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerParticipantsBundle

class MessengerGroupChatInfoFragment : BaseFragment() {
    companion object {
        /**
         * Stores the id under KEY_GROUP_ID in the arguments bundle, so it is kept when the system
         * recreates the fragment.
         */
        fun newInstance(groupId: String): MessengerGroupChatInfoFragment {
            return MessengerGroupChatInfoFragment().apply {
                arguments = bundleOf(
                    "KEY_GROUP_ID" to groupId
                )
            }
        }
    }

    /**
     * The delegate passes its own argument, it, into the view model along with the app session, so
     * the view model is not built with a plain constructor call elsewhere.
     */
    private val viewModel: MessengerGroupChatInfoViewModel by savedStateViewModels {
        val dependencies = TomatoApp.getInstance().session
        MessengerGroupChatInfoViewModel(dependencies, it)
    }

    private val binding: FragmentMessengerGroupInfoBinding by viewBinding {
        FragmentMessengerGroupInfoBinding.inflate(layoutInflater)
    }

    /**
     * Created once per fragment instance and attached to the recycler in onSetUpViews; the list is
     * replaced only through submitList.
     */
    private val adapter by lazy { MessengerGroupParticipantsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The edit item does not navigate by itself; it asks the view model, which answers
            // with onChatEditEvent carrying the group and its members.
            R.id.action_edit -> {
                viewModel.onEdit()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 11 matches the one passed in navigateToEditGroup, so only results from the
        // edit screen reach the view model. The group extra may be missing, and then null is
        // passed on.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            val group = data?.getParcelableExtra<MessengerChatGroupViewEntity>("KEY_GROUP")
            viewModel.onUpdated(group)
        }
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener {
                exitCurrent()
            }
            // The menu is inflated on the toolbar directly, and clicks are sent through
            // onOptionsItemSelected so both paths share one handler.
            toolBar.inflateMenu(R.menu.messenger_group_info_menu)
            toolBar.setOnMenuItemClickListener {
                return@setOnMenuItemClickListener onOptionsItemSelected(it)
            }

            leaveGroupBtn.setOnClickListener {
                showLeaveConfirmationDialog()
            }

            val separator = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the divider keeps its default look.
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                ?.also { drawable ->
                    separator.setDrawable(drawable)
                }
            recyclerView.addItemDecoration(separator)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // This observer and the two other loading-state observers share one full-screen loading
        // view, so whichever event arrives last decides whether it shows. On failure the error is
        // shown as a toast.
        viewModel.onUpdatingGroupStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(state.throwable)
                }
                else -> {}
            }
        }

        viewModel.onEditModeChangedEvent.observeEvent(viewLifecycleOwner) { isEditEnabled ->
            setEditEnabled(isEditEnabled)
        }

        viewModel.onLeaveGroupEnabledChangedEvent.observeEvent(viewLifecycleOwner) { enabled ->
            setLeaveEnabled(enabled)
        }

        viewModel.onGroupChangedEvent.observeEvent(viewLifecycleOwner) { group ->
            updateImage(group)
            setTitle(group.name)
            setMembersCount(group.membersCount)
        }

        viewModel.onUpdatingMembersStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(state.throwable)
                }
                else -> {}
            }
        }

        viewModel.onMembersChangedEvent.observeEvent(viewLifecycleOwner) { bundle ->
            updateParticipantsItems(bundle)
        }

        // A null member list is sent as an empty list, so the edit screen always gets a list.
        viewModel.onChatEditEvent.observeEvent(viewLifecycleOwner) {
            navigateToEditGroup(it.group.id, it.members.orEmpty())
        }

        viewModel.onLeavingStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(state.throwable)
                }
                else -> {}
            }
        }

        // Once the view model reports the chat gone, the screen returns to the groups list instead
        // of showing a missing group.
        viewModel.onChatDeletedEvent.observeEvent(viewLifecycleOwner) {
            backToGroupsList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user comes back from the edit screen, so the
        // shown data is reloaded each time.
        viewModel.update()
    }

    private fun setEditEnabled(editEnabled: Boolean) = with(binding) {
        // The item can be missing if the menu has not been inflated yet, and then nothing changes.
        toolBar.menu.findItem(R.id.action_edit)?.also {
            it.isVisible = editEnabled
        }
    }

    private fun setLeaveEnabled(enabled: Boolean) = with(binding) {
        leaveGroupBtn.isVisible = enabled
    }

    private fun updateImage(group: MessengerChatGroupViewEntity) {
        // The avatar size is read from a dimension resource in pixels, so it scales with the
        // screen density.
        val loader = MessengerGroupAvatarImageLoader(group,
            resources.getDimensionPixelSize(R.dimen._24sdp)
        )
        loader.loadIntoImageView(this, binding.imageView)
    }

    private fun setTitle(text: String) = with(binding) {
        toolBar.title = text
        groupNameTextView.text = text
    }

    private fun setMembersCount(membersCount: Int) = with(binding) {
        // The count both picks the plural form and fills the text. For example, 1 gives the
        // singular form and 5 gives the other form for the current locale.
        toolBar.subtitle =
            resources.getQuantityString(R.plurals.MEMBERS_PLURAL, membersCount, membersCount)
        membersTextView.text =
            resources.getQuantityString(R.plurals.MEMBERS_PLURAL, membersCount, membersCount)
    }

    private fun updateParticipantsItems(bundle: MessengerParticipantsBundle) {
        val items = mutableListOf<MessengerGroupParticipantsPresentationEntity>()
        // With three members, the list gets three Item rows, each carrying the search query. With
        // null or no members, it gets one EmptyItem, which carries the search mode and query so
        // the adapter can tell an empty group from a search with no matches.
        if (!bundle.items.isNullOrEmpty()) {
            bundle.items?.let { participants ->
                items.addAll(participants.map {
                    MessengerGroupParticipantsPresentationEntity.Item(it, bundle.query)
                })
            }
        } else {
            items.add(
                MessengerGroupParticipantsPresentationEntity.EmptyItem(bundle.isSearchMode, bundle.query)
            )
        }
        adapter.submitList(items)
    }

    private fun showLoading() = with(binding) {
        loadingView.fullScreenLoadingView.isVisible = true
    }

    private fun hideLoading() = with(binding) {
        loadingView.fullScreenLoadingView.isVisible = false
    }

    private fun navigateToEditGroup(groupId: String, members: List<MessengerChatMemberViewEntity>) {
        getRouter()?.navigateTo(AppScreens.MessengerGroupCreateScreen(groupId, members, this, 11))
    }

    private fun onSuccess(groupId: String) {
    }

    private fun showLeaveConfirmationDialog() {
        context?.also {
            // The dialog is shown only while the fragment has a context. Only a confirm reaches
            // the view model; cancelling does nothing.
            BaseConfirmationDialog(
                context = it,
                message = getString(R.string.LEAVE_CONFIRM),
                actionCancel = getString(R.string.CANCEL),
                actionConfirm = getString(R.string.LEAVE)
            ).apply {
                setActionListener(object : BaseConfirmationDialog.OnConfirmationListener {
                    override fun onConfirm() {
                        viewModel.onLeaveChat()
                    }
                })
            }.show()
        }
    }

    private fun backToGroupsList() {
        // This goes back to an existing groups list screen in the back stack rather than opening a
        // new one.
        getRouter()?.backTo(AppScreens.MessengerGroupsListScreen())
    }
}
