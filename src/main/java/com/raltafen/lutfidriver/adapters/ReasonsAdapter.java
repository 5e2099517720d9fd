/*
 * Lists cancellation reasons and shows a marker beside the one the user picked. The picked
 * position is kept in the static Constants.CURRENT_SELECTED, not in the adapter, so any code that
 * reads that constant shares it. The constructor resets it to -1, meaning nothing is picked. Each
 * tap stores the tapped position, reports the reason id and position to the listener, and then
 * redraws every row so the marker moves.
 */
package com.raltafen.lutfidriver.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.ReasonModel;

import java.util.ArrayList;

public class ReasonsAdapter extends RecyclerView.Adapter<ReasonsAdapter.myViewHolder> {

    private ArrayList<ReasonModel.Reason> reasonsList;
    private final OnItemClickListener listener;

    // onClick Interface to reason selected here
    public interface OnItemClickListener {
        void onItemClick(int reasonId, int reasonPosition);
    }

    public ReasonsAdapter(ArrayList<ReasonModel.Reason> reasonsList, OnItemClickListener listener) {
        // Reset the selected position
        Constants.CURRENT_SELECTED=-1;
        this.listener = listener;
        this.reasonsList = reasonsList;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cancel_reason_custom_row, parent, false);

        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ReasonsAdapter.myViewHolder holder, final int position) {

        // set reason name
        holder.tvName.setText(reasonsList.get(position).getReason());
        // enable or disable marker
        if (position == Constants.CURRENT_SELECTED)
            holder.imgMarker.setVisibility(View.VISIBLE);
        else
        holder.imgMarker.setVisibility(View.GONE);

        // The position is stored before the listener runs and the redraw comes last, so the
        // listener can already read the new selection and the old marker is hidden when the rows
        // rebind.
        holder.itemView.setOnClickListener(v -> {
            //store position of selected item
            Constants.CURRENT_SELECTED = position;
            //return Id and position
            listener.onItemClick(reasonsList.get(position).getId(),position);
            //refresh ui
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return reasonsList.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgMarker;

        myViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_reason_name);
            imgMarker = view.findViewById(R.id.img_marker);
        }
    }
}
