/*
 * Shows a RecyclerView list of past trips, where the last position can be replaced by a load_more
 * progress row. getItemViewType picks the row type from showProgress, onCreateViewHolder inflates
 * the matching layout into a HistoryHolder, and onBindViewHolder fills only holders marked "item".
 * addRemoveProgress changes the flag and redraws every row. Tapping a trip row opens
 * HistoryActivity with that trip's id.
 */
package com.raltafen.lutfidriver.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.lutfidriver.Activity.HistoryActivity
import com.raltafen.lutfidriver.Constants
import com.raltafen.lutfidriver.R
import com.raltafen.lutfidriver.model.NewTripsHistoryResponse
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.functions.Consumer

/**
 * showProgress decides whether the last position is drawn as the progress row; addRemoveProgress
 * sets it and also refreshes the list.
 */
class PreviousTripsAdapter(private val context: Context, private val items: List<NewTripsHistoryResponse.Datum>, private val loadMore: PreviousTripsAdapter.LoadMore, var showProgress: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_PROGRESS = 1
    private var TYPE_ITEM = 0

    init {
        setHasStableIds(true)
    }


    /**
     * Serves both row types, but only TYPE_ITEM looks up child views, so a progress holder's
     * lateinit fields stay unset and reading them would throw.
     */
    inner class HistoryHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvDate: TextView
        lateinit var tvCost: TextView
        lateinit var tvpaidType: TextView
        lateinit var tvCarModel: TextView
         lateinit var imgProfile: ImageView
        lateinit var layTrip: ConstraintLayout
        lateinit var tvTripId: TextView
        /**
         * Set to "item" only when the views were found; onBindViewHolder checks it before touching
         * any field.
         */
        var type: String = ""

        init {
            if (viewType == TYPE_ITEM) {
                type = "item"
                tvDate = itemView.findViewById(R.id.tv_date)
                tvCost = itemView.findViewById(R.id.tv_cost)
                tvpaidType = itemView.findViewById(R.id.tv_paid_type)
                tvCarModel = itemView.findViewById(R.id.tv_car_model)
                imgProfile = itemView.findViewById(R.id.imgProfile)
                layTrip = itemView.findViewById(R.id.lay_trip)
                tvTripId = itemView.findViewById(R.id.tvTripId)


            }

        }


    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var holder: RecyclerView.ViewHolder? = null

        if (viewType == TYPE_ITEM) {
            var item = LayoutInflater.from(context).inflate(R.layout.item_trip_history, parent, false)
            holder = HistoryHolder(item, viewType)
        } else {
            var progress = LayoutInflater.from(context).inflate(R.layout.load_more, parent, false)
            holder = HistoryHolder(progress, viewType)
        }
        return holder!!
    }

    @SuppressLint("CheckResult")
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs for every position, including the progress row, which takes the last trip's
        // position, so items must be non-empty whenever a row is bound.
        val item = items[position]
        val historyHolder = holder as HistoryHolder
        if (historyHolder.type == "item") {
            historyHolder.tvTripId.text = context.getString(R.string.trip_id) + " " + item.id.toString()
            // The !! operators require carModel and its brand to be present, or binding throws a
            // NullPointerException.
            historyHolder.tvCarModel.text = item.carModel!!.brand!!.name + " " + item.carModel!!.name
            if (item.passenger != null) {
                if (item.passenger!!.image != null) {
                    Glide.with(context).load(item.passenger!!.image)
                            .placeholder(R.drawable.ic_user)
                            .centerCrop()
                            .into(historyHolder.imgProfile)
                }
            }
            if (item.type == Constants.TYPE_INTEGER_LATER || item.type == Constants.TYPE_INTEGER_CITY_TO_CITY_LATER)
                historyHolder.tvDate.text = item.createdAt
            else
                historyHolder.tvDate.text = item.createdAt

            // A total of 12 gives "12.0" followed by a space and the currency; a total of 0 or
            // less leaves the text empty.
            historyHolder.tvCost.text = if (item.total!!.toDouble() > 0) item.total!!.toDouble().toString() + " " + item.currency else ""
            // Finished or cost trips show the payment name, which must be non-null; every other
            // status shows statusText in red.
            if (item.status == Constants.STATUS_TRIP_FINISHED || item.status == Constants.STATUS_TRIP_COST) {
                historyHolder.tvpaidType.text = item.payment!!.name
            } else {
                historyHolder.tvpaidType.text = item.statusText
                historyHolder.tvpaidType.setTextColor(ContextCompat.getColor(context, R.color.red_google))

            }
            // Each bind subscribes a new click stream on the row view and discards the
            // subscription, which is why CheckResult is suppressed.
            holder.itemView.clicks().subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit) {
                    var intent = Intent(context, HistoryActivity::class.java)
                    intent.putExtra("id", item.id)
                    context.startActivity(intent)
                }
            })


        }
        // A non-recyclable holder is not rebound to another position, so its click handler stays
        // tied to the trip it was bound with.
        historyHolder.setIsRecyclable(false)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The stable id of a row is its trip's id.
    override fun getItemId(position: Int): Long {
        // The progress row shares this id with the last trip, since it sits at that position.
        return items[position].id!!
    }

    fun addRemoveProgress(show: Boolean) {
        showProgress = show
        notifyDataSetChanged()
    }

    /**
     * With 10 items and showProgress true, position 9 is TYPE_PROGRESS and positions 0 to 8 are
     * TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == items.size - 1 && showProgress) {
            TYPE_PROGRESS
        } else {
            TYPE_ITEM
        }
    }

    /**
     * Single-method callback type that the constructor takes as loadMore.
     */
    public interface LoadMore {
        fun loadMore()
    }

}
