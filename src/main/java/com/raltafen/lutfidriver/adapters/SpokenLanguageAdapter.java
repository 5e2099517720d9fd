/*
 * Lists SpokenLanguage entries in a RecyclerView, with each row showing the name and a cancel
 * image. Only the cancel image listens for clicks, not the whole row. A tap passes the row's
 * current adapter position to the ListItemClickListener given to the constructor. The adapter does
 * not remove the item itself, so the caller must change the list and notify the adapter.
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
import com.raltafen.lutfidriver.model.SpokenLanguage;

import java.util.List;

public class SpokenLanguageAdapter extends RecyclerView.Adapter<SpokenLanguageAdapter.SpokenLanguageViewHolder> {

    private Context context;
    private List<SpokenLanguage> spokenLanguageList;


    final private ListItemClickListener clickListener;

    public SpokenLanguageAdapter(Context context, List<SpokenLanguage> spokenLanguageList, ListItemClickListener clickListener) {
        this.context = context;
        this.spokenLanguageList = spokenLanguageList;
        this.clickListener = clickListener;
    }


    // Interface for ViewHolder click
    public interface ListItemClickListener{
        /**
         * Receives the position of the row whose cancel image was tapped. It can be NO_POSITION
         * (-1) if the tap lands while the adapter is updating.
         */
        void onDeleteLanguage(int position);
    }

    @Override
    public SpokenLanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the spoken language list item layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_spoken_language, parent, false);
        return new SpokenLanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpokenLanguageViewHolder holder, int position) {
        holder.bind(spokenLanguageList.get(position));
    }

    @Override
    public int getItemCount() {
        return spokenLanguageList.size();
    }


    /**
     * ViewHolder for a spoken language list item
     */
    class SpokenLanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView textView_name;
        ImageView imageView_cancel;

        /**
         * Constructor for SpokenLanguageViewHolder
         */
        SpokenLanguageViewHolder(View itemView) {
            super(itemView);
            textView_name = itemView.findViewById(R.id.itemSpokenLanguage_text);
            imageView_cancel = itemView.findViewById(R.id.itemSpokenLanguage_image);

            // The holder is the click handler, so each inflated view has one listener that it
            // keeps across rebinds.
            imageView_cancel.setOnClickListener(this);
        }

        /**
         * Only the name is rebound; the cancel image and its listener stay as the constructor set
         * them.
         */
        void bind(SpokenLanguage spokenLanguage){
            textView_name.setText(spokenLanguage.getName());
        }

        @Override
        public void onClick(View v) {
            clickListener.onDeleteLanguage(getAdapterPosition());
        }
    }
}
