/*
 * Drives the form where a driver registers or edits a stored profile, and submits it to the server
 * as one parameter map. The country picker's country list comes back to onListCountries, which
 * sets the default country and only then runs setUpUi. That order matters because loadUserData
 * reads the selected country's phone code. Picking a country fills the city spinner and preselects
 * a city, and each city selection reloads the agency spinner. A photo from the camera or gallery
 * is compressed, cropped and stored as Base64 in imgBase64String. signup validates the fields and
 * calls either the profile-update or the register endpoint, and both open MobVerificationFragment
 * when the server reports success.
 */
package com.raltafen.lutfidriver.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.AgencySpinnerAdapter;
import com.raltafen.lutfidriver.adapters.CitiesBaseAdapter;
import com.raltafen.lutfidriver.adapters.LanguageAdapter;
import com.raltafen.lutfidriver.adapters.SpokenLanguageAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.AccurateLocation;
import com.raltafen.lutfidriver.model.Agency;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.City;
import com.raltafen.lutfidriver.model.Country;
import com.raltafen.lutfidriver.model.CountryCity;
import com.raltafen.lutfidriver.model.Language;
import com.raltafen.lutfidriver.model.SpokenLanguage;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.DateTimeUtils;
import com.raltafen.lutfidriver.utils.Device;
import com.raltafen.lutfidriver.utils.FileUtils;
import com.raltafen.lutfidriver.utils.FirebaseMessagingService;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.SharedData;
import com.raltafen.lutfidriver.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Implements both adapters' click interfaces. Taps on the full language list reach onAddLanguage
 * with an index into languageList, and taps on the chosen chips reach onDeleteLanguage with an
 * index into spokenLanguageList.
 */
public class RegisterFragment extends BaseFragment implements LanguageAdapter.ListItemClickListener, SpokenLanguageAdapter.ListItemClickListener {

    private ImageButton btnBack;
    private ImageView imageProfile;
    /**
     * Static, so every instance shares the request handle. getAgencies replaces it on each city
     * change, and onDestroy disposes it together with the other three request handles.
     */
    public static Disposable getAgencyDisposable;
    public static Disposable getLanguageDisposable;
    private Spinner spinnerAgency, spinnerCity;
    private TextInputLayout inpPassword, inpConfirmPassword;
    private EditText etBirthDate, etFName, etLName, etEmail, etIdNumber, etPassword, etConfirmPassword;
    private Spinner spinnerGender;

    /**
     * Empty means no new picture was chosen, and signup then leaves the "image" key out entirely.
     * It is filled from a crop result or from a downloaded profile URL in convertImageUrlToBase64.
     */
    private String imgBase64String = "";
    /**
     * FileProvider URI of the file created for the camera. The camera app writes the full-size
     * picture there, and onActivityResult later reads the same file through photoFile.
     */
    private Uri photoURI;
    private ProgressBar progressBar;
    private TextView tvTermsLink;
    private Button btnRegister;
    private TextView tvHaveReferral;
    private EditText etReferralCode;
    private CheckBox chTermsCond, checkDelievryService, chkCityToCity;
    /**
     * Spinner position of the chosen gender, where 0 is male and 1 is female, following the order
     * of the array in spinnerSetting. While it stays -1, signup stops with an error on the gender
     * spinner.
     */
    private int gender = -1;
    /**
     * When true, signup always calls the register endpoint even if a user is already stored.
     * onDestroy resets it to false.
     */
    public static boolean isFromLogin = false;
    private ConstraintLayout layroot;
    private CountryPicker countryPicker;
    /**
     * Fields handed to Utils.Validate. signup rebuilds this array on every submit, choosing it by
     * whether the account is a social login.
     */
    private View[] views;
    /**
     * Source of the social-login data and of the name and mobile written by signup. After a
     * successful request it is replaced by the user the server returns.
     */
    private User user;
    public static Disposable registerDisposable, updateProfileDisposable;
    RecyclerView rv_languages, rv_spokenLanguages;
    TextView text_spokenLanguage;
    SpokenLanguageAdapter spokenLanguageAdapter;
    List<SpokenLanguage> spokenLanguageList;
    List<Language> languageList;
    LanguageAdapter languageAdapter;
    /**
     * Open or closed state of the full language list. It is static, so a new instance of the form
     * starts with whatever state the previous one left.
     */
    static boolean isOpened = false;
    /**
     * A non-empty value makes setUpUi reveal the referral field and fill it in, so the code is
     * sent as user_referral_code.
     */
    public static String referralCode = "";

