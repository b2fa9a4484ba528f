/*
 * Parcelable, Gson-mapped scheduling entry that assigns users to a shift, vacation or sick leave,
 * holding date and time bounds as Long values, a periodDays list and optional notes; its kind is
 * an Int code from the nested Type constants.
 */
package com.zaltador.mrtomato.api.dao.scheduling

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltador.mrtomato.api.dao.UserSimple
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShiftItem(
  @SerializedName(value = "id")
  var id: String? = null,
  @SerializedName(value = "shiftType")
  var shiftType: Int = Type.SHIFT,
  @SerializedName(value = "startDate")
  var startDate: Long = 0L,
  @SerializedName(value = "endDate")
  var endDate: Long = 0L,
  @SerializedName(value = "startTimeMs")
  var startTimeMs: Long = 0L,
  @SerializedName(value = "endTimeMs")
  var endTimeMs: Long = 0L,
  @SerializedName(value = "editFromDate")
  var editFromDate: Long = 0L,
  @SerializedName(value = "periodDays")
  var periodDays: List<Long> = emptyList(),
  @SerializedName(value = "users")
  var users: List<UserSimple> = emptyList(),
  @SerializedName(value = "notes")
  var notes: String? = null
) : Parcelable {

  /**
   * Int codes stored in shiftType; a new item defaults to SHIFT.
   */
  class Type {
    companion object {
      const val NONE = 0
      const val VACATION = 1
      const val SICK_LEAVE = 2
      const val SHIFT = 3
    }
  }
}
