/*
 * Integer codes for chain types; asList holds both in the order RESTAURANT, RETAIL.
 */
package com.zaltador.mrtomato.api.dao

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object ChainTypes {
    @Retention(AnnotationRetention.SOURCE)
    annotation class IntChainType

    const val RESTAURANT  = 1
    const val RETAIL  = 2
    
    val asList = listOf (RESTAURANT, RETAIL)
}
