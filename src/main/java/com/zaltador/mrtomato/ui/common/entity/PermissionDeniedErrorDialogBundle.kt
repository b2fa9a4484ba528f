/*
 * Groups what a permission-denied error dialog needs: a denial type, an int access type defaulting
 * to zero, an optional description, a retry flag, and optional dismiss and retry listeners.
 */
package com.zaltador.mrtomato.ui.common.entity

import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment

data class PermissionDeniedErrorDialogBundle(
    val accessDeniedType: Permissions.AccessDeniedType,
    val intItemAccessType: Int = 0,
    val customDescription: String? = null,
    val withRetry: Boolean = false,
    val onDismissListener: ErrorDialogFragment.OnDismissListener? = null,
    val onRetryListener: ErrorDialogFragment.OnRetryListener? = null
)
