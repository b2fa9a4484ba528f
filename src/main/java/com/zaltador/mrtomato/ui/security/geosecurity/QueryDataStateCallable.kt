/*
 * Builds the places search result list from a bundle. A fixed my-location entry comes first, then
 * one address item for each found place, tagged with the trimmed query. The list is wrapped in a
 * data state chosen by the bundle's loading state.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.common.DataState
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlaceViewEntity
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlacesSearchItemPresentationEntity
import java.util.concurrent.Callable

internal class QueryDataStateCallable(
    private val bundle: GeoSecuritySettingsViewModel.SearchDataBundle
) :
    Callable<Optional<DataState<List<PlacesSearchItemPresentationEntity>>>> {

    override fun call(): Optional<DataState<List<PlacesSearchItemPresentationEntity>>> {
        val presentationEntities = mutableListOf<PlacesSearchItemPresentationEntity>()
        // Null items become an empty list and a null query becomes an empty string, so a partial
        // bundle does not throw here.
        val items: List<PlaceViewEntity> = bundle.items ?: emptyList()
        val query: String = bundle.query?.trim()?.toString() ?: ""

        // Added even when there are no places, so the result always holds at least this one entry.
        presentationEntities.add(PlacesSearchItemPresentationEntity.MyLocationItem)
        presentationEntities.addAll(
            items.map {
                PlacesSearchItemPresentationEntity.AddressItem(it, query)
            }
        )
        return Optional(
            DataState.createByLoadingState(
                presentationEntities.toList(),
                bundle.loadingState
            )
        )
    }
}
