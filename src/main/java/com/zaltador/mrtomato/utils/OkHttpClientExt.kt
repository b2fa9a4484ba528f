/*
 * Configures an OkHttp builder's TLS. It builds an SSLContext from the platform's default X509
 * trust manager and installs that context's socket factory, then wraps the platform's default
 * hostname verifier so that each host name is logged before the default decides.
 */
package com.zaltador.mrtomato.utils

import android.util.Log

import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.acceptAnySSl(): OkHttpClient.Builder {
    try {
        // Set up an SSL context with the platform's default trust manager
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default trust store.
        trustManagerFactory.init(null as KeyStore?)
        // first() throws if no X509TrustManager is present, which lands in the catch below.
        val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()

        val sslContext: SSLContext = SSLContext.getInstance("SSL")

        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        // Create an ssl socket factory with the default trust manager
        val sslSocketFactory: SSLSocketFactory = sslContext.getSocketFactory()

        this.sslSocketFactory(sslSocketFactory, trustManager)
        val defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        this.hostnameVerifier(object : HostnameVerifier {
            override fun verify(hostname: String?, session: SSLSession?): Boolean {
                Logger.logDebugMessage("Trust Host :" + hostname)
                return defaultHostnameVerifier.verify(hostname, session)
            }
        })
    } catch (e: Throwable) {
        // Failures are only logged and the builder is returned either way, possibly with the
        // socket factory set but not the verifier.
        Logger.logErrorMessage(e.message, e)
        Log.d("api", "")
    }

    return this
}
