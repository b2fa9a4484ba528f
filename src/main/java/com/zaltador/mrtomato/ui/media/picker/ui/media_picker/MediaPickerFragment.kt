/*
 * Shows the device's media in a grid grouped by album and lets the user pick items, preview them,
 * or capture a new photo or video. The chosen result goes back to the caller through
 * targetFragment.onActivityResult under "extra_result_selection". Control runs in a loop: clicks
 * and loader callbacks go to MediaPickerViewModel, and its one-shot events, observed in
 * onInitObservers, drive loader starts, adapter updates, permission prompts, navigation and exit.
 * Two loaders are used: id 1 for albums and id 2 for the media of the chosen album. Their cursors
 * are wrapped and passed through the view model before any adapter receives them. Results return
 * in onActivityResult, with code 23 from the preview screen and 24 and 25 from the camera.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.media_picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.FragmentMediaPickerMainBinding
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Album
import com.zaltador.mrtomato.ui.media.picker.internal.entity.AlbumsCursorWrapper
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.internal.entity.MediaItemsCursorWrapper
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCause
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseChecker
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseDuplicateFile
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseReachedMaxSelectable
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseUnsupportedFileFormat
import com.zaltador.mrtomato.ui.media.picker.internal.entity.cause.IncapableCauseUnsupportedFileSize
import com.zaltador.mrtomato.ui.media.picker.internal.loader.AlbumLoader
import com.zaltador.mrtomato.ui.media.picker.internal.loader.AlbumMediaLoader
import com.zaltador.mrtomato.ui.media.picker.internal.model.SelectedItemCollection
import com.zaltador.mrtomato.ui.media.picker.internal.utils.MediaStoreCompat
import com.zaltador.mrtomato.ui.media.picker.internal.utils.SingleMediaScanner
import com.zaltador.mrtomato.ui.media.picker.ui.adapter.AlbumMediaAdapter
import com.zaltador.mrtomato.ui.media.picker.ui.adapter.AlbumsAdapter
import com.zaltador.mrtomato.ui.media.picker.ui.adapter.OnMediaGreedItemListener
import com.zaltador.mrtomato.ui.media.picker.ui.permissions.MediaPermissionsDisabledDialogFragment
import com.zaltador.mrtomato.ui.media.picker.ui.widget.AlbumsSpinner
import com.zaltador.mrtomato.ui.media.picker.ui.widget.MediaGridInset
import com.zaltador.mrtomato.utils.navigateToMrTomatoSettings
import com.zaltador.mrtomato.utils.saveAndGetPermissionsNeverAskAgainState
import java.io.File

/**
 * Registers itself as the spinner's item-selected listener, so an album picked in the popup
 * arrives in onItemSelected and is passed on to the view model.
 */
class MediaPickerFragment : BaseFragment(), AdapterView.OnItemSelectedListener {

    /**
     * The view model is built from the saved-state handle and an IncapableCauseChecker on this
     * fragment's context. The IncapableCause events it emits are turned into messages by
     * showIncapableCause.
     */
    private val viewModel: MediaPickerViewModel by savedStateViewModels { handle ->
        val incapableCauseChecker = IncapableCauseChecker(requireContext())
        MediaPickerViewModel(handle, incapableCauseChecker)
    }

    /**
     * The layout is inflated lazily on first access to binding. onCreateView only returns
     * binding.root, so that call is what inflates the view.
     */
    private val binding by viewBinding { FragmentMediaPickerMainBinding.bind(inflateView(R.layout.fragment_media_picker_main, true)) }

    /**
     * These lateinit adapters and widgets are assigned in onSetUpViews, and mMediaStoreCompat in
     * onActivityCreated. Reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mMediaItemsAdapter: AlbumMediaAdapter
    private lateinit var mAlbumsAdapter: AlbumsAdapter
    private lateinit var mAlbumsSpinner: AlbumsSpinner
    /**
     * Launches the capture intents and exposes currentPhotoPath and currentVideoPath, which
     * onActivityResult reads for request codes 24 and 25.
     */
    private lateinit var mMediaStoreCompat: MediaStoreCompat

