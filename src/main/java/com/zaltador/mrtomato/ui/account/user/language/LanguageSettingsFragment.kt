/*
 * Shows the app's selectable languages and passes locale changes from the user to the view model.
 * The locale codes and display titles come from two parallel string-array resources. They are
 * seeded into the view model through its saved-state bundle, and the list is redrawn from whatever
 * items the view model emits. A tap is forwarded to the view model, which may ask for a
 * confirmation dialog, and confirming calls back with the tapped position. Loading events toggle
 * an overlay and show a toast on failure, and the exit event hands control to the router.
 */
package com.zaltador.mrtomato.ui.account.user.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentAppSettingsLanguageBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.account.user.language.LanguageSettingsCommon.KEY_BUNDLE_LOCALE_ITEMS
import com.zaltador.mrtomato.ui.account.user.language.adapter.LanguagesAdapter
import com.zaltador.mrtomato.ui.account.user.language.dialog.ChangeLanguageConfirmationFragmentDialog
import com.zaltador.mrtomato.ui.account.user.language.entity.LocaleToLanguageObject
import com.zaltador.mrtomato.ui.account.user.language.entity.LocaleViewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.BaseSavedStateViewModelFactory
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment

class LanguageSettingsFragment : BaseFragment() {

    companion object {
        fun newInstance() = LanguageSettingsFragment()
    }

    private val binding by viewBinding { FragmentAppSettingsLanguageBinding.inflate(layoutInflater) }

    /**
     * The factory and its bundle are built lazily on first access to viewModel, so the resources
     * are read only once the fragment has a context.
     */
    private val viewModel: LanguageSettingsViewModel by viewModels {
        BaseSavedStateViewModelFactory(
            fragment = this,
            bundle = bundleOf(
                KEY_BUNDLE_LOCALE_ITEMS to run {
                    resources.run {
                        val locales = getStringArray(R.array.ARRAY_LOCALES)
                        val titles = getStringArray(R.array.ARRAY_LANGUAGES)
                        // Entry i of each array forms one pair, so the titles array needs at least
                        // as many entries as the locales array; for example, three locales and
                        // three titles give three pairs.
                        locales.indices.map { LocaleToLanguageObject(locales[it], titles[it]) }
                    }
                }
            )
        ) { savedStateHandle ->
            LanguageSettingsViewModel(TomatoApp.getInstance().session, savedStateHandle)
        }
    }

    /**
     * Lateinit, so setItems depends on onSetUpViews having created the adapter before any items
     * event arrives.
     */
    private lateinit var adapter: LanguagesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.SettingsLanguage

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        adapter = LanguagesAdapter()
        // The adapter reports the clicked row's position, which the view model later receives back
        // in the confirmation event.
        adapter.onItemClickForPositionAction = viewModel::onItemSelected
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).also {
                    val drawable =
                        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
                    if (drawable != null) {
                        it.setDrawable(drawable)
                    }
                }
            )
            // The qualified this is needed because inside with(recyclerView) a plain adapter would
            // name the RecyclerView's own property.
            adapter = this@LanguageSettingsFragment.adapter
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.loadingStateEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                // COLD and SUCCESS are handled alike, so the overlay is hidden both before any
                // work starts and after it ends.
                LoadingState.Status.COLD,
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(it.throwable)
                }
            }
        }
        viewModel.itemsEvent.observeEvent(viewLifecycleOwner, ::setItems)
        viewModel.confirmationEvent.observeEvent(viewLifecycleOwner) {
            // The pair carries the selected position first and the locale string second.
            showConfirmation(it.first, it.second)
        }
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exit()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setItems(items: List<LocaleViewEntity>) {
        adapter.submitList(items)
    }

    /**
     * The position is captured in the listener, so confirming applies the row that opened this
     * dialog even if another row is tapped later.
     */
    private fun showConfirmation(position: Int, locale: String) {
        val transaction = childFragmentManager.beginTransaction()
        ChangeLanguageConfirmationFragmentDialog
            .newInstance(locale)
            .also {
                it.onApplyListener = (object : ChangeLanguageConfirmationFragmentDialog.OnApplyListener {
                    override fun onApply() {
                        viewModel.applyLocale(position)
                    }
                })
            }
            .show(transaction, ErrorDialogFragment::class.java.name)
    }

    private fun showLoading() {
        binding
            .loadingView
            .root
            .isVisible = true
    }

    private fun hideLoading() {
        binding
            .loadingView
            .root
            .isVisible = false
    }

    private fun exit() {
        // With no router available the call does nothing and the screen stays open.
        getRouter()?.exit()
    }

}
