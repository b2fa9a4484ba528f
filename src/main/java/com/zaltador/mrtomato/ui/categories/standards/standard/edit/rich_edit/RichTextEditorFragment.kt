/*
 * Hosts a rich text editor made of a list of description items, where each RichEditor row reports
 * focus, text and media actions to RichTextEditorViewModel, and the view model answers with events
 * that this fragment turns into list updates, navigation and messages. One formatting toolbar
 * works on whichever RichEditor has focus, held in currentFocusedRichEditorView, which the
 * adapter's focus callback sets and clears. Media picks and the link dialog report back through
 * onActivityResult, told apart by private request codes. When the view model emits its final
 * result, the fragment hands it to its target fragment the same way and then exits.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentRichTextEditorBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.entity.StandardDescriptionEditEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.adapter.StandardDescriptionEditAdapter
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.data.RichEditorResult
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_color_picker.RichEditorColorPickerDialogFragment
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_link.RichEditorEditLinkDialogFragment
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.Logger
import jp.wasabeef.richeditor.RichEditor

class RichTextEditorFragment : BaseFragment() {

    /**
     * Inflated on first access; onCreateView returns binding.root, so that call is where the
     * layout is first inflated.
     */
    private val binding by viewBinding { FragmentRichTextEditorBinding.bind(inflateView(R.layout.fragment_rich_text_editor, true)) }

    /**
     * The view model is built from the app session plus the argument that savedStateViewModels
     * passes in as it.
     */
    private val viewModel by savedStateViewModels<RichTextEditorViewModel> {
        val session = TomatoApp.getInstance().session
        RichTextEditorViewModel(session, it)
    }

    /**
     * Lazy, so the adapter and its callbacks are built once, when onSetUpViews attaches it to the
     * RecyclerView. All callbacks except focus go straight to the view model.
     */
    private val descriptionAdapter by lazy {
        StandardDescriptionEditAdapter().apply {
            onMediaItemClick = { mediaItem ->
                viewModel.showMediaItem(mediaItem)
            }

            onAddItemClickAction = { position, action ->
                viewModel.onAddItem(position, action)
            }

            onRemoveItemClick = { item ->
                viewModel.onRemoveItem(item)
            }

            // The toolbar is visible only while an editor row holds focus. On gain, the editor is
            // stored and the keyboard is requested. On loss, the keyboard is hidden for that
            // view's window and the stored editor is cleared, so the toolbar buttons do nothing
            // until another editor gains focus.
            onFocusChanged = { view, isFocused ->
                binding.toolBarHolder.isVisible = isFocused

                if (isFocused) {
                    (view as? RichEditor)?.also { richEditor ->
                        currentFocusedRichEditorView = richEditor
                        focusCurrentEditor(true)
                    }
                } else {
                    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                        view.windowToken,
                        0,
                    )
                    currentFocusedRichEditorView = null
                }
            }

            onTextChanged = { position, htmlText ->
                viewModel.onHtmlChanged(position, htmlText)
            }
        }
    }

    /**
     * Returning null gives this screen no analytics screen key.
     */
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return null
    }

    /**
     * Shared by the focus callback, every toolbar button, the link result and focusCurrentEditor;
     * null means there is no target for formatting or link insertion.
     */
    private var currentFocusedRichEditorView: RichEditor? = null

    /**
     * The palette handed to the color picker dialog; the entry the user picks is later parsed with
     * Color.parseColor.
     */
    private val colorsValues by lazy {
        listOf(
            "#000000",
            "#e60000",
            "#ff9900",
            "#ffff00",
            "#008a00",
            "#0066cc",
            "#9933ff",
            "#facccc",
            "#ffebcc",
            "#ffffcc",
            "#cce8cc",
            "#cce0f5",
            "#ebd6ff",
            "#bbbbbb",
            "#f06666",
            "#ffc266",
            "#ffff66",
            "#66b966",
            "#66a3e0",
            "#c285ff",
            "#888888",
            "#a10000",
            "#b26b00",
            "#b2b200",
            "#006100",
            "#0047b2",
            "#6b24b2",
            "#444444",
            "#5c0000",
            "#663d00",
            "#666600",
            "#003700",
            "#002966",
            "#3d1466",
        )
    }

    /**
     * The apply item only asks the view model to finish; the actual result comes back later
     * through the sendResultAndExit event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_apply -> {
                viewModel.onApply()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_FOR_INSERT_IMAGES -> {
                    MediaPicker.obtainResult(data)?.firstOrNull()?.also {
                        viewModel.onPhotoSelected(it)
                    }
                }

                REQUEST_CODE_FOR_INSERT_VIDEO -> {
                    MediaPicker.obtainResult(data)?.firstOrNull()?.also {
                        viewModel.onVideoSelected(it)
                    }
                }

                REQUEST_CODE_FOR_INSERT_URL -> {
                    val linkTitle = data?.getStringExtra(
                        "KEY_LINK_TITLE",
                    )
                    val linkUrl = data?.getStringExtra(
                        "KEY_LINK_URL",
                    )
                    // The URL doubles as the visible text when no title is given; for example, an
                    // empty title with URL u inserts a link that reads u.
                    val title = if (linkTitle.isNullOrEmpty()) linkUrl else linkTitle
                    // The link is inserted only if an editor is still stored as focused at this
                    // moment; otherwise it is dropped, though the debug log below still records
                    // it.
                    currentFocusedRichEditorView?.also {
                        it.insertLink(linkUrl, title)
                    }
                    Logger.logDebugMessage("$title:$linkUrl")
                }
            }
        }
    }

    override fun onSetUpViews() {

        binding.toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Menu clicks go through onOptionsItemSelected, so the apply action is handled in one
        // place whether it comes from the toolbar or the options menu.
        binding.toolBar.inflateMenu(R.menu.rich_text_edit_menu)
        binding.toolBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }

        // Each formatting button acts on the stored focused editor through a null-safe call, so
        // pressing it while no row is focused has no effect.
        binding.actionBold.setOnClickListener {
            currentFocusedRichEditorView?.setBold()
        }

        binding.actionItalic.setOnClickListener {
            currentFocusedRichEditorView?.setItalic()
        }

        binding.actionStrikethrough.setOnClickListener {
            currentFocusedRichEditorView?.setStrikeThrough()
        }

        binding.actionUnderline.setOnClickListener {
            currentFocusedRichEditorView?.setUnderline()
        }

        binding.actionStrikethrough.setOnClickListener {
            currentFocusedRichEditorView?.setStrikeThrough()
        }

        // The heading buttons pass levels 1 through 6 directly to RichEditor.setHeading.
        binding.actionHeading1.setOnClickListener {
            currentFocusedRichEditorView?.setHeading(1)
        }

        binding.actionHeading2.setOnClickListener {
            currentFocusedRichEditorView?.setHeading(2)
        }

        binding.actionHeading3.setOnClickListener {
            currentFocusedRichEditorView?.setHeading(3)
        }

        binding.actionHeading4.setOnClickListener {
            currentFocusedRichEditorView?.setHeading(4)
        }

        binding.actionHeading5.setOnClickListener {
            currentFocusedRichEditorView?.setHeading(5)
        }

        binding.actionHeading6.setOnClickListener {
            currentFocusedRichEditorView?.setHeading(6)
        }

        binding.actionInsertLink.setOnClickListener {
            showAddUrlDialog()
        }

        binding.actionTxtColor.setOnClickListener {
            // Remembered so the keyboard can be restored once the picker is dismissed
            val isKeyboardWasVisible = isKeyboardVisible

            val dialog = RichEditorColorPickerDialogFragment.newInstance(colorsValues)
            dialog.onSelectedAction = {
                try {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, and the catch below swallows it, so such a pick leaves the text color
                    // unchanged.
                    currentFocusedRichEditorView?.setTextColor(Color.parseColor(it))
                } catch (e: Throwable) {
                    // Colors that fail to parse are ignored
                }
            }
            // The keyboard is shown again only if it was open before the picker appeared, and only
            // if an editor is still stored as focused.
            dialog.onDismissAction = {
                focusCurrentEditor(isKeyboardWasVisible)
            }
            dialog.show(childFragmentManager, RichEditorColorPickerDialogFragment::class.java.name)
        }


        // The description items are laid out as a vertical list in a LinearLayoutManager, fed by
        // the adapter.
        binding.descriptionRecycleView.also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = descriptionAdapter
            it.clipToPadding
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed and are attached again for a new view.
     */
    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onDescriptionChangedEvent.observeEvent(viewLifecycleOwner) {
            updateDescription(it)
        }

        viewModel.onSelectImageEvent.observeEvent(viewLifecycleOwner) {
            onSelectPhoto()
        }

        viewModel.onSelectVideoEvent.observeEvent(viewLifecycleOwner) {
            onSelectVideo()
        }

        // The loading overlay stays up from RUNNING until FAILED or SUCCESS; a failure also shows
        // the throwable in a toast. Any other status leaves the overlay as it is.
        viewModel.uploadingMediaState.observe(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> {
                    binding.loadingView.root.isVisible = true
                }

                LoadingState.Status.FAILED -> {
                    binding.loadingView.root.isVisible = false

                    showToast(it.throwable)
                }

                LoadingState.Status.SUCCESS -> {
                    binding.loadingView.root.isVisible = false
                }

                else -> {}
            }
        }

        viewModel.onShowMediaEvent.observeEvent(viewLifecycleOwner) {
            showMediaItemsFullScreen(it.position, it.mediaItems)
        }

        viewModel.onMaxMediaItemsCountReachedEvent.observeEvent(viewLifecycleOwner) {
            // The value the event carries is formatted into the over-count message.
            showSnackBar(getString(R.string.ERROR_OVER_COUNT, it))
        }

        viewModel.sendResultAndExit.observeEvent(viewLifecycleOwner) {
            sendResultAndExit(it)
        }
    }

    /**
     * The adapter receives the whole list from the view model each time; the fragment keeps no
     * copy of it.
     */
    private fun updateDescription(items: List<StandardDescriptionEditEntity>) {
        descriptionAdapter.submitList(items)
    }

    /**
     * This fragment and the image request code are passed along, so the pick comes back to
     * onActivityResult; onSelectVideo does the same with the video code.
     */
    private fun onSelectPhoto() {
        getRouter()?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleImage(),
                this,
                REQUEST_CODE_FOR_INSERT_IMAGES
            )
        )
    }

    private fun onSelectVideo() {
        getRouter()?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleVideo(),
                this,
                REQUEST_CODE_FOR_INSERT_VIDEO
            )
        )
    }

    /**
     * Opens the full-screen viewer at the given index within the supplied media list.
     */
    private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>) {
        getRouter()?.navigateTo(
            AppScreens.FullScreenMediaActivityScreen(
                itemPosition,
                items
            )
        )
    }

    /**
     * The dialog targets this fragment with the URL request code, so its title and URL come back
     * to onActivityResult as KEY_LINK_TITLE and KEY_LINK_URL extras.
     */
    private fun showAddUrlDialog() {
        RichEditorEditLinkDialogFragment.newInstance()
            .also {
                it.setTargetFragment(this, REQUEST_CODE_FOR_INSERT_URL)
            }
            .show(
                parentFragmentManager.beginTransaction(),
                PickerDialogFragment::class.java.name
            )
    }

    /**
     * Does nothing unless an editor is stored and showKeyboard is true. The keyboard request runs
     * 200 ms later on the editor's message queue.
     */
    private fun focusCurrentEditor(showKeyboard: Boolean) {
        if (currentFocusedRichEditorView != null && showKeyboard) {
            currentFocusedRichEditorView?.also {
                it.postDelayed({
                    try {
                        // The view is checked first because reading viewLifecycleOwner with no
                        // view throws IllegalStateException. By the time the delayed task runs,
                        // the view may already be gone.
                        if (view != null) {
                            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                                    .let { it as? InputMethodManager }
                                    ?.showSoftInput(it, 0)
                            }
                        }
                    } catch (e: Throwable) {
                        // Any failure while showing the keyboard is logged, not rethrown, so a
                        // late delayed task cannot crash the screen.
                        Logger.logErrorMessage(e.message, e)
                    }
                }, 200L)
            }
        }
    }

    /**
     * Passes the result straight to the target fragment's onActivityResult with RESULT_OK: the
     * HTML goes under KEY_RICH_TEXT, and the media lists are copied into ArrayLists as
     * putParcelableArrayListExtra requires. A null list stays null.
     */
    private fun sendResultAndExit(result: RichEditorResult) {
        targetFragment?.also {
            val requestCode = targetRequestCode
            val intent = Intent().apply {
                putExtra(KEY_RICH_TEXT, result.html)
                putParcelableArrayListExtra(
                    KEY_MEDIA_TO_ADD,
                    result.mediaToAdd?.let { media -> ArrayList(media) }
                )
                putParcelableArrayListExtra(
                    KEY_MEDIA_TO_REMOVE,
                    result.mediaToRemove?.let { media -> ArrayList(media) }
                )
            }
            it.onActivityResult(requestCode, Activity.RESULT_OK, intent)
        }
        // The screen exits whether or not a target fragment received the result.
        exitCurrent()
    }

    /**
     * KEY_RICH_TEXT serves both as the input argument and as the output extra, so callers use the
     * same key to send and to read the HTML.
     */
    companion object {
        const val KEY_RICH_TEXT = "KEY_RICH_TEXT"
        const val KEY_MEDIA_COUNT = "KEY_MEDIA_COUNT"

        const val KEY_MEDIA_TO_ADD = "KEY_MEDIA_TO_ADD"
        const val KEY_MEDIA_TO_REMOVE = "KEY_MEDIA_TO_REMOVE"

        /**
         * These codes only tell apart the three result sources that onActivityResult handles.
         */
        private const val REQUEST_CODE_FOR_INSERT_URL = 246

        private const val REQUEST_CODE_FOR_INSERT_IMAGES = 541
        private const val REQUEST_CODE_FOR_INSERT_VIDEO = 542

        /**
         * Puts the starting HTML and the count of media items already attached into the fragment
         * arguments, under KEY_RICH_TEXT and KEY_MEDIA_COUNT.
         */
        fun newInstance(richText: String?, mediaItemsCount: Int): RichTextEditorFragment {
            return RichTextEditorFragment().apply {
                arguments = bundleOf(
                    KEY_RICH_TEXT to richText,
                    KEY_MEDIA_COUNT to mediaItemsCount,
                )
            }
        }
    }

}
