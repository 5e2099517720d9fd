/*
 * Shows the driver's cars in a RecyclerView, each row giving the car model name, the plate number
 * and an image loaded with Glide. The row whose car id equals the id of the current User's car
 * gets the selected background, and every other row gets the unselected one. After the user's car
 * changes, the adapter must be notified before the highlight moves. Row taps report the adapter
 * position to the listener passed to the constructor.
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
import com.raltafen.lutfidriver.model.Car;
import com.raltafen.lutfidriver.model.User;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyCarsAdapter extends RecyclerView.Adapter<MyCarsAdapter.myViewHolder> {

    ArrayList<Car> cars;
    Context context;
    private final OnItemClickListener listener;
    /**
     * Holds the same listener object as listener, and this is the field that the row click handler
     * calls.
     */
    OnItemClickListener onItemClickListener;

    // onClick Interface to carPosition selected here
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MyCarsAdapter(Context mContext, ArrayList<Car> carModelArrayListInput, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        this.cars = carModelArrayListInput;
        this.context = mContext;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_custom_row, parent, false);

        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        //------set bg for current car
        if (User.getUser().getCar()!=null && User.getUser().getCar().getId()== cars.get(position).getId()){
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.cars_custom_row_bg));
        }else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.cars_custom_row_bg_unselected));
        }
        //------set data
        holder.tvName.setText(cars.get(position).getCarModel().getName());
        holder.tvLicense.setText(cars.get(position).getNumber());
        // Glide loads the image asynchronously into the recycled ImageView and replaces any
        // earlier request made for that view.
        Glide.with(context).load(cars.get(position).getImage()).into(holder.imgCar);
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvLicense;
        ImageView imgCar;

        myViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_car_name);
            tvLicense = view.findViewById(R.id.tv_car_licence);
            imgCar = view.findViewById(R.id.img_car);
            // The handler is set once per holder and reads getAdapterPosition at tap time, so it
            // follows the row as it is rebound.
            view.setOnClickListener(v -> onItemClickListener.onItemClick(getAdapterPosition()));
        }
    }
}
