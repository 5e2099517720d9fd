/*
 * Lets the user set a new password after an SMS code has been checked, by posting the code, the
 * password and whichever of mobile or email was given to a reset endpoint. The code and contact
 * values come in through newInstance's arguments and are read in onCreateView. The Done button
 * checks the two password fields locally before calling ResetPassword. A true status in the reply
 * saves the returned user and asks the main activity to re-evaluate the account state. The single
 * request subscription is held in a field so that a new tap or destruction of the fragment can
 * dispose it.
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

import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.FirebaseMessagingService;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

public class ForgetPasswordResetFragment extends BaseFragment {
    private static final String ARG_CODE = "code";
    private static final String ARG_MOBILE = "mobile";
    private static final String ARG_EMAIL = "email";
    private EditText etPassword, etConfirmPassword;
    /**
     * Defaults to empty so the "sms_code" parameter is always present, even when no code argument
     * was passed.
     */
    private String smsCode = "";
    private static String mobile, email;
    private Button btnDone;
    private ProgressBar progressBar;
    private ImageButton btnBack;
    private Disposable restPasswordDisposable;

    public static ForgetPasswordResetFragment newInstance(String code, String mobile, String email) {
        ForgetPasswordResetFragment fragment = new ForgetPasswordResetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CODE, code);
        args.putString(ARG_MOBILE, mobile);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forget_password_reset, container, false);

        btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> getMainActivity().onBackPressed());

        // Each key is read only if present, so a missing mobile or email leaves that field
        // unchanged and the matching parameter is later omitted.
        if (getArguments().size() > 0) {
            if (getArguments().containsKey(ARG_CODE)) smsCode = getArguments().getString(ARG_CODE, "");
            if (getArguments().containsKey(ARG_MOBILE)) mobile = getArguments().getString(ARG_MOBILE);
            if (getArguments().containsKey(ARG_EMAIL)) email = getArguments().getString(ARG_EMAIL);
        }

        progressBar = rootView.findViewById(R.id.progressBar);
        etPassword = rootView.findViewById(R.id.etPassword);
        etConfirmPassword = rootView.findViewById(R.id.etConfirmPassword);

        btnDone = rootView.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(v -> {
            // An empty password stops here with a field error; a mismatch stops with a toast-style
            // error and errors on both fields, so no request is sent unless both checks pass.
            if (etPassword.getText().toString().isEmpty()) {
                etPassword.setError(getString(R.string.required_field));
                return;
            } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                Utils.displayError(getString(R.string.password_didnt_match), false);
                etPassword.setError(getString(R.string.password_didnt_match));
                etConfirmPassword.setError(getString(R.string.password_didnt_match));
                return;
            }

            // These flags are raised before the request starts and stay raised whether or not the
            // reset succeeds.
            if (MainService.getinstance() != null)
                MainService.getinstance().isChangePassword = true;

            FirebaseMessagingService.isChangePassword = true;

            getMainActivity().hideVirtualKeyBoard();
            progressBar.setVisibility(View.VISIBLE);

            String password = etPassword.getText().toString().trim();
            HashMap<String, String> params = new HashMap<>();
            params.put("sms_code", smsCode);
            params.put("password", password);
            if (mobile != null) params.put("mobile", mobile);
            if (email != null) params.put("email", email);
            params.put("lang", LocationUtils.getLang());
            ResetPassword(params);

        });

        return rootView;
    }

    /**
     * Disposes any earlier reset request first, so repeated taps leave at most one subscription
     * alive; the network call runs on the io scheduler and results arrive on the main thread.
     */
    public void ResetPassword(HashMap<String, String> myParams) {
        Utils.disposeObserver(restPasswordDisposable);
        NetworkUtils.unCachedApi_Laravel
                .resetPassword(myParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ApiResponse<User>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        restPasswordDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<User>> response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            btnDone.setClickable(true);


                            // For a non-2xx reply Retrofit's body() is null, so this throws and
                            // the catch hides the spinner and logs; a false status just leaves the
                            // user on this screen.
                            if (response.body().getStatus()) {
                                User.saveUser(response.body().getData());
                                getMainActivity().accountCurrentState();
                            }
                        } catch (Exception ex) {
                            progressBar.setVisibility(View.GONE);
                            Utils.logToMe(ForgetPasswordResetFragment.class.getName(), ex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        btnDone.setClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.disposeObserver(restPasswordDisposable);
    }

}
