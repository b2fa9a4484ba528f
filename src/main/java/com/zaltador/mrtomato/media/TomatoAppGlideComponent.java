/*
 * Glide model loader that streams GlideUrl images through an OkHttp Call.Factory. The nested
 * Factory is what gets registered: Glide calls build with its MultiModelLoaderFactory, which
 * supplies the concrete GlideUrl loader passed to the base class, and the stored client is reused
 * for every fetch. handles filters out empty URLs, and then buildLoadData pairs the model with an
 * OkHttpStreamFetcher.
 */
package com.zaltador.mrtomato.media;

import android.text.TextUtils;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

import okhttp3.Call;

public final class TomatoAppGlideComponent extends BaseGlideUrlLoader<GlideUrl> {
    /**
     * Comes from the Factory that created this loader, and every fetcher built here issues its
     * calls through it.
     */
    private final Call.Factory client;

    public TomatoAppGlideComponent(ModelLoader<GlideUrl, InputStream> concreteLoader, Call.Factory client) {
        super(concreteLoader);
        this.client = client;
    }

    public TomatoAppGlideComponent(ModelLoader<GlideUrl, InputStream> concreteLoader, ModelCache<GlideUrl, GlideUrl> modelCache, Call.Factory client) {
        super(concreteLoader, modelCache);
        this.client = client;
    }

    protected String getUrl(GlideUrl model, int width, int height, Options options) {
        return model.toStringUrl();
    }

    /**
     * Only URLs with a non-empty string form are accepted, so Glide tries other loaders for blank
     * models.
     */
    public boolean handles(GlideUrl model) {
        return !TextUtils.isEmpty(model.toStringUrl());
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key and the fetcher requests its URL, so width, height
        // and options do not change the request.
        return new LoadData<>(model, new OkHttpStreamFetcher(this.client, model));

    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory client;

        public Factory(Call.Factory client) {
            this.client = client;
        }

        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new TomatoAppGlideComponent(multiFactory.build(GlideUrl.class, InputStream.class), this.client);
        }

        public void teardown() {
        }
    }
}
