/*
 * Shows a dialog for choosing one question material, with materials grouped by material type and
 * category. The view model publishes item bundles and results as events. onUpdateItems flattens
 * each bundle into headers, categories and the materials of selected categories, then hands the
 * list to the recycler adapter, whose clicks go back to the view model. A result event is passed
 * to listener, which the caller sets after newInstance. The adapter must be assigned in
 * onSetUpViews before any items event reaches onUpdateItems.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.create.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentCustomQuestionMaterialsBottomSheetBinding
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionMaterialTypeViewEntity.CustomQuestionMaterialCategoryTypeVieEntity.Material
import com.zaltador.mrtomato.ui.categories.questions.question.create.dialog.adapter.CustomQuestionMaterialsRecyclerAdapter
import com.zaltador.mrtomato.ui.categories.questions.question.create.dialog.adapter.MaterialsPresentationEntity
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse

class BottomSheetQuestionMaterialsDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            material: Material?,
        ): BottomSheetQuestionMaterialsDialogFragment {
            return BottomSheetQuestionMaterialsDialogFragment().apply {
                // The material, which may be null, is put into the fragment arguments under
                // "KEY_MATERIAL".
                arguments = bundleOf(
                    "KEY_MATERIAL" to material
                )
            }
        }
    }

    private val binding by viewBinding { FragmentCustomQuestionMaterialsBottomSheetBinding.inflate(layoutInflater) }

    /**
     * The view model is built with the app session and a saved-state handle, so its state can
     * outlive view recreation.
     */
    private val viewModel: CustomQuestionsMaterialsViewModel by savedStateViewModels {
        CustomQuestionsMaterialsViewModel(
            session = TomatoApp.getInstance().session,
            handle = it
        )
    }

    private lateinit var adapter: CustomQuestionMaterialsRecyclerAdapter

    /**
     * When a result arrives while this is null, the selection is silently dropped.
     */
    var listener: Listener? = null

    interface Listener {
        fun onMaterialSelected(material: Material)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // The no-title feature has to be requested before the dialog's content is set, which
            // is why it is done here.
            requestFeature(Window.FEATURE_NO_TITLE)
            setWindowAnimations(R.style.WindowSlideUpDown)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // Category and material clicks go straight to the view model; the list is redrawn only
        // when the view model emits a new items event.
        adapter = CustomQuestionMaterialsRecyclerAdapter().also {
            it.onCategoryClick = viewModel::onCategorySelected
            it.onMaterialClick = viewModel::onMaterialSelected
        }

        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        viewModel.onItemsChangedEvent.observeEvent(viewLifecycleOwner) { onUpdateItems(it.value) }
        viewModel.onResultEvent.observeEvent(viewLifecycleOwner) { listener?.onMaterialSelected(it) }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so its default background is replaced with a transparent
        // one and its width set to full screen, with height wrapping content.
        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A null bundle yields an empty list. For example, a type with category A (selected, 3
     * materials) and category B (unselected) gives a header, A, three materials and B, which is
     * six items. Types with no categories get no header, and categories with no materials or a
     * null category are left out.
     */
    private fun onUpdateItems(bundle: CustomQuestionsMaterialsViewModel.ItemsBundle?) {
        val items = mutableListOf<MaterialsPresentationEntity>()

        bundle?.also {
            val selectedCategories = bundle.selectedCategories.orEmpty()
            bundle.materials.forEach { materialType ->
                if (materialType.materialCategories.isNullOrEmpty()) return@forEach

                items += MaterialsPresentationEntity.CategoriesHeader(
                    type = materialType.materialType
                )

                materialType.materialCategories.forEach { category ->
                    if (category.materials.isNullOrEmpty()) return@forEach

                    val categoryModel = category.category ?: return@forEach
                    // A category counts as selected when an equal model is in the bundle's
                    // selectedCategories list.
                    val categoryIsSelected = selectedCategories.contains(categoryModel)

                    items += MaterialsPresentationEntity.Category(
                        category = categoryModel,
                        isSelected = categoryIsSelected
                    )

                    if (categoryIsSelected) {
                        category.materials.forEach { material ->
                            items += MaterialsPresentationEntity.Material(
                                material = material,
                                isSelected = material.id == bundle.material?.id
                            )
                        }
                    }
                }
            }
        }

        // The scroll runs in the commit callback, so each index in items matches an adapter
        // position.
        adapter.submitList(items) {
            if (bundle?.moveToSelectedItem.orFalse()) {
                items.indexOfFirstAndExecute({
                    (it as? MaterialsPresentationEntity.Material)?.isSelected == true
                }, { index, _ ->
                    binding.apply {
                        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager

                        if (layoutManager != null) {
                            // Both methods return -1 when nothing is visible. The check below then
                            // sees lastItem < index and scrolls. For example, with rows 2–6
                            // visible, a selection at 9 scrolls the list, while one at 4 does not.
                            val firstItem = layoutManager.findFirstVisibleItemPosition()
                            val lastItem = layoutManager.findLastVisibleItemPosition()

                            // Scroll only when the selected material is off screen
                            if (firstItem > index || lastItem < index) {
                                recyclerView.scrollToPosition(index)
                            }
                        }
                    }
                })
            }
        }
    }
}
