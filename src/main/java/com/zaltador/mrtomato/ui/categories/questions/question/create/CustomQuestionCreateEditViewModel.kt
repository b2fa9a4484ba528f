/*
 * Backs a screen that creates a new custom question in a category or edits an existing one,
 * keeping its title, photo, linked material and answer options in LiveData restored from the
 * SavedStateHandle. Control starts at loadMaterials. When the materials arrive, it either loads
 * the question or seeds two blank options. A loaded question fills each field only where the saved
 * state holds no value for it. The material lookup reads the already loaded material list, so
 * materials must arrive before the question. onSave validates the fields, builds a CustomQuestion
 * and sends it through save or edit, and both retry when a permission change still grants write
 * access.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.questions.CustomQuestion
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity
import com.zaltador.mrtomato.ui.categories.questions.entity.MaterialViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.isNotRunning
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse
import io.reactivex.Observable

class CustomQuestionCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * KEY_* names are the SavedStateHandle keys for the field values. The question type codes and
     * material type codes use different numbers for the same kind, so the two mapping functions at
     * the bottom translate between them.
     */
    companion object {
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_MEDIA = "KEY_MEDIA"
        const val KEY_MATERIAL = "KEY_MATERIAL"
        const val KEY_ANSWER_VARIANTS = "KEY_ANSWER_VARIANTS"

        // Permission object type checked on permission changes
        private const val QUESTIONS = 3

        /**
         * Question type codes as stored on CustomQuestionViewEntity.questionType. Each one picks
         * which id field (menuItemId, etiquetteId or wineItemId) carries the linked material.
         */
        private const val QUESTION_TYPE_DISH = 1
        private const val QUESTION_TYPE_BOUILLON = 2
        private const val QUESTION_TYPE_CUSTOM = 3
        private const val QUESTION_TYPE_WINE = 4

        /**
         * Material type codes as carried by loaded materials. For example, a wine question (4)
         * pairs with material type 7.
         */
        private const val MATERIAL_TYPE_DISH = 1
        private const val MATERIAL_TYPE_BOUILLON = 2
        private const val MATERIAL_TYPE_CUSTOM = 4
        private const val MATERIAL_TYPE_WINE = 7

        /**
         * Returned by both mappers for any code they do not list.
         */
        private const val INCORRECT_TYPE = 0

        // Validation field keys
        private const val FIELD_TITLE = 0
        private const val FIELD_ANSWER_VARIANT = 1
        private const val FIELD_OPTIONS = 2
    }

    /**
     * Missing arguments fall back to Int.NO_ITEM, so an absent KEY_ID puts the screen in create
     * mode.
     */
    private val categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID") ?: Int.NO_ITEM
    internal val itemId: Int = handle.get<Int>("KEY_ID") ?: Int.NO_ITEM
    // Экран либо создает, либо редактирует вопрос
    private val isEditMode: Boolean = itemId != Int.NO_ITEM

    private val _isEditMode = MutableLiveData(isEditMode)
    private val _loadingState = MutableLiveData<LoadingState>()
    private val _materialsLoadingState = MutableLiveData<LoadingState>()

    /**
     * Created on first access by MaterialsLiveDataFactory, which receives this view model.
     * loadMaterials writes the fetched list into it.
     */
    internal val _materialsLiveData by lazy(MaterialsLiveDataFactory(this))

    /**
     * Created on first access by CustomQuestionLiveDataInitializer. loadQuestion writes the loaded
     * question into it, which drives all field mediators below.
     */
    internal val _customQuestion by lazy(CustomQuestionLiveDataInitializer(this))

    // Состояния полей вопроса
    private val _title = MediatorLiveData<String>().apply {
        // The value is written only when it differs from the current one, so an equal saved title
        // does not re-emit.
        addSource(
            source = handle.getLiveData<String>(KEY_TITLE),
            onSourceChanged = { title -> if (value != title) value = title }
        )

        // The loaded question sets the title only when the saved state has no KEY_TITLE entry, so
        // restored user input is not overwritten.
        addSource(true, _customQuestion) { question ->
            if (question != null && !handle.contains(KEY_TITLE)) {
                value = question.name
            }
        }
    }

    /**
     * Holds the photo as an Optional, where empty means no photo. The saved-state source is
     * compared against the unwrapped value before it is written.
     */
    private val _mediaObject = MediatorLiveData<Optional<MediaObject>>().apply {
        addSource(
            source = handle.getLiveData<MediaObject>(KEY_MEDIA),
            onSourceChanged = { mediaObj -> if (value?.value != mediaObj) value = mediaObj.asOptional() }
        )

        addSource(true, _customQuestion) { question ->
            if (question != null && !handle.contains(KEY_MEDIA)) {
                // An existing question's image is only a file name, so it is wrapped as a
                // MediaObject without a uri. A null image gives an empty Optional.
                value = question.image?.let { MediaObject(fileName = it) }.asOptional()
            }
        }
    }

    /**
     * Holds the chosen material as an Optional, where empty means the question is linked to no
     * material.
     */
    private val _material = MediatorLiveData<Optional<MaterialViewEntity>>().apply {
        addSource(
            source = handle.getLiveData<MaterialViewEntity>(KEY_MATERIAL),
            onSourceChanged = { material -> if (value?.value != material) value = material.asOptional() }
        )

        // Keeps the materials list observed while the material is observed
        addSource(_materialsLiveData) { }

        // Runs only when no saved material exists, and needs the materials already loaded. If they
        // are not, or no match is found, the field becomes empty.
        addSource(true, _customQuestion) { question ->
            if (question != null && !handle.contains(KEY_MATERIAL)) {
                // Question type 2 maps to material type 2 and is looked up by etiquetteId. Custom
                // or unknown types use id 0.
                val materialType = getMaterialTypeByQuestionType(question.questionType)
                val materialId = when (question.questionType) {
                    QUESTION_TYPE_DISH -> question.menuItemId
                    QUESTION_TYPE_BOUILLON -> question.etiquetteId
                    QUESTION_TYPE_WINE -> question.wineItemId
                    else -> 0
                }

                // Searches every category of every material type for the entry whose type and id
                // both match.
                val material = _materialsLiveData
                    .value
                    ?.flatMap { it.materialCategories.orEmpty() }
                    ?.flatMap { it.materials.orEmpty() }
                    ?.firstOrNull { it.materialType == materialType && it.id == materialId }

                value = material
                    ?.let { MaterialViewEntity(it.materialType, it.categoryId, it.categoryName, it.id, it.name) }
                    .asOptional()
            }
        }
    }

    /**
     * Backed directly by the SavedStateHandle, so every write here is also kept in saved state.
     * All option edits go through this field, not through the mediator.
     */
    internal val _optionsLiveData: MutableLiveData<List<CustomQuestionOptionViewEntity>> =
        handle.getLiveData<List<CustomQuestionOptionViewEntity>>(KEY_ANSWER_VARIANTS)

    /**
     * When true, the options shown to the view mark entries with empty names.
     */
    internal val _validateOptions = MutableLiveData<Boolean>()

    private val _questionLoadingState = MutableLiveData<LoadingState>()

    /**
     * One-shot requests for the view to open the photo picker or the material picker.
     */
    private val _onSelectMediaAction = EventMutableLiveDataVoid()
    private val _onSelectMaterialAction = EventMutableLiveData<Optional<MaterialViewEntity>>()
    private val _savingState = MutableLiveData<LoadingState>()

    private val _optionsMediator = MediatorLiveData<List<CustomQuestionOptionViewEntity>>().apply {
        // While validation is on, every change to _optionsLiveData is marked again, so an option
        // that is filled loses its error and one that is cleared gets it.
        addSource(_optionsLiveData) { list ->
            value = if (_validateOptions.value == true) list?.map { option ->
                option.copy(isValidation = option.name.isNullOrEmpty())
            } else list
        }

        // Only the mediator's copy gets the error marks. Because of distinctUntilChanged, only the
        // first of several equal flags reaches this block. When the flag is true, options with a
        // null or empty name are marked; when false, all marks are cleared.
        addSource(_validateOptions.distinctUntilChanged()) { invalid ->
            value = value?.map { option ->
                option.copy(isValidation = invalid && option.name.isNullOrEmpty())
            }
        }

        // Seeds the options from the loaded question only when none were restored. The write goes
        // to _optionsLiveData, so it comes back through the first source.
        addSource(_customQuestion) { question ->
            if (question != null && _optionsLiveData.value == null) {
                _optionsLiveData.value = question.customOptions
            }
        }
    }

    // Лайв дата для состояний экрана
    val isEditModeEvent: LiveData<Event<Boolean>> = _isEditMode.map { Event(it) }
    /**
     * Each state change is wrapped in an Event, so the view handles it once.
     */
    val materialsLoadingStateEvent: LiveData<Event<LoadingState>> = _materialsLoadingState.map { Event(it) }
    val questionLoadingStateEvent: LiveData<Event<LoadingState>> = _loadingState.map { Event(it) }
    val questionSavingStateEvent: LiveData<Event<LoadingState>> = _savingState.map { Event(it) }

    // Лайв дата для полей вопроса
    val onTitleChangedEvent: LiveData<Event<String>> = _title.distinctUntilChanged().map { Event(it) }
    val onMediaChangedEvent: LiveData<Event<Optional<MediaObject>>> = _mediaObject.distinctUntilChanged().map { Event(it) }
    val onMaterialChangedEvent: LiveData<Event<Optional<MaterialViewEntity>>> = _material.distinctUntilChanged().map { Event(it) }
    val onOptionsChangedEvent: LiveData<Event<List<CustomQuestionOptionViewEntity>>> = _optionsMediator.distinctUntilChanged().map { Event(it) }

    val onSelectMediaEvent = _onSelectMediaAction.asEventLiveData()
    val onSelectMaterialEvent = _onSelectMaterialAction.asEventLiveData()

    /**
     * Ignored while a load is already running. Otherwise it fetches materials for the session's
     * single restaurant and maps each type to a view entity.
     */
    fun loadMaterials() {
        if (_materialsLoadingState.value.isNotRunning()) {
            _materialsLoadingState.value = LoadingState.RUNNING
            val restaurants = session.let { listOf(RestaurantSimple(it.sessionData.restId, it.sessionData.restName)) }
            val disposable = RxHelper.safeSubscribeIO(
                session.customQuestionsService.updateCustomQuestionMaterials(restaurants)
                    .map { materials ->
                        Optional(materials.value?.map { CustomQuestionMaterialTypeViewEntity.Mapper().fromEntity(it) })
                    },
                { materials ->
                    _materialsLiveData.value = materials.value
                    // The material list is stored before loadQuestion runs, because _material
                    // looks the question's material up in it.
                    _materialsLoadingState.value = LoadingState.SUCCESS
                    // In edit mode the question is loaded next. In create mode two blank options
                    // with ids 0 and 1 are added unless options were restored.
                    if (itemId >= 0) {
                        loadQuestion()
                    } else if (_optionsLiveData.value == null) {
                        _optionsLiveData.value = listOf(CustomQuestionOptionViewEntity(id = 0), CustomQuestionOptionViewEntity(id = 1))
                    }
                },
                {
                    // A failure leaves the question unloaded, because loadQuestion is only reached
                    // from the success branch.
                    _materialsLoadingState.value = LoadingState.ERROR(it)
                })
            // The subscription is disposed with the view model.
            unsubscribeOnDestroy(disposable)
        }
    }

    /**
     * Reads the question from local storage first and falls back to getCustomQuestion(itemId) only
     * when the local read yields null. The result is mapped to a view entity.
     */
    fun loadQuestion() {
        _loadingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            Observable.fromCallable { Optional(session.customQuestionsService.getCustomQuestionLocal(categoryId, itemId)) }
                .switchMap { question ->
                    if (question.value == null) session.customQuestionsService.getCustomQuestion(itemId)
                    else Observable.just(question)
                }
                .map { question ->
                    Optional(question.value?.let { CustomQuestionViewEntity.Mapper().fromEntity(it) })
                },
            { question ->
                _customQuestion.value = question.value
                // Setting _customQuestion above triggers the mediators, which fill any fields not
                // restored from saved state.
                _loadingState.value = LoadingState.SUCCESS
            },
            { error ->
                if ((error as? PermissionsChangedError)?.userInfo?.permissions?.getObjectPermission(QUESTIONS, categoryId)?.canRead.orFalse()) {
                    // After a permission change, the load runs again when the new permissions
                    // still allow reading QUESTIONS in this category. Otherwise the error is
                    // shown.
                    loadQuestion()
                } else {
                    _loadingState.value = LoadingState.ERROR(error)
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    fun onTitleChanged(value: String?) {
        _title.value = value
    }

    /**
     * A null uri, as from a cancelled picker, leaves the current photo unchanged.
     */
    fun onPhotoSelected(uri: Uri?) {
        uri?.let {
            // A newly picked photo carries only a uri, with no file name.
            _mediaObject.value = MediaObject(uri = it).asOptional()
        }
    }

    fun onSelectPhoto() {
        _onSelectMediaAction.call()
    }

    fun onRemovePhoto() {
        _mediaObject.value = Optional.empty()
    }

    /**
     * Does nothing until materials are loaded. The picker receives the current selection, which
     * may be empty.
     */
    fun onSelectMaterial() {
        if (_materialsLiveData.value != null) {
            val value = Optional(_material.getOptionalValue())
            _onSelectMaterialAction.call(value)
        }
    }

    fun onMaterialSelected(material: CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.Material) {
        _material.value = material
            .let { MaterialViewEntity(it.materialType, it.categoryId, it.categoryName, it.id, it.name) }
            .asOptional()
    }

    fun onMaterialRemove() {
        _material.value = Optional.empty()
    }

    /**
     * Inserts a blank option at the front with id 0 and renumbers the existing ones from 1. For
     * example, 2 existing options give 3 in total, 3 > 2, so every option becomes removable.
     */
    fun onOptionsItemsAdd() {
        val canRemove = (_optionsLiveData.value ?: emptyList()).size + 1 > 2
        val currList = mutableListOf<CustomQuestionOptionViewEntity>().apply {
            add(CustomQuestionOptionViewEntity(id = 0, isRemovable = canRemove))
            _optionsLiveData.value?.let { list ->
                addAll(list.mapIndexed { index, questionOptions -> questionOptions.copy(id = index + 1, isRemovable = canRemove) })
            }
        }
        _optionsLiveData.value = currList
    }

    /**
     * Options are matched by id, and only the name of the entry at the found index changes. Other
     * fields are kept.
     */
    fun onOptionsItemTitleChanged(option: CustomQuestionOptionViewEntity, text: String?) {
        _optionsLiveData.value?.indexOfFirstAndExecute({ it.id == option.id }) { index, _ ->
            _optionsLiveData.value = _optionsLiveData.value?.mapIndexed { i, questionOptionVieEntity ->
                questionOptionVieEntity.copy(name = if (i == index) text else questionOptionVieEntity.name)
            }
        }
    }

    /**
     * Removes the matching option and renumbers the rest from 0. For example, 3 options minus 1
     * leaves 2, so none stay removable.
     */
    fun onOptionsItemsRemove(option: CustomQuestionOptionViewEntity) {
        _optionsLiveData.value?.let { list ->
            val currList = list.toMutableList().apply { removeAll { it.id == option.id } }
            val canRemove = currList.size > 2
            _optionsLiveData.value = currList.mapIndexed { index, questionOptions -> questionOptions.copy(id = index, isRemovable = canRemove) }
        }
    }

    /**
     * Sets isCorrect only on the matching option. It then turns on empty-name marking if any
     * option has a null or empty name.
     */
    fun onOptionsItemActiveStateChanged(option: CustomQuestionOptionViewEntity, state: Boolean) {
        _optionsLiveData.value?.indexOfFirstAndExecute({ it.id == option.id }) { index, _ ->
            _optionsLiveData.value = _optionsLiveData.value?.mapIndexed { i, qOption ->
                qOption.copy(isCorrect = if (i == index) state else qOption.isCorrect)
            }
            val invalidOptionExists = (_optionsLiveData.value ?: emptyList()).any { it.name.isNullOrEmpty() }
            _validateOptions.value = invalidOptionExists
        }
    }

    /**
     * Validation errors are reported through the saving state as a ValidationErrors error instead
     * of being thrown.
     */
    fun onSave() {
        _savingState.value = LoadingState.RUNNING
        val validateData = validate()
        if (validateData.isAllValid()) {
            // Create mode is detected by itemId being -1.
            val isNewQuestion = itemId == -1
            // Starts from a copy of the loaded question, or from a blank entity when none was
            // loaded.
            val customQuestionVE = _customQuestion.value?.copy() ?: CustomQuestionViewEntity()
            customQuestionVE.name = _title.value
            val material = _material.getOptionalValue()
            // No material means a custom question with material id 0. Otherwise the material's
            // type is translated into a question type code.
            val questionType = material?.let { getQuestionTypeByMaterialType(it.type) } ?: QUESTION_TYPE_CUSTOM
            val materialId = material?.materialId ?: 0
            customQuestionVE.apply {
                this.questionType = questionType
                // Only the id field that matches the question type carries the material id. The
                // other two are reset to 0, so switching a dish question to wine clears
                // menuItemId.
                menuItemId = if (questionType == QUESTION_TYPE_DISH) materialId else 0
                etiquetteId = if (questionType == QUESTION_TYPE_BOUILLON) materialId else 0
                wineItemId = if (questionType == QUESTION_TYPE_WINE) materialId else 0
                questionCategoryId = categoryId
                customOptions = _optionsLiveData.value
                image = _mediaObject.getOptionalValue()?.fileName
            }
            val question = CustomQuestionViewEntity.Mapper().toEntity(customQuestionVE)
            when {
                // A new question is added for the session's current restaurant, together with the
                // photo uri if one was picked.
                isNewQuestion -> save(question, _mediaObject.getOptionalValue()?.uri, listOf(RestaurantSimple(session.sessionData.restId, session.sessionData.restName)))
                else -> {
                    // 0 means the question may be edited without restriction
                    val value = _customQuestion.value?.let {
                        // Access is checked against the question's system access level and the
                        // restaurant ids of the loaded question. With no loaded question, editing
                        // is allowed.
                        session.getItemAccessType(question.systemAccessLevel, it.restaurants?.map { rest -> rest.id } ?: emptyList())
                    } ?: Permissions.IntItemAccessType.AVAILABLE
                    if (value == Permissions.IntItemAccessType.AVAILABLE) {
                        edit(question, _mediaObject.getOptionalValue()?.uri)
                    } else {
                        // Editing is refused with the access type returned by getItemAccessType,
                        // and nothing is sent.
                        _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, value))
                    }
                }
            }
        } else {
            _savingState.value = LoadingState.ERROR(ValidationErrors(validateData))
        }
    }

    /**
     * Builds ValidationData keyed by the FIELD_* constants, using the session's chain type.
     */
    private fun validate(): ValidationData {
        val validationData = ValidationData(session.sessionData.chainType)
        with(validationData) {
            // The title is trimmed first, so "   " counts as empty and gets error type 1. A title
            // longer than 200 characters gets type 2, with 200 passed as data.
            val title = (_title.value ?: "").trim()
            this[FIELD_TITLE] = when {
                title.isEmpty() -> ValidationErrorType(1)
                title.length > 200 -> ValidationErrorType(2).apply { data = 200 }
                else -> ValidationErrorType.empty()
            }

            // Option names are trimmed before checking, so whitespace-only names fail. The same
            // result turns on the error marks shown for options.
            val hasEmptyOption = (_optionsLiveData.value ?: emptyList()).any { it.name?.trim().isNullOrEmpty() }
            _validateOptions.value = (_optionsLiveData.value ?: emptyList()).any { it.name?.trim().isNullOrEmpty() }
            this[FIELD_OPTIONS] = if (hasEmptyOption) ValidationErrorType(1) else ValidationErrorType.empty()

            // At least one option must be marked correct. Otherwise the answer-variant field gets
            // error type 4.
            val hasCorrectOption = (_optionsLiveData.value ?: emptyList()).any { it.isCorrect }
            this[FIELD_ANSWER_VARIANT] = if (hasCorrectOption) ValidationErrorType.empty() else ValidationErrorType(4)
        }
        return validationData
    }

    /**
     * Sets RUNNING itself, so a retry after a permission change shows as running again.
     */
    private fun save(customQuestion: CustomQuestion, photoUri: Uri?, restaurants: List<RestaurantSimple>) {
        _savingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.customQuestionsService.addCustomQuestion(customQuestion, photoUri, restaurants),
            { _savingState.value = LoadingState.SUCCESS },
            { error ->
                when (error) {
                    is PermissionsChangedError -> {
                        // When the refreshed permissions still grant write access to QUESTIONS in
                        // this category, the same request is sent again. Otherwise the save fails
                        // with a write-denied error.
                        if (error.userInfo?.permissions?.getObjectPermission(QUESTIONS, categoryId)?.canWrite.orFalse()) {
                            save(customQuestion, photoUri, restaurants)
                        } else {
                            _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                        }
                    }
                    is UnauthorizedError -> {
                        // An unauthorized response is reported as a read-denied error.
                        _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                    }
                    else -> {
                        _savingState.value = LoadingState.ERROR(error)
                    }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Mirrors save for an existing question, sending only the question and the photo uri, with the
     * same retry and error mapping.
     */
    private fun edit(customQuestion: CustomQuestion, photoUri: Uri?) {
        _savingState.value = LoadingState.RUNNING
        val disposable = RxHelper.safeSubscribeIO(
            session.customQuestionsService.editCustomQuestion(customQuestion, photoUri),
            { _savingState.value = LoadingState.SUCCESS },
            { error ->
                when (error) {
                    is PermissionsChangedError -> {
                        if (error.userInfo?.permissions?.getObjectPermission(QUESTIONS, categoryId)?.canWrite.orFalse()) {
                            edit(customQuestion, photoUri)
                        } else {
                            _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                        }
                    }
                    is UnauthorizedError -> {
                        _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                    }
                    else -> {
                        _savingState.value = LoadingState.ERROR(error)
                    }
                }
            }
        )
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Translates a question type code to its material type code, for example 1 to 1 and 4 to 7. A
     * null or unlisted code gives INCORRECT_TYPE.
     */
    internal fun getMaterialTypeByQuestionType(questionType: Int?): Int = when (questionType) {
        QUESTION_TYPE_DISH -> MATERIAL_TYPE_DISH
        QUESTION_TYPE_BOUILLON -> MATERIAL_TYPE_BOUILLON
        QUESTION_TYPE_WINE -> MATERIAL_TYPE_WINE
        QUESTION_TYPE_CUSTOM -> MATERIAL_TYPE_CUSTOM
        else -> INCORRECT_TYPE
    }

    /**
     * The inverse of getMaterialTypeByQuestionType, for example 7 to 4 and 4 to 3. An unlisted
     * material type gives INCORRECT_TYPE, which onSave then stores as the question type.
     */
    private fun getQuestionTypeByMaterialType(materialType: Int): Int = when (materialType) {
        MATERIAL_TYPE_DISH -> QUESTION_TYPE_DISH
        MATERIAL_TYPE_BOUILLON -> QUESTION_TYPE_BOUILLON
        MATERIAL_TYPE_WINE -> QUESTION_TYPE_WINE
        MATERIAL_TYPE_CUSTOM -> QUESTION_TYPE_CUSTOM
        else -> INCORRECT_TYPE
    }
}
