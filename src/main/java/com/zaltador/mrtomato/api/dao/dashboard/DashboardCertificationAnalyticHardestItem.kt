package com.zaltador.mrtomato.api.dao.dashboard

import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention

data class DashboardCertificationAnalyticHardestItem(
    /** Тип позиции для которой пытаются сделать сертификацию  */
    @SerializedName("item") val item: Item,
    /** Результат сертификации */
    @SerializedName("state") val state: Int,
) {
    companion object{
        /** Результат сертификации - сдал сертификацию */
        const val STATE_YES = 1
        /** Результат сертификации - не сдал сертификацию */
        const val STATE_NO_DECLINED = 2
        /** Результат сертификации для того или иного item-а */
        const val NO_ITEMS = 3
    }
    /**
     * Lint checks only Ints annotated with this. SOURCE retention keeps nothing at runtime, so
     * Gson accepts any state value.
     */
    @IntDef(STATE_YES, STATE_NO_DECLINED, NO_ITEMS)
    @Retention(AnnotationRetention.SOURCE)
    annotation class IntDashboardCertificationAnalyticHardestItemState

    /**
     * Only name may be null; a missing id deserializes as 0.
     */
    data class Item(
        /** - позиция/товар */
        @SerializedName("id") val id: Int,
        /** - позиция/товар */
        @SerializedName("name") val name: String?,
    )
}
