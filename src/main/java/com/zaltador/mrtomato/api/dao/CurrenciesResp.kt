/*
 * Currency entry parsed by Gson; @Parcelize generates the Parcel code, and the defaults are id 0
 * and an empty name.
 */
package com.zaltador.mrtomato.api.dao

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrenciesResp(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String = ""
) : Parcelable
