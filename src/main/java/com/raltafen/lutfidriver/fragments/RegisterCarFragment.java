/*
 * Runs the screen where a driver registers a car. It loads governorates, car brands with their
 * models, and colors from the server, fills the spinners, lets the user pick a new- or old-style
 * plate and attach a cropped photo, then submits everything. onCreateView binds the views and
 * starts two loads: governorates, and brands, whose success starts the colors request, which in
 * turn hides the progress bars. The spinner listeners write the chosen model, color and year into
 * fields that addCar reads into the request map for CallAddCarAPI. Photo results come back through
 * onActivityResult (compress, crop, then Base64 into carImage64). Each request's subscription is
 * kept in a field and disposed in onDestroy.
 */
package com.raltafen.lutfidriver.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.CColorSpinnerAdapter;
import com.raltafen.lutfidriver.adapters.CSpinnerAdapter;
import com.raltafen.lutfidriver.adapters.GovsSpinnerAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.dialogs.CarCategoryDialog;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Car;
import com.raltafen.lutfidriver.model.CarBrand;
import com.raltafen.lutfidriver.model.CarDetails;
import com.raltafen.lutfidriver.model.Goverorate;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.FileUtils;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class RegisterCarFragment extends BaseFragment {


    private ImageButton btnBack;
    private ScrollView carInfoContainer;
    private View layNewPlate, layOldPlate;
    private ConstraintLayout layRoot;
    private Spinner spGovernorate;
    private EditText etOldPlateNum;
    private Spinner spinnerBrand;
    private Spinner spinnerModel;
    private Spinner spinnerColor;
    private Spinner spinnerYear;
    private RadioButton RdBtnNewPlate, RdBtnOldPlate;
    private EditText etPlateLetterEn, etPlateNumEn;
    private ImageView imgCar, btnAddImage;
    private View colorView;
    private Button btnAddCar;
    private ProgressBar progressBarBrands, progressBarColors;

    /**
     * Brand list as the server returned it; brands() inserts a hint entry at index 0 of this same
     * list object, so this field sees the hint too.
     */
    private ArrayList<CarBrand> carBrands;
    /**
     * Models of the brand currently selected in spinnerBrand; replaced on every brand selection.
     */
    private ArrayList<CarDetails> carModels;
    /**
     * Color list from the server; colors() adds a hint entry with id 1000 at index 0, which the
     * brand listener removes on the first real brand selection.
     */
    private ArrayList<CarDetails> carColors;
    /**
     * Null until a real brand is chosen (modelsSelected sets index 0) or a model row is picked;
     * addCar reads its id inside a try, so while it is null no request is sent.
     */
    private CarDetails selectedCarModel;
    /**
     * Set by colors() to the first server color before the hint is inserted, so a color is already
     * chosen even if the color spinner is never touched.
     */
    private CarDetails selectedCarColor;
    /**
     * Year as the displayed string; sent unchanged as "year".
     */
    private String selectedYearModel;
    /**
     * Empty means no photo was cropped; addCar then leaves the "image" key out of the request.
     */
    private String carImage64 = "";
    /**
     * Each holds the live subscription of one request type; every request method disposes its old
     * one before subscribing again.
     */
    private Disposable getCarsDisposable, carColorDisposable, governorateDisposable, registerCarDisposable;

    private Disposable[] allDisposable = {getCarsDisposable, carColorDisposable, governorateDisposable, registerCarDisposable};

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back.
     */
    public static RegisterCarFragment newInstance() {

        RegisterCarFragment fragment = new RegisterCarFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Views are kept in fields because the request callbacks and spinner listeners update them
        // later.
        View rootView = inflater.inflate(R.layout.fragment_register_car, container, false);

        btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> getMainActivity().onBackPressed());

        carInfoContainer = rootView.findViewById(R.id.carInfoContainer);

        layOldPlate = rootView.findViewById(R.id.layOldPlate);
        layNewPlate = rootView.findViewById(R.id.layNewPlate);
        layRoot = rootView.findViewById(R.id.layRoot);

        spGovernorate = rootView.findViewById(R.id.spGovernorate);

        etOldPlateNum = rootView.findViewById(R.id.etOldPlateNum);
        spinnerBrand = rootView.findViewById(R.id.spinnerBrand);
        spinnerModel = rootView.findViewById(R.id.spinnerModel);
        spinnerColor = rootView.findViewById(R.id.spinnerColor);
        spinnerYear = rootView.findViewById(R.id.spinnerYear);

        RdBtnNewPlate = rootView.findViewById(R.id.RdBtnNewPlate);
        RdBtnOldPlate = rootView.findViewById(R.id.RdBtnOldPlate);
        etPlateLetterEn = rootView.findViewById(R.id.etPlateLetterEn);
        etPlateNumEn = rootView.findViewById(R.id.etPlateNumEn);
        imgCar = rootView.findViewById(R.id.imgCar);
        btnAddImage = rootView.findViewById(R.id.btnAddImage);
        colorView = rootView.findViewById(R.id.colorView);
        btnAddCar = rootView.findViewById(R.id.btnAddCar);
        // Submission goes through addCar, which validates first and may return without sending
        // anything.
        btnAddCar.setOnClickListener(v -> addCar());
        progressBarBrands = rootView.findViewById(R.id.progressBarBrands);
        progressBarColors = rootView.findViewById(R.id.progressBarColors);

        // Starts the brand request; the colors request is started only from its success path, not
        // here.
        loadCarsInfo();

        // Both the car image and the add-image button open the same picker.
        RxView.clicks(imgCar)
                .subscribe(o -> attachImage());

        RxView.clicks(btnAddImage)
                .subscribe(o -> attachImage());

        // The two radio buttons keep each other opposite. Checking New calls setChecked(false) on
        // Old, whose listener then calls setChecked(true) on New; since New is already checked
        // that call fires no further callback, so the pair does not loop. Clearing the hidden
        // layout's fields means addCar never sends values from the hidden plate type.
        RdBtnNewPlate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TransitionManager.beginDelayedTransition(layRoot);
            RdBtnOldPlate.setChecked(!isChecked);
            if (isChecked) {
                etOldPlateNum.setText("");
                layNewPlate.setVisibility(View.VISIBLE);
                layOldPlate.setVisibility(View.GONE);
            }
        });

        RdBtnOldPlate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TransitionManager.beginDelayedTransition(layRoot);
            RdBtnNewPlate.setChecked(!isChecked);
            if (isChecked) {
                etPlateNumEn.setText("");
                etPlateLetterEn.setText("");
                layNewPlate.setVisibility(View.GONE);
                layOldPlate.setVisibility(View.VISIBLE);
            }
        });

        // The governorate request needs the country id from getCountryAndCity, so without it the
        // activity is recreated instead of loading.
        if (LutfiApp.getApplication().getCountryAndCity() == null)
            getMainActivity().recreate();
        else
            getAllGovernorates();

        // Attaches the auto-space watchers after the plate fields have been bound.
        generateAutoSpaces();

        return rootView;
    }


    /**
     * Loads governorates for the current country and language into spGovernorate. Results are
     * observed on an io thread, so the adapter is set through runOnUiThread. Index 0 is a
     * placeholder with id 0, which addCar rejects for old-style plates.
     */
    private void getAllGovernorates() {

        Utils.disposeObserver(governorateDisposable);
        governorateDisposable = NetworkUtils.cachedApi_Laravel.getGovernorates(LutfiApp.getApplication().getCountryAndCity().getCountry().getId(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap((Function<Response<ApiResponse<ArrayList<Goverorate>>>, ObservableSource<Response<ApiResponse<ArrayList<Goverorate>>>>>) response -> {
                    if (!response.isSuccessful())
                        return Observable.error(new IOException("Something went wrong!"));
                    return Observable.just(response);
                }).retryWhen(objectObservable -> objectObservable
                        .map(o -> (1))
                        .doOnNext(e -> System
                                .out
                                .println("No. of errors: " +
                                        String.valueOf(e)))
                        .takeWhile(e ->
                                e < 1000)
                        .flatMapSingle(
                                (Function<Integer, SingleSource<Long>>) integer -> Single.timer(5,
                                        TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())))
                .subscribe(response -> {
                    try {
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null)
                            getActivity().runOnUiThread(() -> {

                                // Placeholder first, then the server list; the adapter shows the
                                // list in that order.
                                List<Goverorate> list = new ArrayList<>();
                                list.add(new Goverorate(0, getString(R.string.select_gov)));
                                list.addAll(response.body().getData());
                                GovsSpinnerAdapter govsSpinnerAdapter = new GovsSpinnerAdapter(getActivity(),
                                        R.layout.brand_item_spinner,
                                        android.R.id.text1, list);

                                spGovernorate.setAdapter(govsSpinnerAdapter);

                            });
                    } catch (Exception e){
                        Utils.logToMe(RegisterCarFragment.class.getName(), e);
                    }
                    // The request emits one response, so the subscription is released as soon as
                    // it has been handled.
                    Utils.disposeObserver(governorateDisposable);


                }, Throwable::printStackTrace, () -> {
                    System.out.println("onComplete");
                });
    }

    // Converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits
    private static String arabicToDecimal(String input) {
        char[] output = new char[input.length()];
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);

            // Both digit ranges are shifted onto '0'..'9'. Example: U+0663 becomes 0x0663 -
            // (0x0660 - 0x30) = 0x33, which is '3'. Any other character is copied unchanged, so
            // the output is always as long as the input.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';

            output[i] = ch;
        }

        return new String(output);
    }

    /**
     * Builds the registration map from the visible plate layout plus the shared model, color, year
     * and image values, then sends it. Any failed validation returns before the progress bars are
     * shown.
     */
    private void addCar() {

        getMainActivity().hideVirtualKeyBoard();

        HashMap<String, Object> map = new HashMap<>();

        // New plates send governorate_id 0 together with number and letter; old plates send the
        // chosen governorate's id and the same plate text under both number_en and number.
        if (RdBtnNewPlate.isChecked()) {
            EditText[] fields = {etPlateNumEn, etPlateLetterEn};
            if (!Utils.Validate(getActivity(), fields))
                return;

            map.put("governorate_id", 0);
            map.put("number", etPlateNumEn.getText().toString());
            map.put("letter", etPlateLetterEn.getText().toString());
        } else {

            EditText[] fields = {etOldPlateNum};
            if (!Utils.Validate(getActivity(), fields))
                return;
            // Position 0 is the "select governorate" placeholder added in getAllGovernorates.
            if (spGovernorate.getSelectedItemPosition() == 0) {
                ((TextView) spGovernorate.getSelectedView()).setError(getString(R.string.pls_select_governorate));
                return;
            }


            // The selected item is the Goverorate object from the adapter list, so its id goes
            // straight into the map.
            map.put("governorate_id", ((Goverorate) spGovernorate.getSelectedItem()).getId());
            map.put("number_en", (etOldPlateNum.getText().toString()));
            map.put("number", etOldPlateNum.getText().toString());
        }

        // If selectedCarModel or selectedCarColor is still null, getId throws here and the
        // exception is swallowed, so neither the progress bars nor the request start.
        try {

            map.put("carmodel_id", "" + this.selectedCarModel.getId());
            map.put("carcolor_id", "" + this.selectedCarColor.getId());
            map.put("year", this.selectedYearModel);
            map.put("lang", LocationUtils.getLang());
            // Only a cropped photo adds the key; otherwise the map carries no image field.
            if (!carImage64.isEmpty())
                map.put("image", carImage64);
            // Progress bars are shown just before the call; onNext and onError hide them again.
            showProgress();
            CallAddCarAPI(User.getApiToken(), map);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the car map with the user's token. A plain Observer is used so onSubscribe can store
     * the Disposable in registerCarDisposable for onDestroy.
     */
    void CallAddCarAPI(String api_token, HashMap<String, Object> carInfo) {

        Utils.disposeObserver(registerCarDisposable);
        NetworkUtils.unCachedApi_Laravel
                .addCar(api_token, carInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ApiResponse<Car>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        registerCarDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<Car>> response) {
                        // getString and getMainActivity need an attached fragment, and the
                        // response can arrive after the user has left the screen.
                        if (!isAdded())
                            return;
                        // Progress is hidden before the body is read, so a false status or an HTTP
                        // error still clears the spinners.
                        hideProgress();
                        try {
                            // An HTTP error shows the connection message; a 2xx response whose
                            // status is false shows nothing beyond clearing the progress bars.
                            if (!response.isSuccessful())
                                Utils.displayError(getString(R.string.connection_error), true);
                            else if (response.body().getStatus()) {
                                // On success the returned car is stored on the saved user before
                                // the category dialog opens and the activity refreshes the account
                                // state.
                                Car car = response.body().getData();
                                User user = User.getUser();
                                user.setCar(car);
                                User.saveUser(user);
                                new CarCategoryDialog(getMainActivity(), car.getCarCategory().getName()).show();
                                getMainActivity().accountCurrentState();
                            }
                            hideProgress();
                        } catch (Exception e) {
                            Utils.logToMe("ddd", e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded())
                            return;
                        // Network failures have no retry here, unlike the loading requests; the
                        // user has to press the button again.
                        hideProgress();
                        Utils.displayError(getString(R.string.connection_error), true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Entry point for loading brands; colors follow from the brand response.
     */
    private void loadCarsInfo() {
        showProgress();
        CallGetCarsAPI();
    }


    /**
     * Loads brands and their models for the saved user's country and city. Results are observed on
     * the main thread, so brands() can touch the spinners directly. Failures retry in the same
     * 5-second loop as getAllGovernorates.
     */
    void CallGetCarsAPI() {
        showProgress();
        Utils.disposeObserver(getCarsDisposable);
        getCarsDisposable = NetworkUtils.unCachedApi_Laravel
                .getCars(User.getUser().getCountry().getId(), User.getUser().getCity().getId(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap((Function<Response<ApiResponse<ArrayList<CarBrand>>>, ObservableSource<Response<ApiResponse<ArrayList<CarBrand>>>>>) response -> {
                    if (!response.isSuccessful())
                        return Observable.error(new IOException("Something went wrong!"));
                    return Observable.just(response);
                }).retryWhen(objectObservable -> objectObservable
                        .map(o -> (1))
                        .doOnNext(e -> System
                                .out
                                .println("No. of errors: " +
                                        String.valueOf(e)))
                        .takeWhile(e ->
                                e < 1000)
                        .flatMapSingle(
                                (Function<Integer, SingleSource<Long>>) integer -> Single.timer(5,
                                        TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())))
                .subscribe(response -> {
                    try {

                        // A null body throws here and is caught and logged; the progress bars then
                        // stay visible because only the colors request hides them.
                        if (response.body().getStatus()) {
                            ArrayList<CarBrand> data = response.body().getData();

                            // Assigned before the null check, so the field can become null if the
                            // server sends no data.
                            carBrands = data;
                            if (data != null) {
                                // Colors are requested only after the brand spinner exists,
                                // because the brand listener reads and edits carColors.
                                brands(data);
                                CallGetCarColorsAPI();
                            }
                        }


                    } catch (Exception e) {
                        Utils.logToMe(RegisterCarFragment.class.getName(), e);
                    }
                    Utils.disposeObserver(getCarsDisposable);


                }, Throwable::printStackTrace, () -> {
                    System.out.println("onComplete");
                });
    }

    /**
     * Loads the color list through the cached API and, on the main thread, fills the color
     * spinner. This response is what ends the loading progress started in onCreateView.
     */
    void CallGetCarColorsAPI() {
        Utils.disposeObserver(carColorDisposable);
        carColorDisposable = NetworkUtils.cachedApi_Laravel
                .getCarColors(LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap((Function<Response<ApiResponse<ArrayList<CarDetails>>>, ObservableSource<Response<ApiResponse<ArrayList<CarDetails>>>>>) response -> {
                    if (!response.isSuccessful())
                        return Observable.error(new IOException("Something went wrong!"));
                    return Observable.just(response);
                }).retryWhen(objectObservable -> objectObservable
                        .map(o -> (1))
                        .doOnNext(e -> System
                                .out
                                .println("No. of errors: " +
                                        String.valueOf(e)))
                        .takeWhile(e ->
                                e < 1000)
                        .flatMapSingle(
                                (Function<Integer, SingleSource<Long>>) integer -> Single.timer(5,
                                        TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())))
                .subscribe(response -> {
                    try {


                        if (response.body().getStatus()) {

                            ArrayList<CarDetails> data = response.body().getData();
                            // Stored so the brand listener can later drop the hint and rebuild the
                            // spinner from the same list.
                            this.carColors = data;
                            if (data != null)
                                colors(data);
                        }

                        // Hides the progress bars whatever the status, and makes the form visible.
                        hideProgress();

                    } catch (Exception e) {
                        hideProgress();
                        // The log call is skipped once the fragment has left its activity.
                        if (!isAdded())
                            return;
                        Utils.logToMe(RegisterCarFragment.class.getName(), e);
                    }
                    Utils.disposeObserver(carColorDisposable);


                }, Throwable::printStackTrace, () -> {
                    System.out.println("onComplete");
                });


    }

    /**
     * Also reveals carInfoContainer; nothing in this class hides it again.
     */
    private void hideProgress() {
        carInfoContainer.setVisibility(View.VISIBLE);
        progressBarBrands.setVisibility(View.GONE);
        progressBarColors.setVisibility(View.GONE);
    }

    /**
     * Leaves carInfoContainer as it is; only the bars change.
     */
    private void showProgress() {
        progressBarBrands.setVisibility(View.VISIBLE);
        progressBarColors.setVisibility(View.VISIBLE);
    }

    /**
     * Fills spinnerBrand with a hint brand (id -1) at index 0. Choosing the hint resets models and
     * years to their hint-only forms. Choosing a real brand lists its models with no hint, lists
     * years from its start year up to next calendar year, and switches colors to the no-hint list.
     * Example: start year 2015 in calendar year 2024 gives 2025 down to 2015, 11 entries.
     */
    private void brands(ArrayList<CarBrand> brands) {
        brands.add(0, new CarBrand(-1, getString(R.string.car_brand), "", new ArrayList<>()));
        CSpinnerAdapter adapter_brands = new CSpinnerAdapter(getActivity(),
                R.layout.brand_item_spinner,
                android.R.id.text1, brands);

        spinnerBrand.setAdapter(adapter_brands);
        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 0) {
                    // For the hint brand the model list passed on is the empty one built in its
                    // constructor, and models() with position 0 shows only the hint.
                    carModels = brands.get(position).getCarModel();
                    years(brands.get(position).getStart_year(), brands.get(position).getEnd_year());
                    models(carModels, position);
                } else {
                    carModels = brands.get(position).getCarModel();
                    yearsSelected(brands.get(position).getStart_year(), Calendar.getInstance().get(Calendar.YEAR)+1);
                    modelsSelected(carModels, position);
                    // Drops the "Car color" hint (id 1000) the first time only.
                    // colorsSelected() then preselects index 0 of what is left.
                    if (carColors.get(0).getId() == 1000) carColors.remove(0);
                    // Rebuilding the color adapter also sets selectedCarColor to the new index 0.
                    colorsSelected(carColors);
                    // Each of these matches the index-0 value already stored by colorsSelected,
                    // modelsSelected and yearsSelected, so the fields and the shown rows agree.
                    spinnerColor.setSelection(0);
                    spinnerModel.setSelection(0);
                    spinnerYear.setSelection(0);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Builds model names with a hint row. With brandPos 0 only the hint is shown; otherwise the
     * hint is followed by every model name, so spinner position p maps to models.get(p - 1).
     * Example: position 2 selects models.get(1).
     */
    private void models(final ArrayList<CarDetails> models, final int brandPos) {
        String[] modelsArr;

        if (brandPos > 0) {
            modelsArr = new String[models.size() + 1];
            modelsArr[0] = getString(R.string.car_model);
            for (int i = 1; i < models.size() + 1; i++) {
                modelsArr[i] = models.get(i - 1).getName();
            }
        } else {
            modelsArr = new String[1];
            modelsArr[0] = getString(R.string.car_model);
        }

        final ArrayAdapter adapter = new ArrayAdapter(getMainActivity(), R.layout.item_spinner, modelsArr);
        spinnerModel.setAdapter(adapter);

        spinnerModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The hint row leaves selectedCarModel unchanged.
                if (position > 0) {
                    selectedCarModel = models.get(position - 1);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Adds the "Car color" hint (id 1000, dark grey code) at index 0 unless contains finds it;
     * whether an earlier hint is found depends on CarDetails.equals. Picking the hint hides the
     * color swatch.
     */
    private void colors(final ArrayList<CarDetails> colors) {
        selectedCarColor = colors.get(0);

        CarDetails carDetails = new CarDetails();
        carDetails.setId(1000);
        carDetails.setName(getString(R.string.car_color));
        carDetails.setColor_code("#37474F");
        if (!colors.contains(carDetails)) {
            colors.add(0, carDetails);
        }

        CColorSpinnerAdapter colorAdapter = new CColorSpinnerAdapter(getActivity(),
                R.layout.item_spinner,
                android.R.id.text1, colors);

        spinnerColor.setAdapter(colorAdapter);

        spinnerColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Real colors tint colorView's background; a color code that Color.parseColor
                // cannot read is ignored, so the swatch stays visible with its previous tint.
                if (i > 0) {
                    selectedCarColor = colors.get(i);

                    try {
                        colorView.setVisibility(View.VISIBLE);
                        colorView.getBackground().setColorFilter(Color.parseColor(selectedCarColor.getColor_code()), PorterDuff.Mode.SRC_IN);

                    } catch (Exception ignored) {
                    }

                } else {
                    colorView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Color spinner with no hint row, so every position, including 0, is a real color and sets
     * selectedCarColor. An empty list makes get(0) throw.
     */
    private void colorsSelected(final ArrayList<CarDetails> colors) {
        selectedCarColor = colors.get(0);

        CColorSpinnerAdapter colorAdapter = new CColorSpinnerAdapter(getActivity(),
                R.layout.item_spinner,
                android.R.id.text1, colors);

        spinnerColor.setAdapter(colorAdapter);
        spinnerColor.setSelection(0);
        spinnerColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i >= 0) {
                    selectedCarColor = colors.get(i);

                    try {
                        colorView.setVisibility(View.VISIBLE);
                        colorView.getBackground().setColorFilter(Color.parseColor(selectedCarColor.getColor_code()), PorterDuff.Mode.SRC_IN);

                    } catch (Exception ignored) {
                    }

                } else {
                    colorView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Model spinner with no hint row: position p maps straight to models.get(p), and index 0 is
     * preselected. An empty model list makes get(0) throw. brandPos is not read.
     */
    private void modelsSelected(final ArrayList<CarDetails> models, final int brandPos) {
        String[] modelsArr;

        modelsArr = new String[models.size()];

        for (int i = 0; i < models.size(); i++)  {
            modelsArr[i] = models.get(i).getName();
        }

        selectedCarModel = models.get(0);

        final ArrayAdapter adapter = new ArrayAdapter(getMainActivity(), R.layout.item_spinner, modelsArr);
        spinnerModel.setAdapter(adapter);

        spinnerModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position >= 0) {
                    selectedCarModel = models.get(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Year spinner with no hint row; the brand listener passes next calendar year as endYear, so
     * the newest year comes first and is stored at once.
     */
    private void yearsSelected(final int startYear, final int endYear) {
        final ArrayList<String> years = new ArrayList<>();

        for (int i = endYear; i >= startYear; i--) {
            years.add(i + "");
        }

        // No hint here: index 0 is endYear and is preselected. If startYear > endYear the list is
        // empty and get(0) throws.
        selectedYearModel = years.get(0);

        final ArrayAdapter adapter = new ArrayAdapter(getMainActivity(), R.layout.item_spinner, years);
        spinnerYear.setAdapter(adapter);

        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                if (position >= 0) {
                    selectedYearModel = years.get(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Changes the view's selected state only; the chosen item stays at index 0.
        spinnerYear.setSelected(false);

    }

    /**
     * Year spinner with a hint row at index 0, followed by the years from endYear down to
     * startYear. Example: 2018 to 2020 gives [hint, 2020, 2019, 2018]. Picking the hint leaves
     * selectedYearModel unchanged.
     */
    private void years(final int startYear, final int endYear) {
        final ArrayList<String> years = new ArrayList<>();
        years.add(getString(R.string.car_model_year));
        for (int i = endYear; i >= startYear; i--) {
            years.add(i + "");
        }

        final ArrayAdapter adapter = new ArrayAdapter(getMainActivity(), R.layout.item_spinner, years);
        spinnerYear.setAdapter(adapter);

        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                if (position > 0) {
                    selectedYearModel = years.get(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinnerYear.setSelected(false);

    }

    /**
     * Handles three results: a camera shot, a gallery pick, and the cropper's output. The first
     * two compress and then start the cropper; the crop result turns the picture into carImage64
     * and shows it in imgCar.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        if (requestCode == CODE_CAM && resultCode == Activity.RESULT_OK) {
            // CODE_CAM compresses the file held in photoFile; CODE_GAL reads the
            // picked URI from data. Both then start the cropper with this fragment as target, so
            // the crop result comes back to this method.
            new Compressor(getActivity())
                    .compressToFileAsFlowable(FileUtils.getFile(getActivity(), Uri.fromFile(photoFile)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        CropImage.activity(Uri.fromFile(file))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(getActivity(), RegisterCarFragment.this);
                    }, Throwable::printStackTrace);
        } else if (requestCode == CODE_GAL && resultCode == Activity.RESULT_OK) {
            // The picked URI is resolved to a file; a null file means FileUtils could not map the
            // URI and the user is told the file is not supported.
            Uri imageUri = data.getData();
            File photoFile = FileUtils.getFile(getActivity(), imageUri);
            if (photoFile == null) {
                Utils.displayError(getString(R.string.this_file_not_supported), false);
                return;
            }
            new Compressor(getActivity())
                    .compressToFileAsFlowable(photoFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        CropImage.activity(Uri.fromFile(file))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(getActivity(), RegisterCarFragment.this);
                    }, throwable -> {
                        // Compression failures in the gallery path are shown to the user, while
                        // the camera path only prints them.
                        throwable.printStackTrace();
                        Utils.displayError(throwable.getLocalizedMessage(), false);
                    });
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop request code is checked without a resultCode test, so getActivityResult
            // also runs when the crop was cancelled; only RESULT_OK goes on to read the image.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    // Stored for addCar, which sends it under "image" only when it is not empty.
                    carImage64 = compressImageToBase64(bitmap);
                    imgCar.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Set after the try, so it is true even if the bitmap could not be read.
                imgChanged = true;

            }
        }


    }

    /**
     * Inserts a space after each character typed into the two English plate fields and forces the
     * letters to upper case. count == 1 means one character was just inserted. Example: typing "a"
     * gives "A", the watcher sets "A "; that setText fires the watcher again with count 2, which
     * is ignored, so it does not loop. Typing "b" next gives "A B ".
     */
    public void generateAutoSpaces() {
        etPlateLetterEn.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()});
        etPlateLetterEn.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (count == 1) {
                    String text = etPlateLetterEn.getText() + " ";
                    // The space is appended at the end of the whole text, not after the inserted
                    // character, and the cursor moves to the end.
                    etPlateLetterEn.setText(text);
                    etPlateLetterEn.setSelection(etPlateLetterEn.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPlateNumEn.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same rule as the letter field: deletions report count 0, so backspacing never
                // adds spaces.
                if (count == 1) {
                    String text = etPlateNumEn.getText() + " ";
                    etPlateNumEn.setText(text);
                    etPlateNumEn.setSelection(etPlateNumEn.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Collect the current subscriptions; the field initializer only captured nulls
        allDisposable = new Disposable[]{getCarsDisposable, carColorDisposable, governorateDisposable, registerCarDisposable};
        // Disposing these also ends any pending 5-second retry timers of the loading requests.
        Utils.disposeObserver(allDisposable);
    }
}
