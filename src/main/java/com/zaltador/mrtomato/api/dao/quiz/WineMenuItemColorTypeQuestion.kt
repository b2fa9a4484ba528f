/*
 * Models a question about a wine's color, pairing the correct color code with named options.
 * Equality and hash build on the base question's check and add both fields.
 */
package com.zaltador.mrtomato.api.dao.quiz

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineColorType

class WineMenuItemColorTypeQuestion : BaseQuestion() {
    /**
     * Read from the key correctColor and defaults to UNKNOWN, while a new variant defaults to RED.
     */
    @SerializedName("correctColor")
    var correctColor: Int = WineColorType.UNKNOWN

    @SerializedName("colorVariants")
    var colorVariants: List<ColorTypeVariant> = emptyList()

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is WineMenuItemColorTypeQuestion && super.equals(other) -> {
                colorVariants == other.colorVariants && correctColor == other.correctColor
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        val colorVariants: List<ColorTypeVariant>? = this.colorVariants
        if (colorVariants != null) result = 31 * result + colorVariants.hashCode()
        // The color code is an Int, so it is added directly without hashCode(); a running result
        // of 36 and color 2 give 31*36+2=1118.
        result = 31 * result + correctColor
        return result
    }

    data class ColorTypeVariant(
        @SerializedName("colorType") var colorType: Int = WineColorType.RED,
        @SerializedName("name") var name: String = ""
    )
}
