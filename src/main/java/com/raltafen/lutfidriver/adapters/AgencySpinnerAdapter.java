/*
 * Shows a list of Agency objects in a spinner, printing each agency's name in a single-TextView
 * row in both the closed spinner and its drop-down. Count and item lookups read straight from the
 * list passed to the constructor, so edits to that list appear once the spinner redraws.
 */
package com.raltafen.lutfidriver.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.Agency;

import java.util.List;

public class AgencySpinnerAdapter extends ArrayAdapter
{
    private final LayoutInflater flater;
    private Context context;
    private List<Agency> agencies;

    public AgencySpinnerAdapter(Activity context, int resourceId, int textviewId, List<Agency> list)
    {

        super(context, resourceId, textviewId, list);
        flater = context.getLayoutInflater();
        this.agencies=list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return agencies.size();
    }

    @Override
    public Object getItem(int i)
    {
        return agencies.get(i);
    }

    @Override
    public long getItemId(int i)
    {

        // Every position returns the same id, which is the adapter object's own hash code.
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

        Agency data = (Agency) getItem(position);
        // The root view of item_spinner must itself be a TextView, or this cast throws
        // ClassCastException; a reused row is only given new text.
        TextView name = (TextView) rowview;
        name.setText(data.getName());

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

        // The drop-down rows use the same layout and text as getView, so the open list matches the
        // closed spinner.
        Agency data = (Agency) getItem(position);
        TextView name = (TextView) rowview;
        name.setText(data.getName());

        return rowview;
    }
}
