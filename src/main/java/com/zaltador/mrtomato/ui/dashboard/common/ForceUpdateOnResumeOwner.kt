/*
 * Declares a readable and writable Boolean property named forceUpdateOnResume for implementers.
 */
package com.zaltador.mrtomato.ui.dashboard.common

interface ForceUpdateOnResumeOwner {


    var forceUpdateOnResume: Boolean

}
