package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import androidx.fragment.app.Fragment

/** Продюсер владельца [ViewModel] — [Fragment], внутри которого создаётся модель. */
internal class FragmentOwnerProducer(private val fragment: Fragment) :
    () -> Fragment by { fragment }
