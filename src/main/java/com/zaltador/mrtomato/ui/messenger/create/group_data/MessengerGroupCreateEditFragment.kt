/*
 * Creates a new messenger group or edits an existing one. newInstance stores the group id and
 * members in arguments, and the view model is built from the app session plus whatever
 * savedStateViewModels supplies. The fragment sends every user action to the view model: title
 * typing, picking or removing a photo, adding or swiping away members, and the next/save menu. It
 * redraws only when the view model's events arrive. Results from the photo picker and the
 * participants screen come back through onActivityResult under request codes 542 and 12. A
 * successful save either opens the new group's chat or hands the edited group to this fragment's
 * own target fragment.
 */
package com.zaltador.mrtomato.ui.messenger.create.group_data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentMessengerGroupCreateBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.ui.messenger.adapter.members.MessengerGroupParticipantsAdapter
import com.zaltador.mrtomato.ui.messenger.adapter.members.MessengerGroupParticipantsPresentationEntity
import com.zaltador.mrtomato.ui.messenger.adapter.members.MessengerGroupParticipantsPresentationEntity.Item
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatMemberViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerParticipantsBundle
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals
import java.util.Locale
import kotlin.math.roundToInt

class MessengerGroupCreateEditFragment : BaseFragment() {

    companion object {

        /**
         * Both values may be null and go into the arguments as they are. KEY_GROUP_MEMBERS is the
         * same key read from the participants screen result in onActivityResult.
         */
        fun newInstance(
            groupId: String?,
            members: List<MessengerChatMemberViewEntity>?
        ) : MessengerGroupCreateEditFragment {
            return MessengerGroupCreateEditFragment().apply {
                arguments = bundleOf(
                    "KEY_GROUP_ID" to groupId,
                    "KEY_GROUP_MEMBERS" to members
                )
            }
        }
    }

    /**
     * Created lazily on first access; every instance receives the shared session from the
     * application singleton.
     */
    private val viewModel by savedStateViewModels<MessengerGroupCreateEditViewModel> {
        MessengerGroupCreateEditViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * Inflated with the fragment's own layoutInflater, so onCreateView ignores the inflater and
     * container it is given and returns this root.
     */
    private val binding by viewBinding { FragmentMessengerGroupCreateBinding.inflate(layoutInflater) }

    /**
     * Kept in a fragment field, so the same adapter instance is reattached to the RecyclerView
     * each time onSetUpViews runs.
     */
    private val adapter by lazy { MessengerGroupParticipantsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar menu is inflated by hand in onSetUpViews, and its clicks are routed back
        // into onOptionsItemSelected at the listener set there.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Both items lead to the same view-model call; setEditMode shows at most one of them
            // at a time, next when creating and save when editing.
            R.id.action_next, R.id.action_save -> {
                viewModel.onNext()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped, so the current photo and members stay
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // media picker result
                542 -> {
                    val mediaUris = MediaPicker.obtainResult(data)
                    // A null or empty picker result returns early; when several URIs arrive, only
                    // the first one is used.
                    val uri = mediaUris?.firstOrNull() ?: return
                    viewModel.onMediaSelected(uri)
                }
                // edited group members result
                12 -> {
                    // A missing intent or missing extra passes null through to onUpdatedMembers.
                    val members = data
                        ?.getParcelableArrayListExtra<MessengerChatMemberViewEntity>("KEY_GROUP_MEMBERS")
                        ?.toList()
                    viewModel.onUpdatedMembers(members)
                }
            }
        }
    }

