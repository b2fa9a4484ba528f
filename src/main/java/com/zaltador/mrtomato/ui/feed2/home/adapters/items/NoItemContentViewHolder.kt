/*
 * Plain RecyclerView holder that wraps a view with no binding logic of its own.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NoItemContentViewHolder(view: View) : RecyclerView.ViewHolder(view)
