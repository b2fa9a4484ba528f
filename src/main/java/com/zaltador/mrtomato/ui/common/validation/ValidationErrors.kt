/*
 * Throwable that carries a validation map, which defaults to an empty map that counts as valid.
 */
package com.zaltador.mrtomato.ui.common.validation

class ValidationErrors(val validationData: ValidationData = ValidationData()) : Throwable()
