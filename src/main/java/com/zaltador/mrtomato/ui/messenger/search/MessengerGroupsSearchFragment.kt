/*
 * Shows a searchable list of messenger groups. Text typed or submitted in the search field is
 * trimmed and passed to the view model as a query. The view model answers through one-shot events
 * that this fragment observes: they drive the refresh spinner, replace the adapter list, sync the
 * search field, open a group's chat screen or leave the screen. Item clicks go straight from the
 * adapter back to the view model. The view model is built from the app session and a saved-state
 * handle.
 */
package com.zaltador.mrtomato.ui.messenger.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentMessengerGroupsSearchBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.messenger.adapter.groups.MessengerGroupsAdapter
import com.zaltador.mrtomato.ui.messenger.adapter.groups.MessengerGroupsPresentationEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatGroupViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerGroupsBundle
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class MessengerGroupsSearchFragment : BaseFragment() {
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? = null

    private val viewModel: MessengerGroupsSearchViewModel by savedStateViewModels { savedStateHandle ->
        MessengerGroupsSearchViewModel(TomatoApp.getInstance().session, savedStateHandle)
    }

    private val binding: FragmentMessengerGroupsSearchBinding by viewBinding {
        FragmentMessengerGroupsSearchBinding.inflate(layoutInflater)
    }
    /**
     * Built on first access, so the click callback is bound once. A selection reaches this
     * fragment again only through onShowGroupEvent.
     */
    private val adapter: MessengerGroupsAdapter by lazy {
        MessengerGroupsAdapter().apply {
            setOnClick(viewModel::onItemSelected)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_clear -> {
                // Clearing the text fires afterTextChanged, so the view model gets an empty query
                // along the same path as typing.
                binding.searchEditText.setText("")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() = with(binding) {
        with(toolBar) {
            setNavigationOnClickListener { viewModel.onBack() }
            inflateMenu(R.menu.messenger_groups_search_menu)
            // Toolbar menu clicks are routed into onOptionsItemSelected, so the clear action is
            // handled in one place whichever menu it comes from.
            setOnMenuItemClickListener(::onOptionsItemSelected)
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit and sends trimmed text, so "  chat " becomes "chat" and
                // whitespace-only input becomes an empty query.
                viewModel.onQuery(s.toString().trim())
            }

        })

        // IME_NULL is included alongside the search action, so an Enter key press without a search
        // action also resends the current query.
        searchEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                viewModel.onQuery(v.text.toString().trim())
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the query is sent.
            false
        }

        swipeToRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        val decoration = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        // The gray divider replaces the decoration's default drawable only when it resolves; a
        // null drawable leaves the default in place.
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.shape_divider_gray_line
        )?.let { decoration.setDrawable(it) }
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        searchEditText.requestFocus()
        // showKeyboard requests focus again and shows the keyboard after its own delay, so the
        // field is ready for typing when the screen opens.
        showKeyboard()
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            onShowKeyboardEvent.observeEvent(viewLifecycleOwner) {
                showKeyboard()
            }

            onQueryChangedEvent.observeEvent(viewLifecycleOwner) {
                binding.searchEditText.updateTextIfNotEquals(it)
            }

            onLoadingStateChangedEvent.observeEvent(viewLifecycleOwner) {
                when (it.status) {
                    LoadingState.Status.RUNNING -> showLoading()
                    LoadingState.Status.SUCCESS -> hideLoading()
                    // A failure stops the spinner and reports the throwable in a toast. Statuses
                    // other than the three listed leave the spinner unchanged.
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        showToast(it.throwable)
                    }
                    else -> Unit
                }
            }

            onGroupItemsChangeEvent.observeEvent(viewLifecycleOwner) {
                updateItems(it)
            }

            onShowGroupEvent.observeEvent(viewLifecycleOwner) {
                navigateToItem(it)
            }

            onExitEvent.observeEvent(viewLifecycleOwner) {
                exitCurrent()
            }

        }
    }

    private fun updateItems(messengerGroups: MessengerGroupsBundle) {
        // True only for a non-null, non-empty list. Both null and empty produce a single EmptyItem
        // row and disable the search menu item.
        val showSearch = messengerGroups.items?.isNotEmpty() == true
        binding.toolBar.menu.findItem(R.id.action_search)?.isEnabled = showSearch

        val list = mutableListOf<MessengerGroupsPresentationEntity>()
        if (showSearch) {
            // Each group is paired with the bundle's query, so three groups with query "ab" become
            // three Item rows that all carry "ab".
            list.addAll(messengerGroups.items?.map {
                MessengerGroupsPresentationEntity.Item(
                    group = it,
                    query = messengerGroups.query
                )
            }.orEmpty())
        } else {
            list.add(
                MessengerGroupsPresentationEntity.EmptyItem(
                    isQueryMode = messengerGroups.isSearchMode,
                    query = messengerGroups.query
                )
            )
        }
        adapter.submitList(list)
    }

    override fun showKeyboard() {
        binding.searchEditText.requestFocus()
        // The keyboard request waits 200 ms after focus is requested. Context is read inside the
        // runnable, and a null context or missing service makes the call do nothing.
        binding.searchEditText.postDelayed(
            {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.showSoftInput(binding.searchEditText, 0)
            }, 200
        )
    }

    private fun navigateToItem(item: MessengerChatGroupViewEntity) {
        // Focus is cleared and the keyboard hidden before navigating, so the keyboard does not
        // stay open over the chat screen.
        binding.searchEditText.clearFocus()
        hideKeyboard()
        getRouter()?.navigateTo(AppScreens.MessengerGroupChatScreen(item.id))
    }

    private fun showLoading() {
        // The swipe layout's refreshing indicator doubles as the loading indicator for both
        // view-model loads and manual pull-to-refresh.
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }


    companion object {
        fun newInstance() = MessengerGroupsSearchFragment()
    }
}
