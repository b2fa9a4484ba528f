package com.zaltador.mrtomato.api

/**
 * The one setting that points the app at another server: the system property `tomato.server`
 * (e.g. `http://127.0.0.1:8080`) replaces the scheme and host of every server URL the app builds.
 * Without it the URLs stay as written.
 */
object ServerHost {
    const val PROPERTY = "tomato.server"

    @JvmStatic
    fun url(url: String): String {
        val server = System.getProperty(PROPERTY)?.trimEnd('/') ?: return url
        return url.replaceFirst(Regex("^https?://[^/]+"), server)
    }
}
