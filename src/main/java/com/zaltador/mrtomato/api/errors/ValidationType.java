package com.zaltador.mrtomato.api.errors;

/**
 * Типы ошибок валидации
 */
public enum ValidationType {
    /**
     * Declaration order fixes ordinal(); reordering changes each type's ordinal.
     */
    ValidationException,
    SetupRequiredException,
    SocialAuthException//Ошибка, когда что-то не так при авторизации через соцсети
}
