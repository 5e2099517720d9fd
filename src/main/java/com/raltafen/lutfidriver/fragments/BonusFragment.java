/*
 * Lists the driver's bonus targets. On view creation it fetches the bonus list from the server,
 * inflates one card per bonus into a LinearLayout, and animates two progress labels along their
 * bars. The fetch uses a single disposable that is cleared before each request and on destroy, and
 * the progress bar is hidden on success, error or completion. Each card is built in its own posted
 * Handler task, so cards are added after initRv returns, in list order. Each card's ConstraintSet
 * bias change is applied 100 ms later inside a ChangeBounds transition, so the labels slide into
 * place.
 */
package com.raltafen.lutfidriver.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Bonus;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class BonusFragment extends BaseFragment {
    private LinearLayout rvBonus;
    private Disposable getBounceDisposable;
    private ProgressBar progressBar;

    public BonusFragment() {
        // Required empty public constructor
    }

    public static BonusFragment newInstance() {
        BonusFragment fragment = new BonusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bounce, container, false);
        // The activity title is set to the gifts string each time this fragment's view is created.
        requireActivity().setTitle(getString(R.string.gifts));
        mapViews(view);
        return view;
    }

    private void mapViews(View view) {
        rvBonus = view.findViewById(R.id.rv_bonus);

        progressBar = view.findViewById(R.id.progressBar);
        // The fetch starts as soon as the views are found, so progressBar must be assigned before
        // getBounce runs.
        getBounce();
    }

    private void getBounce() {
        // Any previous request is disposed so only one fetch updates the list.
        Utils.disposeObserver(getBounceDisposable);
        progressBar.setVisibility(View.VISIBLE);
        NetworkUtils.unCachedApi_Laravel
                .getBounce(User.getApiToken(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<List<Bonus>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getBounceDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<List<Bonus>>> response) {
                        // A non-2xx response leaves the list untouched; onComplete then hides the
                        // progress bar.
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            // isAdded keeps cards from being built after the fragment is detached,
                            // since initRv needs the activity.
                            if (isAdded() && response.body().getData() != null)
                                initRv(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        // On network failure a connection error is shown through Utils, and the
                        // list stays as it was.
                        Utils.displayError(getString(R.string.connection_error_please_try_again), false);
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void initRv(List<Bonus> list) {
        // Clearing first makes a reload replace the cards rather than append to them.
        rvBonus.removeAllViews();
        for (Bonus b : list) {
            // Each card is built in a separate posted task, so inflation is spread over
            // main-thread messages instead of one long loop.
            new Handler().post(() -> {


                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bonus, null, false);
                // indexOf finds the first element equal to b, so with equal bonuses in the list
                // two cards share an id and a number.
                view.setId(list.indexOf(b));

                ConstraintLayout constraintLayoutAchievements = view.findViewById(R.id.constraintLayoutAchievements);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(constraintLayoutAchievements);

                View barAchievedRides = view.findViewById(R.id.barAchievedRides);
                View barAchievedHours = view.findViewById(R.id.barAchievedHours);


                TextView tvFromTo = view.findViewById(R.id.tvFromTo);
                TextView tvAcceptRate = view.findViewById(R.id.tvAcceptRate);
                TextView tvAchievementRides = view.findViewById(R.id.tvAchievementRides);
                TextView tvAchievementHours = view.findViewById(R.id.tvAchievementHours);
                TextView tvName = view.findViewById(R.id.tvName);
                TextView tvGift = view.findViewById(R.id.tvGift);
                TextView tvCompletedRate = view.findViewById(R.id.tvCompletedRate);
                TextView tvDriverRate = view.findViewById(R.id.tvDriverRate);

                // The currency comes from the logged-in user's country, not from the bonus.
                tvGift.setText(b.getBounce() + " " + User.getUser().getCountry().getCurrency());
                tvFromTo.setText(b.getStart_date() + " : " + b.getEnd_date());
                tvAcceptRate.setText(b.getAccept_rate() + " % / " + b.getAccept_rate_target() + " %");
                // Locale.US forces a dot as the decimal separator, and the format keeps at most
                // one fraction digit, e.g. a rate of 4.76 shows as 4.8 followed by the target.
                NumberFormat numberFormat =  NumberFormat.getNumberInstance(Locale.US);
                numberFormat.setMaximumFractionDigits(1);
                String driverRate = numberFormat.format(b.getDriver_rate());
                tvDriverRate.setText(driverRate + " / " + b.getDriver_rate_target() );
                // The acceptance-rate line is hidden when its target is zero or less.
                tvAcceptRate.setVisibility(b.getAccept_rate_target() > 0 ? View.VISIBLE : View.GONE);
                tvCompletedRate.setText(b.getCompleted_rate() + " % / " + b.getCompleted_rate_target() + " %");
                // Bonuses are numbered from 1, e.g. the third item shows the bonus string followed
                // by 3.
                tvName.setText(getString(R.string.bonus) + " " + (list.indexOf(b) + 1));
                tvAchievementHours.setText(getString(R.string.hours) + "\n" + b.getHours() + "/" + b.getHours_target());
                tvAchievementRides.setText(getString(R.string.rides) + "\n" + b.getTrips_count() + "/" + b.getTrips_target());

                rvBonus.addView(view, list.indexOf(constraintLayoutAchievements));

                // A bar switches to the blue-green drawable only once at least one ride is done;
                // at zero it keeps the layout's background.
                if (b.getTrips_count() > 0)
                    barAchievedRides.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_bounce_bar_blue_green));

                if (b.getHours() > 0)
                    barAchievedHours.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_bounce_bar_blue_green));

                // The achieved share as a fraction, e.g. 7 trips against a target of 20 gives 700
                // / 20 = 35, then 0.35.
                float preRides = ((b.getTrips_count() * 100) / b.getTrips_target()) / 100f;
                // Same ratio for hours, e.g. 45 hours against a target of 60 gives 0.75.
                float preHours = (float) ((b.getHours() * 100) / b.getHours_target()) / 100f;

                // Progress bias is capped at 1
                constraintSet.setHorizontalBias(tvAchievementRides.getId(), preRides < 1 ? preRides : 1);
                // A bias of 0 keeps a label at the start of its bar and 1 at the end, so 0.35
                // places it about a third of the way along.
                constraintSet.setHorizontalBias(tvAchievementHours.getId(), preHours < 1 ? preHours : 1);


                // The 100 ms delay runs the constraint change after the card has been added, so
                // the label moves from its laid-out start position.
                new Handler().postDelayed(() -> {
                    Transition transition = new ChangeBounds();
                    transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
                    // With tension 1 the label pulls back slightly, slides across over 1200 ms,
                    // then overshoots a little before settling.
                    transition.setDuration(1200);
                    constraintSet.applyTo(constraintLayoutAchievements);
                    TransitionManager.beginDelayedTransition(constraintLayoutAchievements, transition);
                }, 100);

            });


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a late response from touching the destroyed fragment's views.
        Utils.disposeObserver(getBounceDisposable);
    }
}
