package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellWineMenuItemAttributeBinding
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity

/**
 * Adapter of selectable [AlcoholBaseAttributeViewEntity] items shown as checkbox cells
 */
@Deprecated(
	message = "use AttributeSelectionAdapter instead",
	replaceWith = ReplaceWith(
		expression = "AttributeSelectionAdapter",
		imports = ["com.zaltador.mrtomato.ui.common.adapter.AttributeSelectionAdapter"]
	)
)
class BaseAlcoholMenuItemAttributeAdapter : ListAdapter<AlcoholBaseAttributeViewEntity, BaseAlcoholMenuItemAttributeAdapter.ViewHolder>(CALLBACK()) {

	/**
	 * Returns the title shown for an item
	 */
	var onGetItemTitleCallback: (AlcoholBaseAttributeViewEntity.() -> String?)? = null

	/**
	 * Called with the position and the item of a clicked cell
	 */
	var onItemClick: ((position: Int, item: AlcoholBaseAttributeViewEntity) -> Unit)? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(
			CellWineMenuItemAttributeBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		bindHolder(holder, position)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
		// Only a single PayloadsHolder is applied partially. An empty list, several payloads or any
		// other payload type falls through to a full bind.
		if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
			bindHolder(holder, position, payloads[0] as PayloadsHolder)
		} else
			super.onBindViewHolder(holder, position, payloads)
	}

	/**
	 * The default empty PayloadsHolder makes isNeedToUpdate true for every type, so a call without
	 * payloads redraws the title and the state.
	 */
	private fun bindHolder(holder: ViewHolder, position: Int, payloads: PayloadsHolder = PayloadsHolder()) {
		getItem(position)?.let {
			holder.onBind(it, payloads)
		}
	}

	/**
	 * View holder of a checkbox cell with a title
	 */
	inner class ViewHolder(private val binding: CellWineMenuItemAttributeBinding) : RecyclerView.ViewHolder(binding.root) {

		init {
			itemView.setOnClickListener {
				// The position is read at click time rather than at bind time, so it follows later
				// moves of the item.
				val position = adapterPosition
				if (position != RecyclerView.NO_POSITION)
					onItemClick?.invoke(position, getItem(position))
			}
		}

		/**
		 * Method bind need data to views
		 *
		 * @param item view entity for update and bind UI
		 * @param payloads holder of payload types which needed to update
		 */
		fun onBind(item: AlcoholBaseAttributeViewEntity, payloads: PayloadsHolder) {
			if (payloads.isNeedToUpdate(PayloadType.TYPE))
				// If no title callback is set, the title is set to null and the cell shows no
				// text.
				binding.titleTextView.text = onGetItemTitleCallback?.invoke(item)
			if (payloads.isNeedToUpdate(PayloadType.STATE)) {
				binding.checkBox.isChecked = item.isSelected
				// The title color follows the checkbox: green when selected, gray otherwise.
				binding.titleTextView.setTextColor(
					ContextCompat.getColor(
						itemView.context,
						when (item.isSelected) {
							true -> R.color.tm_green_50
							false -> R.color.tm_gray_100
						}
					)
				)
			}
		}
	}

	/**
	 * The static class that implements the interface, needed to determine the replacement of adapter items.
	 */
	class CALLBACK : DiffUtil.ItemCallback<AlcoholBaseAttributeViewEntity>() {

		override fun areItemsTheSame(oldItem: AlcoholBaseAttributeViewEntity, newItem: AlcoholBaseAttributeViewEntity): Boolean = oldItem.id == newItem.id

		/**
		 * DiffUtil calls this only for items whose ids match and whose contents differ. STATE is
		 * added when the selection flips.
		 */
		override fun getChangePayload(oldItem: AlcoholBaseAttributeViewEntity, newItem: AlcoholBaseAttributeViewEntity): Any {
			return PayloadsHolder(mutableListOf<PayloadType>().apply {
				if (oldItem.id != newItem.id) add(PayloadType.TYPE)
				if (oldItem.isSelected != newItem.isSelected) add(PayloadType.STATE)
			})
		}

		/**
		 * Only isSelected counts as content, so an item with the same id and the same selection is
		 * not rebound even if its other fields change.
		 */
		override fun areContentsTheSame(oldItem: AlcoholBaseAttributeViewEntity, newItem: AlcoholBaseAttributeViewEntity): Boolean =
			oldItem.isSelected == newItem.isSelected
	}

	/**
	 * The holder class of payload types that need to get update values
	 * If "items" is empty then all update will called per view holder
	 *
	 * @property items list of payload types that will need to be updated
	 */
	class PayloadsHolder(val items: List<PayloadType> = mutableListOf()) {

		/**
		 * Returns an indicator of whether the item corresponding to the transmitted payload type needs to be updated or not
		 *
		 * @param payloadType [PayloadType]
		 * @return Boolean
		 */
		fun isNeedToUpdate(payloadType: PayloadType): Boolean =
			items.isEmpty() || items.contains(payloadType)
	}

	/**
	 * Payload types that tell which parts of a cell need to be updated
	 */
	enum class PayloadType {
		/**
		 * Type for update of the item title
		 */
		TYPE,

		/**
		 * Type for update only selection state (selected or not selected)
		 *
		 * @property STATE update "isSelected" property
		 */
		STATE
	}
}
