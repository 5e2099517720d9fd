/*
 * Shows one card per Revenue cycle, with its dates, rates, hours and amounts, and money values
 * followed by the cycle's currency. Each card whose status is not paid shows a paid button. The
 * button sends the cycle id to the paidRevenue API with the user's token and language, running on
 * an IO thread and delivering results on the main thread. When the response body reports success,
 * the adapter marks that list entry with the paid status and redraws only that row, which then
 * hides the button.
 */
package com.raltafen.lutfidriver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Revenue;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.util.List;

public class RevenueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Revenue> mData;
    private Context mContext;

    public RevenueAdapter(Context context, List<Revenue> mData)
    {
        this.mData = mData;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {

        return new RevenueHolder(LayoutInflater.from(mContext).inflate(R.layout.item_revenue, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Revenue item = mData.get(position);
        RevenueHolder itemHolder = (RevenueHolder) holder;

        //set data to view holder
        itemHolder.tvCycleStart.setText(item.getStart());
        itemHolder.tvCycleEnd.setText(item.getEnd());
        // Money fields are the value, a space and the currency string; with 150 and a currency of
        // USD, the text is "150 USD".
        itemHolder.tvBalance.setText(item.getBalance_before() + " " + item.getCurrency());
        itemHolder.tvAcceptRate.setText(item.getAccept_rate() + " %");
        itemHolder.tvRate.setText(String.valueOf(item.getDriver_rate()));
        itemHolder.tvBonus.setText(item.getBouns() + " " + item.getCurrency());
        itemHolder.tvGurantee.setText(item.getGuarantee() + " " + item.getCurrency());
        itemHolder.tvHours.setText(String.valueOf(item.getHours()));

        itemHolder.tvTotalTrip.setText(item.getTrips_price() + " " + item.getCurrency());
        itemHolder.tvRevenueValue.setText(item.getAmount() + " " + item.getCurrency());
        // Count labels append " X" and a count to a localized title; with 12 paid trips the label
        // is the trip_total string followed by " X12".
        itemHolder.tvtotalTripValueLabel.setText(mContext.getString(R.string.trip_total) + " X" + item.getPayed_trips());
        itemHolder.tvtotalGuranteeValueLabel.setText(mContext.getString(R.string.guarantee) + " X" + item.getGuarantee_count());
        itemHolder.tvCompleted_trip_rate.setText(item.getPercentage_completed_trips() + " %");
        itemHolder.tvAgencyCommissionValue.setText(item.getAgency_commission() + " " + item.getCurrency());


        // The status is compared ignoring case, so any casing of the paid status hides the button.
        // getStatus must not return null here.
        itemHolder.btnPaid.setVisibility(item.getStatus().equalsIgnoreCase(Constants.paid_revenue_status)? View.GONE :View.VISIBLE);
        // The handler captures the position it was bound at, and each bind replaces the earlier
        // handler on a recycled button.
        itemHolder.btnPaid.setOnClickListener(view -> {

            NetworkUtils.unCachedApi_Laravel.paidRevenue(User.getApiToken(),item.getId(), LocationUtils.getLang()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Response<ApiResponse<Revenue>>>() {
                @Override
                public void onNext(@NonNull Response<ApiResponse<Revenue>> response) {
                    // A response with no body, or with a false status, leaves the row unchanged.
                    // onError and onComplete do nothing, so a failed request also leaves the row
                    // as it is.
                    if (response.body() != null && response.body().getStatus()){
                        mData.get(position).setStatus(Constants.paid_revenue_status);
                        // Only this row is rebound, which runs the visibility rule above again and
                        // hides the button.
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        });
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    /**
     * The holder is static, so it holds no reference to the adapter. Every view is looked up once
     * here and reused on each bind.
     */
    static class RevenueHolder extends RecyclerView.ViewHolder {

        public TextView tvCycleStart, tvCycleEnd, tvBalance, tvRate, tvAcceptRate, tvHours, tvTotalTrip, tvBonus, tvGurantee, tvRevenueValue, tvtotalTripValueLabel,
                tvtotalGuranteeValueLabel, tvCompleted_trip_rate, tvAgencyCommissionValue;

        public Button btnPaid;

        public RevenueHolder(View itemView)
        {
            super(itemView);
            btnPaid = itemView.findViewById(R.id.btnPaid);
            tvCycleStart = itemView.findViewById(R.id.tvCycleStart);
            tvCycleEnd = itemView.findViewById(R.id.tvCycleEnd);
            tvBalance = itemView.findViewById(R.id.tvBalance);
            tvRate = itemView.findViewById(R.id.tv_avg_rate_value);
            tvAcceptRate = itemView.findViewById(R.id.tv_accept_rate_value);
            tvHours = itemView.findViewById(R.id.tv_hour_count_value);
            tvTotalTrip = itemView.findViewById(R.id.tvtotalTripValue);
            tvBonus = itemView.findViewById(R.id.tvtotalBounusValueValue);
            tvGurantee = itemView.findViewById(R.id.tvtotalGuranteeValue);
            tvRevenueValue = itemView.findViewById(R.id.tvRevenueValue);
            tvtotalTripValueLabel = itemView.findViewById(R.id.tvtotalTripValueLabel);
            tvtotalGuranteeValueLabel = itemView.findViewById(R.id.tvtotalGuranteeValueLabel);
            tvCompleted_trip_rate = itemView.findViewById(R.id.tv_completed_trip_rate_value);
            tvAgencyCommissionValue = itemView.findViewById(R.id.tvAgencyCommissionValue);
        }
    }

}
