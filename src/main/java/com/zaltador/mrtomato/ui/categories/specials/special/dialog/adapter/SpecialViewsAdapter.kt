/*
 * RecyclerView adapter over a private list of view entries, shown with the waiter cell layout.
 * Each row shows first and last name, the role name colored by the role's fontColor, and an avatar
 * built from the user's initials and image. A missing user, role or color leaves the text empty
 * and the role in the default gray.
 */
package com.zaltador.mrtomato.ui.categories.specials.special.dialog.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellWaiterItemBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewItemViewEntity
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.Utils

/**
 * Lists the users who viewed a daily special. Items are replaced wholesale through setItems, and
 * the caller refreshes the list.
 */
class SpecialViewsAdapter : RecyclerView.Adapter<SpecialViewsAdapter.ViewHolder>() {

    private val items = mutableListOf<DailySpecialViewItemViewEntity>()

    /**
     * The elements are copied into the adapter's own list, so the caller's list is not kept; no
     * change notification is sent here.
     */
    fun setItems(items: List<DailySpecialViewItemViewEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CellWaiterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    class ViewHolder(private val binding: CellWaiterItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: DailySpecialViewItemViewEntity) {
            val user = item.user
            binding.firstNameTV.text = user?.firstName
            binding.lastNameTV.text = user?.lastName

            // Resolved on each bind and used both when fontColor is null and when it fails to
            // parse.
            val defaultColor = ContextCompat.getColor(itemView.context, R.color.tm_gray_30)
            // fontColor is stored without the leading '#'; anything unparsable falls back to gray.
            val color = user?.role?.fontColor?.let {
                // For example, a fontColor of FF0000 becomes #FF0000; Color.parseColor accepts
                // only #RRGGBB or #AARRGGBB forms and throws on anything else.
                try {
                    Color.parseColor("#$it")
                } catch (e: Throwable) {
                    Logger.logErrorMessage("Error parsing role fontColor: $it", e)
                    defaultColor
                }
            } ?: defaultColor
            binding.roleTextView.setTextColor(color)
            binding.roleTextView.text = user?.role?.name

            // Takes the initials text, the pixel size of the _24sdp dimension and the user image;
            // each may come from a null user.
            AvatarImageLoader(
                Utils.getUserInitialsText(user?.firstName, user?.lastName),
                itemView.context.resources.getDimensionPixelSize(R.dimen._24sdp),
                user?.image
            ).loadIntoImageView(itemView, binding.imageView)
        }
    }
}
