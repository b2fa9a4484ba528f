/*
 * Null-safe running checks on LoadingState, where a null state counts as not running.
 */
@file:JvmName("LoadingStateKt")

package com.zaltador.mrtomato.ui.common

fun LoadingState?.isRunning(): Boolean {
    return this?.status == LoadingState.Status.RUNNING
}

fun LoadingState?.isNotRunning(): Boolean {
    return this?.status != LoadingState.Status.RUNNING
}