    companion object {
        /**
         * Wraps the given spec in a new SelectedItemCollection and stores it in the arguments
         * under "extra_selection_collection".
         */
        fun newInstance(selectionSpec: SelectionSpec): MediaPickerFragment {
            return MediaPickerFragment().apply {
                arguments = bundleOf(
                    "extra_selection_collection" to SelectedItemCollection(selectionSpec)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Receives both the activity and this fragment. Captures started through it are answered
        // in this fragment's onActivityResult.
        mMediaStoreCompat = MediaStoreCompat(requireActivity(), this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSetUpViews() {
        // The toolbar's back arrow closes the picker directly, without a round trip through the
        // view model.
        binding.toolbar.setNavigationOnClickListener {
            exit()
        }

        binding.buttonPreview.setOnClickListener {
            // The preview button passes true with position 0. A thumbnail tap below passes false
            // with the tapped position, and the view model decides what to preview from these
            // values.
            viewModel.onPreviewSelected(true, 0)
        }

        binding.buttonApply.setOnClickListener {
            viewModel.onApply()
        }

        // Starts with no cursor. updateAlbums swaps a cursor in once loader 1 has delivered and
        // the view model has answered.
        mAlbumsAdapter = AlbumsAdapter(requireContext(), null, false)
        mAlbumsSpinner = AlbumsSpinner(requireContext())
        mAlbumsSpinner.onItemSelectedListener = this
        // The spinner shows the current album name in binding.selectedAlbum and anchors its popup
        // to the toolbar.
        mAlbumsSpinner.setSelectedTextView(binding.selectedAlbum)
        mAlbumsSpinner.setPopupAnchorView(binding.toolbar)
        mAlbumsSpinner.setAdapter(mAlbumsAdapter)

        mMediaItemsAdapter = AlbumMediaAdapter()
        // The adapter only reports positions. Selection changes, refusals and previews come back
        // later as view model events observed in onInitObservers.
        mMediaItemsAdapter.onMediaGreedItemListener = (object : OnMediaGreedItemListener {
            override fun onThumbnailClick(position: Int) {
                viewModel.onPreviewSelected(false, position)
            }

            override fun onCheckClick(position: Int) {
                viewModel.onSelectedStateChange(position)
            }
        })

        // The capture tile does not open the camera here. The camera opens only when
        // onTakePhotoFromCameraEvent or onTakeVideoFromCameraEvent reaches this fragment.
        mMediaItemsAdapter.mOnCaptureListener = (object : AlbumMediaAdapter.OnMediaCapture {
            override fun capture(isVideo: Boolean) {
                if (isVideo) viewModel.onTakeVideo() else viewModel.onTakePhoto()
            }
        })

        // The grid uses four columns. The same 4 is passed to MediaGridInset, so change both
        // values together.
        val spacing: Int =
            resources.getDimensionPixelSize(R.dimen._4sdp)
        binding.recyclerview.setHasFixedSize(true)
        binding.recyclerview.layoutManager = GridLayoutManager(
            requireContext(),
            4
        )
        binding.recyclerview.addItemDecoration(
            MediaGridInset(4, spacing, false)
        )
        binding.recyclerview.adapter = mMediaItemsAdapter

    }


    /**
     * Every observer is tied to viewLifecycleOwner, so each one stops when the view is destroyed
     * and is registered again for a new view.
     */
    override fun onInitObservers() {
        super.onInitObservers()
        // This is observed with plain observe rather than observeEvent. LiveData therefore
        // redelivers the latest value to a new view, and both permission states are re-read each
        // time.
        viewModel.updateEvent.observe(viewLifecycleOwner, {
            viewModel.update(
                isReadWriteExternalStoragePermissionsGranted(),
                isAccessCameraPermissionsGranted()
            )
        })
        viewModel.onCheckStoragePermissionsEvent.observeEvent(viewLifecycleOwner) {
            checkExternalStoragePermissions()
        }
        viewModel.onCheckCameraPermissionsEvent.observeEvent(viewLifecycleOwner) {
            checkCameraPermissions()
        }

        viewModel.onTakePhotoFromCameraEvent.observeEvent(viewLifecycleOwner) {
            takePhotoFromCamera()
        }

        viewModel.onTakeVideoFromCameraEvent.observeEvent(viewLifecycleOwner) {
            takeVideoFromCamera(it)
        }
        // Albums make a round trip: loader 1 calls onAlbumLoad, which hands the wrapped cursor to
        // the view model. The albums adapter only receives a cursor through onUpdateAlbumsEvent.
        viewModel.onLoadAlbumsEvent.observeEvent(viewLifecycleOwner) {
            loadAlbums(it)
        }
        viewModel.onUnsubscribeFromAlbumsLoaderEvent.observeEvent(viewLifecycleOwner) {
            unsubscribeFromLoadingAlbums()
        }
        viewModel.onUpdateAlbumsEvent.observeEvent(viewLifecycleOwner) {
            updateAlbums(it)
        }
        viewModel.onUnsubscribeFromAlbumMediaLoaderEvent.observeEvent(viewLifecycleOwner) {
            unsubscribeFromLoadingMedia()
        }
        // Media follows the same path as albums: loader 2 calls onAlbumMediaLoad, and the grid
        // adapter only gets a cursor through this event.
        viewModel.onUpdateAlbumMediaEvent.observeEvent(viewLifecycleOwner) {
            updateMedia(it)
        }
        viewModel.onSelectedAlbumPositionChangeEvent.observeEvent(viewLifecycleOwner) {
            onAlbumPositionChanged(it)
        }
        // The event carries both the album to show and the spec that decides whether capture tiles
        // appear.
        viewModel.onLoadAlbumEvent.observeEvent(viewLifecycleOwner) {
            loadMediaForAlbum(it.album, it.selectionSpec)
        }
        viewModel.onSelectedCollectionChangedEvent.observeEvent(viewLifecycleOwner) {
            updateSelection(it)
        }

        viewModel.onIncapableCauseEvent.observeEvent(viewLifecycleOwner) {
            showIncapableCause(it)
        }
        viewModel.onPreviewEvent.observeEvent(viewLifecycleOwner) {
            navigateToPreview(
                selectedItemCollection = it.selectedItemCollection,
                item = it.item,
                album = it.album
            )
        }
        viewModel.onApplyEvent.observeEvent(viewLifecycleOwner) { onApply(it) }
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) { exit() }
    }


    /**
     * The home item is sent to onBackPressed, which may differ from the toolbar's direct exit().
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled. A cancelled preview or camera capture leaves the selection
        // and grid as they were.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            // Code 23 is the request code navigateToPreview gives the preview screen. Missing data
            // yields a null collection and isApply false.
            23 -> {
                val resultBundle = data?.getParcelableExtra<SelectedItemCollection?>(
                    "extra_result_bundle"
                )
                val isApply = data
                    ?.getBooleanExtra("extra_result_apply", false) == true

                // The returned selection reaches the view model first. If the user did not apply,
                // the whole grid is then redrawn so the check marks match what was changed in
                // preview.
                viewModel.onSelectedItemsUpdated(resultBundle)


                if (isApply) {
                    viewModel.onApply()
                } else {
                    refreshMediaGrid()
                }
            }
            // Codes 24 and 25 are the ones passed to dispatchCaptureImageIntent and
            // dispatchCaptureVideoIntent. If the path is null, nothing is sent and the picker
            // stays open.
            24, 25 -> {
                val path = if (requestCode == 24) mMediaStoreCompat.currentPhotoPath
                else mMediaStoreCompat.currentVideoPath
                path?.let {
                    // The result is the single captured file as a file Uri. It bypasses the view
                    // model and any items already checked in the grid.
                    val result = arrayListOf<Uri>(Uri.fromFile(File(it)))

                    val intent = Intent().apply {
                        putParcelableArrayListExtra(
                            "extra_result_selection",
                            result
                        )
                    }

                    // If no target fragment is set, the result is dropped, but the picker still
                    // closes below.
                    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)

                    // The scanner is created with the captured file's path, and its finish
                    // callback only writes a log line.
                    SingleMediaScanner(requireContext(), it, object : SingleMediaScanner.ScanListener{
                        override fun onScanFinish() {
                            Log.i("SingleMediaScanner", "scan finish!")
                        }
                    })
                    exit()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys loaders 1 and 2, the same ids used by loadAlbums and loadMediaForAlbum.
        LoaderManager.getInstance(this).destroyLoader(1)
        LoaderManager.getInstance(this).destroyLoader(2)
    }

    /**
     * Hands the adapter the new collection and refreshes only the visible check marks before
     * setting the buttons.
     */
    private fun updateSelection(selectedCollection: SelectedItemCollection) {
        mMediaItemsAdapter.mSelectedCollection = selectedCollection
        mMediaItemsAdapter.refreshSelection(binding.recyclerview)

        // With count 0, both buttons are disabled and hidden. With count 1 in single selection
        // mode, apply shows the default text. Otherwise, with count 3 for example, apply shows
        // BUTTON_APPLY formatted with 3.
        val count: Int = selectedCollection.count()
        if (count == 0) {
            binding.buttonPreview.isEnabled = false
            binding.buttonApply.isEnabled = false
            binding.buttonApply.text = getString(R.string.BUTTON_APPLY_DEFAULT)
            binding.buttonPreview.visibility = View.GONE
            binding.buttonApply.visibility = View.GONE
        } else if (count == 1 && selectedCollection.specs.singleSelectionModeEnabled()) {
            binding.buttonPreview.isEnabled = true
            binding.buttonApply.setText(R.string.BUTTON_APPLY_DEFAULT)
            binding.buttonApply.isEnabled = true
            binding.buttonPreview.visibility = View.VISIBLE
            binding.buttonApply.visibility = View.VISIBLE
        } else {
            binding.buttonPreview.isEnabled = true
            binding.buttonApply.isEnabled = true
            binding.buttonApply.text = getString(R.string.BUTTON_APPLY, count)
            binding.buttonPreview.visibility = View.VISIBLE
            binding.buttonApply.visibility = View.VISIBLE
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The spinner position is passed on unchanged. The spinner itself is moved only by
        // onAlbumPositionChanged, when the view model sends onSelectedAlbumPositionChangeEvent.
        viewModel.onAlbumPositionChanged(position)
    }

    fun onAlbumLoad(cursor: Cursor?) {
        // Loader 1 calls this, and the cursor may be null. It is wrapped and left to the view
        // model rather than swapped in here.
        viewModel.onAlbumsChanged(AlbumsCursorWrapper(cursor))
    }

    fun onAlbumReset() {
        // On loader reset the adapter drops its cursor directly, because the loader is releasing
        // that data.
        mAlbumsAdapter.swapCursor(null)
    }

    /**
     * If permission is already granted, the view model is told at once. Otherwise an explanation
     * dialog is shown before the system prompt.
     */
    private fun checkExternalStoragePermissions() {
        val readWrite = isReadWriteExternalStoragePermissionsGranted()
        if (readWrite) {
            viewModel.onExternalStoragePermissionsAccepted()
        } else {
            requestReadWriteExternalStoragePermissions()
        }
    }

    private fun checkCameraPermissions() {
        val isAccessCameraPermissionsGranted = isAccessCameraPermissionsGranted()
        if (isAccessCameraPermissionsGranted) {
            viewModel.onCameraPermissionsAccepted()
        } else {
            requestAccessCameraPermissions()
        }
    }

    private fun takePhotoFromCamera() {
        // Camera permission is checked again at launch time. If it was revoked, the event is
        // ignored and nothing opens.
        if (isAccessCameraPermissionsGranted())
            mMediaStoreCompat.dispatchCaptureImageIntent(
                requireContext(),
                24
            )
    }

    /**
     * maxSize comes from the view model's event. The other arguments after request code 25 are
     * passed to MediaStoreCompat as fixed values.
     */
    private fun takeVideoFromCamera(maxSize: Long) {
        if (isAccessCameraPermissionsGranted())
            mMediaStoreCompat.dispatchCaptureVideoIntent(
                requireContext(),
                25,
                60,
                maxSize,
                false
            )
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, even though the name mentions read and write.
     */
    private fun isReadWriteExternalStoragePermissionsGranted() = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED


    /**
     * Accepting the dialog requests the permission with code 4215, which
     * onRequestPermissionsResult maps back to storage. Declining closes the picker through
     * exitCurrent.
     */
    private fun requestReadWriteExternalStoragePermissions() {
        showPermissionDialog(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    4215
                )
            },
            {
                exitCurrent()
            }
        )

    }

    private fun isAccessCameraPermissionsGranted() = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED


    /**
     * The camera dialog has no deny action, so declining it leaves the picker open.
     */
    private fun requestAccessCameraPermissions() {
        showPermissionDialog(
            Manifest.permission.CAMERA,
            {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    4216
                )
            }
        )

    }

    /**
     * The dialog is added to childFragmentManager, tagged with its class name. If onFailed fires
     * without an onDeny, nothing happens.
     */
    private fun showPermissionDialog(
        permissionType: String,
        onAccept: () -> Unit,
        onDeny: (() -> Unit)? = null
    ) {
        MediaPermissionsDisabledDialogFragment.newInstance(permissionType).apply {
            listener = (
                object : MediaPermissionsDisabledDialogFragment.Listener {
                    override fun onEnable(permissionType: String) {
                        onAccept()
                    }

                    override fun onFailed() {
                        onDeny?.invoke()
                    }
                }
            )
            show(
                childFragmentManager.beginTransaction(),
                MediaPermissionsDisabledDialogFragment::class.java.name
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The never-ask-again state is saved for every result, whether or not the permission was
        // granted.
        val neverAskAgain =
            saveAndGetPermissionsNeverAskAgainState(
                permissions,
                grantResults
            )
        // An empty grantResults array, as from an interrupted request, counts as denied. Otherwise
        // every entry must be granted.
        val permissionGranted =
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

        if (permissionGranted) {
            when (requestCode) {
                4215 -> viewModel.onExternalStoragePermissionsAccepted()
                4216 -> viewModel.onCameraPermissionsAccepted()
            }
        } else {
            // For a denial that can only be changed in system settings, the app settings open.
            // Otherwise a storage denial (4215) closes the picker and a camera denial (4216) does
            // nothing.
            if (neverAskAgain.shouldRequestFromSettings) {
                navigateToMrTomatoSettings()
            } else {
                when (requestCode) {
                    4215 -> exitCurrent()
                }
            }
        }
    }

    private fun loadAlbums(spec: SelectionSpec) {
        // initLoader reuses loader 1 if it already exists and delivers its last cursor. The
        // AlbumLoader, with the captured spec, is built only on first creation.
        LoaderManager.getInstance(this).initLoader(
            1, null,
            object : LoaderManager.LoaderCallbacks<Cursor?> {
                override fun onCreateLoader(
                    id: Int,
                    args: Bundle?
                ): Loader<Cursor?> {
                    return AlbumLoader.newInstance(requireContext(), spec)
                }

                override fun onLoadFinished(
                    loader: Loader<Cursor?>,
                    data: Cursor?
                ) {
                    onAlbumLoad(data)
                }

                override fun onLoaderReset(loader: Loader<Cursor?>) {
                    onAlbumReset()
                }
            })
    }

    private fun unsubscribeFromLoadingAlbums() {
        LoaderManager.getInstance(this).destroyLoader(1)
    }

    private fun updateAlbums(cursorWrapper: AlbumsCursorWrapper?) {
        // A null wrapper clears the albums list.
        mAlbumsAdapter.swapCursor(cursorWrapper?.cursor)
    }

    private fun onAlbumPositionChanged(position: Int) {
        mAlbumsSpinner.setSelection(
            requireContext(),
            position
        )
    }

    /**
     * The "all" album with no media shows the empty view and starts no loader.
     */
    private fun loadMediaForAlbum(album: Album, spec: SelectionSpec) {
        if (album.isAll && album.isEmpty) {
            binding.recyclerview.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.recyclerview.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE

            // Loader 2 is destroyed first because initLoader would otherwise reuse the existing
            // loader with the previous album's arguments.
            LoaderManager.getInstance(this).destroyLoader(2)
            LoaderManager.getInstance(this).initLoader(
                2,
                bundleOf(
                    "extra_album" to album,
                    "args_enable_capture_image" to spec.captureImage,
                    "args_enable_capture_video" to spec.captureVideo
                ), object : LoaderManager.LoaderCallbacks<Cursor?> {
                    override fun onCreateLoader(
                        id: Int,
                        args: Bundle?
                    ): Loader<Cursor?> {

                        // The album is read back from args. If it is missing, album stays null and
                        // passes the album check below.
                        val album: Album? = args?.getParcelable("extra_album")
                        // capture tiles are only offered in the "all media" album
                        val enableCaptureImage = (album == null || album.isAll)
                                && args?.getBoolean("args_enable_capture_image", false) == true
                        // For example, the "all" album with captureVideo true enables the video
                        // tile, while any other album gets no tiles whatever the spec says.
                        val enableCaptureVideo = (album == null || album.isAll)
                                && args?.getBoolean("args_enable_capture_video", false) == true


                        // spec comes from the enclosing call rather than from args, so it is the
                        // spec given when this loader was created.
                        return AlbumMediaLoader.newInstance(
                            requireContext(),
                            album,
                            enableCaptureImage,
                            enableCaptureVideo,
                            spec
                        )
                    }

                    override fun onLoadFinished(
                        loader: Loader<Cursor?>,
                        data: Cursor?
                    ) {
                        onAlbumMediaLoad(data)
                    }

                    override fun onLoaderReset(loader: Loader<Cursor?>) {
                        onAlbumMediaReset()
                    }
                }
            )
        }
    }

    private fun unsubscribeFromLoadingMedia() {
    }

    private fun refreshMediaGrid() {
        // Redraws every cell, not only the check marks.
        mMediaItemsAdapter.notifyDataSetChanged()
    }

    fun refreshSelection() {
        mMediaItemsAdapter.refreshSelection(binding.recyclerview)
    }

    fun onAlbumMediaLoad(cursor: Cursor?) {
        // Loader 2 calls this. The wrapped cursor goes to the view model, which sends it back
        // through onUpdateAlbumMediaEvent.
        viewModel.onMediaItemsChanged(MediaItemsCursorWrapper(cursor))
    }

    fun onAlbumMediaReset() {
        // On loader reset the grid drops its cursor directly.
        mMediaItemsAdapter.swapCursor(null)
    }

    private fun updateMedia(cursorWrapper: MediaItemsCursorWrapper?) {
        // A null wrapper empties the grid. The redraw follows the swap so cells bind to the new
        // cursor.
        mMediaItemsAdapter.swapCursor(cursorWrapper?.cursor)
        mMediaItemsAdapter.notifyDataSetChanged()
    }


    /**
     * Each cause subtype gets its own message. Size errors use getSizeInMb and choose the video or
     * image text by isVideo. Unknown subtypes fall back to the unsupported-format message with the
     * item's mime type.
     */
    private fun showIncapableCause(incapableCause: IncapableCause) {
        val text =
            when (incapableCause) {
                is IncapableCauseUnsupportedFileFormat -> getString(
                    R.string.ERROR_UNSUPPORTED_MEDIA_FORMAT,
                    incapableCause.getItem().mimeType
                )
                is IncapableCauseReachedMaxSelectable -> getString(
                    R.string.ERROR_OVER_COUNT,
                    incapableCause.maxCount
                )
                is IncapableCauseUnsupportedFileSize -> {
                    if (incapableCause.isVideo) getString(
                        R.string.ERROR_VIDEO_SIZE_TOO_LARGE,
                        incapableCause.getSizeInMb()
                    ) else getString(
                        R.string.ERROR_IMAGE_SIZE_TOO_LARGE,
                        incapableCause.getSizeInMb()
                    )
                }
                is IncapableCauseDuplicateFile -> getString(R.string.ERROR_FILE_IS_ALREADY_SELECTED_BY_YOU)
                else -> getString(
                    R.string.ERROR_UNSUPPORTED_MEDIA_FORMAT,
                    incapableCause.getItem().mimeType
                )
            }

        showSnackBar(text)

    }

    private fun navigateToPreview(
        selectedItemCollection: SelectedItemCollection,
        item: Item?,
        album: Album?,
    ) {
        // This fragment and code 23 are passed as the result target, matching the code 23 branch
        // in onActivityResult.
        getRouter()?.navigateTo(
            AppScreens.MediaPickerPreviewScreen(
                selectedItemCollection,
                item,
                album,
                this,
                23
            )
        )
    }

    private fun onApply(selectedCollection: SelectedItemCollection) {
        // Uses the same "extra_result_selection" key as the camera result, so the caller reads one
        // key for both paths.
        val intent = Intent().apply {
            putParcelableArrayListExtra(
                "extra_result_selection",
                ArrayList(selectedCollection.asListOfPaths(
                    requireContext()
                ))
            )
        }

        // If no target fragment is set, the result is dropped, but exit still closes the picker.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        exit()
    }

    /**
     * The single close path for the toolbar, the view model's exit event, apply and camera
     * capture.
     */
    private fun exit() {
        exitCurrent()
    }
}
