/*
 * Shows a search screen for menu items, sending each text edit to SearchMenuItemsViewModel and
 * rendering the list states it publishes. onSetUpViews wires the toolbar, search field, hint and
 * adapter, and onInitObservers maps view-model events to the loading overlay, list updates, toasts
 * and exit. A tapped row goes to the view model, which answers through onSelectedItemEvent.
 * setResult then hands that item to the target fragment under "KEY_MENU_ITEM" and closes the
 * screen.
 */
package com.zaltador.mrtomato.ui.categories.menu.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentSearchAndAddDishBinding
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.search.adapter.SearchMenuItemPresentationEntity
import com.zaltador.mrtomato.ui.categories.menu.search.adapter.SearchMenuItemsAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.utils.Logger

class SearchMenuItemsFragment : BaseFragment() {

    companion object {
        /**
         * Packs the three lists under string keys; only "KEY_MENU_ITEM_TYPE" is read back in this
         * class, through menuItemTypes.
         */
        fun newInstance(
            menuItemTypes: List<Int>,
            excludeDishIdsList: List<Int>,
            excludeWineIdsList: List<Int>
        ): SearchMenuItemsFragment {
            return SearchMenuItemsFragment().apply {
                arguments = bundleOf(
                    "KEY_MENU_ITEM_TYPE" to menuItemTypes,
                    "KEY_EXCLUDED_IDS" to excludeDishIdsList,
                    "KEY_EXCLUDED_WINE_IDS" to excludeWineIdsList
                )
            }
        }
    }

    private val binding by viewBinding { FragmentSearchAndAddDishBinding.inflate(layoutInflater) }

    private val viewModel by savedStateViewModels { SearchMenuItemsViewModel(TomatoApp.getInstance().session, it) }

    private lateinit var searchAdapter: SearchMenuItemsAdapter

    /**
     * Re-read from the arguments on every access, giving an empty list when the arguments or the
     * key are absent.
     */
    private val menuItemTypes: List<Int>
        get() = arguments?.getIntegerArrayList("KEY_MENU_ITEM_TYPE").orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.apply {
            toolBar.setNavigationOnClickListener {
                hideKeyboard()
                onBackPressed()
            }
            searchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Only the finished text is forwarded, so every edit, including clearing the
                // field, sends the whole current query.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.onQuery(s.toString())
                }
            })

            // Menu item types: 1 - dishes, 2 - drinks
            searchEditText.hint = getString(

                if (menuItemTypes.contains(1) && menuItemTypes.contains(2)) {
                    // Both types are tested first so that [1, 2] gets the combined hint; [2] falls
                    // to the drink hint, while [] or [3] gets the generic search text.
                    R.string.SEARCH_DISH_OR_DRINK_HINT
                } else if (menuItemTypes.contains(1)) {
                    R.string.SEARCH_DISH_HINT
                } else if (menuItemTypes.contains(2)) {
                    R.string.SEARCH_DRINK_HINT
                } else {
                    R.string.SEARCH
                }
            )

            searchAdapter = SearchMenuItemsAdapter()
            // Row clicks go to the view model rather than straight to setResult, so selection
            // reaches this fragment only through onSelectedItemEvent.
            searchAdapter.onMenuItemClick = viewModel::onSearchItemSelected

            val decoration =
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    val drawable = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_divider_gray_line
                    )
                    // getDrawable can return null; the decoration then keeps its default divider.
                    if (drawable != null) {
                        setDrawable(drawable)
                    }
                }
            recyclerView.addItemDecoration(decoration)

            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = searchAdapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // COLD and RUNNING only toggle the overlay, while SUCCESS and FAILED also replace the list
        // with whatever data the state carries.
        viewModel.onDataStateChanged.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.COLD -> {
                    hideLoading()
                }
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.SUCCESS -> {
                    updateItems(state.data)
                    hideLoading()
                    // Runs after every successful load, so focus and the keyboard come back each
                    // time results arrive.
                    focusSearchAndShowKeyboard()
                }
                LoadingState.Status.FAILED -> {
                    updateItems(state.data)
                    hideLoading()
                    // The failed state still submits its data before the toast, so a failure can
                    // leave a list on screen.
                    showToast(state.error)

                }
                else -> Unit
            }
        })

        viewModel.onSelectedItemEvent.observe(viewLifecycleOwner, EventObserver { pair ->
            setResult(pair)
        })

        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver {
            exit()
        })
    }

    /**
     * Focus must be taken first, since the input method service shows the keyboard for the view
     * passed in; with no context the keyboard is simply not shown.
     */
    private fun focusSearchAndShowKeyboard() {
        binding.searchEditText.requestFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(binding.searchEditText, 0)
    }


    private fun updateItems(items: List<SearchMenuItemPresentationEntity>?) {
        // The callback runs once the adapter has committed the new list, possibly after the view
        // is gone.
        searchAdapter.submitList(items) {
            try {
                // viewLifecycleOwner throws when there is no view, so view is checked first; the
                // INITIALIZED check rejects a DESTROYED view lifecycle, and anything thrown is
                // logged instead of crashing.
                if (view != null) {
                    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                        // Scrolls back to the top only when there are rows, so a new query shows
                        // its first match.
                        if (!items.isNullOrEmpty()) {
                            binding.recyclerView.scrollToPosition(0)
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
            }
        }
    }

    /**
     * When targetFragment is null the item is dropped, but the screen still closes.
     */
    private fun setResult(menuItem: MenuItemPairViewEntity) {
        targetFragment?.onActivityResult(
            targetRequestCode, Activity.RESULT_OK,
            Intent().putExtra("KEY_MENU_ITEM", menuItem)
        )
        exit()
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun exit() {
        exitCurrent()
    }

}
