/*
 * Fetches the driver's guarantee progress for one date and draws each entry as a row with its
 * times, acceptance rate, and trips and hours against their targets, plus two labels that slide
 * along bars to show progress. onViewCreated must bind the progress bar through initViews before
 * getData runs. It then requests today's data and makes the date label open a picker whose choice
 * calls getData again. getData disposes any request still running, so only the latest date's
 * response fills the list, and each response replaces every row. The request's disposable is
 * shared with onDestroy, which disposes it.
 */
package com.raltafen.lutfidriver.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.GuaranteeModel;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.DateTimeUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;

public class GuarenteeFragment extends BaseFragment {
    private Disposable guaranteeDisposable;
    private ProgressBar progressBar;
    private LinearLayout rvGuarantee;
    private TextView tvSelectDate;
    /**
     * Earliest date the picker allows; it stays null if computing it throws, and then the picker
     * has no lower limit.
     */
    private Date minDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guarentee, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        Calendar cal = Calendar.getInstance();
        // The request and the label use the same yyyy-MM-dd string, so the label shows exactly the
        // date that was requested.
        getData(DateTimeUtils.getformatedDateString(cal, "yyyy-MM-dd", "en"));
        tvSelectDate = view.findViewById(R.id.tv_selectDate);
        tvSelectDate.setText(DateTimeUtils.getformatedDateString(cal, "yyyy-MM-dd", "en"));
        tvSelectDate.setOnClickListener(view1 -> showCalender());
        try {
            Calendar c = Calendar.getInstance();
            // Setting DAY_OF_WEEK to its smallest value, Calendar.SUNDAY, moves c to the Sunday of
            // the current week as the locale defines it, keeping the time of day, so earlier days
            // can't be picked.
            c.set(Calendar.DAY_OF_WEEK, c.getActualMinimum(Calendar.DAY_OF_WEEK));
            minDate = c.getTime();
            tvSelectDate.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        progressBar = getView().findViewById(R.id.progressBar);
        rvGuarantee = getView().findViewById(R.id.rv_guarantee);
    }

