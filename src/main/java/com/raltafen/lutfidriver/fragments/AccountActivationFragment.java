/*
 * Shows the waiting-for-activation screen with a throttled button that opens the dialer on the
 * call-center number. Each time the view is created, it asks the server once for the user's
 * current state. A successful response is saved as the current user, and when its admin_active
 * value equals 1 the hosting MainActivity is told to re-evaluate the account state. The one state
 * request is tracked in userStateDisposable, which is disposed before a new request, after the
 * first response and on destroy.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * That fragment handle any activation account screen that need admin to accept driver after upload his duocments
 **/
public class AccountActivationFragment extends BaseFragment {

    private Button btnCall;

    private Disposable userStateDisposable;

    public AccountActivationFragment() {
    }

    public static AccountActivationFragment newInstance() {
        AccountActivationFragment fragment = new AccountActivationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waiting_activation, container, false);

        btnCall = view.findViewById(R.id.btnCall);
        // throttleFirst drops further clicks for 500 ms after one is handled, so a double tap
        // opens the dialer once.
        RxView.clicks(btnCall).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> {
            call();
        });
        // The state check runs on every view creation, for example when the fragment's view is
        // rebuilt from the back stack.
        checkUserState();
        return view;
    }

    private void checkUserState() {
        // Disposing any earlier request first keeps at most one state call in flight.
        Utils.disposeObserver(userStateDisposable);
        // The request runs on the io scheduler and results arrive on the main thread, because
        // onNext calls into the activity.
        NetworkUtils.unCachedApi_Laravel.getUserState(User.getApiToken(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ApiResponse<User>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        userStateDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<User>> response) {
                        try {
                            // A null body or data throws here and is caught below, so a malformed
                            // reply is only logged.
                            if (response.body().getStatus()) {
                                User.saveUser(response.body().getData());
                                // Only admin_active equal to 1 moves on; any other value leaves
                                // the user on this screen until the view is created again.
                                if (response.body().getData().getAdmin_active() == 1) {
                                    getMainActivity().accountCurrentState();
                                }
                            }
                        } catch (Exception e) {
                            Utils.logToMe(AccountActivationFragment.class.getName(), e);
                        }
                        // The subscription is ended after the single response; onComplete does
                        // nothing.
                        Utils.disposeObserver(userStateDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only printed; the screen stays and no retry is
                        // scheduled.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // A null country would throw here; ACTION_DIAL only prefills the number, so the user still
        // places the call.
        intent.setData(Uri.parse("tel:" + LutfiApp.getApplication().getCountryAndCity().getCountry().getCall_center()));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending response from calling into an activity that is gone.
        Utils.disposeObserver(userStateDisposable);
    }
}
