/*
 * Drives the SMS step of password recovery: the user enters or receives a numeric code, the code
 * is checked on the server, and on success the reset screen is opened with the code, mobile and
 * email. A 30-second countdown hides the resend link until it finishes; tapping resend moves to
 * the next SMS gateway from the app's country data, asks the server to resend, and restarts the
 * countdown when the reply's status is true. While the view exists, a listener on SmsReceiver
 * copies the first run of up to six digits from an incoming message into the code field. Request
 * subscriptions are kept in fields so each new call disposes the previous one.
 */
package com.raltafen.lutfidriver.fragments;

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

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.CountrySms;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.SmsReceiver;
import com.raltafen.lutfidriver.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class ForgetPasswordSMSFragment extends BaseFragment {
    private static final String ARG_MOBILE = "mobile";
    private static final String ARG_EMAIL = "email";

    private int timerCount = 30;
    private EditText etSmsCode;
    public String mobile, email;
    private Button btnDone;
    private ProgressBar progressBar;
    private TextView tvResendSms, tvWaitingTime;
    private Disposable CheckActivationCodeDisposable, resendSMSDisposable, counterTimerDisposable;
    private ImageButton btnBack;
    private Observable<Response<ResponseBody>> resendSmsCall;
    /**
     * Matches one to six digits; with find() it takes the first such run, so "Your code 4821
     * expires" yields "4821" and "1234567" yields "123456".
     */
    public static final String OTP_REGEX = "[0-9]{1,6}";
    /**
     * Index into smsGateways; starts at 0, and the resend handler advances it before sending.
     */
    private int smsProviderid;
    private ArrayList<CountrySms> smsGateways;
    private CountDownTimer countDown;

    Observable<Long> timer = Observable.interval(1, TimeUnit.SECONDS);

    public static ForgetPasswordSMSFragment newInstance(String mobile, String email) {
        ForgetPasswordSMSFragment fragment = new ForgetPasswordSMSFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forget_password_sms, container, false);

        mobile = getArguments().getString(ARG_MOBILE);
        email = getArguments().getString(ARG_EMAIL);

        btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> getMainActivity().onBackPressed());

        etSmsCode = rootView.findViewById(R.id.etSmsCode);

        try {
            // Any failure reading the country data leaves smsGateways null, which disables
            // resending in the click handler below.
            smsGateways = (ArrayList<CountrySms>) LutfiApp.getApplication().getCountryAndCity().getCountry().getSms();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        progressBar = rootView.findViewById(R.id.progressBar);

        tvResendSms = rootView.findViewById(R.id.tvResendSms);
        tvResendSms.setOnClickListener(v -> {

            //get next gateway
            if (smsGateways != null && smsGateways.size() - 1 > smsProviderid)
                smsProviderid++;
            else
                smsProviderid = 0;

            //send sms
            if (smsGateways != null && smsGateways.size() > smsProviderid) {
                timerCount = smsGateways.get(smsProviderid).getWaiting();
                resendSms(smsGateways.get(smsProviderid).getId());
            }
        });
        tvWaitingTime = rootView.findViewById(R.id.tvTimer);

        btnDone = rootView.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(v -> {
            getMainActivity().hideVirtualKeyBoard();

            // Stopping the timer before the check restores the resend link right away, since
            // stopTimer runs onFinish by hand.
            if (etSmsCode.getText().toString().isEmpty())
                Utils.displayError(getString(R.string.code_required), false);
            else {
                stopTimer();
                CheckActivationCode(etSmsCode.getText().toString().trim());
            }

        });

        startTimer();

        // Fills the code field from the service's SMS while this view exists.
        SmsReceiver.bindListener(message -> {
            Matcher matcher = Pattern.compile(OTP_REGEX).matcher(message);
            if (matcher.find()) {
                etSmsCode.setText(matcher.group());
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding here keeps the SMS listener from writing into etSmsCode after the view is
        // gone.
        SmsReceiver.removeListner();
        super.onDestroyView();
    }

    /**
     * The screen only moves on when the HTTP response is successful and its JSON "status" is true.
     * An HTTP error shows a connection error; any failure to read or parse the body is logged and
     * the user stays here.
     */
    private void CheckActivationCode(String code) {
        progressBar.setVisibility(View.VISIBLE);
        Utils.disposeObserver(CheckActivationCodeDisposable);
        NetworkUtils.unCachedApi_Laravel
                .CheckActivationCode(code, LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        CheckActivationCodeDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            try {
                                JSONObject json = new JSONObject(response.body().string());
                                boolean status = json.getBoolean("status");
                                if (status == true) {
                                    // Passes the field's untrimmed text as the code, while the
                                    // check itself was sent the trimmed text.
                                    fragment = ForgetPasswordResetFragment.newInstance(etSmsCode.getText().toString(), mobile, email);
                                    getMainActivity().addContentFragment(fragment, true);
                                }
                            } catch (Exception e) {
                                Utils.logToMe("CheckActivationCode", e);
                            }

                        } else
                            Utils.displayError(getString(R.string.connection_error_please_try_again), false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.disposeObserver(resendSMSDisposable, counterTimerDisposable);
    }

    /**
     * Disables Done and hides the resend link while the request runs; both are restored on any
     * reply or error.
     */
    private void resendSms(int smsProviderId) {
        btnDone.setClickable(false);
        tvResendSms.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Default call by token with type "mobile"; it stays in use if neither branch below
        // replaces it.
        resendSmsCall = NetworkUtils.unCachedApi_Laravel.resendSms(smsProviderId, User.getApiToken(), LocationUtils.getLang(), "mobile");

        // A logged-in user is identified by API token with a type of "mobile" or "email";
        // otherwise the contact value itself goes in the params.
        if (User.getUser() != null) {
            if (mobile != null)
                resendSmsCall = NetworkUtils.unCachedApi_Laravel.resendSms(smsProviderId, User.getApiToken(), LocationUtils.getLang(), "mobile");
            else if (email != null)
                resendSmsCall = NetworkUtils.unCachedApi_Laravel.resendSms(smsProviderId, User.getApiToken(), LocationUtils.getLang(), "email");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("lang", LocationUtils.getLang());

            if (mobile != null) {
                params.put("mobile", mobile);
                resendSmsCall = NetworkUtils.unCachedApi_Laravel.resendSmsNoToken(smsProviderId, params);
            }
            // When both mobile and email are set, this second branch adds email to the same map
            // and replaces the call, so the request carries both values.
            if (email != null) {
                params.put("email", email);
                resendSmsCall = NetworkUtils.unCachedApi_Laravel.resendSmsNoToken(smsProviderId, params);
            }
        }

        Utils.disposeObserver(resendSMSDisposable);
        resendSmsCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resendSMSDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {

                        progressBar.setVisibility(View.GONE);

                        btnDone.setClickable(true);
                        tvResendSms.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Boolean status = jsonObject.getBoolean("status");
                            // Only a true status restarts the countdown and shows the sent
                            // message; a false status just hides the timer text.
                            if (status == true) {
                                startTimer();
                                Utils.displayError(getActivity().getString(R.string.msg_sent), true);
                            } else
                                tvWaitingTime.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            Utils.logToMe(ForgetPasswordSMSFragment.class.getName(), ex);
                            Log.v("Error", ex.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.logToMe(ForgetPasswordSMSFragment.class.getName(), e);
                        progressBar.setVisibility(View.GONE);
                        btnDone.setClickable(true);
                        tvResendSms.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The timer is created only once and reused on later starts; its length is fixed at 30 seconds
     * with one tick per second.
     */
    private void startTimer() {

        if (countDown == null)
            countDown = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Rounds down to whole seconds, so 29400 ms left shows "29", and %02d pads
                    // single digits, e.g. 5 shows "05".
                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    tvWaitingTime.setVisibility(View.VISIBLE);
                    tvResendSms.setVisibility(View.GONE);
                    tvWaitingTime.setText(String.format("%02d", seconds));
                    Utils.logToMe("TIME_COUNTER", String.valueOf(seconds));
                }

                @Override
                public void onFinish() {
                    tvWaitingTime.setVisibility(View.GONE);
                    tvResendSms.setVisibility(View.VISIBLE);
                    Utils.logToMe("TIME_COUNTER", "STOP");
                }
            };

        countDown.start();
    }

    public void stopTimer() {
        if (countDown != null) {
            countDown.cancel();
            // cancel() alone does not call onFinish, so it is called here to swap the timer text
            // back for the resend link; nulling the field makes the next start build a new timer.
            countDown.onFinish();
            Utils.logToMe("TIME_COUNTER", "STOP");
            countDown = null;
        }

    }

}
