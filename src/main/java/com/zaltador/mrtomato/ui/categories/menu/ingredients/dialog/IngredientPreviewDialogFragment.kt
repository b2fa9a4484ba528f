/*
 * Shows a read-only dialog for one ingredient, with its image, a type icon, its name, its amount
 * or percentage, and a price. newInstance puts the ingredient and a display flag into the fragment
 * arguments. onInitObservers observes IngredientPreviewViewModel.ingredientPreviewBundle, and each
 * emission calls displayIngredient, which fills every view again. When the flag is false, the
 * value and price rows are hidden. Only dish menu items show a details link, which calls the
 * host's listener and then closes the dialog.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.menu.dish.IntMenuItemMeasurementUnitsType
import com.zaltador.mrtomato.databinding.FragmentDialogIngredientPreviewBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.data.IngredientPreviewBundle
import com.zaltador.mrtomato.ui.common.BaseDialogFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.utils.formatByCurrency
import java.util.Locale

class IngredientPreviewDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * bundleOf throws for value types a Bundle cannot hold, so the ingredient entity must be a
         * Bundle-storable type.
         */
        fun newInstance(ingredient: MenuItemIngredientViewEntity, shouldDisplayIngredientValues: Boolean): IngredientPreviewDialogFragment {
            return IngredientPreviewDialogFragment().apply {
                arguments = bundleOf(
                    "KEY_INGREDIENT" to ingredient,
                    "KEY_SHOULD_DISPLAY_INGREDIENT_VALUES" to shouldDisplayIngredientValues,
                )
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.TomatoDialogThemeNoAnimation
    }

    /**
     * Inflated from the fragment's layoutInflater; onCreateView returns its root without using the
     * container.
     */
    private val binding: FragmentDialogIngredientPreviewBinding by viewBinding { FragmentDialogIngredientPreviewBinding.inflate(layoutInflater) }

    private val viewModel: IngredientPreviewViewModel by viewModels()

    /**
     * Set by the host after creation; while it is null, tapping the details link only dismisses
     * the dialog.
     */
    var listener: OnNavigateToDishMenuItem? = null

    //region lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.ingredientPreviewBundle.observe(viewLifecycleOwner) {
            displayIngredient(it)
        }
    }
    //endregion

    private fun displayIngredient(ingredientPreviewBundle: IngredientPreviewBundle) {
        setImage(ingredientPreviewBundle.ingredient.image)
        setViewsToIngredientType(ingredientPreviewBundle.ingredient)
        setName(ingredientPreviewBundle.ingredient.name)
        setValue(ingredientPreviewBundle.ingredient, ingredientPreviewBundle.shouldDisplayIngredientValues)
        setPrice(ingredientPreviewBundle.ingredient.price, ingredientPreviewBundle.shouldDisplayIngredientValues)
    }

    private fun setImage(image: String?) {
        // The file name may be null; no_ingredient is passed next to it, and the image is
        // requested at ORIGINAL size.
        ImageLoader(MediaObject(fileName = image), R.drawable.no_ingredient)
            .imageSize(MediaUtil.ImageSize.ORIGINAL)
            .loadIntoImageView(this, binding.imageViewIngredient)
    }

    // Type 5 is a dish used as an ingredient; only that one links to its details
    private fun setViewsToIngredientType(ingredient: MenuItemIngredientViewEntity) {
        // Resource 0 clears the icon, so every type except a dish menu item shows no icon.
        binding.imageViewIngredientType.setImageResource(
            when (ingredient.type) {
                IntIngredientType.DISH_MENU_ITEM -> R.drawable.ic_ingredient_type_dish
                else -> 0
            }
        )
        binding.textViewGoToDetails.visibility = if (ingredient.type == IntIngredientType.DISH_MENU_ITEM) View.VISIBLE else View.GONE
        // The listener is attached for every type, but a GONE view gets no clicks, so it only
        // fires for dish menu items; the dialog is dismissed after the callback.
        binding.textViewGoToDetails.setOnClickListener {
            listener?.onNavigateToDishMenuItem()
            dismiss()
        }
    }

    /**
     * Amount wins over percentage. For example, amount "150" in Oz shows "150" followed by the OZ
     * abbreviation; an empty amount with percentage 20 shows "20%"; with neither, the row is
     * hidden. A null or unlisted unit falls back to the gram abbreviation.
     */
    private fun setValue(ingredient: MenuItemIngredientViewEntity, isVisible: Boolean) {
        if (!isVisible) {
            binding.textViewValue.isVisible = false
            return
        }
        val amount = ingredient.amount
        val percentage = ingredient.percentage
        val value =
            if (amount != null && amount.isNotEmpty()) {
                val type = when (ingredient.measurementUnitsType) {
                    IntMenuItemMeasurementUnitsType.Oz -> getString(R.string.OZ_ABBR)
                    IntMenuItemMeasurementUnitsType.Milliliter -> getString(R.string.MILLILITER_ABBR)
                    IntMenuItemMeasurementUnitsType.Lb -> getString(R.string.LB_ABBR)
                    IntMenuItemMeasurementUnitsType.Piece -> getString(R.string.PIECE_ABBR)
                    else -> getString(R.string.GRAM_ABBR)
                }
                "$amount $type"
            } else if (percentage != null && percentage > 0) {
                "${percentage}%"
            } else {
                null
            }
        // Visibility is set both ways, so a row hidden by an earlier bundle shows again when a
        // value exists.
        binding.textViewValue.isVisible = value != null
        binding.textViewValue.text = value
    }

    private fun setName(name: String?) {
        binding.textViewName.text = name
    }

    private fun setPrice(price: Double?, shouldDisplayIngredientValues: Boolean) {
        if (!shouldDisplayIngredientValues) {
            binding.textViewPrice.isVisible = false
            return
        }

        // Currency and locale come from the app-wide session each time the price is drawn, not
        // from the bundle.
        val sessionCurrency = TomatoApp.getInstance().session.sessionData.currency
        val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
        // The "+" text is built before the price is checked, even for null or zero.
        val priceValue = "+" + price.formatByCurrency(sessionCurrency, locale, hideDecimalsIfEmpty = true)

        // Only a positive price makes the row visible; null or 0 keeps it hidden even though its
        // text is still set.
        binding.textViewPrice.isVisible = price != null && price > 0
        binding.textViewPrice.text = priceValue
    }

    /**
     * Declared as a fun interface, so a host can assign a lambda to listener.
     */
    fun interface OnNavigateToDishMenuItem {
        fun onNavigateToDishMenuItem()
    }
}
