/*
 * Receives the answer to a trip request made by HomeFragment, moves the returned trip into
 * HomeFragment's static trip field and lets the fragment react through currentTripStatus. It
 * shares HomeFragment's static disposables: the subscription is stored in tripFinishDisposable and
 * added to allDisposable. After each response both it and getCurrentTripDisposable are disposed.
 * Errors re-enable the finish button and show a connection error.
 */
package com.raltafen.lutfidriver.fragments;

import android.view.View;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.TripData;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.SharedData;
import com.raltafen.lutfidriver.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

class HomeTripObserver implements Observer<Response<ApiResponse<TripData>>> {
    final HomeFragment homeFragment;

    HomeTripObserver(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Keeping the subscription in the static field lets onNext dispose it once the response
        // has been handled.
        HomeFragment.tripFinishDisposable = d;
        HomeFragment.allDisposable.add(HomeFragment.tripFinishDisposable);
    }

    @Override
    public void onNext(Response<ApiResponse<TripData>> apiResponse) {
        // A null body or any other exception is logged, and the progress bar below is still
        // hidden.
        try {

            if (apiResponse.body().getStatus()) {
                // A trip already marked finished locally is kept; only the waiting_minutes entry
                // below is removed.
                if (HomeFragment.trip == null || HomeFragment.trip.getStatus() != Constants.STATUS_TRIP_FINISHED) {
                    HomeFragment.trip = apiResponse.body().getData().getTrip();
                    // Method and price come on the response wrapper rather than on the trip, so
                    // they are copied onto it before it is used.
                    HomeFragment.trip.setMethod(apiResponse.body().getData().getMethod());
                    HomeFragment.trip.setPrice(apiResponse.body().getData().getPrice());
                    User.updateBalanceRateFromTrip(HomeFragment.trip);
                    homeFragment.currentTripStatus(HomeFragment.trip);
                }
                SharedData.delete("waiting_minutes");

            }

        } catch (Exception e) {
            Utils.logToMe(HomeFragment.class.getName(), e);

        }

        // Guarded by isAdded because requireActivity throws when the fragment is not attached.
        if (homeFragment.isAdded()) homeFragment.requireActivity().runOnUiThread(() -> homeFragment.progressBar.setVisibility(View.GONE));
        Utils.disposeObserver(HomeFragment.getCurrentTripDisposable, HomeFragment.tripFinishDisposable);
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (homeFragment.isAdded()) {
                // The finish button is made clickable again so the driver can retry.
                homeFragment.btnFinish.setClickable(true);
                Utils.displayError(homeFragment.getString(R.string.connection_error_please_try_again), false);
                homeFragment.progressBar.setVisibility(View.GONE);

            }

        } catch (Exception e1) {
            Utils.logToMe("fiish", e1);
        }


    }

    @Override
    public void onComplete() {

    }
}
