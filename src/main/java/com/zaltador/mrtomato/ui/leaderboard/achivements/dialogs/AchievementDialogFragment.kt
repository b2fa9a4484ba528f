/*
 * Shows one leaderboard achievement in a dialog (icon, value, title, description and points) and
 * lets the user share it to Facebook. User clicks only notify the view model built from the app
 * session and a saved state handle. The view model answers through events: achievement data fills
 * the views, share states toggle a progress view, share media opens the Facebook share dialog, and
 * an exit event dismisses. Facebook results come back through onActivityResult to a
 * CallbackManager created per share, whose callback reports success, cancel or error to the view
 * model. Instances come from newInstance, which stores the achievement in the arguments, and
 * dismissal notifies an optional listener once.
 */
package com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.leaderboard.share.FacebookMediaData
import com.zaltador.mrtomato.databinding.FragmentDialogLeaderBoardAchivementBinding
import com.zaltador.mrtomato.ui.common.BaseFragmentDialog
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.entity.ShareDataState
import com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.entity.ShareToFacebookDataViewEntity
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardAchievementViewEntity
import com.zaltador.mrtomato.utils.Logger

class AchievementDialogFragment : BaseFragmentDialog() {

    /**
     * Cleared in onStop, so any dialog this same instance creates later gets no slide animation; a
     * new instance starts with true again.
     */
    private var showAnimation: Boolean = true

    private val binding: FragmentDialogLeaderBoardAchivementBinding by viewBinding {
        FragmentDialogLeaderBoardAchivementBinding.inflate(layoutInflater)
    }

    /**
     * Built lazily from the app-wide session and the handle that savedStateViewModels supplies.
     */
    private val viewModel: AchievementDialogViewModel by savedStateViewModels { handle ->
        AchievementDialogViewModel(
            TomatoApp.getInstance().session,
            handle
        )
    }

    /**
     * Maps each Facebook share outcome to exactly one view model call; errors are also logged
     * first.
     */
    private val facebookShareDialogCallback = object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {
            viewModel.onSuccessSharing()
        }

        override fun onCancel() {
            viewModel.onCancelSharing()
        }

