/*
 * Declares two compile-time string keys under the restaurant selection package.
 */
package com.zaltador.mrtomato.ui.restaurant.common

object RestaurantSelectionCommon {

	const val KEY_IS_AFTER_LOGIN = "KEY_BACK_BEHAVIOUR_ENABLED"
	const val KEY_IS_AUTO_LOGIN = "KEY_IS_AUTO_LOGIN"
}
