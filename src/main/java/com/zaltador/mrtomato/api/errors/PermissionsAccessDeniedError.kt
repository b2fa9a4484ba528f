/*
 * Access-denied error whose message is built from the denied permission type; intItemAccessType
 * defaults to 0.
 */
package com.zaltador.mrtomato.api.errors

import com.zaltador.mrtomato.api.dao.permissions.Permissions

class PermissionsAccessDeniedError(
    val accessDeniedType: Permissions.AccessDeniedType,
    val intItemAccessType: Int = 0
) : ApiError("Access denied by permission type: $accessDeniedType")
