/*
 * Shows a search screen for ingredients: trimmed text from the search field goes to the view
 * model's onQuery, and the view model's LiveData and one-shot events drive the list, the empty
 * view, the loading overlay, the add button and navigation. Tapping a row reports to
 * onIngredientSelected, and the view model answers with an event that opens the create or edit
 * screen. Those screens get this fragment and its request code, so their result comes back to
 * onActivityResult here. onActivityResult closes the search and hands the chosen ingredient to the
 * fragment that opened it.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentIngredientsSearchBinding
import com.zaltador.mrtomato.ui.categories.menu.entity.IngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.ingredients.search.adapter.IngredientsSearchAdapter
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.utils.Logger

class IngredientsSearchFragment : BaseFragment() {

    private val binding by viewBinding { FragmentIngredientsSearchBinding.inflate(layoutInflater) }
    /**
     * The view model is built from the app-wide session and the saved state that the delegate
     * provides.
     */
    private val viewModel by savedStateViewModels { savedState ->
        IngredientsSearchViewModel(TomatoApp.getInstance().session, savedState)
    }
    /**
     * Lazy, so the bound reference to viewModel is taken on first use of the adapter rather than
     * at construction.
     */
    private val adapter by lazy { IngredientsSearchAdapter(viewModel::onIngredientSelected) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onInitObservers() {
        viewModel.resultIngredients.observe(viewLifecycleOwner) { items -> setItems(items) }
        // A false value is ignored, so this observer can only reveal the button, never hide it.
        viewModel.fabVisibility.observe(viewLifecycleOwner) { isVisible -> if (isVisible) showFab() }
        observeEvent(viewModel.displayLoadingState, viewLifecycleOwner) { handleLoadingState(it) }

        observeEvent(
            viewModel.navigateToIngredientCreateScreen,
            viewLifecycleOwner,
        ) { (ingredientType, isAdditional) ->
            navigateToIngredientCreateScreen(ingredientType, isAdditional)
        }

        observeEvent(
            viewModel.navigateToIngredientPreviewScreen,
            viewLifecycleOwner,
        ) { (ingredientType, ingredientItem) ->
            navigateToIngredientEditScreen(ingredientType, ingredientItem)
        }
    }

    override fun onSetUpViews() {
        setUpToolbar()
        binding.floatingActionButton.setOnClickListener { viewModel.onAddNewIngredient() }
        setUpRecyclerView()
    }

    private fun setUpToolbar() {
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // The search field takes focus on setup, so typing can start at once.
        binding.searchEditText.requestFocus()
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Trimming makes input that differs only by surrounding spaces send the same
                // query.
                viewModel.onQuery(editable.toString().trim())
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun navigateToIngredientCreateScreen(ingredientType: Int, isAdditional: Boolean) {
        // Passing this fragment and getTargetRequestCode() makes the create screen report its
        // result to onActivityResult below.
        router?.navigateTo(
            AppScreens.IngredientCreateScreen(
                ingredientType,
                isAdditional,
                this,
                getTargetRequestCode(),
            ),
        )
    }

    private fun navigateToIngredientEditScreen(
        ingredientType: Int,
        ingredientItem: MenuItemIngredientViewEntity,
    ) {
        // Unlike the create path, the boolean here is fixed to false and is not taken from any
        // event.
        router?.navigateTo(
            AppScreens.IngredientEditScreen(
                ingredientType,
                false,
                ingredientItem,
                this,
                getTargetRequestCode(),
            ),
        )
    }

    private fun setUpRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The divider is added only while a context exists; if the drawable can't be loaded, the
        // default divider look is kept.
        context?.let { context ->
            val decoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            ContextCompat.getDrawable(context, R.drawable.shape_divider_gray_line)?.let {
                decoration.setDrawable(it)
            }
            binding.recyclerView.addItemDecoration(decoration)
        }
    }

    private fun setItems(items: List<IngredientViewEntity>) {
        val isEmpty = items.isEmpty()
        // For an empty list the adapter is not updated, so the old rows stay in it but hidden
        // behind the empty view.
        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE

        if (!isEmpty) {
            // The callback runs after the new list is applied and scrolls to the top so the first
            // match is visible. It is wrapped in runCatching, so a failure is logged rather than
            // thrown. The view check matters because viewLifecycleOwner can't be read once the
            // view is gone.
            adapter.submitList(items) {
                runCatching {
                    if (view != null &&
                        viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
                    ) {
                        binding.recyclerView.scrollToPosition(0)
                    }
                }.onFailure { Logger.logErrorMessage(it.message, it) }
            }
        }
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            // COLD is handled like SUCCESS: the overlay is hidden.
            LoadingState.Status.SUCCESS, LoadingState.Status.COLD -> hideLoading()
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.FAILED -> {
                hideLoading()
                // On failure the overlay is hidden first, then the error is shown as a toast.
                showToast(loadingState.throwable)
            }
            else -> Unit
        }
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun showFab() {
        binding.floatingActionButton.show()
    }

    // Passes the chosen ingredient on to the fragment that opened the search.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results carrying this fragment's own request code are handled. Any other result
        // is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == getTargetRequestCode()) {
            // The screen exits before the data is checked, so it closes even when no data is
            // returned.
            exitCurrent()
            if (data == null) return
            val ingredient = data.getParcelableExtra<MenuItemIngredientViewEntity>("KEY_INGREDIENT")
            if (ingredient != null) {
                // A missing percentage becomes 0.
                val percentage = data.getIntExtra("KEY_INGREDIENT_PERCENTAGE", 0)
                // targetRequestCode is the same getter as getTargetRequestCode(). The code the
                // opener chose is therefore both given to child screens and passed back to the
                // opener. Nothing is delivered if there is no target fragment.
                targetFragment?.onActivityResult(
                    targetRequestCode,
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("KEY_INGREDIENT", ingredient)
                        putExtra("KEY_INGREDIENT_PERCENTAGE", percentage)
                    },
                )
            }
        }
    }

    companion object {

        fun newInstance(
            ingredientsType: Int,
            isAdditional: Boolean,
            excludedIds: List<Int>,
        ): IngredientsSearchFragment =
            IngredientsSearchFragment().apply {
                // These keys carry the type, the additional flag and the ids to exclude into the
                // fragment's arguments.
                arguments = bundleOf(
                    "KEY_INGREDIENT_TYPE" to ingredientsType,
                    "KEY_IS_ADDITIONAL" to isAdditional,
                    "KEY_EXCLUDED_IDS" to excludedIds,
                )
            }
    }
}
