/*
 * Shows Ad items in a RecyclerView, where each row inflates item_list_add through data binding.
 * ListAdapter uses DiffCallback to work out which rows change when AdView submits a new list.
 */
package com.raltafen.lutfidriver.ads

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.lutfidriver.R
import com.raltafen.lutfidriver.databinding.ItemListAddBinding

class AdsAdapter : ListAdapter<Ad, AdsAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(itemBinding: ItemListAddBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        internal val binding = itemBinding
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdsAdapter.ViewHolder {
        val binding: ItemListAddBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_list_add,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AdsAdapter.ViewHolder, position: Int) {
        // Setting the binding's ad variable lets the item layout read the Ad's fields.
        holder.binding.ad = getItem(position)
    }

    private class DiffCallback : DiffUtil.ItemCallback<Ad>() {
        override fun areItemsTheSame(oldItem: Ad, newItem: Ad): Boolean {
            // Rows count as the same item when their ids match, so an edited ad keeps its row and
            // is rebound instead of being removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Ad, newItem: Ad): Boolean {
            // Data-class equality compares all five fields, so any change to them causes a rebind.
            return oldItem == newItem
        }
    }
}
