// Stand-in for ExoPlayer 2.9 API absent from the served exoplayer 2.14.2 (hands on to its current classes); written from the app's callers.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;

/** Progressive media (mp4 and other extractable files), now ProgressiveMediaSource. */
public final class ExtractorMediaSource {
    private ExtractorMediaSource() {
    }

    public static final class Factory {
        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public ProgressiveMediaSource createMediaSource(@Nullable Uri uri) {
            return factory.createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
        }
    }
}
