/*
 * Lets the signed-in user replace their phone number through a two-step screen. In editing mode
 * the phone field can be changed and the main button asks the server to text a code. Once the
 * server confirms, updateUi(false) locks the number, shows the code field and starts a countdown
 * before another send is allowed. Each new send moves to the next SMS provider in the country's
 * list and uses that provider's waiting time for the countdown. done() sends the code with the
 * number, saves the returned user and finishes with the phone in the result intent.
 */
package com.raltafen.lutfidriver.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Country;
import com.raltafen.lutfidriver.model.CountrySms;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.ConnectionUtils;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.LocaleManager;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class ChangeNumberActivity extends AppCompatActivity {

    private View progressBar;
    private EditText etVerificationCode;
    private TextView tvTimer;
    private Button btnResend, btnDone;
    private ImageButton btnEditPhone;
    private ConstraintLayout layChangePhone;
    private CountryPicker layPhone;
    private List<CountrySms> smsProviders;
    private Country country;
    private User user;

    /**
     * Seconds left before resending; startResend replaces it with the chosen provider's waiting
     * time, and each timer tick lowers it by one.
     */
    private int timerCount = 30;

    /**
     * These are static, so they are shared by every instance. Each request disposes the previous
     * subscription before it starts, and onDestroy disposes all three.
     */
    public static Disposable changePhoneDisposable;
    public static Disposable resendSMSDisposable;
    public static Disposable counterTimerDisposable;
    /**
     * Index into smsProviders of the provider used last. startResend moves it forward before
     * sending, so the first send uses index 1 when there are two or more providers.
     */
    private int smsProviderid = 0;

    /**
     * Emits every second after subscription; runTimer subscribes once per countdown and keeps the
     * Disposable so the countdown can be stopped.
     */
    private final Observable<Long> timer =
            Observable.interval(1, TimeUnit.SECONDS);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.setLocale(LutfiApp.getApplication());
        setContentView(R.layout.activity_change_number);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> back());
        getSupportActionBar().setTitle(getString(R.string.change_number));
        btnEditPhone = findViewById(R.id.btnEditPhone);
        layPhone = findViewById(R.id.lay_phone);
        user = User.getUser();
        country = User.getUser().getCountry();
        btnResend = findViewById(R.id.btnResend);
        tvTimer = findViewById(R.id.tvTimer);
        btnDone = findViewById(R.id.btnDone);
        progressBar = findViewById(R.id.progressBar);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        layChangePhone = findViewById(R.id.layRoot);

        // The country picker is locked here because updateUi(true), called below, unlocks it for
        // editing.
        layPhone.setClickable(false);
        layPhone.setCcpClicable(false);
        layPhone.setRtLSupport(false);
        layPhone.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onCountryPick(Country country) {
                ChangeNumberActivity.this.country = country;
            }

            @Override
            public void onListCountries(List<Country> countries) {
                // After the country list loads, the user's saved country is selected so the shown
                // code matches the stored number.
                layPhone.setDefaultCountry(ChangeNumberActivity.this.country);
            }
        });

        layPhone.etPhone.setText(user.getMobileWithoutCountryCode());

        getsmsProvider();

        updateUi(true);

        // The button's label shows the mode: while it reads the change-number text the click asks
        // for a code, otherwise it submits the entered code. throttleFirst ignores further clicks
        // for 500 ms after one is accepted.
        RxView.clicks(btnDone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            layPhone.clearFocus();
            if (layPhone.isValidPhone()) {
                if (btnDone.getText().toString().equalsIgnoreCase(getString(R.string.change_number))) {
                    startResend();
                } else done();
            }
        });
        RxView.clicks(btnResend).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {

            startResend();

        });
        RxView.clicks(btnEditPhone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {

            updateUi(true);

        });
    }

    /**
     * Moves round the provider list in turn, wrapping to 0 after the last. With three providers,
     * successive calls use indices 1, 2, 0, 1. With a null list the index resets to 0 and nothing
     * is sent.
     */
    private void startResend() {
        if (smsProviders != null) {
            if (smsProviders.size() - 1 > smsProviderid) {
                smsProviderid = smsProviderid + 1;
            } else smsProviderid = 0;
        } else smsProviderid = 0;

        if (smsProviders != null && smsProviders.size() > smsProviderid) {
            timerCount = smsProviders.get(smsProviderid).getWaiting();
            resendSms(smsProviders.get(smsProviderid).getId());

        }
    }

    private void getsmsProvider() {
        smsProviders = country.getSms();

    }

    private void stopCounterTimer() {
        if (counterTimerDisposable != null && !counterTimerDisposable.isDisposed())
            counterTimerDisposable.dispose();
        tvTimer.setVisibility(View.GONE);
    }

    /**
     * Stops any countdown still running first, so two timers never lower timerCount together.
     */
    private void runTimer() {
        stopCounterTimer();
        Utils.disposeObserver(counterTimerDisposable);
        timer.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        counterTimerDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long count) {
                        // Ticks that arrive while the activity is finishing are dropped, so views
                        // are not touched after the screen closes.
                        if (isFinishing())
                            return;
                        runOnUiThread(() -> {

                            // Runs on the UI thread because timerCount and the views are changed
                            // here. With a waiting time of 30, the label shows 29 down to 1, and
                            // on the tick that reaches 0 the resend button returns and the timer
                            // is disposed.
                            timerCount--;
                            if (timerCount <= 0) {
                                tvTimer.setVisibility(View.GONE);
                                btnResend.setVisibility(View.VISIBLE);
                                stopCounterTimer();
                            } else {
                                tvTimer.setVisibility(View.VISIBLE);
                                tvTimer.setText(String.valueOf(timerCount));
                                btnResend.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void resendSms(int providerId) {
        progressBar.setVisibility(View.VISIBLE);
        Utils.disposeObserver(resendSMSDisposable);
        // Spaces are removed from the phone number before sending. The country id comes from the
        // picker, so a country chosen during editing is used.
        NetworkUtils.unCachedApi_Laravel.resendSmsToNum(User.getApiToken(), layPhone.getPhone().replace(" ", ""),
                layPhone.getSelectedCountry().getId(), providerId, LocationUtils.getLang()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                resendSMSDisposable = disposable;
            }

            @Override
            public void onNext(Response<ResponseBody> responseResponse) {
                if (isFinishing())
                    return;
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The response body must parse as JSON with a true "status" field; a
                        // failed parse or any other exception here is logged, and the screen stays
                        // in editing mode.
                        if (responseResponse.isSuccessful() && new JSONObject(responseResponse.body().string()).getBoolean("status")) {
                            updateUi(false);
                            runTimer();
                        }

                    } catch (Exception e) {
                        Utils.logToMe("#SignupActivity resendSms: passenger/resend/{id}", e);
                    }
                });


            }

            @Override
            public void onError(Throwable e) {
                Utils.logToMe("#SignupActivity resendSms: passenger/resend/{id}", e);
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void updateUi(boolean isEditingMobile) {
        // Animates the following visibility changes inside the root layout.
        TransitionManager.beginDelayedTransition(layChangePhone);

        user = User.getUser();


        if (!isEditingMobile)
        {
            if(layPhone.itemCountryCode!=null)
            layPhone.itemCountryCode.setPaddingRelative(120, 0, 0, 0);

            // Removes the first match of the selected country code from the shown number, so the
            // locked field shows only the local part.
            layPhone.etPhone.setText(layPhone.getPhone().replaceFirst(layPhone.getSelectedCountryCode(), ""));
            layPhone.setBackgroundColor(Color.TRANSPARENT);
            btnEditPhone.setVisibility(View.VISIBLE);
            btnDone.setText(getString(R.string.done));
            layPhone.etPhone.setEnabled(false);
            layPhone.etPhone.setClickable(false);
            layPhone.setCcpClicable(false);

            etVerificationCode.setVisibility(View.VISIBLE);
            etVerificationCode.setText("");
            btnResend.setVisibility(View.VISIBLE);

        } else {
            // Going back to editing stops any countdown, so a number being edited never shows a
            // resend timer.
            stopCounterTimer();
            if(layPhone.itemCountryCode!=null)
                layPhone.itemCountryCode.setPaddingRelative(0, 0, 0, 0);
            layPhone.setBackgroundResource(R.drawable.et_rounded_strock);
            btnEditPhone.setVisibility(View.GONE);
            btnDone.setText(getString(R.string.change_number));
            layPhone.etPhone.setEnabled(true);
            layPhone.etPhone.setClickable(true);
            layPhone.setCcpClicable(true);

            etVerificationCode.setVisibility(View.GONE);

            btnResend.setVisibility(View.GONE);
            tvTimer.setVisibility(View.GONE);
        }


    }

    private void done() {

        // An empty code stops here with a field error and no request is made.
        if (etVerificationCode.getText().toString().isEmpty()) {
            etVerificationCode.setError(getString(R.string.required_field));
            return;
        }


        Utils.disposeObserver(changePhoneDisposable);

        NetworkUtils.unCachedApi_Laravel.changePhone(User.getApiToken(), etVerificationCode.getText().toString(), layPhone.getPhone()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Observer<Response<ApiResponse<User>>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                changePhoneDisposable = disposable;
            }

            @Override
            public void onNext(Response<ApiResponse<User>> userApiResponse) {
                if (isFinishing())
                    return;

                runOnUiThread(() -> {
                    try {


                        // Any exception here, such as a null body from a failed HTTP response, is
                        // caught and printed, and the screen stays open.
                        if (userApiResponse.body().getStatus()) {
                            if (userApiResponse.body().getData() != null) {
                                User.saveUser(userApiResponse.body().getData());

                            }
                            // The number is returned in the "phone" extra of the intent that
                            // started this activity, so the caller gets it in its own
                            // onActivityResult.
                            Intent returnIntent = getIntent();
                            returnIntent.putExtra("phone", layPhone.getPhone());
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } else {
                            Log.e("error", userApiResponse.body().toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }


            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void back() {
        // Reports RESULT_CANCELED so the caller knows no number was changed.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ConnectionUtils.hideCurrentNetworkError(this);
        stopCounterTimer();
        // Disposes the pending requests and the timer, since the static fields would otherwise
        // keep their subscriptions alive after this screen is gone.
        Utils.disposeObserver(changePhoneDisposable, resendSMSDisposable, counterTimerDisposable);
        super.onDestroy();
    }
}
