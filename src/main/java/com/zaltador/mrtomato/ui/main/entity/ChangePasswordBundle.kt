/*
 * Carries an email and a restore code together as one immutable pair of strings.
 */
package com.zaltador.mrtomato.ui.main.entity

class ChangePasswordBundle {
    val email: String
    val restoreCode: String

    constructor(email: String, restoreCode: String) {
        this.email = email
        this.restoreCode = restoreCode
    }
}
