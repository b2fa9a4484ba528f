/*
 * Shows a searchable list of material categories and opens the matching screen for whatever the
 * user picks. Edits in the search field go to the view model as queries, and pull-to-refresh asks
 * it to reload. The view model answers with loading states, which fill the adapter and turn the
 * swipe-refresh spinner on or off. It also sends one-off events that rewrite or clear the field,
 * show the keyboard or exit the screen. A tap on a category or a long press on a child item is
 * routed by its numeric type to a router screen.
 */
package com.zaltador.mrtomato.ui.categories.materials.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentCategoriesSearchBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryItemViewEntity
import com.zaltador.mrtomato.ui.categories.materials.entity.MaterialCategoryViewEntity
import com.zaltador.mrtomato.ui.categories.materials.search.adapter.CategoriesSearchAdapter
import com.zaltador.mrtomato.ui.categories.materials.search.adapter.CategoriesSearchItemPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class CategoriesSearchFragment : BaseFragment() {

    /**
     * The lambda inflates the layout with no parent container, and onCreateView returns its root
     * as the fragment's view.
     */
    private val binding: FragmentCategoriesSearchBinding by viewBinding {
        FragmentCategoriesSearchBinding.inflate(layoutInflater)
    }

    /**
     * The view model gets the app session plus the value the delegate passes as the lambda
     * argument.
     */
    private val viewModel: CategoriesSearchViewModel by savedStateViewModels {
        val session = TomatoApp.getInstance().getSession()
        CategoriesSearchViewModel(session, it)
    }

    /**
     * Only assigned in onSetUpViews, so updateItems throws UninitializedPropertyAccessException if
     * a loading state arrives before views are set up.
     */
    lateinit var adapter: CategoriesSearchAdapter

    companion object {
        fun newInstance(): CategoriesSearchFragment {
            return CategoriesSearchFragment()
        }
    }

    /**
     * Returning null means this screen supplies no analytics screen key.
     */
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the host calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.categories_search_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Serves both the host options menu and the toolbar menu, which forwards here. Only
     * action_clear is consumed, and every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_clear -> {
                viewModel.onClearQuery()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener {
                viewModel.onBack()
            }
            // The toolbar inflates the same menu itself and sends its clicks to
            // onOptionsItemSelected, so clear behaves the same from either menu.
            toolBar.inflateMenu(R.menu.categories_search_menu)
            toolBar.setOnMenuItemClickListener {
                onOptionsItemSelected(it)
            }

            searchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // Every change reaches the view model untrimmed, including text written by
                // onQueryChanged and onQueryCleared.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onQuery(s.toString())
                }

            })
            // Only the search action or an unspecified action sends a query, and its text is
            // trimmed, so "  salad " becomes "salad". Returning false leaves the action
            // unconsumed, so the editor's default handling still runs.
            searchEditText.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
                ) {
                    viewModel.onQuery(v.text.toString().trim())
                }
                false
            }

            // The spinner is not stopped here. It turns off only when a later COLD, SUCCESS or
            // FAILED state calls hideLoading.
            swipeToRefreshLayout.setOnRefreshListener {
                viewModel.loadMaterials()
            }

            adapter = CategoriesSearchAdapter()
            // A tap on a category row opens the category. A long press on a child row opens that
            // single item.
            adapter.onCategoryItemClick = { item ->
                onCategorySelected(item)
            }
            adapter.onCategoryChildItemLongClick = { item ->
                onCategoryItemSelected(item)
            }
            recyclerView.layoutManager = LinearLayoutManager(context)
            val itemDecoration = DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
            // getDrawable may return null, and then the decoration keeps its default divider.
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                ?.let { divider ->
                    itemDecoration.setDrawable(divider)
                }
            recyclerView.addItemDecoration(itemDecoration)
            recyclerView.adapter = adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            // RUNNING only shows the spinner and keeps the current list. Every other status
            // replaces the list with state.data, even when it is null. FAILED also shows the error
            // as a toast.
            onDataStateChanged.observeEvent(viewLifecycleOwner) { state ->
                when (state.status) {
                    LoadingState.Status.COLD -> {
                        updateItems(state.data)
                        hideLoading()
                    }
                    LoadingState.Status.RUNNING -> {
                        showLoading()
                    }
                    LoadingState.Status.SUCCESS -> {
                        updateItems(state.data)
                        hideLoading()
                    }
                    LoadingState.Status.FAILED -> {
                        updateItems(state.data)
                        hideLoading()
                        showToast(state.error)
                    }
                }
            }

            onQueryChangedEvent.observeEvent(viewLifecycleOwner) { value ->
                onQueryChanged(value)
            }

            onQueryClearedEvent.observeEvent(viewLifecycleOwner) {
                onQueryCleared()
            }

            onShowKeyBoardEvent.observeEvent(viewLifecycleOwner) {
                showKeyboard()
            }

            // Unlike the other streams, this one is observed with plain observe rather than
            // observeEvent.
            onExitEvent.observe(viewLifecycleOwner) {
                exit()
            }
        }
    }

    /**
     * Writes the view model's query back into the field, and any resulting change runs
     * afterTextChanged again.
     */
    private fun onQueryChanged(value: String) {
        binding.searchEditText.updateTextIfNotEquals(value)
    }

    private fun onQueryCleared() {
        // Clearing the text also fires afterTextChanged, so the view model receives an empty
        // query.
        binding.searchEditText.setText("")
    }

    /**
     * The list goes to the adapter unchanged, including null.
     */
    private fun updateItems(items: List<CategoriesSearchItemPresentationEntity>?) {
        adapter.submitList(items)
    }

    /**
     * Focus is requested at once, but the soft keyboard is asked for 200 ms later. By then the
     * view may be gone, so the runnable first checks that the view exists and that the view
     * lifecycle is at least INITIALIZED. Any throwable, such as from viewLifecycleOwner, is logged
     * and never rethrown.
     */
    override fun showKeyboard() {
        with(binding) {
            searchEditText.requestFocus()
            searchEditText.postDelayed({
                try {
                    if ((view != null)
                        && (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED))
                    ) {
                        val imm: InputMethodManager? =
                            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.showSoftInput(searchEditText, 0)
                    }
                } catch (error: Throwable) {
                    Logger.logErrorMessage(error.message, error)
                }
            }, 200)
        }
    }

    // Material types: 1 menu, 2 standards, 3 questions, 4 special, 5 checklist, 6 wine
    private fun onCategorySelected(item: MaterialCategoryViewEntity) {
        // Types outside 1 to 6 match no branch, so the tap does nothing. Type 4 passes only the
        // id, and type 5 passes the id and name, of which showChecklistItem uses only the id.
        when (item.type) {
            1 -> {
                showMenuCategory(item.id, item.name)
            }
            2 -> {
                showStandardCategory(item.id, item.name)
            }
            3 -> {
                showQuestionsCategory(item.id, item.name)
            }
            4 -> {
                showSpecial(item.id)
            }
            5 -> {
                showChecklistItem(item.id, item.name)
            }
            6 -> {
                showWineCategory(item.id, item.name)
            }
        }
    }

    /**
     * Only types 1, 2, 3 and 6 are handled, so a long press on an item of any other type does
     * nothing. The category id and name come from the item itself.
     */
    private fun onCategoryItemSelected(item: MaterialCategoryItemViewEntity) {
        when (item.type) {
            1 -> {
                showMenuItem(item.categoryId, item.categoryName, item.id, item.name)
            }
            2 -> {
                showStandardItem(item.categoryId, item.categoryName, item.id, item.name)
            }
            3 -> {
                showQuestionItem(item.categoryId, item.categoryName, item.id, item.name)
            }
            6 -> {
                showWineItem(item.categoryId, item.categoryName, item.id, item.name)
            }
        }
    }

    /**
     * Every navigation goes through the safe call on getRouter(), so if it returns null nothing
     * happens.
     */
    private fun showMenuCategory(categoryId: Int, name: String?) {
        getRouter()?.navigateTo(
            AppScreens.DishMenuItemsListScreen(
                categoryId, name
            )
        )
    }

    /**
     * The category and item ids and names are passed, followed by a trailing true flag. The
     * standard and wine item screens use the same pattern.
     */
    private fun showMenuItem(categoryId: Int, categoryName:String?, itemId: Int, title: String?) {
        getRouter()?.navigateTo(
            AppScreens.DishMenuItemPreviewScreen(
                categoryId,
                categoryName,
                itemId,
                title,
                true,
            )
        )
    }

    private fun showStandardCategory(categoryId: Int, name: String?) {
        getRouter()?.navigateTo(
            AppScreens.StandardsListScreen(
                categoryId, name
            )
        )
    }

    private fun showStandardItem(categoryId: Int, categoryName:String?, itemId: Int, title: String?) {
        getRouter()?.navigateTo(
            AppScreens.StandardPreviewScreen(
                categoryId,
                categoryName,
                itemId,
                title,
                true,
            )
        )
    }

    private fun showQuestionsCategory(categoryId: Int, name: String?) {
        getRouter()?.navigateTo(
            AppScreens.CustomQuestionsListScreen(
                categoryId, name
            )
        )
    }

    /**
     * The screen is built from the category id and item id only, and categoryName and title are
     * not passed.
     */
    private fun showQuestionItem(categoryId: Int, categoryName:String?, itemId: Int, title: String?) {
        getRouter()?.navigateTo(
            AppScreens.CustomQuestionPreviewFragmentScreen(
                categoryId,
                itemId,
            )
        )
    }

    /**
     * The category id is handed to the screen as its only argument.
     */
    private fun showSpecial(itemId: Int) {
        getRouter()?.navigateTo(
            AppScreens.SpecialScreen(
                itemId
            )
        )
    }

    /**
     * The screen receives only the id, and title is not passed on.
     */
    private fun showChecklistItem(itemId: Int, title: String?) {
        getRouter()?.navigateTo(
            AppScreens.ChecklistPreviewScreen(
                itemId
            )
        )
    }

    private fun showWineItem(categoryId: Int, categoryName:String?, itemId: Int, title: String?) {
        getRouter()?.navigateTo(
            AppScreens.WineMenuItemPreviewScreen(
                categoryId,
                categoryName,
                itemId,
                title,
                true,
            )
        )
    }

    private fun showWineCategory(categoryId: Int, name: String?) {
        getRouter()?.navigateTo(
            AppScreens.WineMenuItemsListScreen(
                categoryId, name
            )
        )
    }

    /**
     * The swipe-refresh spinner doubles as the loading indicator for both pull-to-refresh and
     * view-model-driven loads.
     */
    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    /**
     * The keyboard is hidden before the screen closes, so it is not left open over the previous
     * screen.
     */
    private fun exit() {
        hideKeyboard()
        exitCurrent()
    }

}
