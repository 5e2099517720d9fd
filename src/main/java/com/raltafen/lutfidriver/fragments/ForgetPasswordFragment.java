/*
 * Password reset by phone or by email. With no arguments the user can pick a country and type
 * either value. When a mobile or email is passed in, the inputs are locked and the title reads
 * change password. The reset button validates the chosen input and builds a parameter map with the
 * language. ForgetPassword posts that map, retrying on failure, and on a true status opens
 * ForgetPasswordSMSFragment with the same phone or email. The mobile and email fields carry these
 * values from the arguments, or from the form, through to that next screen.
 */
package com.raltafen.lutfidriver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.Country;
import com.raltafen.lutfidriver.model.CountryCity;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class ForgetPasswordFragment extends BaseFragment {

    private static final String ARG_MOBILE = "mobile";
    private static final String ARG_EMAIL = "email";

    /**
     * Filled from the arguments and overwritten by the reset tap with the value actually sent.
     */
    public String mobile;
    public String email;

    private Button btnResetPassword;
    private RadioButton btnForgetWithPhone;
    private RadioButton btnForgetWithMail;
    private ConstraintLayout layRoot;
    private EditText etEmail;
    private CountryCity countryCity;


    private Disposable forgetPasswordDisposable;
    private ProgressBar progressBar;
    private CountryPicker countryPicker;
    private ImageButton btnBack;
    private TextView tvTitle;

    public static ForgetPasswordFragment newInstance(String mobile, String mail) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        Bundle args = new Bundle();
        // Only non-null values are stored, so containsKey below tells which of the two was given.
        if (mobile != null)
            args.putString(ARG_MOBILE, mobile);
        if (mail != null)
            args.putString(ARG_EMAIL, mail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_forget_password, container, false);

        btnBack = layout.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> getMainActivity().onBackPressed());

        tvTitle = layout.findViewById(R.id.tvTitle);
        btnForgetWithPhone = layout.findViewById(R.id.btnForgetWithPhone);
        btnForgetWithMail = layout.findViewById(R.id.btnForgetWithMail);
        layRoot = layout.findViewById(R.id.layRoot);
        etEmail = layout.findViewById(R.id.etEmail);

        if (getArguments() != null && getArguments().size() > 0) {
            if (getArguments().containsKey(ARG_MOBILE))
                mobile = getArguments().getString(ARG_MOBILE);
            if (getArguments().containsKey(ARG_EMAIL))
                email = getArguments().getString(ARG_EMAIL);
        }

        countryPicker = layout.findViewById(R.id.lay_phone);
        countryPicker.setClickable(false);
        countryPicker.setRtLSupport(false);

        countryPicker.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onListCountries(List<Country> countries) {
                if (LutfiApp.getApplication().getCountryAndCity() != null) {
                    countryCity = LutfiApp.getApplication().getCountryAndCity();
                    countryPicker.setDefaultCountry(countryCity.getCountry());
                } else {
                    countryPicker.setDefaultCountry(countries.get(0));
                }
                // A locked number shows without the code of the country now selected.
                if (mobile != null && !countryPicker.etPhone.isEnabled())
                    countryPicker.etPhone.setText(mobile.replace(countryPicker.getSelectedCountryCode(), "").replace(" ", ""));
            }

            @Override
            public void onCountryPick(Country pickedCountry) {


            }
        });
        // With neither value given, both the picker and the country code are open for input.
        if (mobile == null && email == null) {
            countryPicker.setClickable(true);
            countryPicker.setCcpClicable(true);
        } else {
            countryPicker.setClickable(false);
            countryPicker.setCcpClicable(false);
            // The phone field is locked; its text is filled later in onListCountries, once a
            // country is selected.
            countryPicker.etPhone.setEnabled(false);
            if (email != null) {
                etEmail.setText(email);
                etEmail.setEnabled(false);
            }
            tvTitle.setText(getString(R.string.change_password));
        }


        btnResetPassword = layout.findViewById(R.id.btnResetPassword);
        progressBar = layout.findViewById(R.id.progressBar);


        // The two radio buttons swap which input is visible, with an animated layout change.
        btnForgetWithMail.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                TransitionManager.beginDelayedTransition(layRoot);
                countryPicker.setVisibility(View.GONE);
                etEmail.setVisibility(View.VISIBLE);

            }

        });
        btnForgetWithPhone.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                TransitionManager.beginDelayedTransition(layRoot);
                countryPicker.setVisibility(View.VISIBLE);
                etEmail.setVisibility(View.GONE);

            }

        });
        btnResetPassword.setOnClickListener(view -> {

            getMainActivity().hideVirtualKeyBoard();
            HashMap<String, String> mParams = new HashMap<>();
            if (btnForgetWithPhone.isChecked()) {
                countryPicker.clearFocus();
                // An invalid phone stops the tap before the progress bar shows or any request is
                // made.
                if (!countryPicker.isValidPhone()) return;
                // Storing the typed number here lets the next screen receive the number that was
                // sent.
                mobile = countryPicker.getPhone();

                mParams.put("mobile", mobile.replace(" ", ""));
            } else if (btnForgetWithMail.isChecked()) {
                if (!Utils.Validate(getActivity(), new View[]{etEmail})) return;
                email = etEmail.getText().toString();
                mParams.put("email", etEmail.getText().toString());
            }
            progressBar.setVisibility(View.VISIBLE);
            // The language is added for every request, whichever input was chosen.
            mParams.put("lang", LocationUtils.getLang());
            ForgetPassword(mParams);


        });

        return layout;
    }

    public void ForgetPassword(HashMap<String, String> mParams) {


        Utils.disposeObserver(forgetPasswordDisposable);
        // zipWith pairs each error with a count from 1 to 4. Counts 1 to 3 become 3-second timers
        // that resubscribe, and count 4 re-emits the error. Because the range ends at 4, no error
        // after that can start another try.
        NetworkUtils.unCachedApi_Laravel
                .forgetPassword(mParams)
                .subscribeOn(Schedulers.io())
                // A failed request is sent again up to 3 times, 3 seconds apart; the next failure
                // goes to onError.
                .retryWhen(errors -> errors
                        .zipWith(Observable.range(1, 4), (error, errorCount) -> errorCount < 4 ? Single.timer(3, TimeUnit.SECONDS) : Single.<Long>error(error))
                        .flatMapSingle(wait -> wait))
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        forgetPasswordDisposable = d;

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            btnResetPassword.setClickable(true);
                            // A missing body or status key throws; the exception is logged and the
                            // user stays on this screen.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                // The checked radio button decides whether the phone or the email
                                // goes on to the SMS screen.
                                if (btnForgetWithPhone.isChecked()) {
                                    fragment = ForgetPasswordSMSFragment.newInstance(mobile, null);
                                } else {
                                    fragment = ForgetPasswordSMSFragment.newInstance(null, email);
                                }
                                getMainActivity().addContentFragment(fragment, true);


                            }
                        } catch (Exception e) {
                            Utils.logToMe(ForgetPasswordFragment.class.getName(), e);

                        }


                    }

                    @Override
                    public void onError(Throwable e) {


                        // Reached only after the retries are used up; the progress bar is hidden
                        // and no message is shown.
                        progressBar.setVisibility(View.GONE);
                        btnResetPassword.setClickable(true);


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Both inputs are emptied and the pending request is cancelled as the fragment is
        // destroyed.
        etEmail.setText("");
        countryPicker.etPhone.setText("");
        super.onDestroy();
        Utils.disposeObserver(forgetPasswordDisposable);

    }
}
