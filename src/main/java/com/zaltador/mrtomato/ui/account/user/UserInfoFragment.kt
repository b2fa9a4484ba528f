/*
 * Shows the signed-in user's account details and routes to the password and language screens. The
 * view model belongs to the parent fragment, so the state and events are shared with that parent
 * and outlive this fragment's view. Observers registered in onInitObservers push each event into
 * one view. Loading-state events alone drive the swipe-to-refresh spinner. Clicks on the settings
 * rows go through the nullable router.
 */
package com.zaltador.mrtomato.ui.account.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentUserInfoBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

class UserInfoFragment : BaseFragment(), OnScrollToTopListener {

    companion object {
        fun newInstance() = UserInfoFragment()
    }

    /**
     * ownerProducer ties the instance to requireParentFragment(), so this fragment gets the
     * parent's existing view model instead of creating its own; the factory passes the app session
     * and the saved-state handle.
     */
    private val viewModel by savedStateViewModels(
            ownerProducer = { requireParentFragment() },
            factoryProducer = { handle -> UserInfoViewModel(TomatoApp.getInstance().getSession(), handle) }
    )

    /**
     * The binding is inflated on first access from the fragment's own layoutInflater, not the
     * inflater passed to onCreateView, whose root is returned as the fragment's view.
     */
    private val binding by viewBinding { FragmentUserInfoBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return AnalyticsModule.AppScreenKey.Account
    }

    override fun onSetUpViews() {
        // A pull only asks the view model to reload; the spinner stops when a loading-state event
        // arrives, not when this listener returns.
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }

        binding.changePasswordView.setOnClickListener {
            navigateToChangePassword()
        }

        binding.languageSettingView.setOnClickListener {
            navigateToLanguageSettings()
        }
    }

    override fun onInitObservers() {
        // Each status maps to a spinner state: RUNNING shows it, SUCCESS and COLD hide it, and
        // FAILED hides it and then shows a toast built from the event's throwable.
        viewModel.onLoadingStateEvent.observeEvent(viewLifecycleOwner) { loadingState ->
            when (loadingState.status) {
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.SUCCESS, LoadingState.Status.COLD -> {
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showToast(loadingState.throwable)
                }
            }
        }
        viewModel.onRestImageChangeEvent.observeEvent(viewLifecycleOwner) {
            updateRestaurantLogo(it)
        }
        viewModel.onUserAvatarChangeEvent.observeEvent(viewLifecycleOwner) {
            updateAvatar(it)
        }
        viewModel.onUserNameChangeEvent.observeEvent(viewLifecycleOwner) {
            setName(it)
        }
        viewModel.onUserRoleChangeEvent.observeEvent(viewLifecycleOwner) {
            setRole(it)
        }
        viewModel.onUserEmailChangeEvent.observeEvent(viewLifecycleOwner) {
            setEmail(it)
        }
        viewModel.onUserPhoneChangeEvent.observeEvent(viewLifecycleOwner) {
            setPhone(it)
        }
        viewModel.onLanguageChanged.observeEvent(viewLifecycleOwner) {
            setLocale(it)
        }
    }

    private fun updateRestaurantLogo(mediaObject: MediaObject) {
        // The login_header drawable is passed as the image loader's fallback for the restaurant
        // logo.
        ImageLoader(mediaObject, R.drawable.login_header).loadIntoImageView(
                this,
                binding.restaurantLogoImageView
        )
    }

    private fun updateAvatar(mediaObject: MediaObject) {
        // The avatar loader gets the text thumbnail, the _24sdp dimension converted to whole
        // pixels, and the file name.
        val imageLoader = AvatarImageLoader(
            mediaObject.textThumbnail,
                resources.getDimensionPixelSize(R.dimen._24sdp),
                mediaObject.fileName
        )
        imageLoader.loadIntoImageView(this, binding.avatarImageView)
    }

    private fun setName(name: String) {
        binding.nameTextView.text = name
    }

    private fun setRole(role: String?) {
        binding.roleTextView.text = role
    }

    private fun setEmail(email: String?) {
        binding.emailTextView.text = email
    }

    private fun setPhone(phone: String?) {
        binding.phoneTextView.text = phone
    }

    private fun setLocale(locale: String) {
        // The two arrays are read as parallel lists, so a locale at index 2 of ARRAY_LOCALES shows
        // the name at index 2 of ARRAY_LANGUAGES.
        val locales = resources.getStringArray(R.array.ARRAY_LOCALES)
        val languages = resources.getStringArray(R.array.ARRAY_LANGUAGES)
        val index = locales.indexOf(locale)
        // Unknown locales fall back to the first language
        binding.languageTextView.text = languages[if (index < 0) 0 else index]
    }

    private fun navigateToChangePassword() {
        // With a null router, the safe call skips navigation and the click has no visible effect.
        router?.navigateTo(AppScreens.AccountChangePasswordScreen())
    }

    private fun navigateToLanguageSettings() {
        router?.navigateTo(AppScreens.SettingsLanguageScreen())
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    override fun onScrollToTop() {

    }
}
