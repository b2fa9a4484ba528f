/*
 * Renders one picker cell for a bound Item and relays taps to a single listener. bindMedia stores
 * the item and sets the badge, the duration and the thumbnail. The check view's state comes only
 * from the set* calls, so the owning adapter must call them on each bind as well. onClick reads
 * the stored item, so taps before the first bindMedia are dropped.
 */
package com.zaltador.mrtomato.ui.media.picker.ui.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.MediaGridContentBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item

/**
 * Square media cell: thumbnail, GIF badge, video duration and the check view. Taps on the
 * thumbnail and on the check view go to the listener with the bound item.
 */
class MediaGrid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Inflating with this as the parent attaches the cell's content to this FrameLayout.
     */
    private val binding = MediaGridContentBinding.inflate(LayoutInflater.from(context), this)
    private var mMedia: Item? = null
    private var mListener: OnMediaGridClickListener? = null

    init {
        binding.mediaThumbnail.setOnClickListener(this)
        binding.checkView.setOnClickListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square: the height follows the width the grid gives.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onClick(v: View) {
        // No item is bound yet, so the tap is ignored instead of reporting a null item.
        val media = mMedia ?: return
        when (v) {
            binding.mediaThumbnail -> mListener?.onThumbnailClicked(media)
            binding.checkView -> mListener?.onCheckViewClicked(media)
        }
    }

    fun bindMedia(item: Item) {
        mMedia = item
        binding.gif.visibility = if (item.isGif) View.VISIBLE else View.GONE
        if (item.isVideo) {
            binding.videoDuration.visibility = View.VISIBLE
            // formatElapsedTime takes seconds, so the duration is divided by 1000. For example,
            // 125000 becomes 125 and shows as 02:05; any remainder below a second is dropped.
            binding.videoDuration.text = DateUtils.formatElapsedTime(item.duration / 1000)
        } else {
            binding.videoDuration.visibility = View.GONE
        }
        ImageLoader(MediaObject(uri = item.contentUri, mimeType = item.mimeType), R.drawable.no_photo)
            .loadIntoImageView(this, binding.mediaThumbnail)
    }

    fun setCountable(countable: Boolean) {
        binding.checkView.setCountable(countable)
    }

    fun setCheckEnabled(enabled: Boolean) {
        binding.checkView.isEnabled = enabled
    }

    /**
     * bindMedia does not touch the check state, so a recycled cell keeps the previous item's state
     * until this and setChecked are called.
     */
    fun setCheckedNum(checkedNum: Int) {
        binding.checkView.setCheckedNum(checkedNum)
    }

    fun setChecked(checked: Boolean) {
        binding.checkView.setChecked(checked)
    }

    fun setOnMediaGridClickListener(listener: OnMediaGridClickListener?) {
        mListener = listener
    }

    interface OnMediaGridClickListener {
        fun onThumbnailClicked(item: Item)
        fun onCheckViewClicked(item: Item)
    }
}
