package com.zaltador.mrtomato.utils.video.compression

interface CompressionProgressListener {
    fun onProgressChanged(percent: Float)
    fun onProgressCancelled()
}
