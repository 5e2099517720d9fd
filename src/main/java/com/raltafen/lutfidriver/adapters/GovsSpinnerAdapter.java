/*
 * Feeds a list of Goverorate objects to a spinner, showing each item's name in one TextView
 * inflated from item_spinner, both in the closed spinner and in its drop-down rows. The
 * constructor's list is held by the ArrayAdapter base and also in a field, and count and item
 * lookups read the field, so changes to that list show on the next redraw.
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
import com.raltafen.lutfidriver.model.Goverorate;

import java.util.List;

public class GovsSpinnerAdapter extends ArrayAdapter {

    private List<Goverorate> governorates;
    private final LayoutInflater flater;
    private Context context;

    public GovsSpinnerAdapter(Activity context, int resourceId,
                              int textviewId, List<Goverorate> list) {

        super(context, resourceId, textviewId, list);
        flater = context.getLayoutInflater();
        this.governorates = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return governorates.size();
    }

    @Override
    public Object getItem(int position) {
        return governorates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the same value for every position, because it hashes the adapter rather than the
        // item at that position.
        return super.hashCode();
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // A recycled row is reused as it is; only a new row is inflated, with attachToRoot false
        // so that the parent adds it.
        if (convertView == null) {
            convertView = flater.inflate(R.layout.item_spinner, parent, false);
        }

        Goverorate governorate = (Goverorate) getItem(position);
        // This cast works only while the root view of item_spinner is a TextView.
        TextView tv = (TextView) convertView;

        tv.setText(governorate.getName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Binds the same way as getView, so the open list and the closed spinner show the same
        // text.
        if (convertView == null) {
            convertView = flater.inflate(R.layout.item_spinner, parent, false);
        }
        Goverorate governorate = (Goverorate) getItem(position);
        TextView tv = (TextView) convertView;
        tv.setText(governorate.getName());

        return convertView;
    }

}
