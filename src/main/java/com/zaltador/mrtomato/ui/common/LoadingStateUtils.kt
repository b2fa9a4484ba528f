/*
 * Exposes the nullable LoadingState isNotRunning extension as a plain top-level function.
 */
package com.zaltador.mrtomato.ui.common

fun isNotRunning(loadingState: LoadingState?): Boolean = loadingState.isNotRunning()
