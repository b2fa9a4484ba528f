/*
 * Converts a Places autocomplete response into place view entities, keeping the order of the
 * response and producing one entity per prediction.
 */
package com.zaltador.mrtomato.ui.security.geosecurity

import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlaceViewEntity
import io.reactivex.functions.Function

internal object PredictionsToPlaces : Function<FindAutocompletePredictionsResponse, List<PlaceViewEntity>> {
    override fun apply(t: FindAutocompletePredictionsResponse): List<PlaceViewEntity> {
        return t.autocompletePredictions.map {
            PlaceViewEntity(
                it.placeId,
                it.getPrimaryText(null).toString(),
                it.getSecondaryText(null).toString()
            )
        }
    }

}
