/*
 * Shows a read-only preview of one custom question: a toolbar titled with the question's category
 * name, an optional image, the question text and a divided list of answer options. The view model
 * is built from the app session and a SavedStateHandle, and the fragment only reacts to its
 * one-shot events. Those events toggle the edit menu item, navigate to the edit screen, switch
 * between the loading view and the content, and fill the views from the loaded question. The
 * toolbar's menu clicks are routed through onOptionsItemSelected, so the edit action has a single
 * handler.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentCustomQuestionPreviewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity
import com.zaltador.mrtomato.ui.categories.questions.question.view.adapter.CustomQuestionAnswerOptionsAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment

class CustomQuestionPreviewFragment : BaseFragment() {

    companion object {

        /**
         * The category and question ids are stored in the arguments under two fixed string keys,
         * so anything reading them must use the same keys.
         */
        fun newInstance(
            categoryId: Int,
            customQuestionId: Int
        ): CustomQuestionPreviewFragment {
            return CustomQuestionPreviewFragment().apply {
                arguments = bundleOf(
                    "KEY_CATEGORY_ID" to categoryId,
                    "KEY_ID" to customQuestionId
                )
            }
        }
    }

    private lateinit var adapter: CustomQuestionAnswerOptionsAdapter

    /**
     * The session is read from the app singleton when the view model is first created, not when
     * the fragment is constructed.
     */
    private val viewModelFactory: (SavedStateHandle) -> CustomQuestionPreviewViewModel = {
        val session = TomatoApp.getInstance().session
        CustomQuestionPreviewViewModel(session, it)
    }
    private val viewModel: CustomQuestionPreviewViewModel by savedStateViewModels(viewModelFactory)
    /**
     * Inflated from the fragment's own layoutInflater with no parent, so onCreateView ignores the
     * container and just returns this root.
     */
    private val binding: FragmentCustomQuestionPreviewBinding by viewBinding {
        FragmentCustomQuestionPreviewBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Reached both from the fragment menu callback and from the toolbar listener set in
     * onSetUpViews; only the edit item is consumed here.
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.CustomQuestionView
    }

    override fun onSetUpViews() {
        binding.toolBar.apply {
            setNavigationOnClickListener {
                exitCurrent()
            }

            // The toolbar owns this menu, so without the click listener below the edit item would
            // never reach onOptionsItemSelected.
            inflateMenu(R.menu.cutrom_question_preview_menu)
            setOnMenuItemClickListener {
                onOptionsItemSelected(it)
            }
        }

        // updateViews submits lists to this lateinit adapter, so an item event delivered before
        // this assignment would throw UninitializedPropertyAccessException.
        adapter = CustomQuestionAnswerOptionsAdapter()

        // With no context the list gets no divider; if the drawable can't be resolved, the
        // decoration keeps its default divider.
        context?.let {
            val dividerItemDecoration = DividerItemDecoration(it, DividerItemDecoration.VERTICAL)

            ContextCompat.getDrawable(it, R.drawable.shape_divider_gray_line)?.let { drawable ->
                dividerItemDecoration.setDrawable(drawable)
            }

            binding.recyclerView.addItemDecoration(dividerItemDecoration)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CustomQuestionPreviewFragment.context)
            adapter = this@CustomQuestionPreviewFragment.adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // Shows or hides the edit action depending on the value the view model emits.
        viewModel.isEditEnabledEvent.observeEvent(viewLifecycleOwner, ::setEditEnabled)

        viewModel.onEditEvent.observeEvent (viewLifecycleOwner) {
            navigateToEdit(it.categoryId, it.itemId)
        }

        viewModel.onLoadingStateEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                // COLD means nothing has started yet, so the current visibility is left as is.
                LoadingState.Status.COLD -> Unit

                LoadingState.Status.RUNNING -> showLoading()

                LoadingState.Status.SUCCESS -> hideLoading()

                LoadingState.Status.FAILED -> {
                    hideLoading()

                    // The is-check smart-casts the throwable, giving access to the denial type and
                    // item access type; any other failure becomes a toast.
                    if (it.throwable is PermissionsAccessDeniedError) {
                        showPermissionDeniedError(
                            it.throwable.accessDeniedType,
                            it.throwable.intItemAccessType
                        )
                    } else {
                        showToast(it.throwable)
                    }

                }
            }
        }

        viewModel.onItemChangedEvent.observeEvent(viewLifecycleOwner) {
            updateViews(it)
        }
    }

    private fun setEditEnabled(isEnabled: Boolean) {
        // The safe call makes this a no-op if the menu has no edit item.
        binding.toolBar.menu.findItem(R.id.action_edit)?.isVisible = isEnabled
    }

    private fun updateViews(question: CustomQuestionViewEntity) {
        // A question without a category leaves the toolbar with a null title.
        binding.toolBar.title = question.questionCategory?.name

        // Both null and "" hide the image view; otherwise it is shown and loaded, with no_photo as
        // the placeholder.
        if (question.image.isNullOrEmpty()) {
            binding.mediaImageView.visibility = View.GONE
        } else {
            binding.mediaImageView.visibility = View.VISIBLE

            ImageLoader(
                mediaObject = MediaObject(fileName = question.image),
                placeholderResId = R.drawable.no_photo
            ).loadIntoImageView(fragment = this, imageView = binding.mediaImageView)
        }

        binding.questionBodyTextView.text = question.name

        adapter.submitList(question.customOptions)
    }

    private fun navigateToEdit(categoryId: Int, itemId: Int) {
        getRouter()?.navigateTo(AppScreens.CustomQuestionEditFragmentScreen(categoryId, itemId))
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        // Only a read denial closes the screen when the dialog is dismissed; any other denial type
        // leaves the preview open.
        val onDismissListener = ErrorDialogFragment.OnDismissListener {
            if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                exitCurrent()
            }
        }

        this.showPermissionDeniedError(
            bundle = PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = onDismissListener
            )
        )
    }

    /**
     * The content and the loading view are always toggled together, so exactly one of them is
     * visible.
     */
    private fun showLoading() {
        binding.contentLayout.visibility = View.GONE
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.contentLayout.visibility = View.VISIBLE
        binding.loadingView.root.visibility = View.GONE
    }
}
