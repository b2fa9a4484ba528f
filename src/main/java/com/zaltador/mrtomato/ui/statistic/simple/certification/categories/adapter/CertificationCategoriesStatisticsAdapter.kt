/*
 * Shows certification statistics as a RecyclerView list of empty or error, overall, per-category
 * and footer rows, each with its own layout and view holder. getItemViewType maps each item to a
 * layout id, onCreateViewHolder inflates that id and wraps it in the matching holder, and
 * bindHolder pairs each holder with its item type. CALLBACK tells the list differ which rows match
 * and which changed, and getChangePayload can describe a change as a PayloadsHolder of
 * PayloadTypes. Each holder then redraws only the views those types name, and an empty holder
 * means redraw everything.
 */
package com.zaltador.mrtomato.ui.statistic.simple.certification.categories.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellListEmptyFullScreenViewBinding
import com.zaltador.mrtomato.databinding.CellStatisticItemBinding
import com.zaltador.mrtomato.databinding.CellStatisticsGeneralItemBinding

import kotlin.math.roundToInt

class CertificationCategoriesStatisticsAdapter :
	ListAdapter<StatisticsCertificationCategoriesListItemPresentationEntity, RecyclerView.ViewHolder>(
		CALLBACK()
	) {

	/**
	 * The layout resource ids double as view types, so onCreateViewHolder can inflate the view
	 * type directly; they must stay distinct for holders to match their layouts.
	 */
	companion object {
		const val VIEW_TYPE_UNKNOWN = R.layout.cell_list_unknown_view
		const val VIEW_TYPE_CATEGORY_ITEM = R.layout.cell_statistic_item
		const val VIEW_TYPE_GENERAL_ITEM = R.layout.cell_statistics_general_item
		const val VIEW_TYPE_EMPTY = R.layout.cell_list_empty_full_screen_view
		const val VIEW_TYPE_FOOTER = R.layout.cell_empty_footer_16dp_view
	}

	/**
	 * Names the parts of a row that changed, so a partial bind can skip views whose data is the
	 * same; ERROR applies only to the empty row.
	 */
	enum class PayloadType {
		CATEGORY_NAME,
		CORRECT_ANSWERS_PERCENTS,
		TOTAL_ANSWERS,
		ERROR
	}

	/**
	 * An empty list means no part was named and every part must be redrawn, which is how the
	 * default instance in bindHolder gives a full bind.
	 */
	class PayloadsHolder(val items: List<PayloadType> = mutableListOf()) {
		fun isNeedToUpdate(payloadType: PayloadType): Boolean {
			return items.isEmpty() || items.contains(payloadType)
		}
	}

	override fun getItemViewType(position: Int): Int {
		// A null item at this position falls back to the unknown layout, which is bound to
		// nothing.
		val item = getItem(position) ?: return VIEW_TYPE_UNKNOWN
		return when (item) {
			is StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem -> {
				VIEW_TYPE_EMPTY
			}
			is StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem -> {
				VIEW_TYPE_GENERAL_ITEM
			}
			is StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem -> {
				VIEW_TYPE_CATEGORY_ITEM
			}
			is StatisticsCertificationCategoriesListItemPresentationEntity.FooterItem -> {
				VIEW_TYPE_FOOTER
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		// Passing false for attachToRoot is required: the RecyclerView attaches the view itself
		// and would throw if it already had a parent.
		val view = inflater.inflate(viewType, parent, false)
		return when (viewType) {
			VIEW_TYPE_EMPTY -> {
				val binding = CellListEmptyFullScreenViewBinding.bind(view)
				EmptyItemViewHolder(binding)
			}
			VIEW_TYPE_CATEGORY_ITEM -> {
				val binding = CellStatisticItemBinding.bind(view)
				ItemViewHolder(binding)
			}
			VIEW_TYPE_GENERAL_ITEM -> {
				val binding = CellStatisticsGeneralItemBinding.bind(view)
				GeneralItemViewHolder(binding)
			}
			VIEW_TYPE_FOOTER -> {
				FooterItemViewHolder(view)
			}
			else -> {
				UnknownItemViewHolder(view)
			}
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		bindHolder(holder, position)
	}

	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
		payloads: MutableList<Any>
	) {
		// Only a single PayloadsHolder is bound partially. Several payloads, any other payload, or
		// none, go to super, which falls through to the full bind in the two-argument overload.
		if (payloads.size == 1 && payloads[0] is PayloadsHolder) {
			bindHolder(holder, position, payloads[0] as PayloadsHolder)
		} else {
			super.onBindViewHolder(holder, position, payloads)
		}
	}

	/**
	 * Without a payload argument this is a full bind, since the default empty PayloadsHolder makes
	 * every isNeedToUpdate call true.
	 */
	private fun bindHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
		payloadsHolder: PayloadsHolder = PayloadsHolder()
	) {
		val item = getItem(position) ?: return

		// Footer and unknown holders have no onBind and fall through unbound; the safe casts also
		// skip binding when the holder and the item at this position do not match.
		when (holder) {
			is EmptyItemViewHolder -> {
				(item as? StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem)?.let {
					holder.onBind(it, payloadsHolder)
				}
			}
			is GeneralItemViewHolder -> {
				(item as? StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem)?.let {
					holder.onBind(it, payloadsHolder)
				}
			}
			is ItemViewHolder -> {
				(item as? StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem)?.let {
					holder.onBind(it, payloadsHolder)
				}
			}
		}
	}

	class ItemViewHolder(private val binding: CellStatisticItemBinding) :
		RecyclerView.ViewHolder(binding.root) {

		/**
		 * The coverage views are not used by this list, so they are hidden once per holder rather
		 * than on each bind.
		 */
		init {
			binding.statisticsCoverageTextView.visibility = View.GONE
			binding.statisticsCoverageDescrTextView.visibility = View.GONE
		}

		fun onBind(
			item: StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem,
			payloads: PayloadsHolder
		) {
			if (payloads.isNeedToUpdate(PayloadType.CATEGORY_NAME)) {
				binding.categoryTextView.text = item.statisticItem.name
			}
			// Both the percentage text and the caption depend on the answer count as well as the
			// percentage, so a change to either value redraws the whole block.
			if (
				payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS) ||
				payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)
			) {
				val hasAnswers = item.statisticItem.totalAnswers > 0
				// roundToInt throws on NaN, so correctPercentage must be a real number whenever
				// answers exist; 66.6 becomes 67 and shows as "67%".
				val percentagesValueString =
					if (!hasAnswers) {
						null
					} else {
						"${item.statisticItem.correctPercentage.roundToInt()}%"
					}
				binding.statisticsAnswersTextView.text = percentagesValueString
				binding.statisticsAnswersDescTextView.text =
					if (hasAnswers) itemView.context.getString(R.string.CORRECT_SMALL) else itemView.context.getString(
						R.string.CERTIFICATION_NOT_PASSED_YET
					)
				// Progress takes the rounded percentage even with no answers, while
				// secondaryProgress is 100 only when answers exist and is otherwise 0.
				binding.horizontalProgressBar.progress = item.statisticItem.correctPercentage.roundToInt()
				binding.horizontalProgressBar.secondaryProgress = if(hasAnswers) 100 else 0
			}
		}
	}

	class GeneralItemViewHolder(private val binding: CellStatisticsGeneralItemBinding) :
		RecyclerView.ViewHolder(binding.root) {

		fun onBind(
			item: StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem,
			payloads: PayloadsHolder
		) {
			// The percentage text is always refreshed on a full bind, but whether it is shown is
			// decided only in the TOTAL_ANSWERS block below, so a change to the percentage alone
			// keeps the visibility from the previous bind.
			if(payloads.isNeedToUpdate(PayloadType.CORRECT_ANSWERS_PERCENTS)){
				val percentagesValueString =
					item.statisticItem.correctPercentage.roundToInt().toString()
				binding.overallPercentsTextView.text = "$percentagesValueString%"
			}

			if(payloads.isNeedToUpdate(PayloadType.TOTAL_ANSWERS)){
				val hasAnswers = item.statisticItem.totalAnswers > 0
				binding.overallPercentsTextView.visibility = if(hasAnswers) View.VISIBLE else View.GONE
				// Exactly one of the percentage text and the not-passed text is visible: the
				// percentage when totalAnswers is above zero, the not-passed text otherwise.
				binding.notPassedTextView.text = itemView.context.getString(R.string.CERTIFICATION_NOT_PASSED_YET)
				binding.notPassedTextView.visibility = if(hasAnswers) View.GONE else View.VISIBLE
			}
		}
	}

	class EmptyItemViewHolder(private val binding: CellListEmptyFullScreenViewBinding) :
		RecyclerView.ViewHolder(binding.root) {

		fun onBind(
			item: StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem,
			payloads: PayloadsHolder
		) {
			// The image is set on every bind, partial or full, since it never depends on the item.
			binding.imageView.setImageResource(R.drawable.ic_no_menu_items)
			if(payloads.isNeedToUpdate(PayloadType.ERROR)){
				binding.emptyViewTextView.text = itemView.context.getString(
					if (item.throwable == null) R.string.NO_STATISTICS else R.string.ERROR_UNKNOWN
				)
			}
		}
	}

	class FooterItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
	class UnknownItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

	class CALLBACK :
		DiffUtil.ItemCallback<StatisticsCertificationCategoriesListItemPresentationEntity>() {

		/**
		 * The class check comes first, so the safe casts below always succeed and the null
		 * fallbacks are never reached. Empty and footer rows count as the same row whenever both
		 * lists have one, so they change in place instead of being removed and re-added.
		 */
		override fun areItemsTheSame(
			oldItem: StatisticsCertificationCategoriesListItemPresentationEntity,
			newItem: StatisticsCertificationCategoriesListItemPresentationEntity
		): Boolean {
			if (oldItem::class != newItem::class) return false
			return when (oldItem) {
				is StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem -> true
				is StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem -> {
					(newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem)?.let {
						oldItem.statisticItem.id == it.statisticItem.id
					} ?: false
				}
				is StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem -> {
					(newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem)?.let {
						oldItem.statisticItem.id == it.statisticItem.id
					} ?: false
				}
				is StatisticsCertificationCategoriesListItemPresentationEntity.FooterItem -> {
					true
				}
			}

		}

		/**
		 * For the empty row, contents differ when one throwable is null and the other is not, or
		 * when their messages differ. Footer rows are always equal, so the differ never asks for
		 * their payload.
		 */
		override fun areContentsTheSame(
			oldItem: StatisticsCertificationCategoriesListItemPresentationEntity,
			newItem: StatisticsCertificationCategoriesListItemPresentationEntity
		): Boolean {
			if (oldItem::class != newItem::class) return false
			return when (oldItem) {
				is StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem -> {
					(oldItem.throwable == null) == ((newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem)?.throwable == null) &&
							oldItem.throwable?.message == (newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem)?.throwable?.message
				}
				is StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem -> {
					(newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem)?.let {
						// The overall row ignores any name, so a name change alone does not
						// trigger a rebind here, unlike the category row below.
						oldItem.statisticItem.id == it.statisticItem.id &&
								oldItem.statisticItem.totalAnswers == it.statisticItem.totalAnswers &&
								oldItem.statisticItem.correctPercentage == it.statisticItem.correctPercentage
					} ?: false
				}
				is StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem -> {
					(newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem)?.let {
						oldItem.statisticItem.id == it.statisticItem.id &&
								oldItem.statisticItem.name == it.statisticItem.name &&
								oldItem.statisticItem.totalAnswers == it.statisticItem.totalAnswers &&
								oldItem.statisticItem.correctPercentage == it.statisticItem.correctPercentage
					} ?: false
				}
				is StatisticsCertificationCategoriesListItemPresentationEntity.FooterItem -> {
					true
				}
			}
		}

		/**
		 * Called by DiffUtil only for rows where areItemsTheSame is true and areContentsTheSame is
		 * false.
		 */
		override fun getChangePayload(
			oldItem: StatisticsCertificationCategoriesListItemPresentationEntity,
			newItem: StatisticsCertificationCategoriesListItemPresentationEntity
		): Any? {
			val list = mutableListOf<PayloadType>()
			when (oldItem) {
				is StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem -> {
					// Compares messages only: old throwable null and new throwable with a null
					// message adds nothing, so the empty PayloadsHolder returned below makes the
					// empty row redraw in full.
					if(oldItem.throwable?.message != (newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.EmptyItem)?.throwable?.message){
						list.add(PayloadType.ERROR)
					}
				}
				// General and category items return the let result (Unit or null) instead of a PayloadsHolder,
				// so they get a full bind
				is StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem -> {
					return (newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.GeneralItem)?.let {
						if (oldItem.statisticItem.correctPercentage != it.statisticItem.correctPercentage) list.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
						if(oldItem.statisticItem.totalAnswers != it.statisticItem.totalAnswers) list.add(PayloadType.TOTAL_ANSWERS)
					}
				}
				is StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem -> {
					return (newItem as? StatisticsCertificationCategoriesListItemPresentationEntity.CategoryItem)?.let {
						if (oldItem.statisticItem.name != it.statisticItem.name) list.add(PayloadType.CATEGORY_NAME)
						if (oldItem.statisticItem.correctPercentage != it.statisticItem.correctPercentage) list.add(PayloadType.CORRECT_ANSWERS_PERCENTS)
						if(oldItem.statisticItem.totalAnswers != it.statisticItem.totalAnswers) list.add(PayloadType.TOTAL_ANSWERS)
					}
				}
				is StatisticsCertificationCategoriesListItemPresentationEntity.FooterItem -> {}
			}

			// Reached only for empty and footer rows; an empty list here means a full redraw, not
			// that nothing changed.
			return PayloadsHolder(list)
		}
	}
}