    private ConstraintLayout spokenLanguage_layout;

    /**
     * The user is stored under the "user" key, which loadUserData checks first before falling back
     * to the stored user.
     */
    public static RegisterFragment newInstance(User user) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds every view and wires the listeners. It also starts the language download straight
     * away, while the agency download waits until a city is selected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        btnBack = v.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(viewBack -> getMainActivity().onBackPressed());
        imageProfile = v.findViewById(R.id.image_profile);
        countryPicker = v.findViewById(R.id.lay_phone);
        // The phone field's country code is not clickable, so the calling code always follows the
        // country set through the picker.
        countryPicker.setCcpClicable(false);
        countryPicker.setRtLSupport(false);

        spinnerAgency = v.findViewById(R.id.spinnerAg);
        spinnerCity = v.findViewById(R.id.spinnerCity);
        inpPassword = v.findViewById(R.id.inpPassword);
        etBirthDate = v.findViewById(R.id.etDate);
        inpConfirmPassword = v.findViewById(R.id.inpRePassword);
        etFName = v.findViewById(R.id.etFName);
        etLName = v.findViewById(R.id.etLName);
        etEmail = v.findViewById(R.id.etEmail);
        etIdNumber = v.findViewById(R.id.etIdNumber);
        spinnerGender = v.findViewById(R.id.spinnerGender);
        etPassword = v.findViewById(R.id.etPassword);
        etConfirmPassword = v.findViewById(R.id.etConfirmPassword);
        progressBar = v.findViewById(R.id.progressBar);
        tvTermsLink = v.findViewById(R.id.tvTermsLink);
        btnRegister = v.findViewById(R.id.btnRegister);
        tvHaveReferral = v.findViewById(R.id.tvHaveReferral);
        etReferralCode = v.findViewById(R.id.etReferalCode);
        chTermsCond = v.findViewById(R.id.chTermsCond);
        checkDelievryService = v.findViewById(R.id.chkdelivery_service);
        chkCityToCity = v.findViewById(R.id.chkCityToCity);
        layroot = v.findViewById(R.id.layRoot);
        rv_languages = v.findViewById(R.id.rv_languages);
        rv_spokenLanguages = v.findViewById(R.id.rv_spokenLanguage);
        text_spokenLanguage = v.findViewById(R.id.text_spokenLanguage);
        spokenLanguage_layout = v.findViewById(R.id.spokenLanguage_layout);


