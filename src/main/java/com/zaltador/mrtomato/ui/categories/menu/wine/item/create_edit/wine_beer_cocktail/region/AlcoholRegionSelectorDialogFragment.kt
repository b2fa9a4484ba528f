/*
 * A dialog for choosing a country and then a region on two vertical carousel pickers, and passing
 * the chosen region back to the parent screen. Region data comes from the parent fragment's shared
 * view model and is handed to this dialog's own view model. That view model publishes country and
 * region lists, each with a selected id. Each carousel reports its centred position back to the
 * view model. The positive button asks the view model for a result, and when a region event
 * arrives it goes to the shared view model and the dialog closes.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogAlcoholTemRegionSelectorBinding
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.WineMenuItemCreateEditSharedViewModel
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region.adapter.AlcoholRegionAdapter
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.pickers.single.adapter.CarouselPickerRecyclerViewAdapter
import com.zaltador.mrtomato.utils.NO_ITEM

class AlcoholRegionSelectorDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Both ids default to Int.NO_ITEM and are stored in the arguments bundle under the two
         * string keys.
         */
        fun newInstance(
            selectedCountryId: Int = Int.NO_ITEM,
            selectedRegionId: Int = Int.NO_ITEM,
        ): AlcoholRegionSelectorDialogFragment {
            return AlcoholRegionSelectorDialogFragment().apply {
                arguments = bundleOf(
                    "KEY_SELECTED_COUNTRY_ID" to selectedCountryId,
                    "KEY_SELECTED_REGION_ID" to selectedRegionId
                )
            }
        }
    }

    private val binding by viewBinding { FragmentDialogAlcoholTemRegionSelectorBinding.inflate(layoutInflater) }

    private val viewModel: AlcoholRegionSelectorViewModel by savedStateViewModels { AlcoholRegionSelectorViewModel(it) }
    /**
     * Scoped to the parent fragment, so this dialog must be shown as a child fragment;
     * requireParentFragment throws otherwise.
     */
    private val sharedViewModel: WineMenuItemCreateEditSharedViewModel by viewModels(
        ownerProducer = {
            requireParentFragment()
        }
    )

    /**
     * Each list has its own adapter instance, held at fragment level rather than per view.
     */
    private val adapterCountries by lazy {
        AlcoholRegionAdapter()
    }
    private val adapterRegions by lazy {
        AlcoholRegionAdapter()
    }

    override fun getTheme() = R.style.TomatoDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onSetUpViews() {
        binding.apply {
            countriesRecyclerView.setUp(adapterCountries, viewModel::onCountryChanged)
            regionsRecyclerView.setUp(adapterRegions, viewModel::onRegionChanged)

            negativeButton.setOnClickListener {
                dismiss()
            }

            positiveButton.setOnClickListener {
                viewModel.onResult()
            }
        }
    }

    private fun RecyclerView.setUp(adapter: AlcoholRegionAdapter, doAfterItemSelected: (position: Int) -> Unit) {
        val layoutManager = CarouselLayoutManager(CarouselLayoutManager.VERTICAL, false).also {
            it.setPostLayoutListener(CarouselZoomPostLayoutListener())
            // Limits the carousel to five visible rows around the centred one.
            it.maxVisibleItems = 5
            // A position of -1 means no item is centred, and then nothing is marked or reported.
            it.addOnItemSelectionListener { adapterPosition ->
                if (-1 != adapterPosition) {
                    adapter.apply {
                        centerItemPosition = adapterPosition
                        // Every row is refreshed with a payload rather than rebound in full, so
                        // each row can restyle against the new centre.
                        notifyItemRangeChanged(0, itemCount, CarouselPickerRecyclerViewAdapter.PayloadType.ITEM_POSITION_CHANGED)
                    }
                    doAfterItemSelected.invoke(adapterPosition)
                }
            }
        }

        this.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)

            overScrollMode = View.OVER_SCROLL_NEVER
            // Settles the carousel on a centred item after scrolling, which fires the selection
            // listener above.
            addOnScrollListener(CenterScrollListener())
            this@setUp.adapter = adapter
        }
    }

    override fun onInitObservers() {
        // Region data from the parent screen is forwarded so this dialog's view model can build
        // its lists.
        sharedViewModel.onRegionsChanged.observe(viewLifecycleOwner) { regions ->
            viewModel.updateRegions(regions)
        }

        viewModel.onCountriesChanged.observe(viewLifecycleOwner) { countries ->
            adapterCountries.submitList(countries.items) {
                if (countries.items.isNullOrEmpty()) return@submitList
                // Once the first list is committed, the same list is submitted again, and only
                // after that second commit is the selected row looked up.
                adapterCountries.submitList(countries.items) {
                    // indexOfFirst returns -1 when no item has the selected id, and the range
                    // check then skips scrolling. For example, ids [3, 7, 9] with selectedId 7
                    // give position 1.
                    val selectedPosition = countries.items.indexOfFirst { it.id == countries.selectedId }
                    if (selectedPosition > Int.NO_ITEM && selectedPosition in 0 until adapterCountries.itemCount) {
                        binding.countriesRecyclerView.scrollToPosition(selectedPosition)
                    }
                }
            }
        }

        viewModel.onRegionsChanged.observe(viewLifecycleOwner) { regions ->
            binding.noCountrySelectedTextView.isGone = !regions.items.isNullOrEmpty()
            if (regions.items.isNullOrEmpty()) {
                // Clears any regions left over from an earlier list, so the carousel empties along
                // with the hint showing.
                adapterRegions.submitList(null)
                return@observe
            }

            adapterRegions.submitList(regions.items) {
                val selectedPosition = regions.items.indexOfFirst { it.id == regions.selectedId }
                if (selectedPosition > Int.NO_ITEM && selectedPosition in 0 until adapterRegions.itemCount) {
                    binding.regionsRecyclerView.scrollToPosition(selectedPosition)
                }
            }
        }

        // The region event is consumed once, so returning to the screen does not re-send the
        // result or dismiss again.
        viewModel.onRegionSelected.observeEvent(viewLifecycleOwner) { region ->
            sharedViewModel.onSelectRegion(region)
            dismiss()
        }
    }
}
