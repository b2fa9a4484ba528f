/*
 * An ApiError subtype that carries an optional description together with a UserInfo, which
 * handlers can read after catching it.
 */
package com.zaltador.mrtomato.api.errors

import com.zaltador.mrtomato.api.dao.UserInfo

class PermissionsChangedError(description: String?, val userInfo: UserInfo) : ApiError(description)
