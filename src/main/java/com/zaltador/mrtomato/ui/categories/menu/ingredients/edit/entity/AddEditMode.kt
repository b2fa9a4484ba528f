package com.zaltador.mrtomato.ui.categories.menu.ingredients.edit.entity

/**
 * Режим работы экрана ингредиента.
 * EDIT - редактирование существующего ингредиента.
 * ADD_TO_DISH - добавление нового ингредиента для блюда.
 * ADD_TO_DRINK - добавление нового ингредиента для напитка.
 */
enum class AddEditMode {
    /**
     * UNKNOWN is declared first, so it has ordinal 0.
     */
    UNKNOWN,
    EDIT,
    ADD_TO_DISH,
    ADD_TO_DRINK,
}
