/*
 * Lists CarDetails entries in a spinner, writing each name in the colour given by its colour code.
 * The closed view and the drop-down rows both inflate item_spinner, cast its root to a TextView
 * and read entries from the list given to the constructor. Codes equal to white are drawn in the
 * blue_grey_dark resource colour instead.
 */
package com.raltafen.lutfidriver.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.CarDetails;

import java.util.List;

public class CColorSpinnerAdapter extends ArrayAdapter
{
    private final LayoutInflater flater;
    /**
     * Needed by ContextCompat.getColor when a white code is replaced by blue_grey_dark.
     */
    private Context context;
    private List<CarDetails> colors;

    public CColorSpinnerAdapter(Activity context, int resourceId, int textviewId, List<CarDetails> list)
    {

        super(context, resourceId, textviewId, list);
        flater = context.getLayoutInflater();
        this.colors=list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int i)
    {
        return colors.get(i);
    }

    @Override
    public long getItemId(int i)
    {

        // Every position returns the same id, which is the adapter's own hash code.
        return super.hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowview = convertView;
        if (rowview == null)
        {
            rowview = flater.inflate(R.layout.item_spinner, parent, false);
        }

        CarDetails data = (CarDetails) getItem(position);
        // Both colour branches below set a text colour, so a recycled row never keeps the colour
        // of the entry it showed before.
        TextView name = (TextView) rowview;
        name.setText(data.getName());
        // White in any letter case, e.g. "#FFFFFF", gets the layout's own text colour, also on a
        // reused row. Any other code must be a format Color.parseColor accepts, such as "#ff0000",
        // or it throws IllegalArgumentException.
        if(!data.getColor_code().equalsIgnoreCase("#ffffff"))
        name.setTextColor(Color.parseColor(data.getColor_code()));
        else
        name.setTextColor(ContextCompat.getColor(context, R.color.blue_grey_dark));

        return rowview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View rowview = convertView;
        if (rowview == null)
        {
            rowview = flater.inflate(R.layout.item_spinner, parent, false);
        }

        CarDetails data = (CarDetails) getItem(position);
        TextView name = (TextView) rowview;
        name.setText(data.getName());
        // The same colour rule as in getView, so a colour looks the same in the open list and in
        // the closed spinner; a null color_code throws NullPointerException here.
        if(!data.getColor_code().equalsIgnoreCase("#ffffff"))
        name.setTextColor(Color.parseColor(data.getColor_code()));
        else
        name.setTextColor(ContextCompat.getColor(context, R.color.blue_grey_dark));

        return rowview;
    }
}
