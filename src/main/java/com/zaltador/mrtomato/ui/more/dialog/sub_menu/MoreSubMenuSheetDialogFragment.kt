/*
 * Shows one section of the more menu as a bottom sheet, with a title chosen from the section's
 * type code and a divided list of its items. newInstance stores the section in the fragment's
 * arguments, and the sheet draws whatever section its own view model emits through onItemChanged.
 * Tapping an item sends that item's type to a view model scoped to the parent fragment and then
 * closes the sheet. The result therefore travels through that shared view model rather than a
 * callback.
 */
package com.zaltador.mrtomato.ui.more.dialog.sub_menu

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentDialogMoreSubMenuBottomSheetBinding
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.more.MoreMenuSharedViewModel
import com.zaltador.mrtomato.ui.more.dialog.sub_menu.adapter.MoreSubMenuRecyclerAdapter
import com.zaltador.mrtomato.ui.more.entity.MoreMenuItemSectionViewEntity

class MoreSubMenuSheetDialogFragment : BottomSheetDialogFragment() {
    private val viewModel by viewModels<MoreSubMenuSheetDialogViewModel>()
    /**
     * The view model is scoped to the parent fragment, so this sheet must be shown through a
     * fragment's child fragment manager. Otherwise requireParentFragment throws on the first item
     * click.
     */
    private val moreMenuSharedViewModel by viewModels<MoreMenuSharedViewModel>(ownerProducer = { requireParentFragment() })
    private val binding by viewBinding { FragmentDialogMoreSubMenuBottomSheetBinding.inflate(layoutInflater) }

    /**
     * There is one adapter per fragment: onSetUpViews attaches it, and the observer feeds it
     * lists.
     */
    private val adapter by lazy { MoreSubMenuRecyclerAdapter() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built with getTheme, so BottomSheetDialogTheme is applied to the sheet.
        return BottomSheetDialog(requireContext(), getTheme())
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observers, so the recycler has its adapter and click handler
        // before any list is submitted.
        onSetUpViews()
        onInitObservers()
    }


    private fun onSetUpViews() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MoreSubMenuSheetDialogFragment.context)
            val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            // If the drawable can't be loaded, the decoration keeps the divider it took from the
            // theme.
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
            drawable?.let {
                itemDecoration.setDrawable(it)
            }
            addItemDecoration(itemDecoration)
            adapter = this@MoreSubMenuSheetDialogFragment.adapter
        }

        adapter.apply {
            // Only the item's type is forwarded, and the sheet closes after each selection.
            onItemClick = { item ->
                moreMenuSharedViewModel.onSubMenuItemSelected(item.type)
                this@MoreSubMenuSheetDialogFragment.dismiss()
            }
        }
    }

    private fun onInitObservers() {
        // Observing with viewLifecycleOwner stops updates once the sheet's view is destroyed.
        viewModel.onItemChanged.observe(viewLifecycleOwner) { menuSection ->
            // Section type codes map to their title strings
            binding.titleTextView.text = when (menuSection.type) {
                1 -> getString(R.string.MORE_MENU_SECTION_TITLE_STATISTICS)
                2 -> getString(R.string.MORE_MENU_SECTION_TITLE_CERTIFICATION)
                3 -> getString(R.string.MORE_MENU_SECTION_TITLE_MESSENGER)
                4 -> getString(R.string.MORE_MENU_SECTION_TITLE_PERSONNEL_MANAGEMENT)
                5 -> getString(R.string.MORE_MENU_SECTION_TITLE_GAME)
                6 -> getString(R.string.MORE_MENU_SECTION_TITLE_LEARNING_SETTINGS)
                // A code outside 1..7, such as 8, falls to null and leaves the title blank.
                7 -> getString(R.string.MORE_MENU_SECTION_TITLE_SECURITY_SETTINGS)
                else -> null
            }

            // The items are submitted even when the title is blank.
            adapter.submitList(menuSection.items)
        }
    }

    companion object {
        fun newInstance(menuSection: MoreMenuItemSectionViewEntity): MoreSubMenuSheetDialogFragment {
            return MoreSubMenuSheetDialogFragment().apply {
                // The section goes into arguments, so bundleOf needs a type a Bundle can hold, or
                // it throws.
                arguments = bundleOf("KEY_MENU_SECTION" to menuSection)
            }
        }
    }
}
