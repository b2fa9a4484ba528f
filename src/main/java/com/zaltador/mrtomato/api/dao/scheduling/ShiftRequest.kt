/*
 * Gson-mapped shift request with optional bulkId and notes and a millisecond timestamp defaulting
 * to 0.
 */
package com.zaltador.mrtomato.api.dao.scheduling

import com.google.gson.annotations.SerializedName

data class ShiftRequest(
  @SerializedName(value = "bulkId")
  var bulkId: String?,
  @SerializedName(value = "dateUnixTimeMs")
  var dateUnixTimeMs: Long = 0,
  @SerializedName(value = "notes")
  var notes: String?
)
