/*
 * Gson body holding the current and new password for a password change.
 */
package com.zaltador.mrtomato.api.dao.user_info

import com.google.gson.annotations.SerializedName

class ChangePasswordOutputModel(
    @SerializedName("currentPassword")
    val currentPassword: String,
    @SerializedName("newPassword")
    val newPassword: String
)
