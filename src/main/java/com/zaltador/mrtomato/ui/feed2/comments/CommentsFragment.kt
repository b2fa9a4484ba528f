/*
 * Shows the comments of one feed item and a bar for writing a new comment, acting as the passive
 * view of a Moxy presenter. newInstance packs the item type, id, initial comments and a keyboard
 * flag into the arguments, and providePresenter reads them back to build the presenter with the
 * app session. onSetUpViews sends user input (back, pull-to-refresh, comment taps, typed text,
 * send) to the presenter. The presenter then drives the screen through the CommentsView overrides.
 * The adapter is only created in onSetUpViews, so submitCommentsList depends on setup having run
 * first.
 */
package com.zaltador.mrtomato.ui.feed2.comments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentNewsFeedCommentsBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.feed2.comments.details.CommentsRecyclerAdapter
import com.zaltador.mrtomato.ui.feed2.comments.dialog.CommentsMoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.Utils
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CommentsFragment : BaseMvpAppCompatFragment(), CommentsView {

    @InjectPresenter
    lateinit var presenter: CommentsPresenter

    /**
     * The binding wraps the view from inflateViewAndCache for fragment_news_feed_comments, and
     * onCreateView returns that same root, so the layout is reached only through this property.
     */
    private val binding: FragmentNewsFeedCommentsBinding by viewBinding { FragmentNewsFeedCommentsBinding.bind(inflateViewAndCache(R.layout.fragment_news_feed_comments, true)) }

    @ProvidePresenter
    fun providePresenter(): CommentsPresenter {
        // requireArguments throws IllegalStateException when no arguments are set, so a fragment
        // not built through newInstance fails here when its presenter is created.
        val feedItemType = requireArguments().getInt(KEY_FEED_TYPE)
        val feedItemId = requireArguments().getInt(KEY_ARG_FEED_ITEM_ID)
        // A missing comment list becomes an empty list, so the presenter never receives null.
        val feedItems = requireArguments().getParcelableArrayList<FeedCommentViewEntity>(KEY_ARG_FEED_ITEM)
            ?.toList() ?: listOf()
        val showKeyboardOnStart = requireArguments().getBoolean(KEY_ARG_SHOW_KEYBOARD_ON_START)
        // The session comes from the application singleton rather than from the arguments, so it
        // is not part of the saved arguments.
        val session = TomatoApp.getInstance().session
        return CommentsPresenter(session, feedItemType, feedItemId, feedItems, showKeyboardOnStart)
    }

    private lateinit var adapter: CommentsRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.FeedComments
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { presenter.back() }
        binding.swipeToRefreshLayout.setOnRefreshListener { presenter.reload() }
        // A tapped comment is passed to onCommentSelectedForAction on the presenter.
        adapter = CommentsRecyclerAdapter(presenter::onCommentSelectedForAction)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The divider is added only when the drawable resolves; if getDrawable returns null, the
        // list gets no divider at all, not even the default one.
        DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.shape_divider_feed_items
            )?.run {
                setDrawable(this)
                // Inside run, this is the drawable, so this@apply is needed to add the decoration
                // itself.
                binding.recyclerView.addItemDecoration(this@apply)
            }
        }
        binding.recyclerView.adapter = adapter

        binding.viewAddComment.addCommentCommentTextEditText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            // Every edit sends the whole current text to the presenter, including edits made by
            // setSendCommentText.
            override fun afterTextChanged(s: Editable) {
                presenter.setCommentText(s.toString())
            }
        })
        binding.viewAddComment.addCommentSendButtonView.setOnClickListener { presenter.onSendComment() }
    }

    override fun submitCommentsList(comments: List<FeedCommentViewEntity>, scrollToTop: Boolean) {
        // Scrolling happens in the commit callback, after the new list has been diffed and
        // applied; scrolling before that would act on the old list.
        adapter.submitList(comments) {
            if (scrollToTop) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    override fun showItemAtPosition(position: Int) {
        binding.recyclerView.scrollToPosition(position)
    }

    override fun setEditCommentViewVisible(visible: Boolean) {
        binding.editCommentHolderView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSendCommentText(text: String) {
        // Identical text is not set again. setText would fire afterTextChanged and send the same
        // text back to the presenter, and it would also move the cursor.
        if (!binding.viewAddComment.addCommentCommentTextEditText.text.toString().equals(text))
            binding.viewAddComment.addCommentCommentTextEditText.setText(text)
    }

    override fun setSendCommentTextEnabled(enabled: Boolean) {
        binding.viewAddComment.addCommentCommentTextEditText.isEnabled = enabled
    }

    override fun setSendCommentViewVisible(visible: Boolean) {
        binding.viewAddComment.addCommentSendLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun updateSendCommentUserAvatar(fileName: String, initialsText: String) {
        // 14 dp is converted to pixels for the screen density and passed along with the initials
        // and the avatar file name.
        AvatarImageLoader(
            initialsText,
            Utils.dpToPixel(context, 14f),
            fileName
        ).loadIntoImageView(this, binding.viewAddComment.addCommentAvatarImageView)
    }

    override fun setSendCommentButtonVisible(visible: Boolean) {
        binding.viewAddComment.addCommentSendButtonView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSendCommentProgressVisible(visible: Boolean) {
        binding.viewAddComment.addCommentSendProgressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showMoreMenuForComment(comment: FeedCommentViewEntity) {
        val fragment = CommentsMoreMenuBottomSheetDialogFragment()
        // Each call builds a new sheet whose listener holds this comment, so Delete always acts on
        // the comment the menu was opened for.
        fragment.listener = (object : CommentsMoreMenuBottomSheetDialogFragment.Listener {
            override fun onDelete() {
                presenter.onDeleteComment(comment)
            }
        })
        fragment.show(childFragmentManager, fragment.tag)
    }

    override fun showLoading(initial: Boolean) {
        // A non-initial load changes nothing here and leaves the content visible.
        if (initial) {
            binding.contentLayout.visibility = View.GONE
            binding.loadingView.root.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        binding.contentLayout.visibility = View.VISIBLE
        binding.loadingView.root.visibility = View.GONE
        // hideLoading also stops the pull-to-refresh spinner, so the same call ends both the
        // initial load and a refresh.
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    override fun showKeyboard() {
        binding.viewAddComment.addCommentCommentTextEditText.requestFocus()
        // The keyboard is requested 200 ms after focus. view is checked first because
        // viewLifecycleOwner throws when there is no view. isAtLeast(INITIALIZED) is false only
        // for DESTROYED. Any exception is logged, not thrown.
        binding.viewAddComment.addCommentCommentTextEditText.postDelayed({
            try {
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                        Lifecycle.State.INITIALIZED
                    )
                ) {
                    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
                        binding.viewAddComment.addCommentCommentTextEditText,
                        0
                    )
                }
            } catch (ex: Throwable) {
                Logger.logErrorMessage(
                    ex.message,
                    ex
                )
            }
        }, 200)
    }

    override fun showDeleteError(error: Throwable) {
        showToast(error)
    }

    override fun showPermissionsDeniedError(e: PermissionsAccessDeniedError) {
        // The same ERROR_DENIED message is shown whatever the denial type.
        val message = getString(R.string.ERROR_DENIED)
        val showErrorDialogFragment: ErrorDialogFragment =
            ErrorDialogFragment.newInstance(false, message)
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        showErrorDialogFragment.setOnDismissListener(object :
            ErrorDialogFragment.OnDismissListener {
            override fun onDismissed(withRetry: Boolean) {
                // Only a read-access denial closes the screen when the dialog is dismissed; other
                // denial types leave the comments open.
                if (e.accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                    exit()
                }
            }
        })
        showErrorDialogFragment.show(ft, ErrorDialogFragment::class.java.name)
    }

    override fun exit() {
        exitCurrent()
    }

    companion object {
        private const val KEY_FEED_TYPE = "KEY_FEED_TYPE"
        private const val KEY_ARG_FEED_ITEM_ID = "KEY_ARG_FEED_ITEM_ID"
        private const val KEY_ARG_FEED_ITEM = "KEY_ARG_FEED_ITEM"
        private const val KEY_ARG_SHOW_KEYBOARD_ON_START = "KEY_ARG_SHOW_KEYBOARD_ON_START"

        /**
         * The comments are stored under KEY_ARG_FEED_ITEM, and providePresenter reads them back
         * with getParcelableArrayList.
         */
        fun newInstance(
            feedItemType: Int,
            itemId: Int,
            comments: List<FeedCommentViewEntity>,
            showKeyboardOnStart: Boolean
        ): CommentsFragment = CommentsFragment().apply {
            arguments = bundleOf(
                KEY_FEED_TYPE to feedItemType,
                KEY_ARG_FEED_ITEM_ID to itemId,
                KEY_ARG_FEED_ITEM to comments,
                KEY_ARG_SHOW_KEYBOARD_ON_START to showKeyboardOnStart
            )
        }
    }
}
