/*
 * Shows CarBrand entries in a spinner, with each row holding the brand name and the brand image
 * that Glide loads into brand_item_spinner. getView and getDropDownView fill the same layout in
 * the same way from the list given to the constructor, so the closed spinner looks like one
 * drop-down row.
 */
package com.raltafen.lutfidriver.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.CarBrand;
import com.bumptech.glide.Glide;

import java.util.List;

public class CSpinnerAdapter extends ArrayAdapter
{
    private final LayoutInflater flater;
    private Context context;
    /**
     * Used as the Glide request context for each brand image.
     */
    private List<CarBrand> brands;

    public CSpinnerAdapter(Activity context, int resourceId, int textviewId, List<CarBrand> list)
    {

        super(context, resourceId, textviewId, list);
        flater = context.getLayoutInflater();
        this.brands=list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int i)
    {
        return brands.get(i);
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
            rowview = flater.inflate(R.layout.brand_item_spinner, parent, false);
        }

        CarBrand data = (CarBrand) getItem(position);
        // No holder is kept, so both views are looked up on every bind; brand_item_spinner must
        // contain textView and imgBrand.
        TextView name = rowview.findViewById(R.id.textView);
        ImageView img = rowview.findViewById(R.id.imgBrand);

        name.setText(data.getName());
        // Glide loads the image asynchronously and fitCenter scales it to fit the view without
        // cropping; loading into a reused ImageView replaces any pending load for the brand shown
        // there before.
        Glide.with(context).asBitmap().load(data.getImage()).fitCenter().into(img);


        return rowview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View rowview = convertView;
        if (rowview == null)
        {
            rowview = flater.inflate(R.layout.brand_item_spinner, parent, false);
        }

        CarBrand data = (CarBrand) getItem(position);
        TextView name = rowview.findViewById(R.id.textView);
        ImageView img = rowview.findViewById(R.id.imgBrand);

        name.setText(data.getName());
        Glide.with(context).asBitmap().load(data.getImage()).fitCenter().into(img);

        return rowview;
    }
}
