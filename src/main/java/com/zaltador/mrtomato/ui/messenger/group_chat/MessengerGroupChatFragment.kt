/*
 * Drives a group chat screen: it shows the message list, the compose bar with its edit banner and
 * attachment preview, and passes each user action to MessengerGroupChatViewModel. Input flows one
 * way into the view model: clicks, typed text, scroll positions and picker results arriving in
 * onActivityResult. The view model answers through one-shot events observed in onInitObservers,
 * which redraw the toolbar, list, unread badge and compose bar, or open dialogs and other screens.
 * Work that is delayed or runs after a list diff first checks that the fragment view still exists
 * before touching the binding.
 */
package com.zaltador.mrtomato.ui.messenger.group_chat

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageEditState
import com.zaltador.mrtomato.databinding.FragmentMessengerGroupChatBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.ScrollingDirection
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.ui.media.picker.internal.model.filter.SizeFilter
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.group_chat.adapter.MessengerGroupChatListAdapter
import com.zaltador.mrtomato.ui.messenger.group_chat.dialog.attachment.MessengerAttachmentMenuDialogFragment
import com.zaltador.mrtomato.ui.messenger.group_chat.dialog.message.MessengerMessageMoreMenuDialogFragment
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.ChatItemEntity
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessageItemMenuBundle
import com.zaltador.mrtomato.ui.messenger.group_chat.entity.MessagesUpdateBundle
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orTrue
import com.zaltador.mrtomato.utils.setVisibleOrGone
import com.zaltador.mrtomato.utils.toMegaBytes
import com.zaltador.mrtomato.utils.updateTextIfNotEquals
import java.io.File
import java.util.Locale

class MessengerGroupChatFragment : BaseFragment() {

