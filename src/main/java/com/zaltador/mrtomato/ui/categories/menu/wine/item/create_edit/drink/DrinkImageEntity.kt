package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import com.zaltador.mrtomato.media.MediaObject

/**
 * An image of a bar drink, held as the [MediaObject] the media editor works with.
 */
typealias DrinkImageEntity = MediaObject
