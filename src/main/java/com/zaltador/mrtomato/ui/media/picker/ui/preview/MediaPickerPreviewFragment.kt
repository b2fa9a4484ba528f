/*
 * Shows a swipeable preview of an album's media items, lets the user toggle selection of the item
 * on screen, and hands the final selection back to the target fragment. View callbacks such as
 * button clicks, page changes and check taps go to MediaPickerPreviewViewModel, and the view model
 * answers with one-shot events that the observers in onInitObservers turn into view updates. Album
 * contents come through LoaderManager loader id 2. The view model asks for a load, the cursor goes
 * back to viewModel.onAlbumLoaded, and the view model then publishes items, page positions and
 * check states. updateItems and resetPreviousPage use the lateinit mAdapter, so their events must
 * arrive only after onSetUpViews has run.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.preview

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewpager.widget.ViewPager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentMediaPickerPreviewBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Album
import com.zaltador.mrtomato.ui.media.picker.internal.entity.AlbumsCursorWrapper
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCause
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseChecker
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseDuplicateFile
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseReachedMaxSelectable
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseUnsupportedFileFormat
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseUnsupportedFileSize
import com.zaltador.mrtomato.ui.media.picker.internal.loader.AlbumMediaLoader
import com.zaltador.mrtomato.ui.media.picker.internal.model.SelectedItemCollection
import com.zaltador.mrtomato.ui.media.picker.listener.OnFragmentInteractionListener
import com.zaltador.mrtomato.ui.media.picker.ui.adapter.PreviewPagerAdapter
import com.zaltador.mrtomato.ui.media.picker.ui.preview.pages.image.PreviewImageItemFragment

/**
 * Listens on three channels. Button clicks go to onClick(View), pager selection goes to
 * onPageSelected, and page taps come through OnFragmentInteractionListener, whose callbacks toggle
 * the toolbars.
 */
