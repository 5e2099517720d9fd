/*
 * Lists a country's document fields in a RecyclerView, with each row showing a title and either an
 * image or a text value. onBindViewHolder picks the Arabic or the default field name according to
 * LocationUtils.getLang(). It then shows either the image view or the text view, depending on the
 * field type. bind() sends row taps to the OnItemClickListener given at construction, together
 * with the CountryDocs for that row.
 */
package com.raltafen.lutfidriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.CountryDocs;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class DocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CountryDocs> mData;
    private Context mContext;
    private final OnItemClickListener listener;

    public DocsAdapter(
            Context mContext,
            List<CountryDocs> mData, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mData = mData;
        this.listener = listener;
    }

      @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the layout and that will display in list
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_item, parent, false);
        return new ViewHolderDoc(view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderDoc holderDoc = (ViewHolderDoc) holder;
        // The click listener is set again on every bind, so a recycled row reports the item it
        // shows now and not the one it held first.
        holderDoc.bind(mData.get(position), listener);
        String name;
        // Only the language code "ar", in any letter case, picks field_name_ar; every other
        // language uses field_name.
        if (LocationUtils.getLang()
                .equalsIgnoreCase("ar")) {
            name = mData.get(position).getField_name_ar();
        } else {
            name = mData.get(position).getField_name();
        }
        holderDoc.tvTitle.setText(name);
        // A field_type of "image" in any case loads the field value through Glide with a
        // placeholder, and any other type shows the value as text; field_type must not be null.
        // Each branch sets the visibility of both views, so a reused row never shows the wrong
        // kind.
        if(mData.get(position).getField_type().equalsIgnoreCase("image")){
            holderDoc.imgValue.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mData.get(position).getFieldValue())
                    .placeholder(R.drawable.placeholder).into(holderDoc.imgValue);
            holderDoc.tvValue.setVisibility(View.GONE);
        }else{
            holderDoc.imgValue.setVisibility(View.GONE);
            holderDoc.tvValue.setVisibility(View.VISIBLE);
            holderDoc.tvValue.setText(mData.get(position).getFieldValue());
        }

        }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    class ViewHolderDoc extends RecyclerView.ViewHolder {
        TextView tvTitle, tvValue;
        ImageView imgValue;

        ViewHolderDoc(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);

            tvValue = view.findViewById(R.id.tvValue);
            imgValue = view.findViewById(R.id.imgValue);
        }


        public void bind(final CountryDocs item, final OnItemClickListener listener) {

            // The lambda captures this row's item, so a tap passes exactly the CountryDocs that
            // was bound last.
            itemView.setOnClickListener(view -> listener.onItemClick(item));
        }
    }

    /**
     * Callback given to the constructor; it receives the CountryDocs of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(CountryDocs item);
    }

}
