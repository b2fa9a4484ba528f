/*
 * Closed set of row kinds for a places search list. It has three singleton rows, plus address and
 * empty rows that carry the search query, so a when over it can be exhaustive.
 */
package com.zaltador.mrtomato.ui.security.geosecurity.entity

sealed class PlacesSearchItemPresentationEntity {
    object SetOnMapItem : PlacesSearchItemPresentationEntity()

    object MyLocationItem : PlacesSearchItemPresentationEntity()

    data class AddressItem(
        val item: PlaceViewEntity,
        val query: String
    ) : PlacesSearchItemPresentationEntity()

    data class EmptyItem(
        val query: String?
    ) :  PlacesSearchItemPresentationEntity()

    object FooterItem : PlacesSearchItemPresentationEntity() {

    }
}
