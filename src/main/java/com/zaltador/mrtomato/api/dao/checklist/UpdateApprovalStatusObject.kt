/*
 * Carries a session id, an approval decision and an optional comment, with Gson mapping each field
 * by the name shown.
 */
package com.zaltador.mrtomato.api.dao.checklist

import com.google.gson.annotations.SerializedName

data class UpdateApprovalStatusObject(
    @SerializedName("sessionId") var sessionId: String? = null,
    @SerializedName("isApproved") var isApproved: Boolean = false,
    @SerializedName("comment") var comment: String? = null,
)
