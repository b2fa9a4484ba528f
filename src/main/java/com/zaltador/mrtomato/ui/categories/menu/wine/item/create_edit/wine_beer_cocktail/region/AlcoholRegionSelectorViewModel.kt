/*
 * Backs a two-level country and region picker that is fed a country list and reports the chosen
 * pair. Spinner positions arrive through two subjects, are debounced, and are turned into country
 * and region ids. Those ids are kept in the SavedStateHandle. Mediator LiveData chains rebuild the
 * country list (with a leading empty entry) and the selected country's regions, pairing each list
 * with its selected id for the UI. onResult resolves the saved ids back to entities and emits them
 * once.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged

import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryRegionViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.data.RegionDataBundle
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region.data.IdToNamePair
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region.data.ListValues
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.utils.NO_ITEM

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class AlcoholRegionSelectorViewModel(
    handle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Both selections are stored as ids, not positions, under SavedStateHandle keys, and default
     * to Int.NO_ITEM when nothing is saved.
     */
    private val _selectedCountryId =
        handle.getLiveData("KEY_SELECTED_COUNTRY_ID", Int.NO_ITEM)
    private val _selectedRegionId =
        handle.getLiveData("KEY_SELECTED_REGION_ID", Int.NO_ITEM)

    /**
     * These subjects carry raw list positions from the UI; the init pipelines map them to ids.
     */
    private val _selectedCountryIdSubject = PublishSubject.create<Int>()
    private val _selectedRegionIdSubject = PublishSubject.create<Int>()

    private val _regionCountries = MutableLiveData<List<AlcoholCountryViewEntity>?>()
    /**
     * Prepends a placeholder country with id NO_ITEM and no name, so position 0 means no country.
     * For example, two real countries give a three-item list where position 1 is the first real
     * country; a null input gives only the placeholder.
     */
    private val _countries = MediatorLiveData<List<AlcoholCountryViewEntity>>().apply {
        addSource(_regionCountries.distinctUntilChanged()) {
            val countries = arrayListOf<AlcoholCountryViewEntity>().apply {
                add(
                    AlcoholCountryViewEntity(
                        id = Int.NO_ITEM,
                        name = null,
                        regions = emptyList<AlcoholCountryRegionViewEntity>()
                    )
                )
                if (it != null) addAll(it)
            }
            value = countries
        }
    }
    /**
     * Recomputed whenever the country list or the selected country id changes, so the UI gets both
     * together.
     */
    private val _countriesData = CountriesDataLiveData(this).apply {
        addSource(_countries.distinctUntilChanged()) { update() }
        addSource(_selectedCountryId.distinctUntilChanged()) { update() }
    }

    private val _regions = RegionsLiveData(this).apply {
        addSource(_countries.distinctUntilChanged()) { update() }
        addSource(_selectedCountryId.distinctUntilChanged()) { update() }
    }
    private val _regionsData = RegionsDataLiveData(this).apply {
        addSource(_regions.distinctUntilChanged()) { update() }
        addSource(_selectedRegionId.distinctUntilChanged()) { update() }
    }

    private val _regionResultAction = EventMutableLiveData<RegionDataBundle>()

    val onCountriesChanged: LiveData<ListValues> = _countriesData.distinctUntilChanged()
    val onRegionsChanged: LiveData<ListValues> = _regionsData.distinctUntilChanged()
    val onRegionSelected: EventLiveData<RegionDataBundle> = _regionResultAction.asEventLiveData()

    /**
     * Both pipelines wait 300 ms after the last position before acting, so fast scrolling yields
     * one selection.
     */
    init {
        // Debounce selected country subject.
        _selectedCountryIdSubject.debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { Observable.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { index: Int ->
                 _countries.value?.getOrNull(index)?.let { country ->
                     val id = country.id
                     // The region is reset only when the country actually changes; picking the
                     // same country again keeps the chosen region.
                     if (_selectedCountryId.value != id) {
                         _selectedCountryId.value = id
                         // Choosing a country defaults to its first region, or NO_ITEM if it has
                         // none (as with the placeholder at position 0).
                         _selectedRegionId.value = country.regions.getOrNull(0)?.id ?: Int.NO_ITEM
                     }
                 }
            }.also { unsubscribeOnDestroy(it) }

        // Debounce selected region subject.
        _selectedRegionIdSubject.debounce(300, TimeUnit.MILLISECONDS)
            .map { it to _selectedCountryId.value }
            .distinctUntilChanged()
            .map { it.first }
            .switchMap { Observable.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { index: Int ->
                _regions.value?.getOrNull(index)?.let { region ->
                    val id = region.id
                    // Region positions index straight into _regions, which has no placeholder
                    // entry, unlike the country list. In the region pipeline, each position is
                    // paired with the current country id before distinctUntilChanged, so the same
                    // position chosen under a new country is not dropped.
                    if (_selectedRegionId.value != id) {
                        _selectedRegionId.value = id
                    }
                }
            }.also { unsubscribeOnDestroy(it) }
    }

    /**
     * Changing the source list triggers the whole chain: countries, then regions, then both
     * ListValues outputs.
     */
    fun updateRegions(items: List<AlcoholCountryViewEntity>?) {
        _regionCountries.value = items
    }

    fun onCountryChanged(position: Int) {
        _selectedCountryIdSubject.onNext(position)
    }

    fun onRegionChanged(position: Int) {
        _selectedRegionIdSubject.onNext(position)
    }

    /**
     * Looks up ids in _regionCountries, which lacks the placeholder, so a NO_ITEM or unknown
     * country id gives a null country. A missing region likewise gives null. The pair is emitted
     * as a one-shot event.
     */
    fun onResult() {
        val selectedCountry = _regionCountries.value
            ?.firstOrNull { it.id == (_selectedCountryId.value ?: Int.NO_ITEM) }
        val selectedRegion = selectedCountry
            ?.regions
            ?.firstOrNull { it.id == (_selectedRegionId.value ?: Int.NO_ITEM) }
        _regionResultAction.call(RegionDataBundle(selectedCountry, selectedRegion))
    }

    // Countries livedata.
    private class CountriesDataLiveData(
        private val viewModel: AlcoholRegionSelectorViewModel
    ) : MediatorLiveData<ListValues>() {
        fun update() {
            val countries = viewModel._countries.value.orEmpty()
                .map { IdToNamePair(id = it.id, name = it.name) }
            // selectedId carries the country id, not a list position, despite the local name.
            val selectedCountryIndex = viewModel._selectedCountryId.value ?: Int.NO_ITEM
            value = ListValues(items = countries, selectedId = selectedCountryIndex)
        }
    }

    // Regions livedata.
    private class RegionsLiveData(
        private val viewModel: AlcoholRegionSelectorViewModel
    ) : MediatorLiveData<List<AlcoholCountryRegionViewEntity>>() {
        fun update() {
            // The value read here is the selected country id. Matching it against the source list
            // gives an empty region list when no country or the placeholder is selected.
            val regionIndex = viewModel._selectedCountryId.value ?: Int.NO_ITEM
            val regions = viewModel._regionCountries.value
                ?.firstOrNull { it.id == regionIndex }
                ?.regions.orEmpty()
            value = regions
        }
    }
    private class RegionsDataLiveData(
        private val viewModel: AlcoholRegionSelectorViewModel
    ) : MediatorLiveData<ListValues>() {
        fun update() {
            // As with countries, selectedId is the region id, so the UI must find its position in
            // items itself.
            val regions = viewModel._regions.value.orEmpty()
                .map { IdToNamePair(id = it.id, name = it.name) }
            val selectedRegionIndex = viewModel._selectedRegionId.value ?: Int.NO_ITEM
            value = ListValues(items = regions, selectedId = selectedRegionIndex)
        }
    }
}