        override fun onError(error: FacebookException) {
            Logger.logErrorMessage(error?.toString(), error)
            viewModel.onErrorSharing()
        }
    }
    /**
     * Null until the first share, so onActivityResult forwards nothing before then; replaced with
     * a fresh manager on every share.
     */
    private var fbShareCallbackManager: CallbackManager? = null

    /**
     * Called at most once per set, because onDismiss clears it after calling it.
     */
    var onDismissListener: OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.window?.run {
                // requestFeature has to run before the dialog gets its content, so it runs right
                // after super creates the dialog and before any view is attached.
                requestFeature(Window.FEATURE_NO_TITLE)
                if (showAnimation) {
                    setWindowAnimations(R.style.WindowSlideUpDown)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands results to the Facebook SDK so it can route the share dialog outcome to
        // facebookShareDialogCallback; the safe call skips this when no share was started.
        fbShareCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is the screen width minus a twelfth of it, using integer division: 1080 px
            // gives 1080 - 90 = 990 px. The transparent background leaves only the layout's own
            // drawing visible.
            window.setLayout(
                (resources.displayMetrics.widthPixels - (resources.displayMetrics.widthPixels / 12)),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onStop() {
        super.onStop()
        showAnimation = false
    }

    /**
     * Clicks only notify the view model; the actual close and share happen when its events arrive
     * in onInitObservers.
     */
    override fun onSetUpViews() {
        binding.closeBtn.setOnClickListener {
            viewModel.onClose()
        }
        binding.shareBtn.setOnClickListener {
            viewModel.onShareAchievementToFacebook()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observers are bound to the view lifecycle owner, so they stop when the dialog's view is
        // destroyed.
        viewModel.achievementDataEvent.observeEvent(viewLifecycleOwner) { achievementData ->
            updateView(achievementData)
        }
        viewModel.facebookShareDataStateEvent.observeEvent(viewLifecycleOwner) { state ->
            updateSharingViewState(state)
        }
        viewModel.facebookShareMediaEvent.observeEvent(viewLifecycleOwner) { mediaData ->
            showShareAchievementDialogToFacebook(mediaData)
        }
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            close()
        }
    }

    private fun updateView(achievement: LeaderBoardAchievementViewEntity?) {
        // A null achievement leaves the views as they are in the layout.
        achievement?.let {
            // Types 1 to 9 each pick an icon. Any other type gives 0, which leaves the image view
            // with no drawable.
            val drawable: Int = when(achievement.type) {
                1 -> R.drawable.ic_achievement_correct_answers
                2 -> R.drawable.ic_achievement_app_usage
                3 -> R.drawable.ic_achievement_practice
                4 -> R.drawable.ic_achievement_checklist
                5 -> R.drawable.ic_achievement_messenger
                6 -> R.drawable.ic_achievement_cork_academy
                7 -> R.drawable.ic_achievement_social
                8 -> R.drawable.ic_achievement_gamer
                9 -> R.drawable.ic_achievement_genius
                else -> 0
            }
            // The genius achievement always shows 100 instead of its value
            setImage(drawable, if (achievement.type == 9) 100 else achievement.value)
            // Unknown types clear the title rather than keep an old one.
            setTitle(achievement.type)
            setDescription(achievement)
            // Points are shown with a leading plus, e.g. 50 becomes "+50".
            setPoints("+${achievement.points}")
        }
    }

    private fun setImage(@DrawableRes drawableRes: Int, value: Int) {
        binding.viewAchievement.imageViewAchievement.setImageResource(drawableRes)
        binding.viewAchievement.textViewAchievementValue.text = value.toString()
    }

    private fun setTitle(achievementType: Int) {
        val titleRes = when (achievementType) {
            1 -> R.string.ACHIEVEMENT_TITLE_CORRECT_ANSWERS
            2 -> R.string.ACHIEVEMENT_TITLE_APP_USAGE
            3 -> R.string.ACHIEVEMENT_TITLE_PRACTICE
            4 -> R.string.ACHIEVEMENT_TITLE_CHECKLISTS_USAGE
            5 -> R.string.ACHIEVEMENT_TITLE_MESSENGER_USAGE
            6 -> R.string.ACHIEVEMENT_TITLE_CORK_ACADEMY_EXPERT
            7 -> R.string.ACHIEVEMENT_TITLE_SOCIALLY_ACTIVE
            8 -> R.string.ACHIEVEMENT_TITLE_GAMER
            9 -> R.string.ACHIEVEMENT_TITLE_GENIUS
            else -> null
        }
        binding.titleTextView.text = titleRes?.let { getString(it) }
    }

    private fun setDescription(achievementData: LeaderBoardAchievementViewEntity) {
        // Types 1 and 6 format the value into the correct-answers string. Types 2, 3, 4, 5, 7 and
        // 8 pass the value both as the plural quantity and as the format argument, so a value of 1
        // picks the singular form and 5 the plural. Type 9 ignores the value.
        val descriptionText: String? = when(achievementData.type) {
            1 ->
                achievementData.value.let { value ->
                    getString(
                        R.string.ACHIEVEMENT_CORRECT_ANSWERS_IN_A_ROW,
                        value
                    )
                }
            2 ->
                achievementData.value.let { value ->
                    resources.getQuantityString(
                        R.plurals.DAYS_IN_A_ROW_PLURALS,
                        value,
                        value
                    )
                }
            3 ->
                achievementData.value.let { value ->
                    resources.getQuantityString(
                        R.plurals.DAYS_IN_A_ROW_PLURALS,
                        value,
                        value
                    )
                }
            4 ->
                achievementData.value.let { value ->
                    resources.getQuantityString(
                        R.plurals.DAYS_IN_A_ROW_PLURALS,
                        value,
                        value
                    )
                }
            5 ->
                achievementData.value.let { value ->
                    resources.getQuantityString(
                        R.plurals.DAYS_IN_A_ROW_PLURALS,
                        value,
                        value
                    )
                }
            6 ->
                achievementData.value.let { value ->
                    getString(
                        R.string.ACHIEVEMENT_CORRECT_ANSWERS_IN_A_ROW,
                        value
                    )
                }
            7 ->
                achievementData.value.let { value ->
                    resources.getQuantityString(
                        R.plurals.DAYS_IN_A_ROW_PLURALS,
                        value,
                        value
                    )
                }
            8 ->
                achievementData.value.let { value ->
                    resources.getQuantityString(
                        R.plurals.DAYS_IN_A_ROW_PLURALS,
                        value,
                        value
                    )
                }
            9 -> {
                // The genius text depends on points: 100 or less gives the pass-test text, e.g.
                // 150 gives the certification text.
                if (achievementData.points <= 100) {
                    getString(R.string.ACHIEVEMENT_GENIUS_PASS_TEST)
                } else {
                    getString(R.string.ACHIEVEMENT_GENIUS_PASS_CERTIFICATION)
                }
            }
            else -> null
        }
        // An exclamation mark is appended to every known type's text; unknown types clear the
        // description.
        binding.descriptionTextView.text = descriptionText?.let { "$it!" }
    }

    private fun setPoints(pointsText: String) {
        binding.pointsEarnedTextView.text = pointsText
    }

    private fun updateSharingViewState(dataState: ShareDataState) {
        // Only LOADING and POSTING show the progress view; every other listed state hides it.
        when(dataState) {
            ShareDataState.LOADING,
            ShareDataState.POSTING ->
                setShareProgressVisibility(true)
            ShareDataState.NOT_AVAILABLE,
            ShareDataState.LOADED,
            ShareDataState.POST_SUCCESS,
            ShareDataState.POST_CANCELED,
            ShareDataState.POST_ERROR ->
                setShareProgressVisibility(false)
        }
    }

    private fun setShareProgressVisibility(isVisible: Boolean) {
        binding.shareProgressView.visibility = when (isVisible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun showShareAchievementDialogToFacebook(mediaData: ShareToFacebookDataViewEntity?) {
        // When the Facebook link share dialog can't be shown, nothing happens and onStartSharing
        // isn't called.
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            viewModel.onStartSharing()
            showShareContentFacebookDialog(mediaData)
        }
    }

    /**
     * Builds photo share content with an optional hashtag and an optional photo decoded from the
     * media's base64 fileBinary.
     */
    private fun showSharePhotoFacebookDialog(
        facebookShareDeepLink: String?,
        hashTag: String?,
        media: FacebookMediaData.Media?
    ) {
        var shareContentBuilder =
            SharePhotoContent.Builder()
        // Builder setters return the same builder, so each let yields it back; a null hashtag or
        // media leaves it unchanged through the elvis branch.
        shareContentBuilder =
            hashTag?.let { transformedHashTag ->
                shareContentBuilder.setShareHashtag(
                    ShareHashtag.Builder()
                        .setHashtag(transformedHashTag)
                        .build()
                )
            } ?: shareContentBuilder
        shareContentBuilder =
            media?.let {
                var bitmap: Bitmap? = null
                // An empty fileBinary gives no bitmap. BitmapFactory returns null for bytes that
                // aren't an image, and any thrown decoding error is logged. In all these cases the
                // photo is still added with a null bitmap.
                try {
                    bitmap = if (!TextUtils.isEmpty(it.fileBinary)) {
                        val decodedByteArray = Base64.decode(it.fileBinary, Base64.DEFAULT)
                        BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.size)
                    } else {
                        null
                    }
                } catch (t: Throwable) {
                    Log.e("MrTomato", t.toString())
                }
                shareContentBuilder.addPhoto(
                    SharePhoto.Builder()
                        .setUserGenerated(true)
                        .setBitmap(bitmap)
                        .build()
                )
            } ?: shareContentBuilder
        val shareContent = shareContentBuilder.build()
        showFacebookShareDialog(shareContent)
    }

    private fun showShareContentFacebookDialog(shareToFacebookDataViewEntity: ShareToFacebookDataViewEntity?) {
        // A null entity shows no dialog.
        shareToFacebookDataViewEntity?.let { data ->
            var shareContentBuilder =
                ShareLinkContent.Builder()
            shareContentBuilder =
                data.link?.let { shareContentBuilder.setContentUrl(Uri.parse(it)) } ?: shareContentBuilder
            shareContentBuilder =
                data.hashTag?.let {
                    shareContentBuilder.setShareHashtag(ShareHashtag.Builder().setHashtag(it).build())
                } ?: shareContentBuilder
            val shareContent = shareContentBuilder.build()
            showFacebookShareDialog(shareContent)
        }
    }


    private
    fun showFacebookShareDialog(shareContent: ShareContent<*, *>) {
        // The share dialog is tied to this fragment, so its result arrives in this fragment's
        // onActivityResult.
        val shareDialog = ShareDialog(this)
        // A new manager replaces the earlier one, so only the latest share's result reaches the
        // callback.
        fbShareCallbackManager = CallbackManager.Factory.create()
        // The non-null assertion holds because the field was assigned on the line before.
        shareDialog.registerCallback(fbShareCallbackManager!!, facebookShareDialogCallback)
        shareDialog.show(shareContent)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling with back or an outside touch also dismisses explicitly, which then runs
        // onDismiss.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is cleared after the call, so a repeated onDismiss won't notify it twice.
        onDismissListener?.let { it.onDismissed() }
        onDismissListener = null
    }

    private fun close() {
        dismiss()
    }

    /**
     * Lets a caller react after the dialog goes away; it is assigned through onDismissListener.
     */
    interface OnDismissListener {
        fun onDismissed()
    }

    companion object {
        /**
         * Stores the achievement under "KEY_BUNDLE_ACHIEVEMENT". bundleOf throws
         * IllegalArgumentException if the value's type isn't one a Bundle can hold, such as
         * Parcelable or Serializable.
         */
        fun newInstance(achievement: LeaderBoardAchievementViewEntity) =
            AchievementDialogFragment().apply {
                arguments = bundleOf("KEY_BUNDLE_ACHIEVEMENT" to achievement)
            }
    }
}
