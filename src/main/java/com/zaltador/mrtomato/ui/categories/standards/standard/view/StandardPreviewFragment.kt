/*
 * Shows one standard item with a toolbar title, a paged media strip with dot indicators, a
 * description list, additional materials grouped by type, and practice/next buttons. Clicks, page
 * changes and menu picks go to StandardPreviewViewModel. Its events and LiveData, observed in
 * onInitObservers, drive all rendering, loading overlays, error dialogs and navigation through
 * getRouter(). onSetUpViews must run before those observers deliver, because the lateinit adapters
 * it creates are used by them. Editing opens another screen with request code 14, and the result
 * comes back through onActivityResult into onItemEdited.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentStandardBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.adapter.AdditionalMaterialsAdapter
import com.zaltador.mrtomato.ui.categories.adapter.AdditionalMaterialsPresentationViewEntity
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.common.PracticeNextViewBundle
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemPreviewBundle
import com.zaltador.mrtomato.ui.categories.standards.entity.StandardItemViewEntity
import com.zaltador.mrtomato.ui.categories.standards.standard.view.adapter.StandardDescriptionPreviewAdapter
import com.zaltador.mrtomato.ui.categories.standards.standard.view.entity.StandardPreviewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.IntButtonState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.media.OnShowMediaItemListener
import com.zaltador.mrtomato.ui.media.viewer.internal.ViewPagerMediaAdapter
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.setByState

class StandardPreviewFragment : BaseFragment(), OnShowMediaItemListener {

	/**
	 * The factory lambda receives `it` from savedStateViewModels and passes it to the view model
	 * together with the application session.
	 */
	private val viewModel by savedStateViewModels {
		val tomatoApp = TomatoApp.getInstance()

		StandardPreviewViewModel(
			tomatoApp.session,
			it
		)
	}
	private val binding by viewBinding { FragmentStandardBinding.inflate(layoutInflater) }

	private lateinit var additionalMaterialsAdapter: AdditionalMaterialsAdapter
	private lateinit var pagerAdapter: ViewPagerMediaAdapter

	/**
	 * Created lazily on first use, so its media click handler is attached once for the fragment's
	 * lifetime. onUrlClicked is set later, in setupDescriptionViews.
	 */
	private val descriptionAdapter: StandardDescriptionPreviewAdapter by lazy {
		StandardDescriptionPreviewAdapter().apply {
			onMediaItemClick = { viewModel.showMediaItem(it) }
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	/**
	 * Also reached through the toolbar's own menu listener, because the menu is inflated straight
	 * into the toolbar. Only action_edit is handled here; other items fall back to the base
	 * behaviour.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.action_edit -> {
				viewModel.onEdit()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return binding.root
	}

	/**
	 * The request code 14 matches the one handed to StandardEditScreen in navigateToEdit. Results
	 * are ignored unless they are RESULT_OK, carry data, and hold a StandardItemViewEntity under
	 * "KEY_MENU_ITEM".
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 14 && data != null) {
				val standardItem = data.getParcelableExtra<StandardItemViewEntity>("KEY_MENU_ITEM")
				if (standardItem != null) {
					viewModel.onItemEdited(standardItem)
				}
			}
		}
	}

	override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
		return AnalyticsModule.AppScreenKey.StandardItemView
	}

	override fun onSetUpViews() {
		with(binding.collapsingToolbar) {
			setExpandedTitleColor(ContextCompat.getColor(context, R.color.transparent))
		}

		// Dot indicators follow the pager. Each selected page index is reported to the view model,
		// which can later restore it through onMediaPositionChangedEvent.
		binding.tabDots.setupWithViewPager(binding.viewPager, true)
		binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
			}

			override fun onPageSelected(position: Int) {
				viewModel.onMediaPagePositionChanged(position)
			}

			override fun onPageScrollStateChanged(state: Int) {
			}
		})

		binding.toolBar.setNavigationOnClickListener {
			exitCurrent()
		}

		binding.toolBar.inflateMenu(R.menu.standard_preview_menu)
		binding.toolBar.setOnMenuItemClickListener { item ->
			onOptionsItemSelected(item)
		}

		binding.practiceBtn.setOnClickListener {
			viewModel.onPracticeClick()
		}

		binding.nextBtn.setOnClickListener {
			viewModel.onPreviewNextItem()
		}

		// This is an empty placeholder adapter so pagerAdapter is initialised before any observer
		// reads pagerAdapter.count. onItemChanged replaces it.
		pagerAdapter = ViewPagerMediaAdapter(childFragmentManager)
		binding.viewPager.adapter = pagerAdapter

		setupDescriptionViews()
		setupAdditionalMaterialsViews()
	}

	private fun setupDescriptionViews() {
		with(binding.descriptionRecycleView) {
			layoutManager = LinearLayoutManager(requireContext())
			descriptionAdapter.onUrlClicked = { openUrl(it) }
			adapter = descriptionAdapter
		}
	}

	private fun setupAdditionalMaterialsViews() {
		additionalMaterialsAdapter = AdditionalMaterialsAdapter().apply {
			onItemClick = viewModel::onAdditionalMaterialSelected
		}
		with(binding.additionalMaterialsRecycleView) {
			layoutManager = LinearLayoutManager(requireContext())
			adapter = additionalMaterialsAdapter
		}
	}

	override fun onInitObservers() {
		super.onInitObservers()

		// Title and edit-menu visibility come as one-shot events. setEditEnabled relies on the
		// menu having been inflated in onSetUpViews.
		viewModel.onTitleChangedEvent.observeEvent(viewLifecycleOwner, ::setHeaderTitle)
		viewModel.onEditEnabled.observeEvent(viewLifecycleOwner, ::setEditEnabled)
		viewModel.onEditItemEvent.observeEvent(viewLifecycleOwner) {
			navigateToEdit(
				categoryId = it.categoryId,
				standardId = it.itemId
			)
		}
		viewModel.onPermissionDeniedEvent.observeEvent(viewLifecycleOwner) {
			showPermissionDeniedError(it)
		}

		viewModel.practiceNextViewBundle.observe(viewLifecycleOwner, ::setPracticeNextView)
		viewModel.onQuizEvent.observeEvent(viewLifecycleOwner, ::navigateToQuiz)
		viewModel.showNextItemAction.observeEvent(viewLifecycleOwner, ::showNextItem)

		// COLD does nothing. FAILED hides the overlay, then shows a permission dialog for
		// PermissionsAccessDeniedError and a toast for any other throwable.
		viewModel.onLoadingStandardItemEvent.observeEvent(viewLifecycleOwner) {
			when (it.status) {
				LoadingState.Status.COLD -> {
				}
				LoadingState.Status.RUNNING -> {
					showLoading()
				}
				LoadingState.Status.SUCCESS -> {
					hideLoading()
				}
				LoadingState.Status.FAILED -> {
					hideLoading()
					val throwable = it.throwable

					if (throwable is PermissionsAccessDeniedError) {
						showPermissionDeniedError(throwable)
					} else {
						showToast(throwable)
					}
				}
			}
		}

		// Same handling as item loading, except that on success the scroll view is reset to the
		// top and the app bar is expanded, so the newly loaded item starts fully visible.
		viewModel.onLoadingNextMenuItemEvent.observeEvent(viewLifecycleOwner) {
			when (it.status) {
				LoadingState.Status.COLD -> {
				}
				LoadingState.Status.RUNNING -> {
					showLoading()
				}
				LoadingState.Status.SUCCESS -> {
					hideLoading()

					binding.nestedScrollView.scrollY = 0
					binding.appBarLayout.setExpanded(true)
				}
				LoadingState.Status.FAILED -> {
					hideLoading()
					val throwable = it.throwable

					if (throwable is PermissionsAccessDeniedError) {
						showPermissionDeniedError(throwable)
					} else {
						showToast(throwable)
					}
				}
			}
		}

		viewModel.onItemChangedEvent.observeEvent(viewLifecycleOwner, ::onItemChanged)

		viewModel.onMediaPositionChangedEvent.observe(viewLifecycleOwner) {
			// Out-of-range positions are ignored. With 3 pages, a position of 2 moves the pager,
			// while 3 or -1 leave it where it is.
			if (pagerAdapter.count > 0 && it >= 0 && pagerAdapter.count > it) {
				binding.viewPager.currentItem = it
			}
		}

		viewModel.onShowMediaEvent.observeEvent(viewLifecycleOwner) {
			showMediaItemsFullScreen(it.position, it.mediaItems)
		}

		viewModel.onAdditionalMaterialEvent.observeEvent(viewLifecycleOwner) {
			// Chooses the preview screen from the material's numeric type. Types 2, 1 and 6 pass
			// id, category and the event's quizEnabled flag. Type 4 passes only the id. Any other
			// type does nothing.
			when (it.material.type) {
				2 -> {
					getRouter()?.navigateTo(
						AppScreens.StandardPreviewScreen(
							standardId = it.material.id,
							categoryId = it.material.categoryId,
							categoryName = it.material.categoryName,
							practiceEnabled = it.quizEnabled
						)
					)
				}
				1 -> {
					getRouter()?.navigateTo(
						AppScreens.DishMenuItemPreviewScreen(
							menuItemId = it.material.id,
							categoryId = it.material.categoryId,
							categoryName = it.material.categoryName,
							practiceEnabled = it.quizEnabled
						)
					)
				}
				6 -> {
					getRouter()?.navigateTo(
						AppScreens.WineMenuItemPreviewScreen(
							menuItemId = it.material.id,
							categoryId = it.material.categoryId,
							categoryName = it.material.categoryName,
							practiceEnabled = it.quizEnabled
						)
					)
				}
				4 -> {
					getRouter()?.navigateTo(
						AppScreens.SpecialScreen(specialId = it.material.id)
					)
				}
			}
		}
	}

	private fun setHeaderTitle(title: String?) {
		binding.toolBar.title = title
	}

	/**
	 * The safe call skips the change when action_edit is not in the toolbar menu.
	 */
	private fun setEditEnabled(enabled: Boolean) {
		binding.toolBar.menu.findItem(R.id.action_edit)?.isVisible = enabled
	}

	/**
	 * Passing this fragment and request code 14 is what lets the edited item come back through
	 * onActivityResult.
	 */
	private fun navigateToEdit(categoryId: Int, standardId: Int) {
		getRouter()?.navigateTo(
			AppScreens.StandardEditScreen(
				categoryId,
				standardId,
				this,
				14
			)
		)
	}

	/**
	 * The button counts as shown unless its state is GONE. If both states are GONE, the whole bar
	 * is hidden and the buttons are left as they were. Otherwise each button is styled from its
	 * state with an active and an inactive drawable and text colour.
	 */
	private fun setPracticeNextView(bundle: PracticeNextViewBundle) {
		val practiceWasChanged = bundle.practiceButtonState != IntButtonState.GONE
		val nextWasChanged =  bundle.nextButtonState != IntButtonState.GONE

		binding.practiceNextView.visibility = if (practiceWasChanged || nextWasChanged) View.VISIBLE else View.GONE

		if (!practiceWasChanged && !nextWasChanged) {
			return
		}

		binding.practiceBtn.setByState(
			bundle.practiceButtonState,
			R.drawable.shape_green_rounded,
			R.color.tm_white,

			R.drawable.shape_rounded_gray_20,
			R.color.tm_gray_40,
		)

		binding.nextBtn.setByState(
			bundle.nextButtonState,
			R.drawable.shape_rounded_gray_60,
			R.color.tm_white,

			R.drawable.shape_rounded_gray_20,
			R.color.tm_gray_40,
		)
	}

	private fun navigateToQuiz(quizBundle: QuizBundle) {
		getRouter()?.navigateTo(
			AppScreens.QuizScreen(quizBundle = quizBundle)
		)
	}

	/**
	 * replaceScreen swaps this preview for the next one instead of stacking it, with the bundle's
	 * previewItemsIds carried along.
	 */
	private fun showNextItem(bundle: StandardItemPreviewBundle) {
		getRouter()?.also {
			val screen = AppScreens.StandardPreviewScreen(
				bundle.categoryId,
				bundle.categoryName,
				bundle.standardItemId,
				bundle.categoryName,
				true,
				bundle.previewItemsIds
			)
			it.replaceScreen(screen)
		}
	}

	/**
	 * With no media, or a null list, the placeholder image is shown and the pager hidden, and the
	 * old adapter stays attached. With media, a fresh adapter is built each time, and
	 * offscreenPageLimit equal to the page count keeps every page alive.
	 */
	private fun onItemChanged(item: StandardPreviewEntity) {
		binding.titleTextView.text = item.title

		val hasMedia = item.mediaFiles?.isNotEmpty() ?: false
		binding.noMediaImageView.visibility = if (!hasMedia) View.VISIBLE else View.GONE
		binding.viewPager.visibility = if (hasMedia) View.VISIBLE else View.GONE

		if (hasMedia) {
			pagerAdapter = ViewPagerMediaAdapter(childFragmentManager)
				.apply {
					setItems(item.mediaFiles)
				}

			binding.viewPager.adapter = pagerAdapter
			binding.viewPager.offscreenPageLimit = pagerAdapter.count
			pagerAdapter.notifyDataSetChanged()
		}

		descriptionAdapter.submitList(item.descriptionItems)
		updateAdditionalMaterials(item.additionalMaterials)
	}

	/**
	 * Null and empty lists both hide the section and leave the adapter's previous list in place.
	 */
	private fun updateAdditionalMaterials(items: List<AdditionalMaterialViewEntity>?) {
		val hasItems = items?.isNotEmpty() ?: false
		binding.additionalMaterialsView.visibility = if (hasItems) View.VISIBLE else View.GONE

		if (hasItems) {
			// Group materials by type, each group preceded by its category header
			val t = items?.let { list ->
				val types = mutableSetOf<Int>()
				val map = mutableMapOf<Int, List<AdditionalMaterialViewEntity>>()
				types.addAll(list.map { it.type })
				val sortedTypes = types.sortedBy { it }
				sortedTypes.forEach { pairType ->
					val filteredItems = list.filter { pairType == it.type }
					// A type taken from the list always has at least one item, so this check and
					// the later takeIf never drop a group.
					if (filteredItems.isNotEmpty()) {
						map[pairType] = filteredItems
					}
				}
				val result = mutableListOf<AdditionalMaterialsPresentationViewEntity>()
				sortedTypes.forEach { pairType ->
					map[pairType]?.takeIf { it.isNotEmpty() }?.also { entities ->
						result.add(AdditionalMaterialsPresentationViewEntity.CategoryType(pairType))
						result.addAll(entities.map { AdditionalMaterialsPresentationViewEntity.Material(it) })
					}
				}
				result
			}
			additionalMaterialsAdapter.submitList(t)
		}
	}

	private fun showLoading() {
		binding.loadingView.root.visibility = View.VISIBLE
	}

	private fun hideLoading() {
		binding.loadingView.root.visibility = View.GONE
	}

	/**
	 * Dismissing the dialog leaves the screen only for PermissionAccessRead. Other denial types
	 * keep the user on this preview.
	 */
	private fun showPermissionDeniedError(permissionError: PermissionsAccessDeniedError) {
		showPermissionDeniedError(
			PermissionDeniedErrorDialogBundle(
				accessDeniedType = permissionError.accessDeniedType,
				intItemAccessType = permissionError.intItemAccessType,
				onDismissListener = object : ErrorDialogFragment.OnDismissListener {
					override fun onDismissed(dismissed: Boolean) {
						if (permissionError.accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
							exitCurrent()
						}
					}
				}
			)
		)
	}

	//OnShowMediaItemListener
	override fun onShowMediaItem(mediaPosition: Long) {
		// Only the position is forwarded. The full-screen viewer opens when the view model emits
		// onShowMediaEvent, handled in showMediaItemsFullScreen.
		viewModel.onShowMediaItems(mediaPosition)
	}

	private fun openUrl(url: String) {
		// Any failure, such as no app able to handle the link, is logged instead of crashing the
		// fragment.
		try {
			requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
		} catch (e: Throwable) {
			Logger.logErrorMessage(e.message, e)
		}
	}

	private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>) {
		getRouter()?.navigateTo(
			AppScreens.FullScreenMediaActivityScreen(
				itemPosition = itemPosition,
				items = items
			)
		)
	}

	companion object {

		/**
		 * Stores every argument in the fragment's arguments Bundle under fixed string keys.
		 * Whatever reads these keys must use the same strings.
		 */
		fun newInstance(
			categoryId: Int,
			categoryName: String?,
			standardId: Int,
			previewItemsIds: List<Int>,
			title: String?,
			practiceEnabled: Boolean
		): StandardPreviewFragment {
			return StandardPreviewFragment().apply {
				this.arguments = bundleOf(
					"KEY_CATEGORY_ID" to categoryId,
					"KEY_ARG_CATEGORY_NAME" to categoryName,
					"KEY_ITEM_ID" to standardId,
					"KEY_PREVIEW_ITEMS_IDS" to previewItemsIds,
					"KEY_ARG_TITLE" to title,
					"KEY_ARG_PRACTICE_ENABLED" to practiceEnabled
				)
			}
		}
	}
}
