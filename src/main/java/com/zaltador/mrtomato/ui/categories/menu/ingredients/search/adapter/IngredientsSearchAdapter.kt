/*
 * Shows ingredients as RecyclerView cells, each with a name, an image and a click callback. Lists
 * given to the ListAdapter are diffed by CALLBACK on a background thread. onCreateViewHolder
 * inflates a cell and hands it the adapter's current onClick, onBindViewHolder fills it, and
 * onViewRecycled clears its image request before reuse.
 */
package com.zaltador.mrtomato.ui.categories.menu.ingredients.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.databinding.CellIngredientSearchItemBinding
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.categories.menu.entity.IngredientViewEntity

class IngredientsSearchAdapter(var onClick: (IngredientViewEntity) -> Unit) :
    ListAdapter<IngredientViewEntity, IngredientsSearchAdapter.IngredientsSearchViewHolder>(
        CALLBACK()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientsSearchViewHolder {
        val binding = CellIngredientSearchItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The holder keeps the function it gets here, so reassigning the adapter's onClick later
        // does not reach holders that already exist.
        return IngredientsSearchViewHolder(binding, onClick)
    }

    override fun onBindViewHolder(holder: IngredientsSearchViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.bind(item)
        }
    }

    override fun onViewRecycled(holder: IngredientsSearchViewHolder) {
        super.onViewRecycled(holder)
        holder.onUnbind()
    }

    class IngredientsSearchViewHolder(
        private val binding: CellIngredientSearchItemBinding,
        var onClick: (IngredientViewEntity) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(ingredient: IngredientViewEntity) {
            binding.titleTextView.text = ingredient.name
            // The listener captures this bound item, so each rebind replaces it and clicks report
            // the item shown now.
            itemView.setOnClickListener { onClick.invoke(ingredient) }

            val loader =
                ImageLoader(MediaObject(fileName = ingredient.image), R.drawable.ic_recipes_placeholder_small)

            loader.loadIntoImageView(itemView, binding.imageView)
        }

        fun onUnbind() {
            // Glide's clear cancels any pending load for this view, so a late image cannot land in
            // a cell that is showing another ingredient.
            GlideApp.with(itemView).clear(binding.imageView)
        }
    }

    class CALLBACK : DiffUtil.ItemCallback<IngredientViewEntity>() {
        override fun areItemsTheSame(oldItem: IngredientViewEntity, newItem: IngredientViewEntity): Boolean =
            oldItem.id == newItem.id

        /**
         * Only name is compared, so an item whose image changes while its name stays the same is
         * not rebound.
         */
        override fun areContentsTheSame(oldItem: IngredientViewEntity, newItem: IngredientViewEntity): Boolean =
            oldItem.name == newItem.name
    }
}
