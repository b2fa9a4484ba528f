package com.zaltador.mrtomato.media

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.zaltador.mrtomato.TomatoApp
import java.io.InputStream

/**
 * Loads every image url through the app's own OkHttp client, so images get the same auth headers
 * and cookie as the API calls.
 */
@GlideModule
class TomatoAppGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            TomatoAppGlideComponent.Factory(TomatoApp.getInstance().session.networkService.mrTomatoOkHttpClient)
        )
    }

    override fun isManifestParsingEnabled(): Boolean = false
}
