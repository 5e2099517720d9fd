/*
 * Shows Language entries in a RecyclerView, with each row giving the name and a check image that
 * is visible only when the entry is marked checked. Tapping a row passes its current adapter
 * position to the ListItemClickListener supplied by the caller. The adapter never changes the list
 * or the checked flags, so the caller must update them and notify the adapter before the image
 * changes.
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
import com.raltafen.lutfidriver.model.Language;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private Context context;
    private List<Language> languageList;


    final private ListItemClickListener clickListener;

    public LanguageAdapter(Context context, List<Language> languageList, ListItemClickListener clickListener) {
        this.context = context;
        this.languageList = languageList;
        this.clickListener = clickListener;
    }


    // Interface for ViewHolder click
    public interface ListItemClickListener{
        /**
         * Receives the position of the tapped row, as getAdapterPosition reports it at the moment
         * of the tap.
         */
        void onAddLanguage(int position);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the language list item layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.bind(languageList.get(position));
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }


    /**
     * ViewHolder for a language list item
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView textView_name;
        ImageView imageView_checked;

        /**
         * Constructor for LanguageViewHolder
         */
        LanguageViewHolder(View itemView) {
            super(itemView);
            textView_name = itemView.findViewById(R.id.itemLanguage_text);
            imageView_checked = itemView.findViewById(R.id.itemLanguage_image);
            // The holder is its own click handler, so each inflated view gets one listener, which
            // it keeps as the holder is rebound to other positions.
            itemView.setOnClickListener(this);
        }

        void bind(Language language){
            textView_name.setText(language.getName());
            // Both branches set the visibility, so a recycled row that showed a check for one
            // language is cleared when it is bound to an unchecked one.
            if (language.isChecked())
                imageView_checked.setVisibility(View.VISIBLE);
            else
                imageView_checked.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place rather than the position it was
            // first bound at, and it can be NO_POSITION (-1) while a layout is pending.
            clickListener.onAddLanguage(getAdapterPosition());
        }
    }
}
