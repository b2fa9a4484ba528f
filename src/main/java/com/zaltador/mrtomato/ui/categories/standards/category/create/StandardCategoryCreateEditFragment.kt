/*
 * Drives a screen for creating or editing a standard category by forwarding user input (title
 * edits, photo pick or removal, role permission taps, continue) to the view model and rendering
 * the one-shot events it sends back. Clicks mostly do not change views directly. Each goes to a
 * view model method, the view model emits an event, and an observer calls one of the private
 * helpers below. Picking a photo is a round trip: the view model requests it, the fragment opens
 * the media picker with request code 542, and onActivityResult hands the first picked item back.
 * Permission loading and saving share one loading overlay.
 */
package com.zaltador.mrtomato.ui.categories.standards.category.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentCategoryStandardCreateBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.adapter.PermissionsByRolesAdapter
import com.zaltador.mrtomato.ui.categories.common.RolePermissionsBundle
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class StandardCategoryCreateEditFragment : BaseFragment() {
    /**
     * Created lazily on first access. It gets the application's session plus the value that the
     * savedStateViewModels factory passes into the lambda.
     */
    private val viewModel: StandardCategoryCreateEditViewModel by savedStateViewModels {
        StandardCategoryCreateEditViewModel(TomatoApp.getInstance().session, it)
    }
    /**
     * The viewBinding delegate inflates the layout, so onCreateView ignores its inflater and
     * container and just returns this root.
     */
    private val binding by viewBinding { FragmentCategoryStandardCreateBinding.inflate(layoutInflater) }

    /**
     * Assigned only in onSetUpViews. updateRolesPermissions uses it, so a permission event
     * arriving before setup would throw UninitializedPropertyAccessException.
     */
    private lateinit var rolesAdapter: PermissionsByRolesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.StandardCategoryCreateEdit
    }

    /**
     * Wires every input to the view model. Only the toolbar navigation and the cancel text exit
     * without asking it first.
     */
    override fun onSetUpViews() {
        // Настроим нашу ToolBar
        binding.toolBar.setNavigationOnClickListener { exitCurrent() }

        // выбор фото
        binding.mediaPlacementView.setOnClickListener {
            viewModel.onSelectPhoto()
        }

        // удаление фото
        binding.deleteImageBtn.setOnClickListener {
            viewModel.onRemovePhoto()
        }

        // Настроим изменение названия категории
        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Reports the full current text after every edit, including text written by
            // setCategoryTitle.
            override fun afterTextChanged(s: Editable?) {
                viewModel.onTitleChanged(s.toString())
            }
        })

        // Настроим наш PermissionByRolesAdapter
        rolesAdapter = PermissionsByRolesAdapter()

        // Здесь запишем колбэки, которые будут активиться при изменении каких-то конкретных
        // разрешений
        rolesAdapter.onRoleItemClick = { roleTypeIndex, roleAccessTypeIndex ->
            viewModel.onPermissionChanged(roleTypeIndex, roleAccessTypeIndex)
        }

        // Настроим поле для отображения разрешений roles
        binding.permissionsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@StandardCategoryCreateEditFragment.context)
            adapter = rolesAdapter
        }

        // Validation and saving happen in the view model. Their outcome comes back through
        // savingStateChangedEvent.
        binding.continueBtn.setOnClickListener {
            viewModel.onContinue()
        }

        binding.cancelTextView.setOnClickListener {
            exitCurrent()
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // наблюдатель на edit mode
        viewModel.isEditModeEvent.observeEvent(viewLifecycleOwner) { isEditMode ->
            setEditMode(isEditMode)
        }

        // Будем отслеживать изменение картинки
        viewModel.mediaObjectChangedEvent.observeEvent(viewLifecycleOwner) { mediaObject ->
            updateCategoryLogo(mediaObject?.value)
        }

        // Будем отслеживать событие нажатия клавиши загрузки фото
        viewModel.onSelectMediaEvent.observeEvent(viewLifecycleOwner) {
            onSelectPhoto()
        }

        // наблюдатель за изменением названия категории
        viewModel.titleChangedEvent.observeEvent(viewLifecycleOwner) { title ->
            setCategoryTitle(title)
        }

        // Будем observer-ить изменения состояние загрузки разрешений
        viewModel.permissionsLoadingStateChangedEvent.observeEvent(viewLifecycleOwner) { loadingState ->
            when (loadingState.status) {
                LoadingState.Status.COLD -> {}
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    showPermissionsLoadingError()
                }
            }
        }

        // Будем observer-ить изменение разрешений
        viewModel.permissionChangedEvent.observeEvent(viewLifecycleOwner) { rolePermissions ->
            updateRolesPermissions(rolePermissions)
        }

        // Будем observer-ить изменение состояния сохранения
        viewModel.savingStateChangedEvent.observeEvent(viewLifecycleOwner) { loadingState ->
            when (loadingState.status) {
                LoadingState.Status.COLD -> {}
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    when (val error = loadingState.throwable) {
                        is PermissionsAccessDeniedError -> showPermissionDeniedError(
                            error.accessDeniedType,
                            error.intItemAccessType
                        )
                        is ValidationErrors -> validateViews(error.validationData)
                        else -> showToast(loadingState.throwable)
                    }
                }
            }
        }

        // выход из экрана
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exitCurrent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only 542 is handled, the request code passed in onSelectPhoto. A result that is not
        // RESULT_OK, a null result or an empty selection is ignored. If several items come back,
        // only the first is used.
        when (requestCode) {
            // код запроса выбора фото
            542 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val mediaResult = MediaPicker.obtainResult(data)
                    mediaResult?.firstOrNull()?.let { selectedImage ->
                        viewModel.onPhotoSelected(selectedImage)
                    }
                }
            }
        }
    }

    private fun setEditMode(editMode: Boolean) {
        // The view model decides the mode. Here it only picks the toolbar title string.
        binding.toolBar.title = getString(if (editMode) R.string.EDIT_CATEGORY else R.string.CREATE_CATEGORY)
    }

    /**
     * Заменим фотографию категории
     */
    private fun updateCategoryLogo(mediaObject: MediaObject?) {
        // The delete button exists only while a photo is set. ImageLoader gets the no_etiquette
        // drawable alongside the media object, and it is called even when the object is null.
        binding.deleteImageBtn.visibility = if (mediaObject == null) View.GONE else View.VISIBLE

        ImageLoader(mediaObject, R.drawable.no_etiquette)
            .loadIntoImageView(this, binding.photoImageView)
    }

    /**
     * Установим заголовок категории для UI
     */
    private fun setCategoryTitle(title: String?) {
        binding.titleEditText.updateTextIfNotEquals(title)
    }

    /**
     * Обработчик нажатия на кнопку загрузки изображений
     */
    private fun onSelectPhoto() {
        // If getRouter() returns null, nothing happens. Passing this fragment with 542 is what
        // routes the picker result back to onActivityResult.
        getRouter()?.navigateTo(
            AppScreens.MediaPickerScreen(
                TomatoMediaSelection.createForSingleImage(),
                this,
                542
            )
        )
    }

    /**
     * Обновим список разрешений для данной категории
     */
    private fun updateRolesPermissions(rolePermissions: RolePermissionsBundle) {
        // The section is hidden when permissions are unavailable, null or empty. In that case
        // submitList is skipped, so the adapter keeps whatever list it had before.
        val rolesIsEmpty = !rolePermissions.isAvailable || rolePermissions.permissions.isNullOrEmpty()
        binding.permissionsView.visibility = if (rolesIsEmpty) View.GONE else View.VISIBLE
        if (rolesIsEmpty.not()) rolesAdapter.submitList(rolePermissions.permissions)
    }

    /**
     * Отобразим ошибки валидации на UI
     */
    private fun validateViews(validationData: ValidationData) {
        // ошибка поля названия категории
        binding.titleInputLayout.error = when (validationData[1]?.errorId) {
            1 -> getString(R.string.ERROR_EMPTY_CATEGORY_TITLE)
            else -> null
        }
        // The scroll always targets the title field, because that is the only field this method
        // marks.
        if (!validationData.isAllValid()) {
            // настроим автоматическую прокрутку scrollView до поля ошибки
            binding.scrollView.smoothScrollToView(binding.titleInputLayout)
        }
    }

    /**
     * Покажем UI загрузки
     */
    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    /**
     * Скроем UI загрузки
     */
    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    /**
     * Отобразим ошибку загрузки разрешений
     */
    private fun showPermissionsLoadingError() {
        val message = getString(R.string.ERROR_LOADING_INITIALIZATION_DATA)
        // The dialog is added through childFragmentManager and tagged with its class name. If the
        // dismiss listener gets false, the screen closes. Retry asks the view model to reload,
        // which emits fresh loading states to the observer above.
        childFragmentManager.beginTransaction().let { transaction ->
            ErrorDialogFragment.newInstance(
                message = message,
                withRetry = true
            ).apply {
                onDismissListener = ErrorDialogFragment.OnDismissListener {
                    if (it.not()) exitCurrent()
                }
                onRetryListener = ErrorDialogFragment.OnRetryListener {
                    viewModel.loadPermissions()
                }
            }.show(transaction, ErrorDialogFragment::class.java.name)
        }
    }

    /**
     * Отобразим ошибку. Если access denied указывает на read, то выкинем из экрана
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType, intItemAccessType: Int) {
        // Passes a bundle to the overload inherited from BaseFragment. Dismissing exits only for
        // PermissionAccessRead; other denial types leave the user on the screen.
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = ErrorDialogFragment.OnDismissListener {
                    if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                        exitCurrent()
                    }
                }
            )
        )
    }

    companion object {
        /**
         * Создадим экземпляр фрагмента и упакуем переданный [categoryId] как аргумент
         */
        fun newInstance(categoryId: Int?): StandardCategoryCreateEditFragment {
            // A null categoryId is stored under the key as a null entry, not left out.
            return StandardCategoryCreateEditFragment().apply {
                arguments = bundleOf(
                    "KEY_CATEGORY_ID" to categoryId,
                )
            }
        }
    }
}
