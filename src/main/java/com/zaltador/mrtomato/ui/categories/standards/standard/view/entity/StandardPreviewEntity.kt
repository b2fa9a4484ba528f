/*
 * Gathers the data for a standard's preview into one data class, with the description held as a
 * list of StandardDescriptionPreviewEntity pieces.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.view.entity

import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardCategorySimpleViewEntity
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity

/**
 * Only mediaFiles and additionalMaterials lack defaults and must always be passed, though
 * additionalMaterials may be null; descriptionItems is the one read-only property.
 */
data class StandardPreviewEntity(
    var id: Int = 0,
    var title: String? = null,
    var mediaFiles: List<MediaObject>,
    val descriptionItems: List<StandardDescriptionPreviewEntity>? = null,
    var etiquetteCategory: StandardCategorySimpleViewEntity? = null,
    var etiquetteRestaurants: List<RestaurantSimpleViewEntity>? = null,
    var additionalMaterials: List<AdditionalMaterialViewEntity>?
)
