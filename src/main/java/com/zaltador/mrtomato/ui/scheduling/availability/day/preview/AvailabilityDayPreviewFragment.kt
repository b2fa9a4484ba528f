/*
 * Shows a read-only preview of one day's availability: the day name as the toolbar title, a user
 * name, and the day's periods in a list. newInstance packs the item and name into the arguments
 * bundle; the view model factory reads them back when viewModel is first used, so the arguments
 * must be set before that. The view model's LiveData values are bound to the toolbar, the text
 * view and the adapter.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.day.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentAvailabilityDayPreviewBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.scheduling.availability.day.adapter.AvailabilityPeriodsAdapter
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.utils.addItemDividerVertical

class AvailabilityDayPreviewFragment : BaseFragment() {

  private val binding by viewBinding { FragmentAvailabilityDayPreviewBinding.inflate(layoutInflater) }

  /**
   * The factory lambda runs only when the view model is first created, reading arguments at that
   * point. A missing user name becomes an empty string, and a missing item is passed on as null.
   */
  private val viewModel by viewModels<AvailabilityDayPreviewViewModel> {
    AvailabilityDayPreviewViewModel.Factory(
        availabilityItem = requireArguments().getParcelable(KEY_AVAILABILITY_ITEM),
        userName = requireArguments().getString(KEY_USER_NAME) ?: "",
        session = TomatoApp.getInstance().session
    )
  }

  /**
   * Created once per fragment instance and attached to the recycler view in onSetUpViews.
   */
  private val periodsAdapter by lazy {
    AvailabilityPeriodsAdapter()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return binding.root
  }

  override fun onSetUpViews() {
    super.onSetUpViews()
    binding.run {
      toolbar.setNavigationOnClickListener { onBackPressed() }
      periodsRecyclerView.addItemDividerVertical(requireContext())
      periodsRecyclerView.adapter = periodsAdapter
    }
  }

  override fun onInitObservers() {
    super.onInitObservers()
    // Observing with viewLifecycleOwner stops updates once the view is destroyed, while the view
    // model can outlive the view.
    viewModel.dayName.observe(viewLifecycleOwner) { binding.toolbar.title = it }
    viewModel.userName.observe(viewLifecycleOwner) { binding.userNameTextView.text = it }
    viewModel.availabilityPeriods.observe(viewLifecycleOwner) { periodsAdapter.submitList(it) }
  }

  companion object {
    private const val KEY_AVAILABILITY_ITEM = "KEY_AVAILABILITY_ITEM"
    private const val KEY_USER_NAME = "KEY_USER_NAME"

    /**
     * The argument keys are private, so this method is how callers build arguments that match what
     * viewModel reads back.
     */
    fun newInstance(availabilityItem: AvailabilityItemViewEntity, userName: String) =
      AvailabilityDayPreviewFragment().apply {
        arguments = bundleOf(
            KEY_USER_NAME to userName,
            KEY_AVAILABILITY_ITEM to availabilityItem
        )
      }
  }
}
