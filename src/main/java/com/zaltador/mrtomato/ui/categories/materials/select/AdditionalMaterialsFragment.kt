/*
 * Shows a searchable, refreshable list of additional materials that the user can select, then
 * returns the chosen ones to the fragment that opened it. Toolbar actions, the search field, the
 * switch and swipe-to-refresh all forward to AdditionalMaterialsViewModel. The fragment only
 * renders what the view model publishes through LiveData and one-shot events. onSetUpViews wires
 * the inputs and onInitObservers subscribes to the outputs. A result leaves through
 * targetFragment.onActivityResult under KEY_ITEMS, and the fragment then closes itself.
 */
package com.zaltador.mrtomato.ui.categories.materials.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.materials.select.adapter.AdditionalMaterialsPresentationEntity
import com.zaltador.mrtomato.ui.categories.materials.select.adapter.AdditionalMaterialsRecyclerAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentAdditionalMaterialsBinding
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class AdditionalMaterialsFragment : BaseFragment() {
    /**
     * Built from the app session plus whatever savedStateViewModels passes in as it.
     */
    private val viewModel: AdditionalMaterialsViewModel by savedStateViewModels {
        AdditionalMaterialsViewModel(TomatoApp.getInstance().session, it)
    }

    private val binding: FragmentAdditionalMaterialsBinding by viewBinding { FragmentAdditionalMaterialsBinding.inflate(layoutInflater) }

    /**
     * Lazy, so one adapter lives for the whole fragment instance and is reattached if the view is
     * recreated. Item taps go straight to the view model.
     */
    private val adapter: AdditionalMaterialsRecyclerAdapter by lazy {
        AdditionalMaterialsRecyclerAdapter().also { it.onMaterialClick = viewModel::onMaterialSelected }
    }

    /**
     * The toolbar's menu listener also lands here. Search and apply fall through to the superclass
     * result, while clear returns true after hiding the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                viewModel.onQueryModeStateChanged(true)
            }
            R.id.action_clear -> {
                viewModel.onQueryModeStateChanged(false)
                // Uses the search field's window token because the clear action is about to hide
                // that field.
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)

                return true
            }
            R.id.action_apply -> {
                viewModel.onResult()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        super.onSetUpViews()

        // Starts with no navigation icon. The onQueryMode observer later puts the back arrow in
        // when query mode is off.
        binding.toolBar.navigationIcon = null
        binding.toolBar.setNavigationOnClickListener {
            viewModel.onBack()
        }
        binding.toolBar.inflateMenu(R.menu.additional_materials_menu)
        binding.toolBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }
        // Every edit sends the raw, untrimmed text to onQuery. The search action further down
        // sends a trimmed copy, so one search can reach the view model twice.
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun afterTextChanged(p0: Editable?) {
                viewModel.onQuery(p0.toString())
            }
        })
        binding.searchEditText.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                viewModel.onQuery(view.text.toString().trim())
            }

            // Returning false leaves the editor action unconsumed, so the system's default
            // handling still runs.
            false
        }
        binding.showOnlySelectedSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onShowOnlySelected(isChecked)
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.loadMaterials()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // COLD, SUCCESS and FAILED all submit state.data and stop the spinner, and FAILED also
        // shows the error toast. RUNNING only shows the spinner and keeps the current list on
        // screen.
        viewModel.onDataStateChanged.observeEvent(viewLifecycleOwner) { state ->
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
        viewModel.onShowOnlySelectedStateChanged.observe(viewLifecycleOwner, {
            // Writes only when the value differs, so a state the switch itself produced is not
            // pushed back into it.
            if (binding.showOnlySelectedSwitch.isChecked != it) {
                binding.showOnlySelectedSwitch.isChecked = it
            }
        })
        // true hides the navigation icon, shows the field, swaps search for clear in the menu and
        // opens the keyboard. false reverses all of this and also stops the refresh indicator.
        viewModel.onQueryMode.observe(viewLifecycleOwner, {
            if (it) {
                binding.toolBar.navigationIcon = null
                binding.searchEditText.visibility = View.VISIBLE

                binding.toolBar.menu?.let { menu ->
                    menu.findItem(R.id.action_search)?.isVisible = false
                    menu.findItem(R.id.action_clear)?.isVisible = true
                }

                showKeyboard()
            } else {
                binding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white)
                binding.searchEditText.visibility = View.GONE

                binding.toolBar.menu?.let { menu ->
                    menu.findItem(R.id.action_search)?.isVisible = true
                    menu.findItem(R.id.action_clear)?.isVisible = false
                }

                hideLoading()
            }
        })
        viewModel.onQueryChangedEvent.observeEvent(viewLifecycleOwner) {
            onQueryChanged(it)
        }
        viewModel.onQueryClearedEvent.observeEvent(viewLifecycleOwner) {
            onQueryCleared()
        }
        viewModel.onShowKeyBoardEvent.observeEvent(viewLifecycleOwner) {
            showKeyboard()
        }
        viewModel.onResultEvent.observeEvent(viewLifecycleOwner) {
            onResult(it)
        }
        viewModel.onExitEvent.observe(viewLifecycleOwner) {
            exit()
        }
    }

    private fun onQueryChanged(value: String) {
        // Any real text change fires the TextWatcher above, so a value pushed here is reported
        // back to onQuery.
        binding.searchEditText.updateTextIfNotEquals(value)
    }

    private fun onQueryCleared() {
        // Clearing fires afterTextChanged as well, so the view model receives an empty query.
        binding.searchEditText.setText("")
    }

    private fun updateItems(items: List<AdditionalMaterialsPresentationEntity>?) {
        adapter.submitList(items)
    }

    override fun showKeyboard() {
        binding.searchEditText.requestFocus()

        // Waits 200 ms after requestFocus before asking for the keyboard. view is checked first
        // because viewLifecycleOwner throws once the view is gone. The INITIALIZED check passes in
        // every state except DESTROYED. Any failure is logged instead of crashing.
        binding.searchEditText.postDelayed({
            try {
                view?.let {
                    if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return@postDelayed
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.showSoftInput(binding.searchEditText, 0)
                }
            } catch (t: Throwable) {
                Logger.logErrorMessage(t.message, t)
            }
        }, 200)
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    /**
     * The list is copied into an ArrayList so it can go through the Serializable putExtra
     * overload. If there is no targetFragment, nothing is delivered but the screen still closes.
     */
    private fun onResult(items: List<AdditionalMaterialViewEntity>) {
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            Intent().apply { putExtra(KEY_ITEMS, ArrayList(items)) }
        )
        exitCurrent()
    }

    /**
     * Back is not handled locally. The view model decides and answers through onExitEvent.
     */
    override fun onBackPressed() {
        viewModel.onBack()
    }

    /**
     * The keyboard is hidden here first. The onResult path calls exitCurrent directly.
     */
    private fun exit() {
        hideKeyboard()

        exitCurrent()
    }

    companion object {
        /**
         * Used both as an argument key in newInstance and as the extra name of the returned
         * result.
         */
        private const val KEY_ITEMS = "KEY_ITEMS"
        private const val KEY_EXCLUDED_ITEMS = "KEY_EXCLUDED_ITEMS"
        private const val KEY_TYPES = "KEY_TYPES"

        /**
         * Packs the current selection, the excluded items and the type list into the arguments
         * bundle under three separate keys.
         */
        fun newInstance(
            items: List<AdditionalMaterialViewEntity>,
            excludedItems: List<AdditionalMaterialViewEntity>,
            types: List<Int>
        ): AdditionalMaterialsFragment {
            return AdditionalMaterialsFragment().apply {
                arguments = bundleOf(
                    KEY_ITEMS to items,
                    KEY_EXCLUDED_ITEMS to excludedItems,
                    KEY_TYPES to types
                )
            }
        }
    }
}
