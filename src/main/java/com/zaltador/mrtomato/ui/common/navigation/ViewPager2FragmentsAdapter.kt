/*
 * ViewPager2 adapter that serves a fixed list of child fragments, hosted by the parent fragment's
 * child fragment manager.
 */
package com.zaltador.mrtomato.ui.common.navigation

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2FragmentsAdapter(
    private val parentFragment: Fragment,
    private val childFragments: List<Fragment>
) : FragmentStateAdapter(parentFragment) {

    override fun createFragment(position: Int): Fragment = childFragments[position]

    override fun getItemCount(): Int = childFragments.size

    /**
     * FragmentStateAdapter tags each fragment it adds as "f" plus its item id, and the item id is
     * the position by default. The lookup therefore prefers the instance the manager actually
     * holds and falls back to the list entry when none is found.
     */
    fun getFragment(position: Int): Fragment =
        parentFragment.childFragmentManager.findFragmentByTag("f${getItemId(position)}")
            ?: childFragments[position]

}
