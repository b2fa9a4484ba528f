/*
 * Marker type for the host of the bottom tabs; it adds nothing beyond the communicator contract.
 */
package com.zaltador.mrtomato.ui.common.navigation

interface BottomNavigationTabsOwner : BottomNavigationTabsCommunicator
