/*
 * Shows the details of one checklist statistic and lets the user approve or decline it. A
 * ChecklistStatisticsDetailsViewModel owns the data; this fragment only observes its LiveData
 * streams and draws the state they carry. The item, date and approve-enabled flag are state that
 * is drawn again on each emission, while navigation, loading and exit come as one-shot events
 * through observeEvent. Approval goes straight to the view model. Declining opens a comment
 * dialog, and its result comes back through onActivityResult before decline is called.
 */
package com.zaltador.mrtomato.ui.checklists.statistics.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.UserItemWithRole
import com.zaltador.mrtomato.databinding.FragmentChecklistStatisticsDetailsBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistStatisticViewEntity
import com.zaltador.mrtomato.ui.checklists.statistics.details.adapter.ChecklistStatisticsDetailsMediaAdapter
import com.zaltador.mrtomato.ui.checklists.statistics.details.adapter.ChecklistStatisticsDetailsStepsAdapter
import com.zaltador.mrtomato.ui.checklists.statistics.details.dialog.approve.ChecklistSessionApprovalSubmitDialogFragment
import com.zaltador.mrtomato.ui.checklists.statistics.details.entity.ChecklistStatisticsDetailsArg
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.media.common.MediaItemsBundle
import com.zaltador.mrtomato.utils.tryParseColor

class ChecklistStatisticsDetailsFragment : BaseFragment() {

    companion object {
        private const val KEY_CHECKLIST_STATISTIC_ARG = "KEY_CHECKLIST_STATISTIC_ARG"
        private const val KEY_CHECKLIST_COMMENT = "KEY_CHECKLIST_COMMENT"
        /**
         * Request code linking the decline dialog to this fragment. onActivityResult acts only on
         * a result carrying this code.
         */
        private const val REQUEST_KEY_DECLINE_COMMENT = 7

        /**
         * Values compared against approvalStatus in setApproveStatus. Any other value, for example
         * 1, is shown as pending.
         */
        private const val APPROVAL_STATUS_APPROVED = 2
        private const val APPROVAL_STATUS_DECLINED = 3

        /**
         * Values compared against repeatType in setRepeatType. Any other value clears the repeat
         * label.
         */
        private const val REPEAT_DAILY = 1
        private const val REPEAT_WEEKLY = 2
        private const val REPEAT_MONTHLY = 3

        /**
         * The arg is stored in the arguments bundle under KEY_CHECKLIST_STATISTIC_ARG; nothing in
         * this class reads that key back.
         */
        fun newInstance(arg: ChecklistStatisticsDetailsArg) = ChecklistStatisticsDetailsFragment().apply {
            arguments = bundleOf(
                KEY_CHECKLIST_STATISTIC_ARG to arg,
            )
        }
    }

    /**
     * The factory lambda's parameter is handed straight to the view model constructor along with
     * the app session.
     */
    private val viewModel by savedStateViewModels {
        ChecklistStatisticsDetailsViewModel(TomatoApp.getInstance().session, it)
    }

    /**
     * Inflated from the fragment's own layoutInflater rather than the one passed to onCreateView,
     * so onCreateView ignores its parameters and just returns the root.
     */
    private val binding by viewBinding { FragmentChecklistStatisticsDetailsBinding.inflate(layoutInflater) }

    private val checklistStepsAdapter by lazy { ChecklistStatisticsDetailsStepsAdapter() }
    /**
     * Lazy so that viewModel is resolved only on first use. Item clicks are forwarded to the view
     * model, and the fragment navigates only when showMediaItemsFullScreen later emits.
     */
    private val submissionMediaAdapter by lazy {
        ChecklistStatisticsDetailsMediaAdapter(viewModel::onSubmissionMediaItemClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }

        setUpChecklistStepsAdapter()
        setUpSubmissionMediaAdapter()

        binding.approveBtn.setOnClickListener { viewModel.approve() }
        // Decline does not call the view model directly, because a comment has to be collected
        // first through the dialog.
        binding.declineBtn.setOnClickListener { showDeclineApprovalDialog() }
    }

