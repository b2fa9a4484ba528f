/*
 * Shows personnel in a RecyclerView, one cell per person with name, a coloured role label and an
 * avatar. Diffing goes through CALLBACK: items match by id, and when their contents differ,
 * getChangePayload records in a PayloadsHolder which of four view groups changed.
 * onBindViewHolderWithPayloads passes that holder to ViewHolder.onBind, so only those views are
 * rewritten. Clicks report the adapter position to the callbacks given at construction, and
 * recycling clears the avatar load.
 */
package com.zaltador.mrtomato.ui.personnel.list.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellWaiterItemBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.common.entity.PersonnelItemViewEntity
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.Utils

class PersonnelItemsRecyclerAdapter(
    val onItemClick: (position: Int)-> Unit,
    val onItemLongClick: (position: Int)-> Unit

) : BaseListAdapter<PersonnelItemViewEntity, PersonnelItemsRecyclerAdapter.ViewHolder>(CALLBACK){



    class ViewHolder(
        private val binding: CellWaiterItemBinding,
        val onItemClick: (position: Int)-> Unit,
        val onItemLongClick: (position: Int)-> Unit
    ) : BaseListAdapter.ViewHolder<PersonnelItemViewEntity>(binding.root){

        /**
         * Listeners are set once per holder and read adapterPosition at click time, so they follow
         * the item after moves; during removal the value can be RecyclerView.NO_POSITION (-1),
         * which is passed on unchanged.
         */
        init {
            itemView.setOnClickListener {
                onItemClick.invoke(adapterPosition)
            }
            itemView.setOnLongClickListener {
                onItemLongClick.invoke(adapterPosition)
                // Returning true consumes the long press, so no ordinary click follows it.
                return@setOnLongClickListener true
            }
        }

        /**
         * Each view group is written only when the payloads mark its type, so a first-name edit
         * leaves the avatar load and the role colour alone.
         */
        override fun onBind(item: PersonnelItemViewEntity, payloads: PayloadsHolder) {
            if(payloads.isNeedToUpdate(PayloadType.FIRST_NAME)) { binding.firstNameTV.text = item.firstName }
            if(payloads.isNeedToUpdate(PayloadType.LAST_NAME)) { binding.lastNameTV.text = item.lastName }
            if(payloads.isNeedToUpdate(PayloadType.ROLE_NAME)) {
                val defaultColor = ContextCompat.getColor(itemView.context, R.color.tm_gray_30)
                // fontColor is stored without a leading hash, so FF0000 becomes #FF0000. A null
                // role or colour, or a string parseColor rejects, falls back to the gray resource
                // colour.
                val color = item.role?.fontColor?.let {
                    try {
                        Color.parseColor("#$it")
                    } catch (e: Throwable) {
                        Logger.logErrorMessage("Error parsing role backgroundColor: $it", e)
                        defaultColor
                    }
                } ?: defaultColor
                binding.roleTextView.setTextColor(color)
                binding.roleTextView.text = item.role?.name
            }
            if(payloads.isNeedToUpdate(PayloadType.IMAGE)) { updateImage(item) }
        }

        /**
         * Builds an avatar loader from the initials and the stored image name, passing the _24sdp
         * dimension in pixels as the font size.
         */
        private fun updateImage(item: PersonnelItemViewEntity){
            val initialsText = Utils.getUserInitialsText(
                firstName = item.firstName,
                lastName = item.lastName,
            )
            val imageSize = itemView.context.resources.getDimensionPixelSize(R.dimen._24sdp)
            val imageLoader: ImageLoader = AvatarImageLoader(
                avatarText = initialsText,
                fontSizePx = imageSize,
                fileName = item.image
            )

            imageLoader.loadIntoImageView(
                parentView = itemView,

                imageView = binding.imageView
            )
        }

        /**
         * Cancels any pending Glide load and empties the view so a recycled cell shows no stale
         * avatar; onViewRecycled calls this.
         */
        fun onUnbind() {
            GlideApp.with(itemView).clear(binding.imageView)
        }
    }

    override fun onBindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        payloads: PayloadsHolder
    ) {
        // If getItem yields null, the holder is left as it was.
        val item = getItem(position) ?: return
        holder.onBind(item=item, payloads = payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CellWaiterItemBinding.inflate(
            LayoutInflater.from(parent.context),parent,false
        )
        return ViewHolder(
            binding = binding,
            onItemClick = onItemClick,
            onItemLongClick = onItemLongClick
        )
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.onUnbind()
    }

    /**
     * Flags stored in PayloadsHolder, each naming one group of cell views that onBind may rewrite.
     */
    object PayloadType {
        const val FIRST_NAME = 1
        const val LAST_NAME = 2
        const val ROLE_NAME = 3
        const val IMAGE = 4
    }

    companion object{
        /**
         * This is a getter, so each access builds a new callback object.
         */
        val CALLBACK: DiffUtil.ItemCallback<PersonnelItemViewEntity> get() = object : DiffUtil.ItemCallback<PersonnelItemViewEntity>() {
            override fun areItemsTheSame(
                oldItem: PersonnelItemViewEntity,
                newItem: PersonnelItemViewEntity
            ) = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: PersonnelItemViewEntity,
                newItem: PersonnelItemViewEntity
            ): Boolean =
                oldItem.firstName == newItem.firstName &&
                        oldItem.lastName == newItem.lastName &&
                        oldItem.role?.name == newItem.role?.name &&
                        oldItem.role?.fontColor == newItem.role?.fontColor &&
                        oldItem.image == newItem.image

            // DiffUtil calls this only for items with the same id but different contents. For
            // example, an edit to lastName and image yields LAST_NAME and IMAGE, and the other
            // views keep their binding.
            override fun getChangePayload(
                oldItem: PersonnelItemViewEntity,
                newItem: PersonnelItemViewEntity
            ): Any? {
                val result = PayloadsHolder()
                if(oldItem.firstName != newItem.firstName) result.add(PayloadType.FIRST_NAME)
                if(oldItem.lastName != newItem.lastName) result.add(PayloadType.LAST_NAME)
                // Role is compared as a whole object here, whereas areContentsTheSame compares
                // only its name and fontColor.
                if(oldItem.role!= newItem.role) result.add(PayloadType.ROLE_NAME)
                if(oldItem.image != newItem.image) result.add(PayloadType.IMAGE)
                return result
            }

        }
    }
}
