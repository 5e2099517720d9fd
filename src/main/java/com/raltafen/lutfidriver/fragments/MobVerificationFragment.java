/*
 * Lets a driver confirm a phone number with an SMS code on an Android fragment, auto-filling the
 * code field from incoming SMS through SmsReceiver while the view exists. Submitting posts the
 * code, mobile and language to the activation endpoint; a successful response stores the returned
 * user and hands control to the main activity. A countdown hides the resend link until it ends,
 * and each resend picks the next SMS gateway from the app's country data, whose waiting time sets
 * the next countdown length. The timer and the resend subscription are released in onDestroy.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Country;
import com.raltafen.lutfidriver.model.CountrySms;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.SmsReceiver;
import com.raltafen.lutfidriver.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class MobVerificationFragment extends BaseFragment {
    /**
     * Matched with find(), so the first run of up to six digits is taken: "Code 12345678" yields
     * "123456".
     */
    public static final String OTP_REGEX = "[0-9]{1,6}";

    private ImageButton btnBack;
    private EditText etConfirmationCode;
    private Button btnSendCode;
    Country country;
    private TextView tvTermsaCondition;
    private CountDownTimer countDown;
    private ArrayList<CountrySms> smsGateways;
    /**
     * Index into smsGateways; starts at 0 and is advanced before each resend.
     */
    private int smsProviderid;
    private TextView tvResendSms;
    private TextView tvWaitingTime;
    /**
     * Countdown length in seconds; read only when a new CountDownTimer is built, and replaced by
     * the chosen gateway's waiting value on resend.
     */
    private int timerCount = 30;
    private ProgressBar progressBar;
    private User user;
    private TextView tvMobile;
    private String auth = "";
    /**
     * Kept in a field so that resendSms can subscribe to the call after building it.
     */
    private Observable<Response<ResponseBody>> resendSmsCall;
    /**
     * Disposed before each new resend and in onDestroy, so at most one resend subscription stays
     * live.
     */
    private Disposable resendSmsCallDisposable;

    /**
     * Arguments are an empty Bundle; the fragment reads the user from User.getUser() instead.
     */
    public static MobVerificationFragment newInstance() {
        MobVerificationFragment fragment = new MobVerificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mov_verification, container, false);
        btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(vv -> getMainActivity().onBackPressed());
        etConfirmationCode = view.findViewById(R.id.etConfirmationCode);
        btnSendCode = view.findViewById(R.id.btnSendCode);
        btnSendCode.setOnClickListener(vv -> {
            View[] mandatoryFields = new View[]{etConfirmationCode};
            // Utils.Validate decides whether the code field is acceptable; on failure nothing is
            // sent.
            if (!Utils.Validate(getActivity(), mandatoryFields)) {

                return;
            }
            ((MainActivity) getActivity()).hideVirtualKeyBoard();
            try {
                ((MainActivity) getActivity()).hideVirtualKeyBoard();
            } catch (Exception e) {
                Utils.logToMe("MobVerification", e);
            }
            HashMap<String, String> request = new HashMap<String, String>();
            request.put("code", etConfirmationCode.getText().toString().trim());
            // Spaces are stripped so the mobile matches the number shown in tvMobile without its
            // leading "+".
            request.put("mobile", user.getMobile().replace(" ", ""));
            request.put("lang", LocationUtils.getLang());
            // Send and resend stay disabled until ActivationCode's onNext or onError restores
            // them, which prevents a second submit while one is pending.
            btnSendCode.setClickable(false);
            tvResendSms.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            ActivationCode(request);
        });
        // If the country or SMS list can't be read, smsGateways stays null and the resend link
        // then does nothing but reset the index.
        try {
            country = User.getUser().getCountry();
            smsGateways = (ArrayList<CountrySms>) LutfiApp.getApplication().getCountryAndCity().getCountry().getSms();
        } catch (Exception e) {
            try {
                Log.e("MOBILE: SMS Waiting", "Can't get SMS from JSONObject" + e.getMessage());
            } catch (Exception ee) {
            }
        }
        tvResendSms = view.findViewById(R.id.tvResendSms);
        tvResendSms.setOnClickListener(vv -> {
            // Move on to the next SMS gateway, wrapping back to the first one
            if (smsGateways != null && smsGateways.size() - 1 > smsProviderid) {
                smsProviderid = smsProviderid + 1;
            } else {
                smsProviderid = 0;
            }
            // With three gateways the clicks go 0→1→2→0; the gateway's waiting time is stored
            // first so that the startTimer call after a successful resend counts down that many
            // seconds.
            if (smsGateways != null && smsGateways.size() > smsProviderid) {
                timerCount = smsGateways.get(smsProviderid).getWaiting();
                resendSms(smsGateways.get(smsProviderid).getId());
            }


        });
        tvWaitingTime = view.findViewById(R.id.tvTimer);
        progressBar = view.findViewById(R.id.progressBar);
        tvMobile = view.findViewById(R.id.tvMobile);
        user = User.getUser();
        String mobile = "+" + user.getMobile().replace(" ", "");
        tvMobile.setText(mobile);
        // Tapping the number opens ChangeNumFragment through the main activity.
        RxView.clicks(tvMobile).subscribe(vv -> {
            fragment = ChangeNumFragment.newInstance();
            getMainActivity().addContentFragment(fragment, false);
        });
        tvTermsaCondition = view.findViewById(R.id.terms_and_condition);
        // throttleFirst drops taps within 500 ms of the last accepted one, so a double tap opens
        // one browser view.
        RxView.clicks(tvTermsaCondition)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ev -> {

                    Intent privacyActivity = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://driver-app.example/en/page/1/view"));
                    startActivity(privacyActivity);
                });

        // The first countdown uses the default 30 seconds, keeping resend hidden until it ends.
        startTimer();


        // Fills the code field from the service's SMS while this view exists.
        SmsReceiver.bindListener(message -> {
            Matcher matcher = Pattern.compile(OTP_REGEX).matcher(message);
            if (matcher.find()) {
                etConfirmationCode.setText(matcher.group());
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener refers to this view's EditText, so it is removed before the view goes away.
        SmsReceiver.removeListner();
        super.onDestroyView();
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread, where every outcome
     * re-enables the send button and the resend link.
     */
    public void ActivationCode(HashMap<String, String> request) {
        NetworkUtils.unCachedApi_Laravel.activationCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<Response<ApiResponse<User>>>() {
                    @Override
                    public void onNext(Response<ApiResponse<User>> response) {
                        progressBar.setVisibility(View.GONE);
                        tvResendSms.setVisibility(View.VISIBLE);
                        btnSendCode.setClickable(true);
                        // With a false status or an HTTP error nothing else happens; the views are
                        // already restored for another try.
                        if (response.isSuccessful() && response.body().getStatus()) {
                            try {
                                // saveUser runs before accountCurrentState so the activity sees
                                // the verified user; an exception in either is only logged.
                                User.saveUser(response.body().getData());
                                getMainActivity().accountCurrentState();
                            } catch (Exception ex) {
                                Utils.logToMe(MobVerificationFragment.class.getName(), ex);
                            }
                        }
                        // The subscription is disposed after the single response, so onComplete is
                        // not relied on.
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        tvResendSms.setVisibility(View.VISIBLE);
                        btnSendCode.setClickable(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the resend call for the given gateway with the stored API token, language and
     * "mobile", and locks the buttons until it answers.
     */
    private void resendSms(int smsProviderId) {
        btnSendCode.setClickable(false);
        tvResendSms.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        if (User.getUser() != null) {
            auth = User.getApiToken();
            resendSmsCall =
                    NetworkUtils.unCachedApi_Laravel.resendSms(smsProviderId, auth, LocationUtils.getLang(), "mobile");
        }
        // Drops any earlier resend subscription; onSubscribe then stores the new one.
        Utils.disposeObserver(resendSmsCallDisposable);
        resendSmsCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resendSmsCallDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        progressBar.setVisibility(View.GONE);
                        btnSendCode.setClickable(true);
                        tvResendSms.setVisibility(View.VISIBLE);
                        try {
                            // The body is parsed as JSON and only a true "status" restarts the
                            // countdown and shows the sent message; a parse error or a null body
                            // is caught and logged.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getBoolean("status")) {
                                startTimer();
                                Utils.displayError(getActivity().getString(R.string.msg_sent), true);
                            }
                        } catch (Exception ex) {
                            Utils.logToMe(MobVerificationFragment.class.getName(), ex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.logToMe(MobVerificationFragment.class.getName(), e);
                        // On failure the countdown label is hidden and resend is offered again at
                        // once.
                        tvWaitingTime.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        btnSendCode.setClickable(true);
                        tvResendSms.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * stopTimer clears countDown first, so the null check always builds a fresh timer with the
     * current timerCount.
     */
    private void startTimer() {
        stopTimer();
        if (countDown == null) {
            // Ticks each second for timerCount seconds; with 30 it shows 29 down to about 0, then
            // onFinish.
            countDown = new CountDownTimer(timerCount * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Seconds wrap at 60: with 90 seconds remaining the label shows "30".
                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    tvWaitingTime.setVisibility(View.VISIBLE);
                    tvResendSms.setVisibility(View.GONE);
                    tvWaitingTime.setText(String.format("%02d", seconds));
                    Utils.logToMe("TIME_COUNTER", String.valueOf(seconds));
                }

                public void onFinish() {
                    tvWaitingTime.setVisibility(View.GONE);
                    tvResendSms.setVisibility(View.VISIBLE);
                    Utils.logToMe("TIME_COUNTER", "STOP");
                }
            };
        }
        countDown.start();
    }

    /**
     * Besides cancelling, it calls onFinish directly so the label hides and the resend link shows,
     * then nulls the timer.
     */
    public void stopTimer() {
        if (countDown != null) {
            countDown.cancel();
            countDown.onFinish();
            Utils.logToMe("TIME_COUNTER", "STOP");
            countDown = null;
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
        Utils.disposeObserver(resendSmsCallDisposable);
    }
}
