package com.zaltador.mrtomato.api

/**
 * Результаты работы бэкенда
 */
class ApiResult<T>(val optional: Optional<T>, val token: String?, val isSuccess: Boolean = true)