    /**
     * Assigned in onSetUpViews before the scroll listener is attached, because the listener reads
     * it on every scroll; reading it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Built with the app-wide session from the TomatoApp singleton plus a SavedStateHandle, so the
     * view model's saved state can outlive process recreation.
     */
    internal val viewModel: MessengerGroupChatViewModel by savedStateViewModels { handle: SavedStateHandle ->
        MessengerGroupChatViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Inflated from the fragment's layoutInflater; onCreateView hands back its root, so every
     * binding access refers to this one view tree.
     */
    internal val binding: FragmentMessengerGroupChatBinding by viewBinding {
        FragmentMessengerGroupChatBinding.inflate(layoutInflater)
    }

    /**
     * Created on first use and reused. A plain tap calls onMessageSelected with false and a media
     * tap calls it with true, so the view model can tell the two apart. A long press asks for the
     * more-actions menu.
     */
    internal val adapter by lazy {
        MessengerGroupChatListAdapter().apply {
            onClick = {
                viewModel.onMessageSelected(it, false)
            }
            onLongClick = viewModel::onMessageSelectedForMoreActions
            onMediaClick = {
                viewModel.onMessageSelected(it, true)
            }
        }
    }

    /**
     * On every scroll it works out the direction from dy, shows or hides the jump-to-bottom
     * button, and reports the visible range to the view model, for example for read tracking or
     * paging.
     */
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Negative dy means the content moved toward older items (TOP), positive toward newer
            // ones (BOTTOM), and zero, as with a programmatic layout pass, gives UNKNOWN.
            val scrollingDirection: ScrollingDirection =
                if (dy < 0) {
                    ScrollingDirection.TOP
                } else if (dy > 0) {
                    ScrollingDirection.BOTTOM
                } else {
                    ScrollingDirection.UNKNOWN
                }

            val visibleItemCount: Int = layoutManager.childCount
            val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()

            with(binding.goToBottomView) {
                // The button appears only while scrolling down and the last item is not yet
                // visible. With 30 items and the last visible position at 28 it shows; at 29, or
                // while scrolling up, it hides.
                visibility =
                    if (scrollingDirection == ScrollingDirection.BOTTOM &&
                        adapter.itemCount > 0 &&
                        lastVisibleItemPosition < adapter.itemCount - 1
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

            // The message at the last visible position is passed too, so the view model knows the
            // furthest message the user has reached.
            viewModel.onListPositionsChanged(
                visibleItemsCount = visibleItemCount,
                firstVisibleItemPosition = firstVisibleItemPosition,
                lastVisibleItemPosition = lastVisibleItemPosition,
                scrollingDirection = scrollingDirection,
                lastMessage = adapter.getMessageFrom(lastVisibleItemPosition)
            )
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar inflates its own menu in onSetUpViews and forwards clicks here, so the info
        // action is handled in one place.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_info -> {
                viewModel.onInfo()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = binding.root

    /**
     * Only successful results are used. Each request code matches the one set when the picker was
     * opened: 542 by onSelectMediaForAttachment and 121 by onSelectFileForAttachment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 542) {
                // The media picker may return several URIs, but only the first becomes the
                // attachment.
                MediaPicker.obtainResult(data)?.firstOrNull()?.let { uri: Uri ->
                    viewModel.onAttachmentSelected(uri)
                }
            }

            if (requestCode == 121) {
                data?.data?.let { uri: Uri ->
                    viewModel.onAttachmentSelected(uri)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The view model is told the screen is active only between onResume and onPause, so it can
        // treat incoming messages differently while the chat is not in the foreground.
        viewModel.setIsActive(activeState = true)
    }

    override fun onPause() {
        super.onPause()
        viewModel.setIsActive(activeState = false)
    }

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // When the keyboard opens, the list jumps to the newest item so it is not hidden behind
        // the input area.
        val adapterItemCount: Int = adapter.itemCount

        if (adapterItemCount > 0) {
            binding.recyclerView.scrollToPosition(adapterItemCount - 1)
        }
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener { viewModel.back() }
            toolBar.inflateMenu(R.menu.messenger_group_chat_menu)
            toolBar.setOnMenuItemClickListener(::onOptionsItemSelected)
            // The pull-to-refresh gesture exists only on the empty-state layout; it asks the view
            // model to reload the group.
            emptyViewSwipeToRefreshLayout.setOnRefreshListener { viewModel.reload() }

            // A new layout manager is created here and stored in the field, so the scroll listener
            // and updateMessages query the same instance that the RecyclerView uses.
            layoutManager = LinearLayoutManager(requireContext())
            with(recyclerView) {
                layoutManager = this@MessengerGroupChatFragment.layoutManager

                addOnScrollListener(recyclerViewOnScrollListener)
                adapter = this@MessengerGroupChatFragment.adapter
            }
            goToBottomView.setOnClickListener {
                val itemsCount: Int = adapter.itemCount
                if (itemsCount > 0) {
                    recyclerView.scrollToPosition(itemsCount - 1)
                }
            }

            with(addMessageBodyTextEditText) {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        viewModel.setMessageText(s.toString())
                    }
                })
            }
            addMessageSendButtonView.setOnClickListener { viewModel.onSendMessage() }
            editingMessageCancelView.setOnClickListener { viewModel.onEditMessageCanceled() }
            addAttachmentButtonView.setOnClickListener { viewModel.onSelectAttachment() }
            attachmentRemoveView.setOnClickListener { viewModel.onRemoveAttachment() }
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // COLD means nothing has started, so nothing is shown. RUNNING always uses the
        // swipe-to-refresh spinner here, and both end states clear every loading indicator, with
        // FAILED also showing the error as a toast.
        viewModel.onGroupLoadingStateChangedEvent.observeEvent(viewLifecycleOwner) { loadingState ->

            when (loadingState.status) {
                LoadingState.Status.COLD -> {
                }

                LoadingState.Status.RUNNING -> {
                    showLoading(isSwipeToRefresh = true)
                }

                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                }

                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(loadingState.throwable)
                }
            }
        }

        viewModel.onGroupChangedEvent.observeEvent(viewLifecycleOwner) { group: MessengerChatGroupViewEntity ->
            updateGroupInfo(group)
        }

        viewModel.onMessagesChangedEvent.observeEvent(viewLifecycleOwner) { groupMessages: MessagesUpdateBundle ->
            updateMessages(groupMessages)
        }

        // The badge hides at zero and caps its label: 99 shows "99", while 100 or more shows
        // "99+".
        viewModel.onUnreadMessagesCountChangedEvent.observeEvent(viewLifecycleOwner) { unreadMessagesCount: Int ->
            with(binding.goToBottomBudgeView) {
                visibility = if (unreadMessagesCount > 0) View.VISIBLE else View.GONE
                text = if (unreadMessagesCount >= 100) "99+" else unreadMessagesCount.toString()
            }
        }

        // The event wraps a state holder; its current value, which may be null, redraws the
        // compose bar.
        viewModel.onEditingMessageStateChangedEvent.observeEvent(viewLifecycleOwner) { editMessageState ->
            updateSendingMessageView(editMessageState.value)
        }

        viewModel.onGroupInfoEvent.observeEvent(viewLifecycleOwner) { group: MessengerChatGroupViewEntity ->
            navigateToChatInfo(groupId = group.id)
        }

        viewModel.onMessageMenuEvent.observeEvent(viewLifecycleOwner) { menuBundle: MessageItemMenuBundle ->
            showMessageMoreMenu(menuBundle = menuBundle)
        }

        // This differs from the state event above: besides redrawing, onEditMessage focuses the
        // input, opens the keyboard and scrolls to the message being edited.
        viewModel.onEditMessageEvent.observeEvent(viewLifecycleOwner) { messageEditState: MessengerMessageEditState ->
            onEditMessage(messageEditState)
        }

        viewModel.onSelectAttachmentEvent.observeEvent(viewLifecycleOwner) {
            showAttachmentMenu()
        }

        viewModel.onShowMediaEvent.observeEvent(viewLifecycleOwner) { media: MediaObject ->
            showMedia(media)
        }

        viewModel.onOpenFileEvent.observeEvent(viewLifecycleOwner) { path: String ->
            openFile(path)
        }

        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exitCurrent()
        }
    }

    private fun updateGroupInfo(group: MessengerChatGroupViewEntity) {
        with(binding.toolBar) {
            title = group.name
            // The member count both picks the plural form and fills the number, so 1 and 5 can get
            // different wording for the locale.
            subtitle = resources.getQuantityString(R.plurals.MEMBERS_PLURAL, group.membersCount, group.membersCount)
        }
    }

    /**
     * Swaps between the list and the empty layout, submits the new items, and afterwards may
     * scroll to a requested message and refresh the jump-to-bottom button.
     */
    private fun updateMessages(messagesUpdateBundle: MessagesUpdateBundle) {
        with(binding) {
            // A null list counts as empty, so the empty-state layout with pull-to-refresh is shown
            // instead of the list.
            val isEmptyView: Boolean = messagesUpdateBundle.items.isNullOrEmpty()
            recyclerView.setVisibleOrGone(isVisible = !isEmptyView)
            emptyViewSwipeToRefreshLayout.setVisibleOrGone(isVisible = isEmptyView)
        }

        val updateSettings = messagesUpdateBundle.moveToPositionEvent
        val updateSettingsContent: MessagesUpdateBundle.MoveToItem? = updateSettings.getContentIfNotHandled()
        // A missing move instruction counts as animated. Only an explicit animate = false removes
        // the item animator for this diff, so items do not visibly slide during a jump.
        val isAnimated: Boolean = updateSettingsContent?.animate.orTrue()
        if (!isAnimated) {
            binding.recyclerView.itemAnimator = null
        }
        // The callback runs after the diff is applied, so the animator restored here only affects
        // later updates, and the scroll target is already in the adapter.
        adapter.submitList(messagesUpdateBundle.items) {
            // Only touch the views while the fragment view is still alive
            try {
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    binding.recyclerView.itemAnimator = DefaultItemAnimator()

                    updateSettingsContent?.let { updateSettingsEntity: MessagesUpdateBundle.MoveToItem ->
                        updateSettingsEntity.itemId?.let { itemId: String ->
                            val itemPosition = messagesUpdateBundle.items
                                ?.indexOfFirst { (it as? ChatItemEntity.Message)?.message?.id == itemId }
                                ?: -1

                            val adapterItemCount: Int = adapter.itemCount

                            if (itemPosition >= 0 && adapterItemCount > itemPosition) {
                                binding.recyclerView.scrollToPosition(itemPosition)
                            }
                        }
                    }

                    // The count here is the size of the whole submitted list, not a number of
                    // unread messages. With 20 items, a last visible position of 19 hides the
                    // button and 10 shows it; an empty list always hides it.
                    val unreadMessagesCount: Int = messagesUpdateBundle.items.orEmpty().size
                    val lastItemPosition: Int = layoutManager.findLastVisibleItemPosition()
                    binding.goToBottomView.visibility = when {
                        unreadMessagesCount <= 0 -> View.GONE
                        lastItemPosition >= unreadMessagesCount - 1 -> View.GONE
                        else -> View.VISIBLE
                    }
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
            }
        }
    }

    /**
     * Fills the compose bar with the message being edited, puts the cursor after its text, then
     * after 200 ms opens the keyboard and after another 500 ms scrolls to the message. The pauses
     * let focus and the keyboard resize settle first.
     */
    private fun onEditMessage(messageEditState: MessengerMessageEditState) {
        updateSendingMessageView(messageEditState)
        binding.addMessageBodyTextEditText.requestFocus()
        binding.addMessageBodyTextEditText.setSelection(messageEditState.messageBody.orEmpty().length).apply {
            binding.addMessageBodyTextEditText.postDelayed({
                try {
                    // Each delayed block checks that the view still exists, because the user may
                    // leave the screen during the wait; any exception is logged rather than
                    // crashing.
                    if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                        val imm: InputMethodManager? = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        if (imm != null) {
                            imm.showSoftInput(binding.addMessageBodyTextEditText, 0)
                            binding.recyclerView.postDelayed({
                                try {
                                    if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                                        val index: Int = adapter.getMessagePosition(messageId = messageEditState.messageId)
                                        // Only a position greater than the NO_ITEM sentinel is
                                        // scrolled to, so a message no longer in the adapter is
                                        // ignored.
                                        if (index > Int.NO_ITEM) {
                                            binding.recyclerView.scrollToPosition(index)
                                        }
                                    }
                                } catch (e: Throwable) {
                                    Logger.logErrorMessage(e.message, e)
                                }
                            }, 500L)
                        }
                    }
                } catch (e: Throwable) {
                    Logger.logErrorMessage(e.message, e)
                }
            }, 200L)
        }
    }

    /**
     * A null state clears everything: empty body, no edit banner, no attachment preview, and the
     * send controls hidden.
     */
    private fun updateSendingMessageView(messageEditState: MessengerMessageEditState?) {
        val messageBody: String = messageEditState?.messageBody.orEmpty()
        val messageEditStatus: Int? = messageEditState?.status
        // Whitespace-only text counts as empty, so "   " still shows the attach button and hides
        // the send button.
        val isMessageBodyEmpty: Boolean = messageBody.trim().isEmpty()
        // Status 2 means an existing message is being edited
        val isEditMessageStatus: Boolean = messageEditStatus == MessengerMessageEditState.Status.EDITING

        val hasAttachment: Boolean = messageEditState?.attachment != null
        with(binding.addAttachmentButtonView) {
            visibility =
                if (isMessageBodyEmpty && !isEditMessageStatus && !hasAttachment) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        binding.editingMessageView.visibility = if (isEditMessageStatus) View.VISIBLE else View.GONE
        binding.editingMessageBodyView.text = messageEditState?.oldMessageBody

        binding.attachmentsMessageView.visibility = if (hasAttachment) View.VISIBLE else View.GONE

        messageEditState?.attachment?.let { attachment: MessengerMessageEditState.Attachment ->
            if (attachment.mimeType?.contains("image").orFalse()) {
                binding.imageCardView.visibility = View.VISIBLE
                binding.fileView.visibility = View.GONE
                val mediaObject = MediaObject(
                    fileName = attachment.fileName,
                    uri = attachment.uri
                )
                // R.drawable.no_photo is shown if the thumbnail cannot be loaded from the
                // attachment's URI.
                ImageLoader(mediaObject, R.drawable.no_photo).loadIntoImageView(
                    fragment = this@MessengerGroupChatFragment,
                    imageView = binding.imageView
                )
            } else {
                binding.imageCardView.visibility = View.GONE
                binding.fileView.visibility = View.VISIBLE

                // The extension comes from the attachment name, or from the URI path when there is
                // no name. For "report.pdf" it is "pdf"; when none is found the badge shows the
                // localized word for file in lower case.
                val path: String = attachment.name ?: attachment.uri?.path.orEmpty()
                val extension: String = MimeTypeMap.getFileExtensionFromUrl(path).orEmpty()
                binding.fileExtensionTextView.backgroundTintList = ColorStateList.valueOf(
                    getFileColor(requireContext(), extension)
                )
                binding.fileExtensionTextView.text = extension.ifEmpty {
                    getString(R.string.FILE).lowercase(Locale.getDefault())
                }
            }

            binding.attachmentNameTextView.text = attachment.name
        }

        binding.addMessageBodyTextEditText.updateTextIfNotEquals(messageBody)
        // The send row and its button are hidden only when the text is blank and nothing is
        // attached, so an attachment alone can be sent.
        binding.addMessageSendLayout.visibility = if (isMessageBodyEmpty && !hasAttachment) View.GONE else View.VISIBLE
        binding.addMessageSendButtonView.visibility = if (isMessageBodyEmpty && !hasAttachment) View.GONE else View.VISIBLE
    }

    /**
     * Each menu callback closes over menuBundle and forwards the chosen action for that message to
     * the view model.
     */
    private fun showMessageMoreMenu(menuBundle: MessageItemMenuBundle) {
        val fragment = MessengerMessageMoreMenuDialogFragment.newInstance(menuBundle)
        fragment.listener = (object : MessengerMessageMoreMenuDialogFragment.Listener {
            override fun onSend() {
                viewModel.resendMessage(menuBundle.message)
            }

            override fun onDelete() {
                viewModel.onDeleteMessage(menuBundle.message)
            }

            override fun onCopy() {
                // Copy works only for messages that have text; the clip is labelled "Message".
                menuBundle.message.text?.let {
                    copyToClipboard(label = "Message", text = it)
                }
            }

            override fun onEdit() {
                viewModel.onEditMessage(menuBundle.message)
            }

            override fun onDownload() {
                viewModel.downloadFile(menuBundle.message)
            }

            override fun onOpen() {
                viewModel.openFile(menuBundle.message)
            }
        })
        fragment.show(childFragmentManager, fragment.tag)
    }

    /**
     * Lets the user choose between the gallery-style media picker and the file picker; both return
     * their result through onActivityResult.
     */
    private fun showAttachmentMenu() {
        val fragment = MessengerAttachmentMenuDialogFragment()
        fragment.listener = (object : MessengerAttachmentMenuDialogFragment.Listener {
            override fun onSelectMedia() {
                onSelectMediaForAttachment()
            }

            override fun onSelectFile() {
                onSelectFileForAttachment()
            }
        })
        fragment.show(childFragmentManager, fragment.tag)
    }

    private fun onSelectMediaForAttachment() {
        // Images and videos each get a 50 MB size filter, matching the 50 MB limit given to the
        // file picker below.
        val filters: Set<SizeFilter> = setOf(
            SizeFilter(50.toLong().toMegaBytes, isVideo = false),
            SizeFilter(50.toLong().toMegaBytes, isVideo = true)
        )
        // If no router is available, the call does nothing and no picker opens.
        getRouter()?.navigateTo(
            AppScreens.MediaPickerScreen(
                selectionSpec = TomatoMediaSelection.createForSingleImageOrVideo(filters),
                _targetFragment = this@MessengerGroupChatFragment,
                requestCode = 542
            )
        )
    }

    private fun onSelectFileForAttachment() {
        getRouter()?.navigateTo(
            AppScreens.FilePickerScreen(
                maxFileSizeMb = 50,
                _targetFragment = this@MessengerGroupChatFragment,
                requestCode = 121
            )
        )
    }

    private fun navigateToChatInfo(groupId: String) {
        getRouter()?.navigateTo(AppScreens.MessengerGroupChatInfoScreen(groupId = groupId))
    }

    private fun showMedia(mediaObject: MediaObject) {
        getRouter()?.navigateTo(
            AppScreens.FullScreenMediaActivityScreen(
                items = listOf(mediaObject)
            )
        )
    }

    private fun openFile(path: String) {
        val file = File(path)
        // A path with no existing file is silently ignored.
        if (file.exists()) {
            // The authority must match the FileProvider declared in the app manifest, otherwise
            // getUriForFile throws IllegalArgumentException.
            val uri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "com.zaltador.mrtomato.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW)

            intent.setDataAndType(uri, MimeTypeUtils.getMimeTypeByFilePath(path))

            // The receiving app gets temporary read access to the content URI; without this flag
            // it could not open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooserIntent: Intent = Intent.createChooser(intent, getString(R.string.OPEN_FILE_WITH, file.name))
            // If no installed app can handle the MIME type, the error is caught and nothing is
            // shown.
            try {
                startActivity(chooserIntent)
            } catch (e: ActivityNotFoundException) {
                // No app can open this file
            }
        }
    }

    /**
     * A pull-to-refresh spinner is used when isSwipeToRefresh is true; otherwise the full-screen
     * loading overlay is shown.
     */
    private fun showLoading(isSwipeToRefresh: Boolean) {
        if (isSwipeToRefresh) {
            binding.emptyViewSwipeToRefreshLayout.isRefreshing = true
        } else {
            binding.loadingView.root.visibility = View.VISIBLE
        }
    }

    /**
     * Clears both indicators whichever one was shown, so any loading state can end with this
     * single call.
     */
    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
        binding.emptyViewSwipeToRefreshLayout.isRefreshing = false
    }

    override fun showKeyboard() {
        with(binding.addMessageBodyTextEditText) {
            requestFocus()
            postDelayed({
                // If the fragment is no longer attached when the 200 ms delay ends, the context is
                // null and the block returns without opening the keyboard.
                val imm: InputMethodManager = this@MessengerGroupChatFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return@postDelayed
                imm.showSoftInput(binding.addMessageBodyTextEditText, 0)
            }, 200L)
        }
    }

    @ColorInt
    private fun getFileColor(context: Context, fileExtension: String?): Int {
        var colorRes: Int = R.color.tm_gray_50

        if (fileExtension != null) {
            when {
                MimeTypeUtils.isPdfFile(fileExtension) -> {
                    colorRes = R.color.tm_red_50
                }
                MimeTypeUtils.isTextFile(fileExtension) -> {
                    colorRes = R.color.colorAzureRadiance
                }
                MimeTypeUtils.isExcellFile(fileExtension) -> {
                    colorRes = R.color.tm_green_60
                }
                MimeTypeUtils.isVideoFile(fileExtension) -> {
                    colorRes = R.color.tm_yellow_50
                }
                MimeTypeUtils.isAudioFile(fileExtension) -> {
                    colorRes = R.color.tm_blue
                }
                MimeTypeUtils.isCompressedFile(fileExtension) -> {
                    colorRes = R.color.tm_purple_dark
                }
            }
        }

        return ContextCompat.getColor(context, colorRes)
    }

    companion object {

        /**
         * Stores the group id and the keyboard flag in the arguments bundle under string keys; a
         * null group id is stored as null.
         */
        fun newInstance(groupId: String?, showKeyboard: Boolean): MessengerGroupChatFragment {
            val fragment = MessengerGroupChatFragment()
            fragment.arguments = bundleOf(
                "KEY_GROUP_ID" to groupId,
                "KEY_SHOW_KEYBOARD" to showKeyboard
            )
            return fragment
        }
    }
}
