/*
 * Process-wide holder that builds ExoPlayer data sources which read video over HTTP and keep it in
 * a shared disk cache. buildDataSourceFactory wraps an HTTP factory, which carries the user agent
 * and caller-supplied headers, in a DefaultDataSourceFactory. It then puts a cache factory on top
 * that serves cached bytes and writes new ones. The cache and its directory are created lazily on
 * first use and are reused by every factory after that.
 */
package com.zaltador.mrtomato.media;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.zaltador.mrtomato.R;

import java.io.File;
import java.util.Map;

public class VideoModule {

    /**
     * 200 MiB, or 209,715,200 bytes. It is handed to the cache sink as the largest single cache
     * file, so longer streams are split across several files.
     */
    private static final long MAX_FILE_SIZE = 200 * 1024 * 1024;
    /**
     * 1 GiB, or 1,073,741,824 bytes, which still fits in int range. The LRU evictor drops the
     * least recently used content once the cache grows past it.
     */
    private static final long MAX_CACHE_SIZE = 1024 * 1024 * 1024;
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "video_cache";
    private static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;

    protected String userAgent;
    private DownloadManager downloadManager;
    private File downloadDirectory;
    private volatile static VideoModule instance = null;
    private Context context;
    private Cache downloadCache;

    private VideoModule(Context context) {
        this.context = context;
        userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
    }

    /**
     * Double-checked locking on the volatile field creates one instance. Only the first caller's
     * Context is kept, and later arguments are ignored.
     */
    public static VideoModule getInstance(final Context context) {
        if (instance == null) {
            synchronized (VideoModule.class) {
                if (instance == null) {
                    instance = new VideoModule(context);
                }
            }
        }
        return instance;
    }

    public DataSource.Factory buildDataSourceFactory(Map<String, String> postParameters) {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(context, buildHttpDataSourceFactory(postParameters));
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(Map<String, String> postParameters) {
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        // The map must be non-null, and an empty map adds nothing beyond the user agent.
        for (Map.Entry<String, String> entry : postParameters.entrySet()) {
            // Each entry becomes a default request header.
            httpDataSourceFactory.getDefaultRequestProperties().set(entry.getKey(), entry.getValue());
        }
        return httpDataSourceFactory;
    }

    /**
     * Synchronized so that concurrent callers share one SimpleCache rather than each opening the
     * folder. It also guards the unsynchronized directory lookup it calls.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            LeastRecentlyUsedCacheEvictor l = new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE);
            downloadCache = new SimpleCache(downloadContentDirectory, l);
        }
        return downloadCache;
    }

    /**
     * Prefers app-specific external storage, then internal files, then the cache directory,
     * falling through whenever the previous call returns null.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
            if (downloadDirectory == null) {
                downloadDirectory = context.getCacheDir();
            }
        }
        return downloadDirectory;
    }

    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(DefaultDataSourceFactory upstreamFactory, Cache cache) {
        // Cached data is read through FileDataSource, and misses go upstream while being written
        // through the sink. FLAG_IGNORE_CACHE_ON_ERROR makes a cache error fall back to upstream
        // reads, and the null listener means no cache events are reported.
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSourceFactory(), new CacheDataSinkFactory(cache, MAX_FILE_SIZE), CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

}
