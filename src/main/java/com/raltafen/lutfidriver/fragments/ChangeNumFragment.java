/*
 * Shows the signed-in user's stored mobile number in a country picker and sends an edited number
 * to the server. onCreateView finds the views and fills the phone field once the picker has listed
 * its countries. It routes throttled button taps to changeNumber. changeNumber posts the number
 * with the user's API token and, on a true status, saves the returned user and opens
 * MobVerificationFragment. The running request's disposable sits in one field, so a new tap or
 * onDestroy cancels it.
 */
package com.raltafen.lutfidriver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Country;
import com.raltafen.lutfidriver.model.CountryCity;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class ChangeNumFragment extends BaseFragment {


    private ImageButton btnBack;
    private Button btnChangeNumber;
    private User user;
    private CountryCity countryCity;
    private CountryPicker countryPicker;
    private ImageView imgSms;
    private ProgressBar progressBar;
    /**
     * Subscription of the latest change-number request; set in onSubscribe and disposed before
     * each new request and in onDestroy.
     */
    private Disposable changeNumberDisposable;


    public static ChangeNumFragment newInstance() {
        ChangeNumFragment fragment = new ChangeNumFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_edit_number, container, false);

        btnBack = layout.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> getMainActivity().onBackPressed());


        imgSms = layout.findViewById(R.id.imgSms);
        progressBar = layout.findViewById(R.id.progressBar);
        countryCity = LutfiApp.getApplication().getCountryAndCity();
        btnChangeNumber = layout.findViewById(R.id.btnEditNum);
        user = User.getUser();


        countryPicker = layout.findViewById(R.id.lay_phone);
        // The country code is locked here, so only the local part of the number can be edited.
        countryPicker.setCcpClicable(false);
        countryPicker.setRtLSupport(false);


        countryPicker.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onListCountries(List<Country> countries) {
                if (LutfiApp.getApplication().getCountryAndCity() != null) {
                    countryPicker.setDefaultCountry(countryCity.getCountry());
                } else {
                    // Without a stored country and city, the first country in the list becomes the
                    // default.
                    countryPicker.setDefaultCountry(countries.get(0));
                }
                // The stored mobile includes the country code, so the selected code and all spaces
                // are removed. For example, with code "+20", "+20 100 123" becomes "100123".
                countryPicker.etPhone.setText(user.getMobile().replace(countryPicker.getSelectedCountryCode(), "").replace(" ", ""));
            }

            @Override
            public void onCountryPick(Country pickedCountry) {

            }
        });

        // throttleFirst passes only the first tap in each 500 ms window, so a double tap sends one
        // request.
        RxView.clicks(btnChangeNumber)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit ->
                        changeNumber());

        return layout;

    }

    private void changeNumber() {
        countryPicker.clearFocus();
        // Cancels a request still running from an earlier tap before a new one starts.
        Utils.disposeObserver(changeNumberDisposable);

        getMainActivity().hideVirtualKeyBoard();

        // The stored user is read again at tap time; if none is stored, nothing is sent and the
        // progress bar stays hidden.
        user = User.getUser();

        if (user != null) {

            progressBar.setVisibility(View.VISIBLE);

            String newNum = countryPicker.getPhone();

            NetworkUtils.unCachedApi_Laravel
                    .changeNumber(User.getApiToken(), newNum.replace(" ", ""), LocationUtils.getLang())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ApiResponse<User>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            changeNumberDisposable = d;
                        }

                        @Override
                        public void onNext(Response<ApiResponse<User>> response) {
                            // The progress bar is hidden for every response, successful or not.
                            progressBar.setVisibility(View.GONE);
                            try {
                                // A request counts as done only when HTTP succeeds, a body exists
                                // and its status is true; any other response just leaves the
                                // screen as it is.
                                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                                    User.saveUser(response.body().getData());
                                    user = User.getUser();
                                    // Assigns the fragment field inherited from BaseFragment,
                                    // which addContentFragment then shows.
                                    fragment = MobVerificationFragment.newInstance();
                                    getMainActivity().addContentFragment(fragment, false);

                                }
                            } catch (Exception e) {
                                Utils.logToMe(ChangeNumFragment.class.getName(), e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.logToMe(ChangeNumFragment.class.getName(), e);
                            progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request still running so its callbacks don't touch the views after destroy.
        Utils.disposeObserver(changeNumberDisposable);
    }
}
