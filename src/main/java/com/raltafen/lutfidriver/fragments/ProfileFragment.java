/*
 * Shows the signed-in driver's profile, which is read from User.getUser(), in either a read-only
 * mode or an edit mode, and switches between them through updateUi(boolean). onCreateView binds
 * the views, saves the field backgrounds, wires the Rx click and touch handlers, and then calls
 * updateUi(false); onResume calls it again. The save button does two jobs, chosen by its label.
 * With the edit label it switches to edit mode; otherwise updateProfile validates the name fields
 * and sends only the preference checkboxes and the spoken-language ids to the server. A successful
 * reply is saved and the screen returns to read-only mode. The shared field views is reassigned by
 * both updateUi and updateProfile, so its contents depend on which of them ran last.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.Activity.ChangeNumberActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Country;
import com.raltafen.lutfidriver.model.CountryCity;
import com.raltafen.lutfidriver.model.SpokenLanguage;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.DateTimeUtils;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.PopupsUtils;
import com.raltafen.lutfidriver.utils.Utils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class ProfileFragment extends Fragment {


    private EditText etFName, etLastName, etMail, etPassword, etBirthDate;
    private Button btnSave;
    private ConstraintLayout layProfile;
    private ImageView imgProfile;
    private ImageButton btnEdit6, btnAddImage;
    private ImageButton[] btnClicks;
    private View layPhone, linePhone, progressBar;
    private User user;
    private String updateDimage="";
    private Observable<Response<ApiResponse<User>>> updateProfileCall;
    private Disposable updateProfileDisposable;
    private View[] views;
    private List<Drawable> drawables;
    private CountryCity countryCity;
    private CountryPicker countryPicker;
    private CheckBox chkFemalesOnly, chkCityToCity, checkDelievryService;

    public static ProfileFragment newInstance() {

        Bundle args = new Bundle();

        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        requireActivity().setTitle(getString(R.string.user_profile));

        etFName = view.findViewById(R.id.etFName);
        etLastName = view.findViewById(R.id.etLName);
        etMail = view.findViewById(R.id.etMail);
        etBirthDate = view.findViewById(R.id.etDate);
        etPassword = view.findViewById(R.id.etPassword);
        btnSave = view.findViewById(R.id.btnSave);
        imgProfile = view.findViewById(R.id.imgProfile);
        layPhone = view.findViewById(R.id.lay_phone);
        checkDelievryService = view.findViewById(R.id.chkdelivery_service);
        user = User.getUser();
        checkDelievryService.setChecked(user.isDelivery_service()==1);
        layProfile = view.findViewById(R.id.lay_profile);
        btnEdit6 = view.findViewById(R.id.btnEdit6);
        linePhone = view.findViewById(R.id.linePhone);
        btnAddImage = view.findViewById(R.id.btnAddImage);
        progressBar = view.findViewById(R.id.progressBar);
        chkFemalesOnly = view.findViewById(R.id.chkFemaleOnly);
        chkCityToCity = view.findViewById(R.id.chkCityToCity);



        // The array holds only btnEdit6, so every loop over btnClicks here acts on that one
        // button.
        btnClicks = new ImageButton[]{btnEdit6};

        // countryCity may be null; the picker listener then falls back to the first country it is
        // given.
        countryCity = LutfiApp.getApplication().getCountryAndCity();

        countryPicker = view.findViewById(R.id.lay_phone_country);
        // The picker is made non-clickable so the country code cannot be changed from this screen.
        countryPicker.setClickable(false);
        countryPicker.setCcpClicable(false);
        countryPicker.setRtLSupport(false);
        countryPicker.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onListCountries(List<Country> countries) {
                if (countryCity != null) {
                    countryPicker.setDefaultCountry(countryCity.getCountry());
                } else {
                    // The fallback assumes a non-empty list, since get(0) on an empty list throws
                    // IndexOutOfBoundsException.
                    countryPicker.setDefaultCountry(countries.get(0));

                }
            }

            @Override
            public void onCountryPick(Country country) {

            }
        });


        // Strips the selected country code and all spaces from the stored mobile number; for
        // example, with code "+1" and mobile "+1 555 0100" the field shows "5550100".
        // updateUi(false) at the end of onCreateView sets this field again from
        // getMobileWithoutCountryCode().
        countryPicker.etPhone.setText(user.getMobile().replace(countryPicker.getSelectedCountryCode(), "").replace(" ", ""));
        views = new View[]{etFName, etLastName, etMail};

        // throttleFirst keeps the first click and drops any others within the next 500 ms. For
        // example, taps at 0, 300 and 600 ms call updateProfile at 0 and 600 only.
        RxView.clicks(btnSave)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {

                    updateProfile();

                });
        // The original backgrounds are saved only once, before edit mode replaces them with the
        // rounded stroke. Read-only mode later gives every field a copy of index 0 (etFName's
        // background), as one drawable cannot serve several views.
        if (drawables == null) {
            drawables = new ArrayList<>();
            for (View currentView : views) {

                drawables.add(currentView.getBackground());
            }
        }

        // Clears the birth-date error once the field holds any text again.
        RxTextView.textChanges(etBirthDate)
                .subscribe(charSequence -> {
                    if (etBirthDate.getText().toString().length() > 0) {
                        etBirthDate.setError(null);
                    }
                });
        // Each touch handler returns true, which consumes every event so the field never takes
        // focus or opens the keyboard. Reacting only to ACTION_DOWN gives one dialog per gesture,
        // not one per move or up event.
        RxView.touches(etFName, motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                PopupsUtils.CantUpdateDialog(getActivity());
            }
            return true;
        }).subscribe();

        RxView.touches(etLastName, motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                PopupsUtils.CantUpdateDialog(getActivity());
            }
            return true;
        }).subscribe();

        RxView.touches(etMail, motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                PopupsUtils.CantUpdateDialog(getActivity());
            }
            return true;
        }).subscribe();
        RxView.touches(etBirthDate, motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                PopupsUtils.CantUpdateDialog(getActivity());
            }
            return true;
        }).subscribe();
        // The phone field is never edited in place; pressing it opens ChangeNumberActivity
        // instead.
        RxView.touches(countryPicker.etPhone, motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                startActivity(new Intent(getActivity(), ChangeNumberActivity.class));
            }
            return true;
        }).subscribe();
        RxView.clicks(imgProfile)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    PopupsUtils.CantUpdateDialog(getActivity());
                });

        RxView.clicks(btnAddImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    PopupsUtils.CantUpdateDialog(getActivity());

                });
        // etPassword is disabled in read-only mode, and disabled views fire no clicks, so this
        // runs only in edit mode. It hands off to MainActivity.changePassword() and then finishes
        // the hosting activity.
        RxView.clicks(etPassword)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    MainActivity.getInstance().changePassword();
                    requireActivity().finish();
                });
        addEditClickListner();

        // Starts in read-only mode, which also overwrites the phone text set above.
        updateUi(false);

        return view;
    }

    /**
     * Reloads the stored user each time the fragment resumes, so values saved to User while
     * another screen was on top appear here. It also drops any unsaved edit mode.
     */
    @Override
    public void onResume() {
        updateUi(false);
        super.onResume();
    }

    /**
     * Switches the profile to edit mode when an edit button is clicked.
     */
    private void addEditClickListner() {

        for (ImageButton button : btnClicks) {
            RxView.clicks(button)

                    .subscribe(
                            v -> {
                                updateUi(true);
                            });
        }


    }

    /**
     * Redraws the screen from the stored user. false gives read-only mode with all fields
     * disabled; true gives edit mode with stroked, centred fields and enabled checkboxes.
     */
    private void updateUi(boolean update) {
        user = User.getUser();

        TransitionManager.beginDelayedTransition(layProfile);

        Glide.with(requireContext())
                .load(user.getImage())
                .placeholder(R.drawable.ic_user)
                .centerCrop()
                .into(imgProfile);
        if (!update) {
            // itemCountryCode may not exist yet. For Arabic it gets a 120 px start padding, and
            // edit mode resets this padding to 0.
            if (countryPicker.itemCountryCode != null) {
                if (LocationUtils.getLang().equalsIgnoreCase("ar")) {
                    countryPicker.itemCountryCode.setPaddingRelative(120, 0, 0, 0);
                }
            }
            views = new View[]{etFName, etLastName, etBirthDate, etMail};
            btnAddImage.setVisibility(View.GONE);
            etFName.setText(user.getFirst_name());
            etLastName.setText(user.getLast_name());
            etMail.setText(user.getEmail());
            countryPicker.etPhone.setText(user.getMobileWithoutCountryCode());
            // The birth date is written only when present; otherwise the field keeps whatever text
            // it already had. Input and output use the same yyyy-MM-dd pattern.
            if (user.getBirth_date() != null && !user.getBirth_date().isEmpty()) {
                etBirthDate.setText(DateTimeUtils.getFormatedDate(user.getBirth_date(), "yyyy-MM-dd", "yyyy-MM-dd"));
            }
            linePhone.setVisibility(View.VISIBLE);
            etPassword.setHint("*****");
            if (LocationUtils.getLang().equalsIgnoreCase("ar")) {
                etPassword.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                etPassword.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            etPassword.setEnabled(false);

            btnSave.setText(getString(R.string.edit));
            etPassword.setBackground(drawables.get(0).getConstantState().newDrawable(getResources()));


            // Read-only mode sets text direction from the app language, disables each field and
            // clears errors left over from validation.
            for (int i = 0; i < views.length; i++) {
                ((EditText) views[i]).setGravity(Gravity.CENTER_VERTICAL);
                ((EditText) views[i]).setTextDirection(LocationUtils.getLang().equalsIgnoreCase("ar") ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
                views[i].setBackground(drawables.get(0).getConstantState().newDrawable(getResources()));
                ((EditText) views[i]).setEnabled(false);
                ((EditText) views[i]).setError(null);
            }
            // 0 is a fully transparent colour, which removes the stroke that edit mode gave the
            // phone row.
            layPhone.setBackgroundColor(0);
            countryPicker.etPhone.setEnabled(false);
            for (ImageButton button : btnClicks) {
                button.setVisibility(View.VISIBLE);
            }
            // The females-only box is shown and filled only when getGender_int() returns 1;
            // otherwise its visibility is left as in the layout. A prefer_type of 1 checks it.
            if(user.getGender_int()==1){
                chkFemalesOnly.setVisibility(View.VISIBLE);
                boolean checkedfemaleOnly = (user.getPrefer_type()==1);
                chkFemalesOnly.setChecked(checkedfemaleOnly);
            }
            // A city_to_city value of 1 checks the box, and any other value leaves it unchecked.
            boolean checkedCityToCity = (user.getCity_to_city()==1);
            chkCityToCity.setChecked(checkedCityToCity);
            chkCityToCity.setEnabled(false);
            chkFemalesOnly.setEnabled(false);
            checkDelievryService.setEnabled(false);

            Glide.with(requireContext())
                    .load(user.getImage())
                    .placeholder(R.drawable.ic_user)
                    .centerCrop()
                    .into(imgProfile);
        } else {

            if (countryPicker.itemCountryCode != null) {
                countryPicker.itemCountryCode.setPaddingRelative(0, 0, 0, 0);
            }

            // In edit mode only birth date and mail are restyled in this loop; the name fields are
            // handled further down.
            views = new View[]{etBirthDate, etMail};
            btnAddImage.setVisibility(View.VISIBLE);
            linePhone.setVisibility(View.GONE);
            etPassword.setGravity(Gravity.CENTER);
            etPassword.setBackgroundResource(R.drawable.et_rounded_strock);
            etPassword.setGravity(Gravity.CENTER);
            etPassword.setEnabled(true);

            btnSave.setText(getString(R.string.done));
            countryPicker.etPhone.setEnabled(true);

            for (View currentView : views) {
                currentView.setBackgroundResource(R.drawable.et_rounded_strock);
                ((EditText) currentView).setGravity(Gravity.CENTER);
                layPhone.setBackgroundResource(R.drawable.et_rounded_strock);
            }
            for (ImageButton button : btnClicks) {
                button.setVisibility(View.GONE);

                // The fields are enabled and clickable but not focusable, so touches still reach
                // the handlers from onCreateView, which show the can't-update dialog, and no
                // typing is possible.
                for (View currentView : views) {
                    currentView.setEnabled(true);
                    currentView.setClickable(true);
                    currentView.setFocusable(false);

                }
            }


            // The names look editable, but their touch handlers still consume every touch. In
            // practice only the three checkboxes, which are enabled here, change what
            // updateProfile sends.
            etFName.setEnabled(true);
            etLastName.setEnabled(true);
            countryPicker.etPhone.setEnabled(true);
            countryPicker.etPhone.setClickable(true);
            // Keeping the phone field unfocusable means a touch opens ChangeNumberActivity rather
            // than the keyboard.
            countryPicker.etPhone.setFocusable(false);
            chkCityToCity.setEnabled(true);
            checkDelievryService.setEnabled(true);
            chkFemalesOnly.setEnabled(true);
            etFName.setBackgroundResource(R.drawable.et_rounded_strock);
            etLastName.setBackgroundResource(R.drawable.et_rounded_strock);
            etFName.setGravity(Gravity.CENTER);
            etLastName.setGravity(Gravity.CENTER);
            etFName.setTypeface(Typeface.DEFAULT_BOLD);
            etLastName.setTypeface(Typeface.DEFAULT_BOLD);

        }
    }


    /**
     * Only first and last name go through Utils.Validate; returning early when it fails skips the
     * request and leaves the progress bar hidden.
     */
    private void updateProfile() {
        views = new View[]{etFName, etLastName};

        Utils.hideVirtualKeyBoard(requireActivity());
        // The mode is read from the button label that updateUi sets: R.string.edit means
        // read-only, so the first press only switches to edit mode.
        if (btnSave.getText().toString().equalsIgnoreCase(getString(R.string.edit)))
        {
            updateUi(true);
        } else {
            if (!Utils.Validate(getActivity(), views)) {

                return;
            }
            progressBar.setVisibility(View.VISIBLE);

            String token = User.getApiToken();
            HashMap<String, Object> update = new HashMap<>();

            // prefer_type is sent as 1 or 0, and only when getGender_int() is 1.
            if(user.getGender_int() == 1){
                update.put("prefer_type",chkFemalesOnly.isChecked()?1:0);
            }
            // The spoken-language ids come from the stored user, not from this screen; when the
            // list is empty the id 2 is sent instead.
            List<Object> idList = new ArrayList<>();
            for (SpokenLanguage spokenLanguage : User.getUser().getSpokenLanguageList()) {
                idList.add(spokenLanguage.getId());
            }
            if(idList.size() == 0){
                idList.add(2);
            }
            // delivery_service is sent as the raw boolean, while city_to_city and prefer_type are
            // sent as 1 or 0.
            update.put("delivery_service",checkDelievryService.isChecked());
            update.put("spokes_languages", idList);
            update.put("city_to_city", chkCityToCity.isChecked()?1:0);

            // Disposing the previous subscription first means a quick second save does not leave
            // two updates delivering results.
            Utils.disposeObserver(updateProfileDisposable);
            updateProfileCall = NetworkUtils.unCachedApi_Laravel.updateUser(user.getId(), token, update);

            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // they can touch views directly.
            updateProfileCall.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ApiResponse<User>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The disposable is kept so that a new save, onDestroyView or
                            // onDestroy can cancel this request.
                            updateProfileDisposable = d;
                        }

                        @Override
                        public void onNext(Response<ApiResponse<User>> apiResponseResponse) {
                            progressBar.setVisibility(View.GONE);


                            // body() is null for non-2xx replies; the resulting exception is
                            // caught and logged. A false status also leaves edit mode on, with no
                            // message to the user.
                            try {
                                if (apiResponseResponse.body().getStatus()) {
                                    user = apiResponseResponse.body().getData();
                                    User.saveUser(user);
                                    updateUi(false);
                                }
                            } catch (Exception e) {
                                Utils.logToMe(ProfileFragment.class.getName(), e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure hides the progress bar and is only logged; the
                            // screen stays in edit mode.
                            progressBar.setVisibility(View.GONE);
                            try {
                                Utils.logToMe(ProfileFragment.class.getName(), e);
                            } catch (Exception ignored) {

                            }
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
        Utils.disposeObserver(updateProfileDisposable);
    }


    @Override
    public void onDestroyView() {
        // Cancelling when the view is torn down stops the callbacks from touching detached views.
        if (updateProfileDisposable != null && !updateProfileDisposable.isDisposed()) {
            updateProfileDisposable.dispose();
        }
        super.onDestroyView();
    }
}
