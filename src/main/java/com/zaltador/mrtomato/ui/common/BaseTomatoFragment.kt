/*
 * Marker interface with no members, implemented by the base MVP fragment.
 */
package com.zaltador.mrtomato.ui.common

interface BaseTomatoFragment
