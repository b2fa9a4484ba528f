/*
 * Exception with the fixed message "Empty restaurants list" and no cause.
 */
package com.zaltador.mrtomato.ui.restaurant.data

class EmptyRestaurantListException : Exception("Empty restaurants list")
