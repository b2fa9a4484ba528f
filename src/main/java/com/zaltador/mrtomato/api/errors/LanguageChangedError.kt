/*
 * Error for HTTP 461, carrying the UserInfo parsed from the response body.
 */
package com.zaltador.mrtomato.api.errors

import com.zaltador.mrtomato.api.dao.UserInfo

class LanguageChangedError(
        description: String?,
        val userInfo: UserInfo
) : ApiError(description)
