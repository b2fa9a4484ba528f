/*
 * Carries a standard category's id and name as a Parcelable for the UI, with a mapper that
 * converts it to and from the API's StandardCategorySimple.
 */
package com.zaltador.mrtomato.ui.categories.standards.entity

import android.os.Parcelable

import com.zaltador.mrtomato.api.dao.standards.StandardCategorySimple
import com.zaltador.mrtomato.common.BaseEntityMapper
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StandardCategorySimpleViewEntity(
    val id: Int = 0,
    val name: String? = null
) : Parcelable {

    /**
     * Both directions copy id and name unchanged, so a round trip gives an equal object, and a
     * null name stays null.
     */
    class Mapper : BaseEntityMapper<StandardCategorySimple, StandardCategorySimpleViewEntity> {

        override fun fromEntity(type: StandardCategorySimple): StandardCategorySimpleViewEntity {
            return StandardCategorySimpleViewEntity(
                id = type.id,
                name = type.name
            )
        }

        override fun toEntity(type: StandardCategorySimpleViewEntity): StandardCategorySimple {
            return StandardCategorySimple(
                id = type.id,
                name = type.name
            )
        }
    }
}
