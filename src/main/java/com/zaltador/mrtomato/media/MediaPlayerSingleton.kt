package com.zaltador.mrtomato.media

import android.content.Context
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer

class MediaPlayerSingleton {

    interface OnDestroyInstanceListener {
        fun onDestroyed()
    }

    companion object {
        private var simpleExoPlayer: SimpleExoPlayer? = null
        private var onDestroyInstanceListener: OnDestroyInstanceListener? = null

        /**
         * The listener is stored after the check. So when a player already exists, the listener
         * of the previous owner is the one that gets onDestroyed.
         */
        fun getNewInstance(context: Context, onDestroyInstanceListener: OnDestroyInstanceListener?): SimpleExoPlayer? {
            if (simpleExoPlayer != null) {
                this.onDestroyInstanceListener?.onDestroyed()
            }
            this.onDestroyInstanceListener = onDestroyInstanceListener
            // Every call creates a new player, and the stored reference is replaced.
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context)
            return simpleExoPlayer
        }

        /**
         * Only notifies the listener. The player reference is kept.
         */
        fun destroyCurrent() {
            onDestroyInstanceListener?.onDestroyed()
        }
    }
}
