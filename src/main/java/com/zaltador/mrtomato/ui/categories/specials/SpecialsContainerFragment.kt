/*
 * Hosts child fragments under a toolbar and a floating add button, and relays between them. A
 * button click goes to the view model, which fires onAddItemEvent, and the observer passes the
 * request to the first child fragment if it implements OnAddListener. The view model's
 * back-enabled flag, seeded from the newInstance argument, decides whether the toolbar shows a
 * back arrow that exits the screen. Children report through CategoriesCallback, and only the
 * add-button visibility call has an effect here.
 */
package com.zaltador.mrtomato.ui.categories.specials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.databinding.FragmentSpecialsContainerBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.CategoriesCallback
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.OnAddListener
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment

class SpecialsContainerFragment : BaseFragment(), OnNavigateBackListener, CategoriesCallback {
    /**
     * onCreateView returns this binding's root, so the layout is inflated through this delegate
     * and not with the inflater that is passed in.
     */
    private val binding by viewBinding {
        FragmentSpecialsContainerBinding.bind(
            inflateView(R.layout.fragment_specials_container, false)
        )
    }
    private val viewModel: SpecialsContainerViewModel by savedStateViewModels {
        SpecialsContainerViewModel(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetUpViews()
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? = null

    override fun onSetUpViews() {
        // A Toolbar without a navigation icon has nothing to tap, so this listener only fires
        // after setBackEnabled(true).
        binding.toolBar.setNavigationOnClickListener { exitCurrent() }
        // The click is routed through the view model instead of straight to the child, so the
        // request comes back as onAddItemEvent.
        binding.floatingActionButton.setOnClickListener { viewModel.onAddNewItem() }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.onBackNavigationEnabled.observeEvent(viewLifecycleOwner) {
            setBackEnabled(backBehaviorEnabled = it)
        }
        viewModel.onAddItemEvent.observeEvent(viewLifecycleOwner) {
            onAddNewItem()
        }
    }

    private fun setBackEnabled(backBehaviorEnabled: Boolean) {
        if (backBehaviorEnabled) {
            binding.toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        } else {
            binding.toolBar.navigationIcon = null
        }
    }

    private fun onAddNewItem() {
        // Only the first child fragment is asked. If there is no child, or it does not implement
        // OnAddListener, the click does nothing.
        childFragmentManager.fragments.getOrNull(0)?.let { fragment ->
            (fragment as? OnAddListener)?.onAdd()
        }
    }

    private fun showPermissionDeniedError(
        backBehaviorEnabled: Boolean,
        accessDeniedType: Permissions.AccessDeniedType
    ) {
        showPermissionDeniedError(
            bundle = PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                onDismissListener = ErrorDialogFragment.OnDismissListener {
                    if (backBehaviorEnabled &&
                        accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead
                    ) {
                        exitCurrent()
                    }
                }
            )
        )
    }

    override fun onPracticeEnabled(childName: String, enabled: Boolean) = Unit
    override fun onPracticeVisible(childName: String, visible: Boolean) = Unit

    /**
     * childName is ignored, so any child can show or hide the shared button, and the last call
     * wins.
     */
    override fun onAddBtnVisibilityChanged(childName: String, visible: Boolean) {
        if (visible) {
            binding.floatingActionButton.show()
        } else {
            binding.floatingActionButton.hide()
        }
    }

    companion object {
        /**
         * The flag is stored under the same key that SpecialsContainerViewModel reads with a
         * default of false. newInstance(true) gives a back arrow, while a fragment built without
         * this argument gets none.
         */
        fun newInstance(backBehaviorEnabled: Boolean): SpecialsContainerFragment {
            return SpecialsContainerFragment().apply {
                arguments = bundleOf(
                    "KEY_ARG_BACK_BEHAVIOR_ENABLED" to backBehaviorEnabled
                )
            }
        }
    }
}
