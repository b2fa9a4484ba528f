/*
 * Lets the user pick contacts for a group chat, with a search box, a pull-to-refresh list and a
 * toolbar "next" action. User input (typed queries, row taps, refresh, next) is passed to the view
 * model, which answers through observed events that redraw the list, toggle loading and show or
 * hide "next". One event opens the group-create screen with the chosen members. Another returns
 * them to the target fragment as an activity result and closes this screen. onSetUpViews wires the
 * views and onInitObservers subscribes, both tied to the view lifecycle.
 */
package com.zaltador.mrtomato.ui.messenger.create.participants

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentMessengerGroupCreateParticipantsBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.messenger.adapter.members.MessengerGroupParticipantsAdapter
import com.zaltador.mrtomato.ui.messenger.adapter.members.MessengerGroupParticipantsPresentationEntity
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatMemberViewEntity
import com.zaltador.mrtomato.ui.messenger.entity.bundles.MessengerParticipantsBundle
import com.zaltador.mrtomato.utils.updateTextIfNotEquals
import java.util.Locale

class MessengerGroupCreateParticipantsFragment : BaseFragment() {

    companion object {

        /**
         * Stores the optional group id, group name and member ids in the arguments bundle under
         * fixed string keys; with no arguments given, the ids default to an empty list.
         */
        fun newInstance(
            groupId: String? = null,
            groupName: String? = null,
            membersIds: List<Int> = emptyList()
        ) = MessengerGroupCreateParticipantsFragment().apply {
            arguments = bundleOf(
                "KEY_GROUP_ID" to groupId,
                "KEY_GROUP_NAME" to groupName,
                "KEY_GROUP_MEMBERS_IDS" to membersIds
            )
        }
    }

    /**
     * The view model gets the app session plus the value savedStateViewModels hands to this block,
     * so it survives state restoration.
     */
    private val viewModel by savedStateViewModels {
        MessengerGroupCreateParticipantsViewModel(TomatoApp.getInstance().session, it)
    }

    private val binding by viewBinding {
        FragmentMessengerGroupCreateParticipantsBinding.inflate(layoutInflater)
    }

    /**
     * Created lazily on first use in onSetUpViews; every row tap is forwarded straight to
     * viewModel.onItemSelected.
     */
    private val adapter: MessengerGroupParticipantsAdapter by lazy {
        MessengerGroupParticipantsAdapter().apply {
            onClick = viewModel::onItemSelected
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar inflates its own menu below, but its clicks are routed into
        // onOptionsItemSelected, so "next" is handled in one place.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_next -> {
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
    ) = binding.root

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSetUpViews() {
        binding.toolBar.apply {
            setNavigationOnClickListener {
                exitCurrent()
            }
            inflateMenu(R.menu.messenger_group_create_menu)
            setOnMenuItemClickListener {
                onOptionsItemSelected(it)
            }
            // Upper-cases the "next" title in the default locale and enlarges every character by
            // 1.2x; for example, a four-letter title gets a span from 0 to 4.
            menu.findItem(R.id.action_next)
                ?.let { actionNext ->
                    val title = actionNext.title.toString().uppercase(Locale.getDefault())
                    val spannableTitle = SpannableString(title)
                        .apply {
                            setSpan(
                                RelativeSizeSpan(1.2f),
                                0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    actionNext.title = spannableTitle
                }
            // The shared menu also has a save action, which this screen hides.
            menu.findItem(R.id.action_save)
                ?.run { isVisible = false }
        }

        binding.searchEditText.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Every edit sends the trimmed text, so "  ann " is queried as "ann".
                    viewModel.onQuery(editable.toString().trim())
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Search on the keyboard's search action or a hardware enter key
            setOnEditorActionListener { textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_NULL) {
                    viewModel.onQuery(textView.text.toString().trim())
                }
                // Returning false lets the default editor action handling still run after the
                // query is sent.
                false
            }
        }

        // The divider uses the gray-line drawable only when it resolves; otherwise
        // DividerItemDecoration keeps its default drawable.
        binding.recyclerView.apply {
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                    .apply {
                        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                            ?.let {
                                setDrawable(it)
                            }
                    }
            )
            layoutManager = LinearLayoutManager(context)
            adapter = this@MessengerGroupCreateParticipantsFragment.adapter
        }

        // Pull-to-refresh only asks the view model to reload; the spinner is then driven by the
        // loading-state events below.
        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.updateContacts() }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onGroupNameChanged
            .observe(viewLifecycleOwner, ::setGroupName)

