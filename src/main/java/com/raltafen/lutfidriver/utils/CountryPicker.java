/*
 * A phone-number input that pairs a country code and flag with a digit-only number field. The
 * constructor inflates the layout, wires the code area to open the country dialog and starts
 * loading the country list from the network. The list is stored here and handed to the
 * CountryPickerListener, either when the load finishes or when a listener is set after loading.
 * Picking a country (by tap or default) updates the code, flag and length limit, then reports the
 * choice. getPhone, checkRequired and isValidPhone read the current code and number, so a country
 * must be selected before they give useful results.
 */
package com.raltafen.lutfidriver.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.Country;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountryPicker extends ConstraintLayout {

    public EditText etPhone;
    /**
     * Filled by fechCountries; cleared and refilled on each successful response, so it holds only
     * the latest list.
     */
    List<Country> countryList = new ArrayList<>();
    //custom view
    public View itemCountryCode;
    private CountryPicker codePicker;
    private TextView tvCode;
    private ImageView imgCountryFlag;
    private Country selectedCountry;
    private CountryPickerListener countryPickerListener;
    private boolean isRtLSupport = false;
    private boolean isCcpClickable = true;
    private final Context context;
    private DialogEventsListener dialogEventsListener;
    private Disposable getCountryDisposable;


    public CountryPicker(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public CountryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public CountryPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Called from every constructor; the views must be looked up here before setRtLSupport, which
     * touches etPhone.
     */
    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_full_country_code, this, true);
        view.findViewById(R.id.lay_phone);
        //Country code picker
        tvCode = view.findViewById(R.id.tvCountryCode);
        imgCountryFlag = view.findViewById(R.id.imgFlag);
        etPhone = view.findViewById(R.id.etPhone);
        itemCountryCode = view.findViewById(R.id.country_code);
        codePicker = this;
        itemCountryCode.setOnClickListener(countryCodeHolderClickListener);
        // Read during construction, when the view has no parent yet, so this reflects the picker's
        // own clickable state.
        if (!isPhoneViewClickable()) {
            itemCountryCode.setClickable(false);
            etPhone.setEnabled(false);
        }
        setRtLSupport(isRtLSupport);
        // Skipped in the layout editor preview, where no network call can run.
        if (!isInEditMode()) {
            fechCountries();
        }
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            // On losing focus a single leading zero is stripped, e.g. "0912" becomes "912"; a lone
            // "0" is kept.
            if (!hasFocus && this.etPhone.getText().toString().startsWith("0")
                    && this.etPhone.getText().toString().length() > 1) {    // remove 0 if it exist
                this.etPhone.setText(this.etPhone.getText().toString().replaceFirst("0", ""));
            }
        });
    }

    /**
     * Joins code and number, drops spaces, then keeps only the digit runs the regex finds, e.g.
     * "+20" and "10 1234 5678" give "201012345678" with the plus sign removed.
     */
    public String getPhone() {
        String code = tvCode.getText().toString();
        String number = etPhone.getText().toString();
        String phone = code + number.replace(" ", "");
        Matcher matcher = Pattern.compile(OTP_REGEX).matcher(phone);
        String value = "";
        while (matcher.find()) {
            value += matcher.group();
        }
        return value;
    }

    private boolean isCcpClickable() {
        return isCcpClickable;
    }

    public void setCcpClicable(boolean ccpClicable) {
        isCcpClickable = ccpClicable;
    }

    /**
     * Looks at the root view, so outside the constructor the result depends on the window's root.
     */
    private boolean isPhoneViewClickable() {
        return this.getRootView().isClickable();
    }

    /**
     * Runs of one to six digits; calling find repeatedly and joining the matches keeps every digit
     * in order and drops everything else.
     */
    public static final String OTP_REGEX = "[0-9]{1,6}";
    View.OnClickListener countryCodeHolderClickListener = v -> {
        if (isCcpClickable())
            launchCountrySelectionDialog();
    };

    private void launchCountrySelectionDialog() {
        CountryCodeDialog.openCountryCodeDialog(codePicker);
    }


    /**
     * Any earlier request is disposed first so only one load is in flight.
     */
    private void fechCountries() {
        Utils.disposeObserver(getCountryDisposable);
        getCountryDisposable = NetworkUtils.cachedApi_Laravel.getCountries(LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(countiresResponse -> Observable.just(countiresResponse)).retryWhen(errors -> errors
                        .zipWith(Observable.range(1, 30), (n, i) -> i)
                        .doOnNext(s -> System.out.println("No. of errors route: " + String.valueOf(s)))
                        .flatMapSingle(i -> Single.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()))
                )
                .subscribe(response -> {
                            try {
                                if (response.isSuccessful()) {

                                    if (response.body() != null && response.body().getData() != null) {
                                        // The list is stored before the listener is called, so
                                        // setCountryPickerListener can still deliver it later.
                                        countryList.clear();
                                        countryList.addAll(response.body().getData());
                                        {
                                            countryPickerListener.onListCountries(countryList);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                Utils.logToMe("getAgencies", e);
                            }
                            // The subscription is disposed after the first response has been
                            // handled.
                            Utils.disposeObserver(getCountryDisposable);
                        },
                        throwable -> throwable.printStackTrace(),
                        () -> {
                            System.out.println("onComplete");
                        });
    }

    /**
     * Only the phone field's focus is cleared; the parent implementation is not called.
     */
    @Override
    public void clearFocus() {
        etPhone.clearFocus();
    }

    /**
     * Passes when a country is selected and the typed length, as a decimal string, is contained in
     * that country's mobile length value; shows no error, unlike isValidPhone.
     */
    public boolean checkRequired() {
        return etPhone != null && getSelectedCountry() != null && getSelectedCountry().getMobile_length().contains(String.valueOf(etPhone.getText().toString().length()));
    }

    @Override
    protected void onDetachedFromWindow() {
        Utils.disposeObserver(getCountryDisposable);
        super.onDetachedFromWindow();
    }

    /**
     * Takes the matching element from the loaded list through indexOf, so the given country must
     * be equal to one already in countryList.
     */
    public void setDefaultCountry(Country country) {
        if (country != null) {
            onUserTappedCountry(selectedCountry = getAllCountries().get(getAllCountries().indexOf(country)));
        }
    }

    /**
     * A null country clears the selection and leaves code, flag and filter unchanged, but the
     * listener is still told with null.
     */
    public void onUserTappedCountry(Country country) {
        selectedCountry = country;
        if (country != null) {
            tvCode.setText(country.getPhone_code());
            Glide.with(context).load(country.getFlag()).placeholder(R.drawable.placeholder).into(imgCountryFlag);
            // Limits typing to the country's maximum length; the text watcher below widens this
            // when the number starts with zero.
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(country.getMaxLenth())});
        }
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With the selection cleared, the filter and check mark stay as they were.
                if (getSelectedCountry() == null) return;
                // A leading zero earns one extra character: with a maximum of 10, "0" plus ten
                // digits is allowed, 11 in all.
                int len = getSelectedCountry().getMaxLenth();
                if (etPhone.getText().toString().startsWith("0")) {
                    len = getSelectedCountry().getMaxLenth() + 1;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                } else {
                    len = getSelectedCountry().getMaxLenth();
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                }
                // The check mark appears only when the length exactly equals the current limit and
                // the code area is clickable.
                if (isCcpClickable()) {
                    if (etPhone.getText().toString().length() == len)
                        etPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_checked_small), null);
                    else
                        etPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus are cleaned, so setText calls from
                // code elsewhere are left alone unless the field is focused.
                if (etPhone.isFocused()) clearPhone();
            }
        });
        if (getCountryPickerListener() != null) {
            getCountryPickerListener().onCountryPick(country);
        }
    }

    /**
     * Rewrites the field with its digits only; setText fires the watcher again, but the text then
     * equals the cleaned value, so it is not rewritten a second time.
     */
    private void clearPhone() {
        try {
            if (!etPhone.getText().toString().isEmpty()) {
                Matcher matcher = Pattern.compile(OTP_REGEX).matcher(etPhone.getText().toString());
                String value = "";
                while (matcher.find()) {
                    value += matcher.group();
                }
                if (!etPhone.getText().toString().equalsIgnoreCase(value)) {
                    etPhone.setText(value);
                    // After the rewrite the cursor is moved to the end, so typing carries on after
                    // the last digit.
                    etPhone.setSelection(etPhone.getText().length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks run in order: no country, empty field, then a length not listed for the country; the
     * first failure sets its message on the field and returns false.
     */
    public boolean isValidPhone() {
        if (getSelectedCountry() == null) {
            etPhone.setError(context.getString(R.string.pls_enter_mob));
            return false;
        }
        if (etPhone != null && etPhone.getText().toString().length() == 0) {
            etPhone.setError(context.getString(R.string.pls_enter_mob));
            return false;
        }
        if (etPhone != null && !getSelectedCountry().getMobile_length().contains(String.valueOf(etPhone.getText().toString().length()))) {
            etPhone.setError(context.getString(R.string.phone_num_error));
            return false;
        }
        return true;
    }

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    public List<Country> getAllCountries() {
        return countryList;
    }

    public String getDialogTitle() {
        return context.getString(R.string.selectcountry);
    }

    public String getSearchHintText() {
        return context.getString(R.string.search_hnt);
    }

    public String getNoResultFoundText() {
        return context.getString(R.string.no_item);
    }

    public int getFastScrollerBubbleColor() {
        return ContextCompat.getColor(context, R.color.blue);
    }

    public int getFastScrollerHandleColor() {
        return ContextCompat.getColor(context, R.color.blue_grey);
    }

    /**
     * These dialog settings return fixed values, so changing one affects every picker.
     */
    public boolean getCcpDialogShowFlag() {
        // default true
        return true;
    }

    public boolean getCcpDialogShowNameCode() {
        // default true
        return true;
    }

    public boolean getCcpDialogShowTitle() {
        // default true
        return true;
    }

    public boolean isCcpDialogShowPhoneCode() {
        // default true
        return true;
    }

    public boolean isDialogKeyboardAutoPopup() {
        // default false
        return false;
    }

    public boolean isSearchAllowed() {
        // default true
        return true;
    }

    public boolean isShowCloseIcon() {
        // default true
        return true;
    }

    public boolean isShowFastScroller() {
        // default true
        return true;
    }

    public int getFastScrollerBubbleTextAppearance() {
        // default 0
        return 0;
    }

    public void setDialogEventsListener(DialogEventsListener dialogEventsListener) {
        this.dialogEventsListener = dialogEventsListener;
    }

    protected DialogEventsListener getDialogEventsListener() {
        return dialogEventsListener;
    }

    public CountryPickerListener getCountryPickerListener() {
        return countryPickerListener;
    }

    /**
     * With a loaded list the listener gets it at once and the first country is selected if none
     * is; otherwise a new load is started and its result reaches the listener.
     */
    public void setCountryPickerListener(CountryPickerListener countryPickerListener_) {
        countryPickerListener = countryPickerListener_;
        if (countryList != null && countryList.size() != 0) {
            countryPickerListener.onListCountries(countryList);
            if (getSelectedCountry() == null) {
                setDefaultCountry(countryList.get(0));

            }
        } else
            fechCountries();

    }

    /**
     * Returns an empty string rather than null when nothing is selected.
     */
    public String getSelectedCountryCode() {
        if (getSelectedCountry() != null)
            return getSelectedCountry().getPhone_code();
        else
            return "";
    }

    public boolean isRtLSupport() {
        return isRtLSupport;
    }

    /**
     * false forces left-to-right layout and text even in right-to-left locales; true follows the
     * locale. The constructor applies false by default.
     */
    public void setRtLSupport(boolean rtLSupport) {
        isRtLSupport = rtLSupport;
        if (!rtLSupport) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
            etPhone.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
            etPhone.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
    }

    public interface DialogEventsListener {

        void onCcpDialogOpen(Dialog dialog);

        void onCcpDialogDismiss(DialogInterface dialogInterface);

        void onCcpDialogCancel(DialogInterface dialogInterface);

    }

    /**
     * onListCountries receives the whole loaded list; onCountryPick receives each selection,
     * possibly null.
     */
    public interface CountryPickerListener {
        void onListCountries(List<Country> countries);

        void onCountryPick(Country country);
    }

}
