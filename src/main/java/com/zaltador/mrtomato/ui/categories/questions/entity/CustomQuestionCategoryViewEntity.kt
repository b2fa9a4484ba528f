/*
 * Holds a question category for the presentation layer as a Parcelable with a default for every
 * field, and converts it to and from the domain CustomQuestionCategory through its nested Mapper.
 * Both directions pass the same seven fields across one to one and convert each restaurant through
 * RestaurantSimpleViewEntity.Mapper.
 */
package com.zaltador.mrtomato.ui.categories.questions.entity

import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionCategory
import com.zaltador.mrtomato.common.BaseEntityMapper
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import kotlinx.android.parcel.Parcelize

/**
 * Сущность категории в презентационном слое.
 * Может отличаться от сущности в слое домена.
 */
@Parcelize
data class CustomQuestionCategoryViewEntity(
    val id: Int = 0,
    val index: Int = 0,
    val name: String? = null,
    val image: String? = null,
    val questionsCount: Int = 0,
    val restaurants: List<RestaurantSimpleViewEntity>? = null,
    val systemAccessLevel: Int = Permissions.SystemAccessLevelType.Restaurant,
): Parcelable {

    /**
     * Has no state of its own, so a new instance can be created wherever a conversion is needed.
     */
    class Mapper: BaseEntityMapper<CustomQuestionCategory, CustomQuestionCategoryViewEntity> {
        /**
         * A null restaurants list stays null rather than becoming empty, and a new restaurant
         * mapper is built for each element.
         */
        override fun fromEntity(type: CustomQuestionCategory) = CustomQuestionCategoryViewEntity(
            id = type.id,
            index = type.index,
            name = type.name,
            image = type.image,
            questionsCount = type.questionsCount,
            restaurants = type.restaurants?.map { item -> RestaurantSimpleViewEntity.Mapper().fromEntity(item) },
            systemAccessLevel = type.systemAccessLevel
        )

        /**
         * Reverse of fromEntity over the same fields, again leaving a null restaurants list null.
         */
        override fun toEntity(type: CustomQuestionCategoryViewEntity) = CustomQuestionCategory(
            id = type.id,
            index = type.index,
            name = type.name,
            image = type.image,
            questionsCount = type.questionsCount,
            restaurants = type.restaurants?.map { item -> RestaurantSimpleViewEntity.Mapper().toEntity(item) },
            systemAccessLevel = type.systemAccessLevel
        )
    }
}