class MediaPickerPreviewFragment : BaseFragment(),
    View.OnClickListener,
    ViewPager.OnPageChangeListener,
    OnFragmentInteractionListener {

    /**
     * True while both toolbars are translated off-screen. Each call to onClick() flips it, so it
     * picks the direction of the next animation.
     */
    private var mIsToolbarHide = false

    /**
     * Assigned in onSetUpViews. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: PreviewPagerAdapter

    /**
     * The factory passes the provided handle and an IncapableCauseChecker built from
     * requireContext(), so the fragment must be attached when the view model is first accessed.
     */
    private val viewModel: MediaPickerPreviewViewModel by savedStateViewModels { handle ->
        MediaPickerPreviewViewModel(handle, IncapableCauseChecker(requireContext()))
    }

    /**
     * Inflated with the fragment's own layoutInflater rather than the inflater passed to
     * onCreateView.
     */
    private val binding by viewBinding { FragmentMediaPickerPreviewBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Uses the same id as loadAlbum. Destroying the loader stops further cursor deliveries to
        // callbacks that reach into this fragment's viewModel.
        LoaderManager.getInstance(this).destroyLoader(2)
    }

    override fun onSetUpViews() {
        binding.buttonBack.setOnClickListener(this)
        binding.buttonApply.setOnClickListener(this)
        binding.pager.addOnPageChangeListener(this)

        mAdapter = PreviewPagerAdapter(childFragmentManager, null)
        binding.pager.adapter = mAdapter
        // Only reports the pager's current position. The view model decides the new state and
        // replies through onCheckStateChangedEvent, which updates the check view.
        binding.checkView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.onItemSelectionStateChange(binding.pager.currentItem)
            }
        })
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // The countable flag from the selection specs decides whether the check view shows
        // numbers. The count drives the apply button.
        viewModel.onSelectedCollectionChangedEvent.observeEvent(viewLifecycleOwner) {
            binding.checkView.setCountable(it.specs.countable)
            updateApplyButton(it.count(), it.specs)
        }

        viewModel.onAlbumChangeEvent.observeEvent(viewLifecycleOwner) {
            updateTitle(it.value)
        }

        viewModel.onLoadAlbumEvent.observeEvent(viewLifecycleOwner) {
            loadAlbum(it.album, it.selectionSpec)
        }

        viewModel.onPagePositionChangedEvent.observeEvent(viewLifecycleOwner) {
            moveToPage(it)
        }

        viewModel.onResetPositionEvent.observeEvent(viewLifecycleOwner) {
            resetPreviousPage(it)
        }

        viewModel.onItemsChangeEvent.observeEvent(viewLifecycleOwner) {
            updateItems(it)
        }

        viewModel.onIncapableCauseEvent.observeEvent(viewLifecycleOwner) {
            showIncapableCause(it)
        }

        viewModel.onCheckStateChangedEvent.observeEvent(viewLifecycleOwner) {
            changeCheckState(it.isEnabled, it.isChecked, it.isCountable, it.number)
        }

        viewModel.onApplyEvent.observeEvent(viewLifecycleOwner) {
            sendBackResult(it.selectedItemCollection, it.isApply)
        }

        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exitCurrent()
        }
    }

    /**
     * With no album the title is PREVIEW. An album with isAll shows ALBUM_NAME_ALL, and any other
     * album shows its own name.
     */
    private fun updateTitle(album: Album?) {
        binding.titleTextView.text =
            album?.let { if (it.isAll) getString(R.string.ALBUM_NAME_ALL) else it.albumName }
            ?: getString(R.string.PREVIEW)
    }

    private fun loadAlbum(album: Album?, spec: SelectionSpec) {
        // initLoader reuses an existing loader with the same id and ignores new arguments, so
        // destroying it first is what makes a different album actually load.
        LoaderManager.getInstance(this).destroyLoader(2)
        LoaderManager.getInstance(this).initLoader(
            2,
            bundleOf(
                "extra_album" to album
            ),
            object : LoaderManager.LoaderCallbacks<Cursor> {
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
                    // The album is read back from the args bundle and may be null. spec is not in
                    // the bundle; it is captured from the enclosing call.
                    val album = args?.getParcelable<Album>("extra_album")
                    return AlbumMediaLoader.newInstance(requireContext(), album, false, false, spec)
                }

                override fun onLoadFinished(
                    loader: Loader<Cursor>,
                    data: Cursor?
                ) {
                    // The cursor, possibly null, is wrapped and handed to the view model, which
                    // turns it into items and positions.
                    viewModel.onAlbumLoaded(
                        AlbumsCursorWrapper(
                            data
                        )
                    )
                }

                // Nothing is released here; the view model keeps whatever it built from the
                // wrapped cursor.
                override fun onLoaderReset(loader: Loader<Cursor>) {}
            })
    }

    private fun updateItems(items: List<Item>) {
        // notifyDataSetChanged is what makes the ViewPager re-query the adapter's count and pages
        // after the items are added.
        mAdapter.addAll(items)
        mAdapter.notifyDataSetChanged()
    }

    private fun resetPreviousPage(position: Int) {
        // Fetches the page at position through the adapter. Only pages that are
        // PreviewImageItemFragment get resetView; any other page type is skipped silently.
        val previousItem = mAdapter
            .instantiateItem(
                binding.pager,
                position
            )

        (previousItem as? PreviewImageItemFragment)?.resetView()
    }

    private fun moveToPage(position: Int) {
        // Passing false jumps straight to the page with no smooth scroll.
        binding.pager.setCurrentItem(
            position,
            false
        )
    }

    /**
     * In countable mode the check view shows the selection number. An unchecked countable item is
     * cleared with setCheckedNum(Integer.MIN_VALUE) rather than setChecked(false). isEnabled is
     * applied in every case.
     */
    private fun changeCheckState(isEnabled: Boolean, isChecked: Boolean, isCountable: Boolean, number: Int) {
        binding.checkView.setEnabled(isEnabled)
        if (isChecked) {
            if (isCountable) {
                binding.checkView.setCheckedNum(number)
            } else {
                binding.checkView.setChecked(true)
            }
        } else {
            if (isCountable) {
                binding.checkView.setCheckedNum(Integer.MIN_VALUE)
            } else {
                binding.checkView.setChecked(false)
            }
        }
    }

    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    /**
     * Only the back and apply buttons are handled; any other view id does nothing.
     */
    override fun onClick(v: View) {
        when {
            v.id == R.id.button_back -> viewModel.onBackPressed()
            v.id == R.id.button_apply -> viewModel.onApply()
        }
    }

    /**
     * Hiding moves the top toolbar up by its measured height and the bottom one down by its own;
     * showing reverses both. Because translationYBy is relative, two calls return to the start:
     * for example, a 56px top toolbar goes to -56 and then back to 0. If a toolbar has not been
     * measured, its height is 0 and it does not move, yet the flag still flips.
     */
    override fun onClick() {
        if (mIsToolbarHide) {
            binding.topToolbar.animate().setInterpolator(FastOutSlowInInterpolator())
                .translationYBy(binding.topToolbar.measuredHeight.toFloat()).start()
            binding.bottomToolbar.animate()
                .translationYBy(-binding.bottomToolbar.measuredHeight.toFloat())
                .setInterpolator(FastOutSlowInInterpolator()).start()
        } else {
            binding.topToolbar.animate().setInterpolator(FastOutSlowInInterpolator())
                .translationYBy(-binding.topToolbar.measuredHeight.toFloat())
                .start()
            binding.bottomToolbar.animate().setInterpolator(FastOutSlowInInterpolator())
                .translationYBy(
                    binding.bottomToolbar.measuredHeight.toFloat()
                ).start()
        }
        mIsToolbarHide = !mIsToolbarHide
    }

    /**
     * The visible argument is ignored; every call toggles the toolbars through onClick().
     */
    override fun onVisibilityChange(visible: Boolean) {
        onClick()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Only page selection reaches the view model; scroll offsets and scroll state are ignored.
     */
    override fun onPageSelected(position: Int) {
        viewModel.onPageChanged(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * With 0 selected, the button shows the default text and is disabled. With 1 selected in
     * single-selection mode, it shows the default text and is enabled. Otherwise it shows the
     * count, so 3 selected formats BUTTON_APPLY with 3. The text color then follows the enabled
     * state: white or gray.
     */
    private fun updateApplyButton(selectedCount: Int, spec: SelectionSpec) {
        if (selectedCount == 0) {
            binding.buttonApply.setText(R.string.BUTTON_APPLY_DEFAULT)
            binding.buttonApply.isEnabled = false

        } else if (selectedCount == 1 && spec.singleSelectionModeEnabled()) {
            binding.buttonApply.setText(R.string.BUTTON_APPLY_DEFAULT)
            binding.buttonApply.isEnabled = true

        } else {
            binding.buttonApply.isEnabled = true
            binding.buttonApply.text = getString(R.string.BUTTON_APPLY, selectedCount)
        }
        binding.buttonApply.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (binding.buttonApply.isEnabled) R.color.tm_white else R.color.tm_gray_30
            )
        )
    }

    /**
     * Maps each cause type to a localized message for the snackbar. Any unlisted cause falls back
     * to the unsupported-format message with the item's mime type.
     */
    private fun showIncapableCause(incapableCause: IncapableCause) {
        val message: String = when (incapableCause) {
            is IncapableCauseUnsupportedFileFormat -> incapableCause.let {
                getString(R.string.ERROR_UNSUPPORTED_MEDIA_FORMAT, it.getItem().mimeType)
            }
            is IncapableCauseReachedMaxSelectable -> incapableCause.let {
                getString(R.string.ERROR_OVER_COUNT, incapableCause.maxCount)
            }
            is IncapableCauseUnsupportedFileSize -> incapableCause.let {
                if (incapableCause.isVideo) getString(R.string.ERROR_VIDEO_SIZE_TOO_LARGE)
                else getString(R.string.ERROR_IMAGE_SIZE_TOO_LARGE)
            }
            is IncapableCauseDuplicateFile -> incapableCause.let {
                getString(R.string.ERROR_FILE_IS_ALREADY_SELECTED_BY_YOU)
            }
            else -> getString(R.string.ERROR_UNSUPPORTED_MEDIA_FORMAT, incapableCause.getItem().mimeType)
        }
        showSnackBar(message)
    }

    /**
     * Delivers the result by calling the target fragment's onActivityResult directly, always with
     * RESULT_OK. The apply flag tells the receiver whether the user applied or went back. With no
     * target fragment, nothing is sent.
     */
    private fun sendBackResult(selectedCollection: SelectedItemCollection, apply: Boolean) {
        val intent = Intent()
        intent.putExtra(
            "extra_result_bundle",
            selectedCollection as Parcelable
        )
        intent.putExtra(
            "extra_result_apply",
            apply
        )
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            intent
        )
    }

    companion object {

        /**
         * Despite its name, selectionSpec is a SelectedItemCollection, stored under
         * extra_default_bundle. item and album may be null and are stored as given.
         */
        fun newInstance(
            selectionSpec: SelectedItemCollection,
            item: Item?,
            album: Album?
        ): MediaPickerPreviewFragment {
            return MediaPickerPreviewFragment().apply {
                arguments = bundleOf(
                    "extra_default_bundle" to selectionSpec,
                    "extra_item" to item,
                    "extra_album" to album
                )
            }
        }
    }
}
