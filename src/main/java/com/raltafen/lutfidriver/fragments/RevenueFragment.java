/*
 * Fetches the driver's revenue entries for the saved API token and current language and lists them
 * in a RecyclerView, with a progress bar and a no-items layout. getRevenue subscribes and observes
 * on the io scheduler, so onNext fills revenueList off the main thread and then posts
 * updateAdapter to the UI thread. There, updateAdapter copies the entries into data for a new
 * adapter. Errors trigger a delayed retry of the whole request.
 */
package com.raltafen.lutfidriver.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.RevenueAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Revenue;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RevenueFragment extends Fragment {

    private RecyclerView rv;
    private LinearLayoutManager linearLayoutManager;
    private RevenueAdapter adapter;
    /**
     * revenueList is written on the io thread, while data is what the adapter sees; data is
     * refilled only on the UI thread in updateAdapter.
     */
    private List<Revenue> data = new ArrayList<>(), revenueList = new ArrayList<>();
    private View  layNoItem;
    private ProgressBar progressBar;
    private TextView tvNoItem;
    private Disposable getRevenueDisposable;
    public static RevenueFragment newInstance() {

        Bundle args = new Bundle();

        RevenueFragment fragment = new RevenueFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireActivity().setTitle(getString(R.string.revenue));

        View view = inflater.inflate(R.layout.fragment_revenue, container, false);

        rv = view.findViewById(R.id.rv);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(linearLayoutManager);
        layNoItem = view.findViewById(R.id.lay_no_items);
        tvNoItem = view.findViewById(R.id.tv_no_item);
        tvNoItem.setText(getString(R.string.no_revenue_history));
        progressBar = view.findViewById(R.id.progressBar);

        getRevenue();
        return view;
    }


    private void getRevenue() {
        // Disposing the previous subscription keeps retries from stacking up several live
        // requests.
        Utils.disposeObserver(getRevenueDisposable);
        // Shows the progress bar on the UI thread; it stays visible until updateAdapter runs.
        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));

        NetworkUtils.unCachedApi_Laravel.getRevenue(User.getApiToken(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ApiResponse<List<Revenue>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getRevenueDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<List<Revenue>>> listResponse) {

                        // isSuccessful is checked first, so body() is read only for 2xx replies.
                        // Failed replies or null data leave the progress bar showing and are not
                        // retried, because only onError schedules a retry.
                        if (listResponse.isSuccessful() && listResponse.body().getData() != null) {
                            revenueList.clear();
                            revenueList.addAll(listResponse.body().getData());
                            // Hands off to the UI thread, since RecyclerView and view visibility
                            // must change there.
                            getActivity().runOnUiThread(() -> updateAdapter());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Any error schedules a full new request after 2000 ms on the main
                            // looper, as this io thread has none, while the screen is still there.
                            // Should that fail, the original error is recorded to Crashlytics.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (isAdded()) getRevenue();
                            }, 2000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    public void onDestroy() {
        // Disposing here also stops an in-flight request from posting results to a destroyed
        // fragment.
        Utils.disposeObserver(getRevenueDisposable);

        super.onDestroy();
    }

    /**
     * Builds a new adapter on every load. An empty list shows the no-items layout; for example, 3
     * entries show the list and hide that layout.
     */
    private void updateAdapter() {
        data.clear();
        data.addAll(revenueList);
        progressBar.setVisibility(View.GONE);
        adapter = new RevenueAdapter(getActivity(), data);
        rv.setAdapter(adapter);
        if (data.size() == 0) {
            layNoItem.setVisibility(View.VISIBLE);
        } else {
            layNoItem.setVisibility(View.GONE);
        }

    }
}