    private fun setUpChecklistStepsAdapter() {
        binding.stepsRecyclerView.layoutManager = LinearLayoutManager(context)
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
            decoration.setDrawable(it)
        }
        binding.stepsRecyclerView.addItemDecoration(decoration)
        binding.stepsRecyclerView.adapter = checklistStepsAdapter
    }

    private fun setUpSubmissionMediaAdapter() {
        // Media thumbnails are laid out two per row.
        binding.mediaRecyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.mediaRecyclerView.addItemDecoration(SpacesItemDecoration(10))
        binding.mediaRecyclerView.adapter = submissionMediaAdapter
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
            // even if the fragment itself lives on.
            checklistStatisticItem.observe(viewLifecycleOwner) {
                setViewsToChecklistStatisticItem(it)
            }
            dateTime.observe(viewLifecycleOwner) {
                setDate(it)
            }
            isApproveEnabled.observe(viewLifecycleOwner) {
                setApproveEnabled(it)
            }
            showMediaItemsFullScreen.observeEvent(viewLifecycleOwner) {
                showMediaItemsFullScreen(it)
            }
            displayLoadingState.observeEvent(viewLifecycleOwner) {
                handleLoadingState(it)
            }
            exit.observeEvent(viewLifecycleOwner) {
                exitCurrent()
            }
        }
    }

    /**
     * A null item leaves every view untouched. The status banner and content layout become visible
     * only once a non-null item has arrived.
     */
    private fun setViewsToChecklistStatisticItem(checklistStatistic: ChecklistStatisticViewEntity?) {
        checklistStatistic?.also {
            setApproveStatus(
                approvalStatus = it.approvalStatus,
                userName = it.approvedByUser?.name,
                comment = it.approvalComment
            )

            setChecklistTitle(it.checklistName)
            setRepeatType(it.repeatType)

            setChecklistSteps(it.checklistSteps)

            setSubmittedByUser(it.submittedByUser)
            setSubmissionComment(it.submissionComment)
            setSubmissionMedia(it.submissionMediaObjects)

            binding.approveStatusView.isVisible = true
            binding.contentLayout.isVisible = true
        }
    }

    /**
     * A null date keeps whatever title the toolbar already has.
     */
    private fun setDate(date: String?) {
        date?.let {
            binding.toolBar.title = it
        }
    }

    private fun setApproveEnabled(isEnabled: Boolean) {
        binding.approveView.isVisible = isEnabled
    }

    private fun showMediaItemsFullScreen(mediaItemsBundle: MediaItemsBundle) {
        router?.navigateTo(
            AppScreens.FullScreenMediaActivityScreen(
                mediaItemsBundle.position,
                mediaItemsBundle.mediaObjects
            )
        )
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> showLoading()
            LoadingState.Status.SUCCESS -> hideLoading()
            // The loading view is hidden before the toast, so the screen is not left blocked after
            // an error.
            LoadingState.Status.FAILED -> {
                hideLoading()
                showToast(loadingState.throwable)
            }
            LoadingState.Status.COLD -> hideLoading()
        }
    }

    private fun showDeclineApprovalDialog() {
        // The target fragment and request code make the dialog's result arrive in this fragment's
        // onActivityResult.
        ChecklistSessionApprovalSubmitDialogFragment.newInstance().apply {
            setTargetFragment(this@ChecklistStatisticsDetailsFragment, REQUEST_KEY_DECLINE_COMMENT)
        }.show(parentFragmentManager.beginTransaction(), ChecklistSessionApprovalSubmitDialogFragment::class.java.name)
    }

    /**
     * Maps the status to a banner colour and label: 2 gives green and APPROVED, 3 gives red and
     * DECLINED, and anything else gives yellow and PENDING.
     */
    private fun setApproveStatus(approvalStatus: Int, userName: String?, comment: String?) {
        binding.approveStatusView.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                when (approvalStatus) {
                    APPROVAL_STATUS_APPROVED -> R.color.tm_green_70
                    APPROVAL_STATUS_DECLINED -> R.color.tm_red_50
                    else -> R.color.tm_yellow_50
                }
            )
        )
        binding.approveStatusTextView.text = when (approvalStatus) {
            APPROVAL_STATUS_APPROVED -> requireContext().getString(R.string.APPROVED)
            APPROVAL_STATUS_DECLINED -> requireContext().getString(R.string.DECLINED)
            else -> requireContext().getString(R.string.PENDING)
        }
        binding.approvedByUserTextView.text = userName
        // The decline comment block is shown only for a declined status with a non-empty comment.
        // Its text is still set in every case, so it is ready if the block becomes visible.
        val isCommentVisible = when (approvalStatus) {
            APPROVAL_STATUS_DECLINED -> comment.isNullOrEmpty().not()
            else -> false
        }
        binding.declineCommentView.isVisible = isCommentVisible
        binding.declineCommentTextView.text = comment
    }

    private fun setChecklistTitle(title: String?) {
        binding.titleTextView.text = title
    }

    private fun setRepeatType(repeatType: Int) {
        binding.repeatTypeTextView.text = when (repeatType) {
            REPEAT_DAILY -> getString(R.string.DAILY_CHECKLIST)
            REPEAT_WEEKLY -> getString(R.string.WEEKLY_CHECKLIST)
            REPEAT_MONTHLY -> getString(R.string.MONTHLY_CHECKLIST)
            else -> null
        }
    }

    private fun setSubmittedByUser(item: UserItemWithRole?) {
        binding.userNameTextView.text = item?.getFullName()
        binding.roleNameTextView.text = item?.role?.name

        // The colour string is built as "#" plus the stored value, so "FFFFFF" becomes "#FFFFFF".
        // With no item or role, the template yields "#null" and the supplied default is passed
        // along with it.
        val roleFontColor = tryParseColor(
            "#${item?.role?.fontColor}",
            ContextCompat.getColor(requireContext(), R.color.tm_white),
        )
        val roleBackgroundColor = tryParseColor(
            "#${item?.role?.backgroundColor}",
            ContextCompat.getColor(requireContext(), R.color.tm_gray_10),
        )

        binding.roleNameTextView.setTextColor(roleFontColor)
        binding.roleCardView.setCardBackgroundColor(roleBackgroundColor)
    }

    private fun setChecklistSteps(items: List<ChecklistStatisticViewEntity.StepViewEntity>?) {
        checklistStepsAdapter.submitList(items)
    }

    private fun setSubmissionComment(comment: String?) {
        // An empty or null comment hides the whole comments block rather than showing an empty
        // box.
        binding.commentsView.isVisible = comment.isNullOrEmpty().not()
        binding.commentTextView.text = comment
    }

    private fun setSubmissionMedia(items: List<MediaObject>?) {
        submissionMediaAdapter.submitList(items)
    }

    /**
     * Hiding the approve buttons while loading stops a second approve or decline from starting
     * while one is already in flight.
     */
    private fun showLoading() {
        with(binding) {
            loadingView.root.isVisible = true
            approveView.isVisible = false
        }
    }

    /**
     * The approve buttons are not shown again here; only the isApproveEnabled observer makes them
     * visible.
     */
    private fun hideLoading() {
        with(binding) {
            loadingView.root.isVisible = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled dialog, or a result without a string under KEY_CHECKLIST_COMMENT, is
        // ignored, so decline runs only with a comment in hand.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_KEY_DECLINE_COMMENT -> {
                    data?.getStringExtra(KEY_CHECKLIST_COMMENT)?.let { comment ->
                        viewModel.decline(comment)
                    }
                }
            }
        }
    }
}
