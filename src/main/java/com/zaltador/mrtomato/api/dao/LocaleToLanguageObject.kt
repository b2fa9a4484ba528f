/*
 * Pairs a locale code with its title string.
 */
package com.zaltador.mrtomato.api.dao

data class LocaleToLanguageObject(val locale: String, val title: String)