        viewModel.onSelectedItemsAvailableEvent
            .observeEvent(viewLifecycleOwner, ::setNextVisible)

        // Pushes the view model's query into the search box; any real change to the box's text
        // fires the TextWatcher above, which sends the trimmed text back through onQuery.
        viewModel.onQueryChangedEvent
            .observe(viewLifecycleOwner) {
                binding.searchEditText.updateTextIfNotEquals(it)
            }

        viewModel.onItemsLoadingStateChangedEvent
            .observeEvent(viewLifecycleOwner) { state ->
                when (state.status) {
                    LoadingState.Status.RUNNING -> showLoading()
                    LoadingState.Status.SUCCESS -> hideLoading()
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        showToast(state.throwable)
                    }
                    else -> Unit
                }
            }

        viewModel.onParticipantsItemsChanged
            .observeEvent(viewLifecycleOwner, ::updateItems)

        viewModel.onCreateGroupWithParticipantsEvent
            .observeEvent(viewLifecycleOwner) { items ->
                onNext(items)
            }

        viewModel.onSelectedParticipantsEvent
            .observeEvent(viewLifecycleOwner) { items ->
                onSelectedItems(items)
            }
    }

    /**
     * A null name falls back to the "new group" string resource.
     */
    private fun setGroupName(groupName: String?) {
        binding.toolBar.title = groupName ?: getString(R.string.NEW_GROUP)
    }

    private fun setNextVisible(isVisible: Boolean) {
        binding.toolBar.menu.findItem(R.id.action_next)
            ?.run { this.isVisible = isVisible }
    }

    /**
     * Builds the adapter list from one bundle. For example, three contacts with query "an" give
     * three Item rows, each carrying "an". A null or empty list gives a single EmptyItem holding
     * the search-mode flag and the query, so the empty row can depend on whether a search is
     * active.
     */
    private fun updateItems(bundle: MessengerParticipantsBundle) {
        val items = mutableListOf<MessengerGroupParticipantsPresentationEntity>()
            .apply {
                val newItems = bundle.items
                if (!newItems.isNullOrEmpty()) {
                    addAll(
                        newItems.map { MessengerGroupParticipantsPresentationEntity.Item(it, bundle.query) }
                    )
                } else {
                    add(MessengerGroupParticipantsPresentationEntity.EmptyItem(bundle.isSearchMode, bundle.query))
                }
            }
        adapter.submitList(items)
    }

    override fun showKeyboard() {
        binding.searchEditText.requestFocus()
        // Focus is requested at once, but the soft keyboard is shown only after 200 ms. If the
        // fragment is detached by then, context is null and nothing happens.
        binding.searchEditText.postDelayed(fun () {
            val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            manager?.showSoftInput(binding.searchEditText, 0)
        }, 200L)
    }

    /**
     * "next" stays disabled while loading so it cannot be pressed mid-load; hideLoading re-enables
     * it.
     */
    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
        binding.toolBar.menu.findItem(R.id.action_next)
            ?.run { isEnabled = false }
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
        binding.toolBar.menu.findItem(R.id.action_next)
            ?.run { isEnabled = true }
    }

    /**
     * Opens the group-create screen with no group id, the selected members and this fragment.
     */
    private fun onNext(items: List<MessengerChatMemberViewEntity>) {
        getRouter()?.navigateTo(
            AppScreens.MessengerGroupCreateScreen(
                null,
                items,
                this,
                10
            )
        )
    }

    /**
     * With a target fragment set, the members are sent to it as an ArrayList extra under
     * KEY_GROUP_MEMBERS with RESULT_OK. A null list still yields RESULT_OK, but with no extra. The
     * screen exits in every case, even with no target.
     */
    private fun onSelectedItems(items: List<MessengerChatMemberViewEntity>?) {
        targetFragment?.let {
            val intent = Intent()
            items?.let { members ->
                intent.putExtra(
                    "KEY_GROUP_MEMBERS",
                    ArrayList(members)
                )
            }
            it.onActivityResult(
                targetRequestCode,
                Activity.RESULT_OK,
                intent
            )
        }
        exitCurrent()
    }
}