    override fun onSetUpViews() {
        binding.toolBar.apply {
            setNavigationOnClickListener { exitCurrent() }

            inflateMenu(R.menu.messenger_group_create_menu)

            // Uppercases the menu title with the default locale and enlarges all of its characters
            // by 1.2, so "Next" shows as "NEXT" at 120% size; the save item below gets the same
            // styling.
            menu.findItem(R.id.action_next)?.run {
                title = SpannableString(title.toString().uppercase(Locale.getDefault())).apply {
                    setSpan(RelativeSizeSpan(1.2f), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            menu.findItem(R.id.action_save)?.run {
                title = SpannableString(title.toString().uppercase(Locale.getDefault())).apply {
                    setSpan(RelativeSizeSpan(1.2f), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
        }
        binding.mediaPlacementView.apply {
            setOnClickListener { viewModel.onSelectMedia() }
        }

        binding.deleteImageBtn.apply {
            setOnClickListener { viewModel.onRemoveMedia() }
        }

        binding.titleEditText.apply {
            addTextChangedListener(object : TextWatcher {
                // Runs after every change to the field, including text written into it by the
                // title event observer, and passes the full current text each time.
                override fun afterTextChanged(s: Editable?) { viewModel.onTitleChanged(s.toString()) }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* Not Required */ }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* Not Required */ }
            })
        }

        binding.addMembersBtn.apply {
            setOnClickListener { viewModel.onAddMembers() }
        }

        val context = requireContext()
        // Uses the gray line drawable when it resolves; otherwise DividerItemDecoration keeps its
        // default divider.
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            .apply {
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                    ?.let { setDrawable(it) }
            }
            .let(binding.recyclerView::addItemDecoration)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MessengerGroupCreateEditFragment.adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // A failed group load shows the error and closes the screen, because the form has no group
        // data to edit.
        viewModel.onGroupLoadingStateChangedEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(state.throwable)
                    exitCurrent()
                }
                else -> {  }
            }
        }

        viewModel.onEditModeChangedEvent.observeEvent(viewLifecycleOwner) { isEditMode ->
            setEditMode(isEditMode)
        }

        viewModel.onTitleChangeEvent.observeEvent(viewLifecycleOwner) { title ->
            binding.titleEditText.updateTextIfNotEquals(title)
        }

        // Uses plain observe instead of observeEvent, so a recreated view gets the latest photo
        // again. A null value inside the wrapper means no photo.
        viewModel.onMediaObjectChangedEvent.observe(viewLifecycleOwner) { optionalMedia ->
            updateLogo(optionalMedia.value)
        }
        viewModel.onSelectMediaEvent.observeEvent(viewLifecycleOwner) {
            onSelectPhoto()
        }

        viewModel.onMembersChangedEvent.observeEvent(viewLifecycleOwner) { bundle ->
            updateParticipantsItems(bundle)
        }
        viewModel.onEditMembersEvent.observeEvent(viewLifecycleOwner) { data ->
            showAddMembers(data.groupId, data.groupName, data.membersIds)
        }
        // A failed member update only shows a toast; the screen stays open with its current list.
        viewModel.onUpdatingMembersStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(state.throwable)
                }
                else -> { }
            }
        }

        viewModel.onValidationStateChangedEvent.observe(viewLifecycleOwner, EventObserver { data ->
            validateViews(data)
        })

        // Failed saves are split by error type: a permission denial opens a dialog, validation
        // errors mark the fields, and anything else becomes a toast.
        viewModel.onSavingStateEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val throwable = state.throwable) {
                        is PermissionsAccessDeniedError -> {
                            showPermissionDeniedError(throwable.accessDeniedType)
                        }
                        is ValidationErrors -> {
                            validateViews(throwable.validationData)
                        }
                        else -> showToast(throwable)
                    }
                }
                else -> { }
            }
        }

        viewModel.onGroupCreatedEvent.observeEvent(viewLifecycleOwner) { data ->
            onNewGroupCreated(data)
        }
        viewModel.onGroupEditedEvent.observeEvent(viewLifecycleOwner) { data ->
            onGroupEdited(data)
        }
    }

    /**
     * Changes the toolbar title, which of the next/save items is visible, the add-members button,
     * and whether rows can be swiped away.
     */
    private fun setEditMode(isEditMode: Boolean) {
        binding.toolBar.apply {
            title = getString(if (isEditMode) {
                R.string.EDIT_GROUP
            } else {
                R.string.NEW_GROUP
            })
            menu.findItem(R.id.action_next)?.isVisible = !isEditMode
            menu.findItem(R.id.action_save)?.isVisible = isEditMode
        }

        binding.addMembersBtn.isVisible = isEditMode

        // Maps the swiped adapter position back to a participant; rows that are not Item, such as
        // the empty-state row, are ignored.
        val function: (Int) -> Unit = { position ->
            (adapter.getItem(position) as? Item)
                ?.let { viewModel.onRemoveMember(it.participant.chatMember) }
        }
        val callback = if (isEditMode) {
            SwipeToDeleteCallback(requireContext(), function)
        } else {
            null
        }

        // The swipe helper is attached only when edit mode is on; the false branch attaches
        // nothing.
        if (callback != null) {
            ItemTouchHelper(callback).attachToRecyclerView(binding.recyclerView)
        }
    }

    private fun onSelectPhoto() {
        // Request code 542 matches the picker branch in onActivityResult, with this fragment as
        // the target that receives the result.
        getRouter()?.navigateTo(AppScreens.MediaPickerScreen(
            selectionSpec = TomatoMediaSelection.createForSingleImage(),
            _targetFragment = this,
            requestCode = 542
        ))
    }

    private fun updateLogo(media: MediaObject?) {
        // The delete button shows only when a photo exists; with a null media object the loader
        // shows the no_category placeholder.
        binding.deleteImageBtn.isVisible = media != null
        ImageLoader(media, placeholderResId = R.drawable.no_category)
            .loadIntoImageView(
                fragment = this,
                imageView = binding.photoImageView
            )
    }

    private fun showAddMembers(
        groupId: String,
        groupName: String,
        membersIds: List<Int>
    ) {
        // Request code 12 matches the member-result branch in onActivityResult, which reads the
        // list under KEY_GROUP_MEMBERS.
        getRouter()?.navigateTo(
            AppScreens.MessengerGroupCreateParticipantsScreen(
                groupId = groupId,
                groupName = groupName,
                membersIds = membersIds,
                _targetFragment = this,
                requestCode = 12
            )
        )
    }

    private fun updateParticipantsItems(bundle: MessengerParticipantsBundle) {
        // A null or empty item list becomes null here, which selects the empty-state row below;
        // each real item also carries the current query.
        val items = bundle.items
            .takeIf { !it.isNullOrEmpty() }
            ?.map { Item(it, bundle.query) }

        val result: MutableList<MessengerGroupParticipantsPresentationEntity> = ArrayList()

        if (items != null) {
            result.addAll(items)
        } else {
            // Exactly one EmptyItem is shown, carrying the search-mode flag and query so the row
            // can tell "no results" apart from "no members".
            result.add(MessengerGroupParticipantsPresentationEntity.EmptyItem(
                isQueryMode = bundle.isSearchMode,
                query = bundle.query
            ))
        }

        adapter.submitList(result)
    }

    private fun showLoading() {
        binding.loadingView.fullScreenLoadingView.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.fullScreenLoadingView.isVisible = false
    }

    private fun validateViews(validationData: ValidationData) {
        // Only key 1, the title field, is mapped to a view; other keys are skipped. An errorId of
        // 0 turns into a null error, which clears the field's message.
        for ((key, data) in validationData) {
            val errorString = getErrorString(data.errorId)
            when (key) {
                // title field
                1 -> {
                    binding.titleInputLayout.error = errorString
                }
            }
        }
        scrollToTopError(validationData)
    }

    private fun getErrorString(@StringRes errorId: Int): String? {
        return if (errorId != 0) getString(errorId) else null
    }

    /**
     * Keeps only entries with a non-zero errorId and turns their keys into views. It then scrolls
     * to the one getHighestIn picks inside the scroll view. Example: {1 → errorId 0} gives no
     * views and no scroll.
     */
    private fun scrollToTopError(validationData: ValidationData) {
        val views = validationData
            .filterValues { it.errorId != 0 }
            .keys
            .mapNotNull(::getViewByKey)

        val view = views.getHighestIn(binding.scrollView)
        if (view != null) binding.scrollView.smoothScrollToView(view)
    }

    private fun getViewByKey(viewKey: Int?): View? {
        return when (viewKey) {
            1 -> binding.titleInputLayout
            else -> null
        }
    }

    /**
     * The message is the same for every denial type. The SystemAccessLevel type makes the dialog
     * non-cancelable, and dismissing a PermissionAccessRead denial also closes this screen.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        val message = getString(R.string.ERROR_DENIED)
        val transaction = childFragmentManager.beginTransaction()

        ErrorDialogFragment
            .newInstance(
                message = message
            )
            .apply {
                isCancelable = accessDeniedType != Permissions.AccessDeniedType.SystemAccessLevel
                setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(withRetry: Boolean) {
                        when (accessDeniedType) {
                            Permissions.AccessDeniedType.PermissionAccessRead -> exitCurrent()
                            else -> { /* Not Required */ }
                        }
                    }
                })
            }
            .show(transaction, ErrorDialogFragment::class.java.name)
    }

    /**
     * The screen closes first, and then the router replaces its current screen with the new
     * group's chat, opened without the keyboard.
     */
    private fun onNewGroupCreated(group: MessengerChatGroupViewEntity) {
        exitCurrent()
        getRouter()?.replaceScreen(AppScreens.MessengerGroupChatScreen(group.id, showKeyboard = false))
    }

    private fun onGroupEdited(group: MessengerChatGroupViewEntity) {
        // Sends the edited group under KEY_GROUP to the fragment that opened this one, using its
        // own targetRequestCode. With no target fragment, nothing is sent before the screen
        // closes.
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            Intent().putExtra("KEY_GROUP", group)
        )
        exitCurrent()
    }

    /**
     * Allows only left swipes and no drag directions, and paints a red background with a delete
     * icon under a row while it is being swiped.
     */
    inner class SwipeToDeleteCallback(
        context: Context,
        private val onItemDeleteListener: (position: Int) -> Unit
    ) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        /**
         * Both drawables are resolved once per callback instance. The icon may be null, and every
         * use falls back to 0 for its height.
         */
        private val deleteIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_delete)
        private val backgroundColorDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.tmRed))

        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Participant rows marked not removable report no swipe directions, so they cannot be
            // swiped; every other holder gets the LEFT direction from the constructor.
            return if (viewHolder is MessengerGroupParticipantsAdapter.ParticipantItemViewHolder && !viewHolder.isRemovable) {
                0
            } else {
                super.getSwipeDirs(recyclerView, viewHolder)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // No drag directions are given, so ItemTouchHelper never starts a drag that would call
            // this.
            return true
        }

        override fun onChildDraw(
            canvas: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            val itemView = viewHolder.itemView
            // Centres the icon vertically. For a 120 px row and a 48 px icon, marginIcon is (120 −
            // 48) / 2 = 36, so iconTop is top + 36 and iconBottom is iconTop + 48.
            val marginIcon = (itemView.height - (deleteIconDrawable?.intrinsicHeight ?: 0)) / 2
            val iconTop = itemView.top + (itemView.height - (deleteIconDrawable?.intrinsicHeight ?: 0)) / 2
            val iconBottom = iconTop + (deleteIconDrawable?.intrinsicHeight ?: 0)

            when {
                dX > 0 -> {
                    deleteIconDrawable?.setBounds(
                        itemView.left + marginIcon + (deleteIconDrawable?.intrinsicHeight ?: 0),
                        iconTop,
                        itemView.left + marginIcon,
                        iconBottom
                    )
                    backgroundColorDrawable.setBounds(itemView.left, itemView.top, (itemView.left + dX + 20).roundToInt(), itemView.bottom)
                }
                dX < 0 -> {
                    // The icon's width is taken from its intrinsic height, so it is drawn square.
                    // For right = 1080 and a margin of 36, it spans 996 to 1044 horizontally.
                    deleteIconDrawable?.setBounds(
                        itemView.right - marginIcon - (deleteIconDrawable?.intrinsicHeight ?: 0),
                        iconTop,
                        itemView.right - marginIcon,
                        iconBottom
                    )
                    // The red area starts 20 px past the row's moving edge. For right = 1080 and
                    // dX = −300, the left bound is round(1080 − 300 − 20) = 760.
                    backgroundColorDrawable.setBounds((itemView.right + dX - 20).roundToInt(), itemView.top, itemView.right, itemView.bottom)
                }
                else -> {
                    // When the row is at rest, the background gets empty bounds, so no red area is
                    // drawn.
                    backgroundColorDrawable.setBounds(0, 0, 0, 0)
                }
            }
            backgroundColorDrawable.draw(canvas)
            deleteIconDrawable?.draw(canvas)

            // Drawn after the background and icon, so the translated row appears on top of them.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive
            )
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // ItemTouchHelper passes the swipe direction as the second parameter, so the row index
            // is read from the holder instead.
            onItemDeleteListener(viewHolder.adapterPosition)
        }
    }
}
