/*
 * Serves a fixed list of City objects to an adapter view, inflating item_spinner as a TextView
 * that shows each city's name, with the city's id used as the row id and the City itself returned
 * as the item.
 */
package com.raltafen.lutfidriver.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.raltafen.lutfidriver.R
import com.raltafen.lutfidriver.model.City

class CitiesBaseAdapter(private val context: Context, private val cities: List<City>) : BaseAdapter() {


    override fun getCount(): Int {
        return cities.size
    }

    override fun getItem(position: Int): Any {
        return cities[position]
    }

    override fun getItemId(position: Int): Long {
        return cities[position].id.toLong()
    }

    /**
     * Inflates a new row on every call and ignores the passed-in view, so each call returns a
     * fresh TextView.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val view: TextView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false) as TextView
        view.text = cities[position].name
        return view
    }


}