        // Nothing that depends on the country runs directly in onCreateView. City filling,
        // preselection and the setUpUi call all happen inside these two callbacks.
        countryPicker.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onCountryPick(Country country) {
                CitiesBaseAdapter citiesAdpater = new CitiesBaseAdapter(getMainActivity(), country.getCity());
                spinnerCity.setAdapter(citiesAdpater);
                try {


                    // A saved country and city takes precedence over location. indexOf relies on
                    // City equality to find that saved entry among the picked country's cities.
                    CountryCity countryCity = LutfiApp.getApplication().getCountryAndCity();
                    if (countryCity != null && countryCity.getCity().getName() != null) {
                        spinnerCity.setSelection(country.getCity().indexOf(countryCity.getCity()));
                    } else if (MainActivity.getInstance() != null) {

                        // With no saved city, the code measures the distance from the last known
                        // location to every city, sorts a copy of the list by distance and selects
                        // the nearest one. For example, distances of 1200, 350 and 9000 select the
                        // 350 city. The copy keeps the adapter's order untouched, and indexOf
                        // finds the same object in the original list. A coordinate that fails to
                        // parse lands in the catch below and leaves the selection as it was.
                        if (MainActivity.getInstance().lastLocation != null) {
                            // No saved city: preselect the one closest to the last known location
                            List<City> cities = new ArrayList<>(country.getCity());

                            for (City city : cities) {
                                AccurateLocation cityLoc = AccurateLocation.from(new LatLng(Double.parseDouble(city.getLat()), Double.parseDouble(city.getLng())));
                                city.setDistanceToLocation(Math.round(MainActivity.getInstance().lastLocation.distanceTo(cityLoc)));
                            }
                            Collections.sort(cities, (x, y) -> x.getDistanceToLocation().compareTo(y.getDistanceToLocation()));
                            spinnerCity.setSelection(country.getCity().indexOf(cities.get(0)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is attached after the preselection. Every city selection then
                // reloads the agencies for that city, because getAgencies reads the spinner's
                // current item.
                spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        getAgencies();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onListCountries(List<Country> countries) {
                // The saved country wins; otherwise the first country in the list is used. With an
                // empty list, get(0) throws.
                if (LutfiApp.getApplication().getCountryAndCity() != null) {
                    countryPicker.setDefaultCountry(LutfiApp.getApplication().getCountryAndCity().getCountry());
                } else {
                    countryPicker.setDefaultCountry(countries.get(0));
                }
                // setUpUi runs only after a default country exists, because loadUserData strips
                // that country's phone code from the stored mobile.
                setUpUi();
            }
        });


        //---Languages---
        languageList = new ArrayList<>();
        // The list starts empty and getLanguages appends the server's languages to it. The adapter
        // reports taps on it to onAddLanguage.
        languageAdapter = new LanguageAdapter(getActivity(), languageList, this);
        rv_languages.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_languages.setHasFixedSize(false);
        rv_languages.setAdapter(languageAdapter);
        getLanguages();

        //----Spoken Languages ----

        spokenLanguageList = new ArrayList<>();
        // Horizontal strip of chosen languages. Its ids are sent as spokes_languages, and taps on
        // it arrive in onDeleteLanguage.
        spokenLanguageAdapter = new SpokenLanguageAdapter(getActivity(), spokenLanguageList, this);
        rv_spokenLanguages.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_spokenLanguages.setHasFixedSize(false);
        rv_spokenLanguages.setAdapter(spokenLanguageAdapter);

        // The list was created just above, so it is always empty here and the hint is shown.
        // loadUserData or onAddLanguage hide the hint once languages exist.
        if (spokenLanguageList.isEmpty()) {
            text_spokenLanguage.setVisibility(View.VISIBLE);
        }

        // Each tap zeroes the padding and flips the full language list between visible and gone,
        // keeping the static isOpened in step.
        spokenLanguage_layout.setOnClickListener(view -> {
            spokenLanguage_layout.setPadding(0, 0, 0, 0);

            if (!isOpened) {
                rv_languages.setVisibility(View.VISIBLE);
                isOpened = true;
            } else {
                rv_languages.setVisibility(View.GONE);
                isOpened = false;
            }
        });


        // Clears the error that validation put on the birth date once the field holds any text.
        RxTextView.textChanges(etBirthDate).subscribe(text -> {
            if (etBirthDate.getText().toString().length() > 0) {
                etBirthDate.setError(null);
            }
        });
        // Handling the touch and returning true opens the date picker instead of the keyboard. An
        // empty field starts the picker 18 years before today; otherwise it starts at the parsed
        // current value. The constraints are built from that 18-years-back calendar.
        RxView.touches(etBirthDate, event -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Calendar cal;
                if (etBirthDate.getText().toString().isEmpty())
                    cal = DateTimeUtils.getBeforeNowCalendar(18, 0, 0);
                else
                    cal = DateTimeUtils.geCalendarFROMString(etBirthDate.getText().toString(), "yyyy-MM-dd");

                // The chosen date is written as yyyy-MM-dd in Locale.US, the same pattern used to
                // parse it back and the form that signup sends as birth_date.
                DateTimeUtils.datePicker(this,
                        DateTimeUtils.getCalendarConstraintsPointBackward(DateTimeUtils.getBeforeNowCalendar(18, 0, 0), cal.getTimeInMillis()),
                        DateTimeUtils.getDateformated("yyyy-MM-dd", Locale.US), cal.getTimeInMillis(), onDateSelected -> {
                            etBirthDate.setText(onDateSelected);
                        });
            }
            return true;
        }).subscribe();

        btnRegister.setOnClickListener(v2 -> signup());
        RxView.clicks(tvTermsLink).subscribe(unit -> {
            // Opens the terms page in a browser, with the current language code inserted into the
            // path.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/" + LocationUtils.getLang() + "/page/1/view"));
            startActivity(browserIntent);
        });
        RxView.clicks(tvHaveReferral).subscribe(unit -> {
            // Animates the show or hide of the referral field, and the link text switches to match
            // its new state.
            TransitionManager.beginDelayedTransition(layroot);
            if (etReferralCode.getVisibility() == View.GONE) {
                etReferralCode.setVisibility(View.VISIBLE);
                tvHaveReferral.setText(getString(R.string.tv_dont_have_invitation));
            } else {
                etReferralCode.setVisibility(View.GONE);
                tvHaveReferral.setText(getString(R.string.have_a_invitation_code));
            }
        });
        // throttleFirst drops further taps within 500 ms of the first, so a quick double tap
        // starts attachImage only once.
        RxView.clicks(imageProfile).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> attachImage());

        // Initial validation set. signup overwrites it before validating.
        views = new View[]{etFName, etLName, etPassword, etConfirmPassword};

        try {
            // A failure while checking for an app update is printed and does not stop the form
            // from being built.
            getMainActivity().checkForUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Typing turns the password visibility toggle back on, because signup turns it off
        // whenever validation fails. The confirm field below works the same way.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inpPassword.setPasswordVisibilityToggleEnabled(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inpConfirmPassword.setPasswordVisibilityToggleEnabled(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }

    /**
     * The gender adapter is installed before loadUserData so that its setSelection call has items
     * to select. The referral prefill comes between the two.
     */
    private void setUpUi() {
        spinnerSetting();
        if (!referralCode.isEmpty()) {
            etReferralCode.setVisibility(View.VISIBLE);
            etReferralCode.setText(referralCode);
            tvHaveReferral.setText(getString(R.string.tv_dont_have_invitation));
        }
        loadUserData();
    }


    @Override
    public void onResume() {
        // Asks Device for the advertising id every time the form comes back to the foreground.
        Device.getAdvId(getMainActivity());

        super.onResume();
    }

    /**
     * Launches the camera with request code 32 and the FileProvider URI as output. If file
     * creation throws, the error is only logged, and the launch happens only while photoFile is
     * non-null.
     */
    @Override
    public void camImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getMainActivity().getPackageManager()) != null) {

            try {
                photoFile = createImageFile();
                photoURI = FileProvider.getUriForFile(getMainActivity(),
                        getMainActivity().getPackageName() + ".utils.MyFileProvider", photoFile);

            } catch (Exception ex) {
                Utils.logToMe("camImage", ex);
            }

            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 32);


            }
        }
    }

    /**
     * Opens any image picker with request code 33, which onActivityResult handles.
     */
    @Override
    public void galleryOpen() {
        getImgIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getImgIntent.setType("image/*");
        startActivityForResult(getImgIntent, 33);
    }

    /**
     * Creates a file named JPEG_, a yyyyMMdd_HHmmss timestamp and a unique suffix, with a .jpg
     * ending, in the public Pictures directory. createTempFile supplies the suffix, so two shots
     * in the same second get different files.
     */
    private File createImageFile() throws IOException {        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        image.getAbsolutePath();

        return image;
    }

    /**
     * Resets isFromLogin and disposes the register, profile-update, agency and language requests
     * in one call. Because those handles are static, this also affects requests started by other
     * instances.
     */
    @Override
    public void onDestroy() {
        isFromLogin = false;
        allRegisterDisposable = new Disposable[]{registerDisposable, updateProfileDisposable, getAgencyDisposable, getLanguageDisposable};
        Utils.disposeObserver(allRegisterDisposable);
        super.onDestroy();
    }

    /**
     * Scales the longer side to 200 px and keeps the aspect ratio, using integer division. For
     * example, 800x600 gives 200x150 and 300x1200 gives 50x200. The image is then PNG-encoded,
     * where the quality value has no effect, and Base64-encoded with NO_WRAP so the result is one
     * line. A null bitmap returns an empty string.
     */
    @Override
    public String compressImageToBase64(Bitmap bitmap) {
        String encoded = "";
        if (bitmap != null) {
            final int maxSize = 200;
            int outWidth;
            int outHeight;
            int inWidth = bitmap.getWidth();
            int inHeight = bitmap.getHeight();
            if (inWidth > inHeight) {
                outWidth = maxSize;
                outHeight = (inHeight * maxSize) / inWidth;
            } else {
                outHeight = maxSize;
                outWidth = (inWidth * maxSize) / inHeight;
            }

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
            // A bitmap already at the size comes back as itself; the caller still shows it.
            if (resizedBitmap != bitmap) resizedBitmap.recycle();
            byte[] array = stream.toByteArray();
            encoded = Base64.encodeToString(array, Base64.NO_WRAP);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    /**
     * Downloads a remote profile picture and converts it to Base64 on an I/O thread, so signup can
     * send it as "image". The preview is set on the UI thread, and the observer disposes itself
     * after the first bitmap. Errors are ignored, which leaves imgBase64String unchanged.
     */
    private void convertImageUrlToBase64(String imgUrl) {
        Utils.getBitmapFromUrl(imgUrl).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null) {
                            imgBase64String = compressImageToBase64(bitmap);
                            getMainActivity().runOnUiThread(() -> imageProfile.setImageBitmap(bitmap));
                        }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The captured file is compressed, then sent to the cropper with
        // this fragment as the result receiver.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            new Compressor(getActivity()).compressToFileAsFlowable(FileUtils.getFile(getActivity(), Uri.fromFile(photoFile)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        CropImage.activity(Uri.fromFile(file)).setGuidelines(CropImageView.Guidelines.ON).start(getActivity(), RegisterFragment.this);
                    }, throwable -> throwable.printStackTrace());
        } else if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            // FileUtils turns the picked content URI into a File. When it cannot, the user sees an
            // error and no crop starts.
            Uri uri = data.getData();
            File file = FileUtils.getFile(getActivity(), uri);
            if (file == null) {
                Utils.displayError(getString(R.string.this_file_not_supported), false);
                return;
            }
            // The picked file is compressed off the main thread, and the cropper is started from
            // the main thread, with its result coming back to this fragment.
            new Compressor(getActivity()).compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(compressedFile -> {
                        CropImage.activity(Uri.fromFile(compressedFile)).setGuidelines(CropImageView.Guidelines.ON).start(getActivity(), RegisterFragment.this);
                    }, throwable -> {
                        throwable.printStackTrace();
                        Utils.displayError(throwable.getLocalizedMessage(), false);
                    });
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    imgBase64String = compressImageToBase64(bitmap);
                    Glide.with(getActivity()).load(resultUri).
                            placeholder(R.drawable.placeholder)
                            .into(imageProfile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks run in this order: phone, terms, field validation, password match, agency, then
     * gender. The first one that fails returns without sending anything. Only after every check
     * passes does it block the button and call exactly one of the two endpoints.
     */
    private void signup() {
        countryPicker.clearFocus();
        ((MainActivity) getActivity()).hideVirtualKeyBoard();
        if (!countryPicker.isValidPhone()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        if (!chTermsCond.isChecked()) {
            Utils.displayError(getString(R.string.you_must_accept_terms_conditions), false);
            return;
        }

        if (!imgBase64String.isEmpty()) {
            params.put("image", imgBase64String);
        }

        String fName = etFName.getText().toString().trim();
        String lName = etLName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // An empty social slug means a password account, so the password and both password fields
        // are checked. Otherwise the social token, slug and id are sent instead, and the password
        // fields are skipped.
        if (user.getSocialSlug().isEmpty()) {
            params.put("password", password);
            views = new View[]{etFName, etLName, etEmail, etIdNumber, etPassword, etConfirmPassword, etBirthDate};
        } else {
            views = new View[]{etFName, etLName, etEmail, etIdNumber, etBirthDate};
            params.put("access_token", user.getSocialToken());
            params.put("slug", user.getSocialSlug());
            params.put("social_id", user.getSocialID());
        }

        if (!Utils.Validate(getActivity(), views)) {
            // A failed validation turns off both password visibility toggles, and the TextWatchers
            // turn them back on at the next keystroke.
            inpPassword.setPasswordVisibilityToggleEnabled(false);
            inpConfirmPassword.setPasswordVisibilityToggleEnabled(false);
            return;
        }
        // This comparison uses the raw text of both fields, while the password parameter holds the
        // trimmed text.
        if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            etPassword.setError(getString(R.string.password_didnt_match));
            etConfirmPassword.setError(getString(R.string.password_didnt_match));
            inpPassword.setPasswordVisibilityToggleEnabled(false);
            inpConfirmPassword.setPasswordVisibilityToggleEnabled(false);
            return;
        }


        String mobNo = countryPicker.getPhone();
        user.setFirst_name(fName);
        user.setLast_name(lName);
        user.setMobile(mobNo);
        // Runs only when the agency spinner is visible. An id of 0 or more is a real agency and is
        // sent. The negative entries, -2 for the header and -1 for direct, send no agency, and
        // they are accepted only when the city is direct; otherwise the spinner shows a
        // required-field error. For example, the header chosen in a non-direct city is refused.
        if (spinnerAgency.getVisibility() == View.VISIBLE) {
            if (((Agency) spinnerAgency.getSelectedItem()).getId() >= 0) {
                params.put("agency", ((Agency) spinnerAgency.getSelectedItem()).getId());
            } else if (((City) spinnerCity.getSelectedItem()).getIs_direct() != 1) {
                ((TextView) spinnerAgency.getSelectedView()).setError(getString(R.string.required_field));
                return;
            }
        }

        params.put("email", etEmail.getText().toString());
        params.put("name", fName);
        params.put("last_name", lName);
        params.put("full_name", fName + " " + lName);
        // Spaces are removed from the mobile number that is sent, while user.setMobile above keeps
        // the picker's formatting.
        params.put("mobile", mobNo.replace(" ", ""));
        // Gender is checked only after most parameters are filled in, but returning here still
        // sends nothing.
        if (gender == -1) {
            ((TextView) spinnerGender.getSelectedView()).setError(getString(R.string.pls_select_gender));
            return;
        }

        // city_to_city is sent as 1 or 0, while delivery_service is sent as a boolean.
        params.put("city_to_city", chkCityToCity.isChecked() ? 1 : 0);
        params.put("delivery_service", checkDelievryService.isChecked());
        params.put("gender", "" + gender);
        params.put("birth_date", "" + etBirthDate.getText().toString());
        params.put("country_id", countryPicker.getSelectedCountry().getId());
        params.put("id_number", etIdNumber.getText().toString());
        params.put("city_id", ((City) spinnerCity.getSelectedItem()).getId());
        params.put("user_referral_code", etReferralCode.getText().toString());
        params.put("device_type", "Android");
        // Describes the device to the server with its manufacturer, model, device name, OS release
        // and the id from Device.getDeviceId.
        params.put("other", "Brand : " + Build.MANUFACTURER + " Model: " + Build.MODEL + " Device: " + Build.DEVICE + " Version : " + Build.VERSION.RELEASE + " Serial: " + Device.getDeviceId());

        params.put("lang",LocationUtils.getLang());
        // Collects the ids of the chosen spoken languages in the order they appear in the strip.
        List<Integer> ids = new ArrayList<>();

        for (int i = 0; i < spokenLanguageList.size(); i++) {
            ids.add(spokenLanguageList.get(i).getId());
        }

        params.put("spokes_languages", ids);

        // Keeps the user from submitting twice while a request is running. Both API paths hide the
        // progress bar and re-enable the button when a response or an error arrives.
        btnRegister.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);

        imgChanged = false;

        // A stored user, reached without coming from login, means a profile edit. When the sent
        // mobile differs from the stored one, ignoring case, "sms" is added to the request.
        if (User.getUser() != null && !isFromLogin) {
            String key = User.getApiToken();
            if (!params.get("mobile").toString().equalsIgnoreCase(User.getUser().getMobile()))
                params.put("sms", "yes");
            CallUpdateUserProfileAPI(key, params);

        } else {
            CallRegisterAPI(params);
        }
    }


    /**
     * Disposes any earlier update request before subscribing, and delivers results on the main
     * thread. On success it clears the saved pending documents, saves the returned user, refreshes
     * the messaging token and opens mobile verification. A false status leaves the form open with
     * the button re-enabled.
     */
    public void CallUpdateUserProfileAPI(String key, HashMap<String, Object> params) {
        Utils.disposeObserver(updateProfileDisposable);

        NetworkUtils.unCachedApi_Laravel.updateUserProf(User.getUser().getId(), key, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ApiResponse<User>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        updateProfileDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<User>> response) {
                        progressBar.setVisibility(View.GONE);
                        btnRegister.setClickable(true);
                        try {
                            if (response.body() != null && response.body().getStatus()) {
                                SharedData.delete("pending_docs");
                                user = response.body().getData();
                                User.saveUser(user);
                                FirebaseMessagingService.updateYourTokenPlease();
                                MobVerificationFragment fragment = MobVerificationFragment.newInstance();
                                getMainActivity().addContentFragment(fragment, false);
                            }
                        } catch (IllegalStateException ex) {
                            Utils.logToMe(RegisterFragment.class.getName(), ex);
                        } catch (Exception e) {
                            Utils.logToMe(RegisterFragment.class.getName(), e);
                        }
                        Utils.disposeObserver(updateProfileDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        btnRegister.setClickable(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns at once while a register call is still in flight, so repeated taps do not send
     * duplicates. Results arrive on an I/O thread, which is why every view change is posted with
     * runOnUiThread.
     */
    public void CallRegisterAPI(HashMap<String, Object> params) {
        if (registerDisposable != null && !registerDisposable.isDisposed())
            return;
        NetworkUtils.unCachedApi_Laravel.register(params).
                subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ApiResponse<User>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        registerDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<User>> response) {
                        try {
                            // The handle is disposed first so that a later submit can pass the
                            // in-flight guard, whether or not this response succeeds.
                            Utils.disposeObserver(registerDisposable);
                            getActivity().runOnUiThread(() -> {
                                progressBar.setVisibility(View.GONE);
                                btnRegister.setClickable(true);
                            });
                            if (response.body() != null && response.body().getStatus()) {
                                // The returned user is saved before the verification screen is
                                // posted. Pending documents are cleared the same way as on the
                                // update path.
                                user = response.body().getData();
                                User.saveUser(user);
                                SharedData.delete("pending_docs");
                                getActivity().runOnUiThread(() -> {
                                    MobVerificationFragment fragment = MobVerificationFragment.newInstance();
                                    getMainActivity().addContentFragment(fragment, false);
                                });
                            }
                        } catch (IllegalStateException ex) {
                            Utils.logToMe(RegisterFragment.class.getName(), ex);
                        } catch (Exception e) {
                            Utils.logToMe(RegisterFragment.class.getName(), e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getActivity().runOnUiThread(() -> {
                            progressBar.setVisibility(View.GONE);
                            btnRegister.setClickable(true);
                        });
                        Utils.disposeObserver(registerDisposable);
                    }

                    @Override
                    public void onComplete() {
                        Utils.disposeObserver(registerDisposable);
                    }
                });
    }

    /**
     * The gender adapter lists male at position 0 and female at position 1, and each selection
     * copies the position into gender. Focusing the spinner hides the keyboard.
     */
    private void spinnerSetting() {

        String[] genders = {getString(R.string.male), getString(R.string.female)};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getMainActivity(), R.layout.item_spinner, genders);

        spinnerGender.setOnFocusChangeListener((v1, hasFocus) -> getMainActivity().hideVirtualKeyBoard());
        spinnerGender.setAdapter(adapter);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view1, int position, long id) {
                gender = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Takes the user from the arguments first, then the stored user, and otherwise creates a new
     * one, so user is never null afterwards. Social accounts have their password fields hidden.
     */
    private void loadUserData() {

        if (getArguments() != null && getArguments().containsKey("user")) {
            user = (User) getArguments().getSerializable("user");
        } else {
            if (User.getUser() != null)
                user = User.getUser();
            else
                user = new User();
        }
        if (user == null)
            user = new User();
        inpPassword.setVisibility(TextUtils.isEmpty(user.getSocialSlug()) ? View.VISIBLE : View.GONE);
        inpConfirmPassword.setVisibility(TextUtils.isEmpty(user.getSocialSlug()) ? View.VISIBLE : View.GONE);


        // A URL containing the fixed marker string is only displayed. Any other URL is downloaded
        // and converted to Base64 so it is sent as the new image.
        if (!user.getImage().isEmpty()) {
            if (user.getImage().contains("lutfi")) {
                Glide.with(getActivity()).load(user.getImage()).placeholder(R.drawable.placeholder).into(imageProfile);
            } else {
                convertImageUrlToBase64(user.getImage());
            }
        }

        etEmail.setText(user.getEmail());
        etFName.setText(user.getFirst_name());
        etLName.setText(user.getLast_name());
        String mobile = user.getMobile();
        // Chooses female (1) when the gender text is "female" in any case or the numeric gender is
        // 1, and male (0) otherwise.
        int gender_select = user.getGender().equalsIgnoreCase("female") || user.getGender_int() == 1 ? 1 : 0;
        spinnerGender.setSelection(gender_select);
        // Shows the mobile number without its first occurrence of the selected country's phone
        // code. For example, code 44 and mobile 447700900123 show as 7700900123.
        countryPicker.etPhone.setText(mobile.replaceFirst(countryPicker.getSelectedCountry().getPhone_code(), ""));


        if (user.getSpokenLanguageList().size() > 0) {
            text_spokenLanguage.setVisibility(View.GONE);
        }
        // The user's saved spoken languages are appended to the strip, after the hint's visibility
        // has been set from their count.
        spokenLanguageList.addAll(user.getSpokenLanguageList());
        spokenLanguageAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the tapped language as checked and adds it to the strip unless a spoken language with
     * the same name, ignoring case, is already there. A duplicate tap therefore adds nothing, and
     * the hint is shown or hidden to match the strip.
     */
    @Override
    public void onAddLanguage(int clickedItemIndex) {
        Language language = languageList.get(clickedItemIndex);
        language.setChecked(true);
        languageAdapter.notifyDataSetChanged();
        SpokenLanguage spokenLanguage = null;
        boolean isExist = false;

        for (int i = 0; i < spokenLanguageList.size(); i++) {
            if (spokenLanguageList.get(i).getName().equalsIgnoreCase(language.getName())) {
                isExist = true;
                break;
            }
        }


        if (!isExist) {
            spokenLanguage = new SpokenLanguage(language.getId(), language.getName());
            spokenLanguageList.add(spokenLanguage);
            spokenLanguageAdapter.notifyDataSetChanged();
        }

        if (spokenLanguageList.isEmpty()) {
            text_spokenLanguage.setVisibility(View.VISIBLE);
        } else {
            text_spokenLanguage.setVisibility(View.GONE);
        }

    }

    /**
     * Unchecks every language in the full list whose name matches the removed one, ignoring case,
     * then removes the chip at the given index. The hint reappears when the strip becomes empty.
     */
    @Override
    public void onDeleteLanguage(int clickedItemIndex) {

        SpokenLanguage spokenLanguage = spokenLanguageList.get(clickedItemIndex);

        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getName().equalsIgnoreCase(spokenLanguage.getName())) {
                languageList.get(i).setChecked(false);
                languageAdapter.notifyDataSetChanged();
            }
        }

        spokenLanguageList.remove(clickedItemIndex);
        spokenLanguageAdapter.notifyDataSetChanged();

        if (spokenLanguageList.isEmpty()) {
            text_spokenLanguage.setVisibility(View.VISIBLE);
        } else {
            text_spokenLanguage.setVisibility(View.GONE);
        }

    }


    /**
     * Appends the server's languages on the main thread. A network error retries after 2 seconds
     * with no limit, and each retry first disposes the previous handle.
     */
    private void getLanguages() {

        Utils.disposeObserver(getLanguageDisposable);

        NetworkUtils.cachedApi_Laravel.getLanguages().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new Observer<Response<ApiResponse<List<Language>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getLanguageDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<List<Language>>> resposneData) {

                        // When status is false or the answer is an HTTP error the list stays
                        // empty and no retry is scheduled.
                        if (resposneData.isSuccessful() && resposneData.body().getStatus()) {
                            languageList.addAll(resposneData.body().getData());
                            languageAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retry after a short delay
                        try {
                            // The Handler is created inside onError, which runs on the main thread
                            // because of observeOn, so the retry is posted there.
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                getLanguages();
                            }, 2000);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(ee);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Requests the agencies of the selected city in the current language. The flatMap passes each
     * response through unchanged.
     */
    private void getAgencies() {

        Utils.disposeObserver(getAgencyDisposable);

        getAgencyDisposable = NetworkUtils.
                cachedApi_Laravel.
                getAgencies(((City) spinnerCity.getSelectedItem()).getId(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io()).
                        observeOn(Schedulers.io()).
                        unsubscribeOn(Schedulers.io())
                .flatMap(response -> Observable.just(response))
                .subscribeOn(Schedulers.io()).
                        observeOn(Schedulers.io()).
                        unsubscribeOn(Schedulers.io())
                .retryWhen(attempts -> {
                    // Retry up to 30 times, 3 seconds apart
                    return attempts
                            .zipWith(Observable.range(1, 30), (n, i) -> i)
                            .doOnNext(i -> System.out.println("No. of errors route: " + String.valueOf(i)))
                            .flatMapSingle(i -> Single.timer(3, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()));

                })
                .subscribe(response -> {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    // An empty result hides the agency spinner. Otherwise the list
                                    // is built as the header (-2), then direct (-1) for direct
                                    // cities only, then the server's agencies. For example, a
                                    // direct city with 3 agencies gives 5 entries, and the first
                                    // two count as no agency in signup.
                                    getActivity().runOnUiThread(() -> {
                                        if (response.body().getData().size() == 0) spinnerAgency.setVisibility(View.GONE);
                                        else {
                                            List<Agency> agenies = new ArrayList<>();
                                            spinnerAgency.setVisibility(View.VISIBLE);
                                            agenies.add(new Agency(-2, getString(R.string.agency), "", 0D, 0D));
                                            if (((City) spinnerCity.getSelectedItem()).getIs_direct() == 1)
                                                agenies.add(new Agency(-1, getString(R.string.direct), "", 0D, 0D));
                                            agenies.addAll(response.body().getData());
                                            AgencySpinnerAdapter agencyAdapter = new AgencySpinnerAdapter(getActivity(), R.layout.item_spinner, android.R.id.text1, agenies);
                                            spinnerAgency.setAdapter(agencyAdapter);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Utils.logToMe("getAgencies", e);
                            }
                            // Disposed after the first response, so later results cannot overwrite
                            // the spinner for this city.
                            Utils.disposeObserver(getAgencyDisposable);
                        }
                        , Throwable::printStackTrace, () -> System.out.println("onComplete"));


    }


    /**
     * Filled in onDestroy with the four static request handles, so they can be disposed in one
     * call.
     */
    public static Disposable[] allRegisterDisposable;

}
