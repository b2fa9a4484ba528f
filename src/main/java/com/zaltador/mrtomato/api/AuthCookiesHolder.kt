/*
 * Holds one cookie string in a volatile field, so other threads read the latest value; null and
 * clear() both leave it empty.
 */
package com.zaltador.mrtomato.api

class AuthCookiesHolder(cookie: String?) {

    @Volatile
    private var cookie = ""

    init {
        setCookie(cookie ?: "")
    }

    fun getCookie(): String {
        return cookie
    }

    fun setCookie(cookie: String) {
        this.cookie = cookie
    }

    fun clear() {
        cookie = ""
    }
}
