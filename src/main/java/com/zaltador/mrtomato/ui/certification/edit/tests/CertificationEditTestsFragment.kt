/*
 * Shows certification test categories as a list where the user toggles categories and edits
 * question counts, then returns the selection to the target fragment. Adapter callbacks feed edits
 * into the view model, and view model LiveData drives the loading spinner, the description text,
 * the list rows and the final result. Loading and rebuilding of rows happen in the view model;
 * this fragment only turns each state bundle into presentation items. Apply asks the view model
 * for the result, and onResult sends it back through onActivityResult and closes the screen.
 */
package com.zaltador.mrtomato.ui.certification.edit.tests

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentCertificationEditTestsBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.certification.edit.tests.adapter.CertificationEditCategoriesPresentationItem
import com.zaltador.mrtomato.ui.certification.edit.tests.adapter.CertificationEditTestsCategoriesAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.utils.orFalse

class CertificationEditTestsFragment : BaseFragment() {
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Built by savedStateViewModels, which supplies the handle passed as the second constructor
     * argument next to the app-wide session.
     */
    internal val viewModel: CertificationEditTestsViewModel by savedStateViewModels { CertificationEditTestsViewModel(TomatoApp.getInstance().session, it) }
    private val binding: FragmentCertificationEditTestsBinding by viewBinding { FragmentCertificationEditTestsBinding.inflate(layoutInflater) }
    /**
     * Lazy, so the adapter and its callbacks are created once, on first use in onSetUpViews;
     * selection toggles and count edits go to the view model, and focus changes come back to this
     * fragment.
     */
    private val adapter: CertificationEditTestsCategoriesAdapter by lazy {
        CertificationEditTestsCategoriesAdapter().apply {
            onCategorySelectionChanged = CertificationEditTestsItemActiveChangeListener(viewModel)
            onCategoryQuestionsCountChanged = viewModel::onItemValueChanged
            onFocusChanged = CertificationEditTestsFocusChangeListener(this@CertificationEditTestsFragment)
        }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.CertificationCreateEditTests

    companion object {
        /**
         * testItems may be null and is stored as it is; the categories key is the same one the
         * result intent uses in onResult.
         */
        fun newInstance(
            editMode: Boolean,
            testItems: List<CertificationCategoryItem>?
        ): CertificationEditTestsFragment {
            return CertificationEditTestsFragment().apply {
                arguments = bundleOf(
                    "KEY_IS_EDIT_MODE" to editMode,
                    "KEY_TEST_CATEGORIES" to testItems
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for options-menu callbacks; the toolbar's own menu clicks are also routed to
        // onOptionsItemSelected in onSetUpViews.
        setHasOptionsMenu(true)
    }

    /**
     * The binding inflates from layoutInflater without the container, so the returned root is not
     * attached here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Apply does not close the screen itself; the view model answers through the onResult event,
     * which sends the result and exits.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_apply -> {
            viewModel.onApplyChanges()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onSetUpViews() {
        binding.toolBar.run {
            // Back navigation leaves without sending any result to the target fragment.
            setNavigationOnClickListener { exitCurrent() }
            inflateMenu(R.menu.certification_edit_tests_menu)
            // The toolbar menu is inflated directly on the toolbar, so its clicks must be
            // forwarded to the same handler by hand.
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
        }
        // Pull-to-refresh reloads the items, and the same layout's refreshing flag serves as the
        // loading indicator.
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.onLoadItems() }
        layoutManager = object : LinearLayoutManager(context) {
            // Kept as fields so each focus-driven request reuses the same two rectangles.
            var parentRect = Rect()
            var childRect = Rect()

            // Skip auto-scrolling when the child is already visible inside the list
            override fun requestChildRectangleOnScreen(
                parent: RecyclerView,
                child: View,
                rect: Rect,
                immediate: Boolean
            ): Boolean {
                parent.getHitRect(parentRect)
                child.getHitRect(childRect)
                // Any overlap counts, so a row that is only partly on screen is also left where it
                // is, and false reports that nothing scrolled.
                return if (Rect.intersects(parentRect, childRect)) {
                    false
                } else {
                    super.requestChildRectangleOnScreen(parent, child, rect, immediate)
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        val itemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                // The gray line drawable is set only if it resolves; otherwise the decoration
                // keeps its default divider.
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                    ?.let { setDrawable(it) }
            }
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

    }

    /**
     * Only losing focus matters: the keyboard is hidden using the window token of the view that
     * lost focus. position is not used.
     */
    internal fun onListItemFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.isEditMode.observe(viewLifecycleOwner) {
            setEditMode(it)
        }
        // RUNNING shows the spinner, FAILED hides it and picks a dialog, SUCCESS hides it; any
        // other status leaves the spinner as it is.
        viewModel.onItemsLoading.observe(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    // Permission failures pass exit=true, so a read denial closes the screen on
                    // dismissal; all other failures get a retry dialog.
                    if (it.throwable is PermissionsAccessDeniedError) {
                        showPermissionDeniedError(
                            true,
                            it.throwable.accessDeniedType,
                            it.throwable.intItemAccessType
                        )
                    } else {
                        showLoadingError(it.throwable)
                    }
                }
                LoadingState.Status.SUCCESS -> hideLoading()
                else -> {}
            }
        }
        // Each event carries a state bundle, and the whole list is rebuilt from it.
        viewModel.onItemsChanged.observeEvent(viewLifecycleOwner) {
            setItems(it.value)
        }
        viewModel.onResult.observeEvent(viewLifecycleOwner) {
            onResult(it)
        }
    }

    private fun setEditMode(isEditMode: Boolean) {
        binding.descriptionTextView.text = if (isEditMode) {
            getString(R.string.SELECT_TESTS_FOR_EXAM_EDIT_DESCRIPTION)
        } else {
            getString(R.string.SELECT_TESTS_FOR_EXAM_DESCRIPTION)
        }
    }

    /**
     * Example: items A (question limit active) and B (inactive) give [CategoryItem A,
     * QuestionsCountItem A, CategoryItem B]. With no items, COLD or RUNNING gives an empty list
     * while loading, and any other status, including a null bundle, gives a single EmptyItem.
     */
    private fun setItems(bundle: CertificationEditTestsViewModel.StateBundle?) {
        val hasItems = !bundle?.items.isNullOrEmpty()
        val items = ArrayList<CertificationEditCategoriesPresentationItem>().apply {
            if (hasItems) {
                bundle?.items?.forEach { item ->
                    add(
                        CertificationEditCategoriesPresentationItem.CategoryItem(
                            item = item,
                            isEditEnabled = bundle.isEditEnabled
                        )
                    )
                    // The chain gives null when limits are missing, and the count row is added
                    // only when orFalse yields true for it.
                    if (item.quizLimits?.quizQuestionsLimit?.isActive.orFalse()) {
                        add(
                            CertificationEditCategoriesPresentationItem.QuestionsCountItem(
                                item = item,
                                isEditEnabled = bundle.isEditEnabled
                            )
                        )
                    }
                }
            } else {
                when (bundle?.state?.status) {
                    LoadingState.Status.COLD, LoadingState.Status.RUNNING -> {
                    }
                    else -> {
                        add(CertificationEditCategoriesPresentationItem.EmptyItem)
                    }
                }
            }
        }
        adapter.submitList(items)
    }

    /**
     * Does nothing and keeps the screen open when no target fragment is set. A null list is sent
     * as an empty list under the same key used for the arguments, with request code 357 and
     * RESULT_OK.
     */
    private fun onResult(items: List<CertificationCategoryItem>?) {
        this.targetFragment?.let {
            val intent = Intent().apply {
                this.putParcelableArrayListExtra(
                    "KEY_TEST_CATEGORIES",
                    ArrayList<CertificationCategoryItem>().apply {
                        items?.let { addAll(items) }
                    })

            }
            it.onActivityResult(
                357,
                Activity.RESULT_OK,
                intent
            )
            exitCurrent()
        }
    }

    /**
     * The screen closes on dismissal only when exit is true and the denial is
     * PermissionAccessRead; other denial types just dismiss the dialog.
     */
    private fun showPermissionDeniedError(
        exit: Boolean,
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType,
                intItemAccessType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(dismissed: Boolean) {
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead && exit) {
                            exitCurrent()
                        }
                    }
                }
            )
        )
    }

    /**
     * The dialog is shown on the child fragment manager and tagged with its class name. Retry
     * reloads the items, and a dismissal reporting dismissed=false exits the screen.
     */
    private fun showLoadingError(throwable: Throwable?) {
        val errorMessage = ErrorParser.getLocalizedString(context, throwable)
        childFragmentManager.beginTransaction().let {
            ErrorDialogFragment.newInstance(withRetry = true, message = errorMessage)
                .apply {
                    setOnDismissListener(object : ErrorDialogFragment.OnDismissListener {
                        override fun onDismissed(dismissed: Boolean) {
                            if (!dismissed) exitCurrent()
                        }
                    })
                    setOnRetryListener(object : ErrorDialogFragment.OnRetryListener {
                        override fun onRetry() {
                            viewModel.onLoadItems()
                        }
                    })
                    show(it, ErrorDialogFragment::class.java.name)
                }
        }
    }

    /**
     * The swipe layout's refresh spinner doubles as the loading indicator for both the first load
     * and pull-to-refresh.
     */
    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }
}
