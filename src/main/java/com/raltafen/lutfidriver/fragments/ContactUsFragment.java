/*
 * Contact form that loads message types from the cached API into a spinner and posts a title and
 * message under the chosen type. A second button opens the dialer with the call-centre number of
 * the stored country. contactTypes and contactTypesSt are parallel lists: the spinner shows the
 * names, and its selected position indexes contactTypes for the id that is sent. Each request's
 * disposable is stored so it can be cancelled before a repeat and in onDestroy.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.ContactType;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class ContactUsFragment extends Fragment {


    private Disposable addTicketDisposable, contactTypesDisposable;

    private Button btnSend, btnCallus;
    private Spinner spType;
    private View view;
    /**
     * Fields passed to Utils.Validate before a message is sent.
     */
    private View[] views;
    private TextInputEditText etTitle, etMessage;

    /**
     * Spinner labels, kept in the same order as contactTypes so a position maps to the same type
     * in both lists.
     */
    private List<String> contactTypesSt = new ArrayList<>();
    private List<ContactType> contactTypes = new ArrayList<>();


    public static ContactUsFragment newInstance() {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_contact_us, container, false);

        requireActivity().setTitle(getString(R.string.contact_us));

        spType = layout.findViewById(R.id.spType);
        etTitle = layout.findViewById(R.id.etTitle);
        etMessage = layout.findViewById(R.id.etMessage);
        btnSend = layout.findViewById(R.id.btnSend);
        btnCallus = layout.findViewById(R.id.btnCall);

        RxView.clicks(btnSend)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> send());
        RxView.clicks(btnCallus)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> call());

        views = new View[]{
                etTitle,
                etMessage
        };

        // The spinner is first attached with the empty list; getContactTypes refills the lists and
        // rebuilds the adapter when the types arrive.
        updateSpinner();
        getContactTypes();

        return layout;
    }


    private void disposeAddTicket() {
        if (addTicketDisposable != null && !addTicketDisposable.isDisposed()) {
            addTicketDisposable.dispose();
        }
    }

    private void disposeGetContact() {
        if (contactTypesDisposable != null && !contactTypesDisposable.isDisposed()) {
            contactTypesDisposable.dispose();
        }
    }

    private void updateSpinner() {
        // A new adapter is built over contactTypesSt on each call, so the spinner shows whatever
        // the list holds at that moment.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, contactTypesSt);
        spType.setAdapter(dataAdapter);

    }

    private void send() {
        // No types loaded means there is nothing to select, so sending stops with a toast.
        if (contactTypes.size() == 0) {
            Utils.showToast(getActivity(), getString(R.string.you_should_select_message_type));
            return;
        }

        if (!Utils.Validate(getActivity(), views)) return;

        // The message needs at least 10 characters. For example, a 9-character message sets an
        // error on the field and nothing is sent.
        if (etMessage.getText().toString().length() < 10) {
            etMessage.setError(getString(R.string.required_field_10_lenth));
            return;
        }

        Utils.disposeObserver(addTicketDisposable);
        // The spinner's selected position picks the ContactType whose id is sent, which relies on
        // the two lists sharing one order.
        NetworkUtils.tsApi
                .contactUsMsg(User.getApiToken(),
                        contactTypes.get(spType.getSelectedItemPosition()).getId(),
                        etTitle.getText().toString(),
                        etMessage.getText().toString(),
                        LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addTicketDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            // The body must be JSON with a boolean "status". A missing body or key
                            // throws, which is logged and shown, and the typed text is kept.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                Utils.displayError(getString(R.string.data_sent), true);

                                // The screen may be gone by then, having finished below.
                                new Handler().postDelayed(() -> {
                                    if (isAdded()) requireActivity().finish();
                                }, 1000);
                                requireActivity().finish();

                                // The fields are cleared only once the message was sent.
                                etTitle.setText("");
                                etMessage.setText("");
                            }
                        } catch (Exception e) {
                            Utils.logToMe(ContactUsFragment.class.getName(), e);
                            Utils.displayError(getString(R.string.connection_error_please_try_again), false);
                        }

                        // The spinner adapter is rebuilt after every response, whether the message
                        // was sent or not.
                        if (isAdded())
                            updateSpinner();

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.logToMe(ContactUsFragment.class.getName(), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void getContactTypes() {
        // Cancels an earlier load before starting a new one.
        Utils.disposeObserver(contactTypesDisposable);

        NetworkUtils.cachedApi_Laravel
                .getContactTypes(User.getApiToken(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<List<ContactType>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        contactTypesDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<List<ContactType>>> response) {
                        try {
                            // A missing body throws here; the exception is logged and both lists
                            // stay unchanged.
                            if (response.body().getStatus()) {
                                // Clearing before addAll makes a repeated load replace the types
                                // instead of appending to them.
                                contactTypes.clear();
                                contactTypes.addAll(response.body().getData());
                                contactTypesSt.clear();
                                for (ContactType type : contactTypes) {
                                    contactTypesSt.add(type.getName());
                                }
                                // The response can arrive after the fragment is detached, when
                                // getActivity would have no activity for the adapter.
                                if (isAdded())
                                    updateSpinner();

                            }
                        } catch (Exception e) {
                            Utils.logToMe(getClass().getName(), e);
                        }

                    }

                    // Load failures are ignored, so the spinner stays empty and send answers with
                    // the select-type toast.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onDestroy() {
        // Both requests are cancelled before the fragment is torn down.
        Utils.disposeObserver(new Disposable[]{
                addTicketDisposable,
                contactTypesDisposable});
        super.onDestroy();
    }

    private void call() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
        // number comes from the country stored in the app's country and city.
        callIntent.setData(Uri.parse("tel:" + LutfiApp.getApplication().getCountryAndCity().getCountry().getCall_center()));
        startActivity(callIntent);

    }
}