    private void getData(String date) {
        // Disposing first stops an older request, for example for the previously picked date, from
        // reaching onNext and overwriting the rows after the new request starts.
        Utils.disposeObserver(guaranteeDisposable);
        progressBar.setVisibility(View.VISIBLE);
        NetworkUtils.unCachedApi_Laravel.getGuarantee(User.getApiToken(), date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<GuaranteeModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        guaranteeDisposable = d;
                    }

                    @Override
                    public void onNext(Response<GuaranteeModel> response) {
                        // A non-successful HTTP response leaves the rows unchanged; the progress
                        // bar is then hidden by onComplete.
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            // The first entry's name is logged only when the list has one, so
                            // get(0) is never called on an empty list.
                            if (!response.body().getData().isEmpty()) {
                                Log.e("Guarantee", response.body().getData().get(0).getGuarantee().getName());
                            }
                            // An empty list still clears all existing rows in initRv.
                            initRv(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Guarantee", "onError " + e.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        Log.e("Guarantee", "onComplete ");
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Removes the old rows, then builds one row per entry inside runnables posted to the current
     * thread's handler, here the main thread. The rows are therefore inflated and added after this
     * call returns, in list order.
     */
    private void initRv(ArrayList<GuaranteeModel.GuaranteeObject> guarantees) {
        rvGuarantee.removeAllViews();
        for (GuaranteeModel.GuaranteeObject guarantee : guarantees) {
            new Handler().post(() -> {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View v = inflater.inflate(R.layout.guarantee_custom_row, null, false);
                // The row id and its insertion index are the entry's position in the list, found
                // with indexOf, so the posted rows keep the list order.
                v.setId(guarantees.indexOf(guarantee));
                ConstraintLayout layout = v.findViewById(R.id.constraintLayoutAchievements);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(layout);
                View barAchievedTrips = v.findViewById(R.id.barAchievedRides);
                View barAchievedHours = v.findViewById(R.id.barAchievedHours);
                TextView tvFromTo = v.findViewById(R.id.tvFromTo);
                TextView tvAcceptRate = v.findViewById(R.id.tvAcceptRate);
                TextView tvAchievementRides = v.findViewById(R.id.tvAchievementRides);
                TextView tvAchievementHours = v.findViewById(R.id.tvAchievementHours);
                TextView tvGuaranteeName = v.findViewById(R.id.tvName);
                TextView tvRemainingMoney = v.findViewById(R.id.tvRemainigMoney);
                // Reads as remaining money / guarantee price, followed by the currency of the
                // app's current country.
                tvRemainingMoney.setText(guarantee.getTarget().getRemainingMoney() + " / " + guarantee.getGuarantee().getPrice() + " " + LutfiApp.getApplication().getCountryAndCity().getCountry().getCurrency());
                // Server times in HH:mm:ss are shown on a 12-hour clock, e.g. 14:30:00 becomes
                // 02:30 PM.
                tvFromTo.setText(DateTimeUtils.getFormatedDate(guarantee.getGuarantee().getFromTime(), "HH:mm:ss", "hh:mm a") + " - " + DateTimeUtils.getFormatedDate(guarantee.getGuarantee().getToTime(), "HH:mm:ss", "hh:mm a"));
                tvAcceptRate.setText(getString(R.string.accept_rate) + guarantee.getDriver().getAcceptanceRate() + " % / " + guarantee.getGuarantee().getAcceptanceRate() + " %");
                // The acceptance-rate line is shown only when the guarantee sets a positive target
                // rate.
                tvAcceptRate.setVisibility((guarantee.getGuarantee().getAcceptanceRate().intValue() > 0) ? View.VISIBLE : View.GONE);
                tvGuaranteeName.setText(guarantee.getGuarantee().getName());
                // Each achievement label holds the driver's value and the target on two lines.
                tvAchievementHours.setText(guarantee.getDriver().getHours() + "\n" + guarantee.getGuarantee().getHours());
                tvAchievementRides.setText(guarantee.getDriver().getPaidTripsCount() + "\n" + guarantee.getGuarantee().getTripsCount());
                rvGuarantee.addView(v, guarantees.indexOf(guarantee));
                // Fractions of the targets reached, kept within 0 to 1; each stays 0 while the
                // driver has fewer than one paid trip or one hour.
                double tripSeek = 0;
                double hoursSeek = 0;
                // For example, 3 paid trips of a 10-trip target give 0.3, while 12 trips, or any
                // trips when the target is 0, give 1.
                if (guarantee.getDriver().getPaidTripsCount().intValue() >= 1) {
                    if (guarantee.getDriver().getPaidTripsCount().intValue() < guarantee.getGuarantee().getTripsCount()) {
                        tripSeek = (double) guarantee.getDriver().getPaidTripsCount().intValue() / guarantee.getGuarantee().getTripsCount();
                    } else {
                        tripSeek = 1;
                    }
                }

                // Hours arrive as strings and are parsed on each use; "2.5" of "10" gives 0.25,
                // while "0.5" stays 0 because it is below 1.
                if (Double.parseDouble(guarantee.getDriver().getHours()) >= 1) {
                    if (Double.parseDouble(guarantee.getDriver().getHours()) < Double.parseDouble(guarantee.getGuarantee().getHours())) {
                        hoursSeek = Double.parseDouble(guarantee.getDriver().getHours()) / Double.parseDouble(guarantee.getGuarantee().getHours());
                    } else {
                        hoursSeek = 1;
                    }
                }

                Log.d("GURANTEE : tripSeek", String.valueOf(tripSeek));
                Log.d("GURANTEE : hoursSeek", String.valueOf(hoursSeek));
                tripSeek = tripSeek > 1 ? tripSeek/100 : tripSeek;
                hoursSeek = hoursSeek > 1 ? hoursSeek/100 : hoursSeek;

                float ridePer = (float) tripSeek;
                float timePer = (float) hoursSeek;
                Log.d("GURANTEE : ridePer", String.valueOf(ridePer));
                Log.d("GURANTEE : timePer", String.valueOf(timePer));

                // A bar gets the blue-green background only when some progress was made; otherwise
                // it keeps the background from its layout.
                if (tripSeek > 0)
                    barAchievedTrips.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_bounce_bar_blue_green));

                if (hoursSeek > 0)
                    barAchievedHours.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_bounce_bar_blue_green));
                // Horizontal bias places each label along its track by the fraction, e.g. 0.3 puts
                // it 30% of the way across; values above 1 are capped at 1.
                constraintSet.setHorizontalBias(tvAchievementRides.getId(), ridePer > 1 ? 1 : ridePer);
                constraintSet.setHorizontalBias(tvAchievementHours.getId(), timePer > 1 ? 1 : timePer);
                // The constraint change waits 100 ms after the row is added. It is then applied
                // and animated by a 1200 ms ChangeBounds whose interpolator first pulls back, then
                // overshoots and settles.
                new Handler().postDelayed(() -> {

                    Transition transition = new ChangeBounds();
                    transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
                    transition.setDuration(1200);

                    constraintSet.applyTo(layout);
                    TransitionManager.beginDelayedTransition(layout, transition);
                }, 100);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending response from touching the views once the fragment is destroyed.
        Utils.disposeObserver(guaranteeDisposable);
    }

    /**
     * Opens a date picker that starts on today and is bounded below by minDate; a chosen date
     * reloads the data and updates the label.
     */
    private void showCalender() {

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day


        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(getActivity(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    // reload the data for the picked date and show it
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // monthOfYear is zero-based like Calendar.MONTH, so it is set without
                    // adjustment.
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.YEAR, year);
                    getData(DateTimeUtils.getformatedDateString(c, "yyyy-MM-dd", "en"));
                    tvSelectDate.setText(DateTimeUtils.getformatedDateString(c, "yyyy-MM-dd", "en"));
                }, mYear, mMonth, mDay);
        // minDate is null only when computing it in onViewCreated threw.
        if (minDate != null)
            picker.getDatePicker().setMinDate(minDate.getTime());


        picker.show();

    }
}
