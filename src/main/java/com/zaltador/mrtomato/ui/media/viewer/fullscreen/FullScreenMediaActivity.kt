/*
 * Pages full-screen photo and video fragments in a ViewPager and lets the view model drive it.
 * Swipes go to the view model through onPageSelected. The view model answers with events that fill
 * the adapter, move the pager, reset a page and finish the activity. The close button and back
 * both go through onBack, and the Cicerone navigator is attached to the NavigatorHolder only
 * between onResume and onPause.
 */
package com.zaltador.mrtomato.ui.media.viewer.fullscreen

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.ActivityFullScreenMediaBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.common.BaseAppCompatActivity
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.RouterProvider
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.photo.FullScreenPhotoFragment
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.video.FullScreenVideoFragment
import javax.inject.Inject
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator

/**
 * Shows the media of the KEY_ARG_MEDIA_OBJECTS extra full screen, one page each, starting at
 * KEY_ARG_MEDIA_ITEM_POSITION. Leaving a page resets its zoom; close and back finish the screen.
 */
class FullScreenMediaActivity : BaseAppCompatActivity(), RouterProvider {

    /**
     * Set by the members injector during onCreate and handed out through getRouter.
     */
    @Inject
    @JvmField
    var router: Router? = null

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    private lateinit var binding: ActivityFullScreenMediaBinding
    private lateinit var pagerAdapter: MediaPagerAdapter

    /**
     * Router commands given while this screen is in front (such as a page's exit) run here; the
     * last exit finishes the activity.
     */
    private val navigator: SupportAppNavigator by lazy { SupportAppNavigator(this, R.id.view_pager) }

    private val viewModel: FullScreenMediaViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, which may recreate saved page fragments that ask
        // this activity for its router.
        TomatoApp.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityFullScreenMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onSetUpViews()
        onInitObservers()
    }

    override fun onSetUpViews() {
        super.onSetUpViews()
        pagerAdapter = MediaPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        // With autoRefresh set to true, the dots are rebuilt whenever the adapter's data changes.
        binding.tabDots.setupWithViewPager(binding.viewPager, true)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewModel.onPageChanged(position)
            }
        })
        binding.closeImageView.setOnClickListener {
            viewModel.onBack()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onMediaItemsChangedEvent.observeEvent(this) { items ->
            pagerAdapter.setItems(items)
            binding.tabDots.visibility = if (items.orEmpty().size > 1) View.VISIBLE else View.GONE
        }
        viewModel.onPagePositionChangedEvent.observeEvent(this) { position ->
            if (binding.viewPager.currentItem != position) {
                binding.viewPager.setCurrentItem(position, false)
            }
        }
        // instantiateItem returns the fragment already held for that position or creates it, and
        // the range check keeps getItem from indexing past the list. Pages that are not an
        // OnResetImageListener are left alone.
        viewModel.onResetPositionEvent.observeEvent(this) { position ->
            if (position in 0 until pagerAdapter.count) {
                (pagerAdapter.instantiateItem(binding.viewPager, position) as? OnResetImageListener)?.onResetImage()
            }
        }
        viewModel.onExitEvent.observeEvent(this) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Router commands reach this navigator only while the activity is resumed.
        navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    /**
     * super.onBackPressed is not called; the screen closes only when the view model sends
     * onExitEvent.
     */
    override fun onBackPressed() {
        viewModel.onBack()
    }

    override fun getRouter(): Router? = router

    /**
     * One full-screen page per media object: a video page for videos, a photo page otherwise.
     */
    private class MediaPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val mediaItems = mutableListOf<MediaObject>()

        /**
         * Copies the items into the adapter's own list. A null list clears it, which also empties
         * the pager.
         */
        fun setItems(items: List<MediaObject>?) {
            mediaItems.clear()
            items?.let { mediaItems.addAll(it) }
            notifyDataSetChanged()
        }

        override fun getCount(): Int = mediaItems.size

        /**
         * The pager calls this for the positions it needs. With
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view is resumed, and the kept
         * neighbours stay started.
         */
        override fun getItem(position: Int): Fragment {
            val mediaObject = mediaItems[position]
            return if (mediaObject.isVideo()) {
                FullScreenVideoFragment.newInstance(mediaObject)
            } else {
                FullScreenPhotoFragment.newInstance(mediaObject)
            }
        }
    }
}
