/*
 * Marker type for the host of the category tabs; it has no members beyond the communicator.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface CategoriesTabsOwner : CategoriesTabsCommunicator
