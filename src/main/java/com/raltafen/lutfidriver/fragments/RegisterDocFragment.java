/*
 * Builds a registration screen of document cards, one for each entry in the current country's
 * document list, prefilled from the user's stored data and from a locally saved pending copy.
 * Image, text or number, and date cards (Gregorian or Hijri) all write into the shared
 * docsToUpload list. Child i of cardsContainer is the card for docsToUpload entry i. Editing a
 * card validates that doc and uploads it on its own, while the save button validates every doc and
 * then uploads the unsent ones one at a time, each success starting the next. When a save run
 * finds nothing left to send, the account activation fragment is opened.
 */
package com.raltafen.lutfidriver.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.CountryDocs;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.DateTimeUtils;
import com.raltafen.lutfidriver.utils.FileUtils;
import com.raltafen.lutfidriver.utils.HijriCalendarDialog;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * docsToUpload is both the source of the cards and the upload queue, so its order has to match the
 * child order of cardsContainer for every getChildAt(indexOf(doc)) lookup below.
 */
public class RegisterDocFragment extends BaseFragment {

    private ImageButton btnBack;
    private Button btnSave;
    private LinearLayout cardsContainer;
    private ProgressBar progressBar;

    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Field reference of the image doc whose attach button was tapped last; the crop result later
     * uses it to find which doc receives the image.
     */
    private String currentImageRef;
    /**
     * Every text or number EditText created, kept so the save button can take focus off each of
     * them before validating.
     */
    private List<EditText> docTextFields = new ArrayList<>();
    /**
     * Docs in card order; each entry's fieldValue and uploaded flag drive validation, the choice
     * of what to send, and the green done styling.
     */
    private List<CountryDocs> docsToUpload = new ArrayList<>();

    // Field types
    private final String IMG = "image";
    /**
     * Type names are compared with equalsIgnoreCase against field_type; a doc whose type matches
     * none of them gets no card in assignRequiredDocs.
     */
    private final String NUM = "number";
    private final String TXT = "text";
    private final String DATE = "date";
    private final String DATE_AR = "date_ar";
    /**
     * Used with a TypeToken for List<CountryDocs> to write and read the pending_docs preference.
     */
    private Gson gson = new Gson();

    /**
     * The arguments Bundle is empty; the screen reads its data from LutfiApp and User instead.
     */
    public static RegisterDocFragment newInstance() {
        RegisterDocFragment fragment = new RegisterDocFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Static, so all instances of this fragment share it; onDestroy and the finish step of
     * isDocsDone clear it, which cancels any upload or retry still pending.
     */
    public static CompositeDisposable allDisposable = new CompositeDisposable();

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_doc, container, false);

        cardsContainer = view.findViewById(R.id.cardsContainer);
        btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> {
            getMainActivity().onBackPressed();
        });

        btnSave = view.findViewById(R.id.btnSave);
        // The field that has focus loses it here, so its focus listener writes its typed text into
        // its doc before sendDocuments reads the cards.
        btnSave.setOnClickListener(v -> {

            for (EditText et :
                    docTextFields) {
                et.clearFocus();
            }

            sendDocuments();

        });

        progressBar = view.findViewById(R.id.progressBar);
        // A failure while building the cards is only printed, leaving whatever cards were added
        // before it.
        try {
            assignRequiredDocs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Sets FLAG_NOT_TOUCHABLE on the host window when unlock is false, so no view gets touches
     * during a save run; true clears it. Nothing happens when the fragment is not attached, and
     * any exception is only printed.
     */
    public void disapleEnableTouch(boolean unlock) {
        if (isAdded()) {
            try {
                if (unlock) {
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    getActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Takes the country's document list, overlays values from the user's stored JSON and then from
     * the pending_docs preference, and adds one card per doc in list order.
     */
    private void assignRequiredDocs() {
        // Without a document list for the country, the method returns before making any card,
        // leaving the screen empty.
        if (LutfiApp.getApplication().getCountryAndCity().getCountry().getOther_data() == null) {
            return;
        }
        docsToUpload = LutfiApp.getApplication().getCountryAndCity().getCountry().getOther_data();
        if (User.getUser().getOther_data() != null && !User.getUser().getOther_data().isEmpty()) {
            try {
                // The stored string carries escaped quotes, so every backslash is removed before
                // parsing; a backslash-quote pair becomes a plain quote that JSONObject accepts.
                String otherDataString = User.getUser().getOther_data().replace("\\", "");
                JSONObject jsonObject = new JSONObject(otherDataString);
                // Only docs whose field_reference is a key in that JSON change: an empty value
                // marks the doc as not uploaded, a non-empty one fills it in and marks it
                // uploaded.
                for (int i = 0; i < docsToUpload.size(); i++) {
                    if (jsonObject.has(docsToUpload.get(i).getField_reference())) {
                        String value = jsonObject.getString(docsToUpload.get(i).getField_reference());
                        if (value == null || value.isEmpty()) {
                            docsToUpload.get(i).setUploaded(false);
                        } else {
                            docsToUpload.get(i).setFieldValue(value);
                            docsToUpload.get(i).setUploaded(true);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pending copy is saved by sendDocuments and after each upload response. Only values
        // are copied back, not the uploaded flag, so data entered but not yet sent survives
        // reopening the screen; saved docs absent from the current list are ignored.
        if (!LutfiApp.getApplication().getsharedData().getPref("pending_docs", "").isEmpty()) {
            List<CountryDocs> pendingDocs = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("pending_docs", ""), new TypeToken<List<CountryDocs>>() {
            }.getType());
            for (CountryDocs obj : pendingDocs) {
                if (docsToUpload.contains(obj)) {
                    docsToUpload.get(docsToUpload.indexOf(obj)).setFieldValue(obj.getFieldValue());
                }
            }
        }

        // Titles use the Arabic field name when the app language is "ar" and the default name
        // otherwise; date docs get the Gregorian picker, date_ar docs the Hijri dialog.
        if (docsToUpload.size() > 0) {

            for (CountryDocs doc : docsToUpload) {
                String fieldType = doc.getField_type();
                if (fieldType.equalsIgnoreCase(IMG)) {
                    addImgCard(doc, (LocationUtils.getLang().equalsIgnoreCase("ar")) ? doc.getField_name_ar() : doc.getField_name());
                } else if (fieldType.equalsIgnoreCase(NUM) || fieldType.equalsIgnoreCase(TXT)) {
                    addTextCard(doc, fieldType, (LocationUtils.getLang().equalsIgnoreCase("ar")) ? doc.getField_name_ar() : doc.getField_name());
                } else if (fieldType.equalsIgnoreCase(DATE)) {
                    addDateCard(doc, (LocationUtils.getLang().equalsIgnoreCase("ar")) ? doc.getField_name_ar() : doc.getField_name(), "en");
                } else if (fieldType.equalsIgnoreCase(DATE_AR)) {
                    addDateCard(doc, (LocationUtils.getLang().equalsIgnoreCase("ar")) ? doc.getField_name_ar() : doc.getField_name(), "ar");
                }
            }
        }
    }

    /**
     * Inflates an image card; a doc that has a value and is marked uploaded starts with a green
     * title and a visible check mark.
     */
    private void addImgCard(CountryDocs doc, String title) {

        // Create LayoutInflater
        LayoutInflater inflater = (LayoutInflater)
                getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the view from a predefined XML layout
        View view = inflater.inflate(R.layout.user_doc_img, null, false);

        LinearLayout containerLayout = view.findViewById(R.id.container);
        setMargins(containerLayout, 0, 0, 0, 12);

        TextView docTitle = view.findViewById(R.id.tvDocTitle);
        ImageView ivChecked = view.findViewById(R.id.ivChecked);

        if (doc.getFieldValue().isEmpty() == false) {
            if (doc.isUploaded()) {
                docTitle.setBackgroundResource(R.drawable.shape_stroke_green);
                ivChecked.setVisibility(View.VISIBLE);
            }
        }
        // A doc not already in the list is appended only when it has no value; docs coming from
        // assignRequiredDocs are already in it.
        if (!docsToUpload.contains(doc)) {
            if (doc.getFieldValue().isEmpty()) {
                docsToUpload.add(doc);
            }

        }
        docTitle.setText(title);
        ImageButton btnAttach = view.findViewById(R.id.btnAttach);
        // The card's field reference is stored before attachImage starts, because the crop result
        // arrives later in onActivityResult with nothing else naming the doc.
        btnAttach.setOnClickListener(v -> {
            getMainActivity().hideVirtualKeyBoard();
            currentImageRef = doc.getField_reference();
            attachImage();
        });


        // Inserting at the doc's list index keeps child order equal to list order, which
        // validateDoc and the upload callbacks depend on.
        cardsContainer.addView(view, docsToUpload.indexOf(doc));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CODE_CAM is the camera capture written to photoFile. CODE_GAL is a gallery pick. Both
        // compress the image off the main thread and then open the cropper. Only the crop result
        // is stored.
        if (requestCode == CODE_CAM) {
            // The camera file is compressed on the io scheduler and the cropper is opened on the
            // main thread; a compression failure is only printed.
            new Compressor(requireContext())
                    .compressToFileAsFlowable(FileUtils.getFile(requireContext(), Uri.fromFile(photoFile)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        CropImage.activity(Uri.fromFile(file))
                                .setGuidelines(CropImageView.Guidelines.ON).start(requireContext(), this);
                    }, throwable -> throwable.printStackTrace());

            return;
        }
        // A picked URI is resolved to a file first; when that gives null an error is shown and
        // nothing is compressed.
        if (requestCode == CODE_GAL && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            try {

                File originalfile = FileUtils.getFile(getActivity(), uri);
                if (originalfile == null) {
                    Utils.displayError(getString(R.string.this_file_not_supported),false);
                    return;
                }

                new Compressor(requireContext())
                        .compressToFileAsFlowable(originalfile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                            CropImage.activity(Uri.fromFile(file))
                                    .setGuidelines(CropImageView.Guidelines.ON).start(requireContext(), this);
                        }, throwable -> {
                            throwable.printStackTrace();
                            Utils.displayError(throwable.getLocalizedMessage(),false);
                        });
            } catch (Exception e) {
                // Any exception while resolving the picked file or starting compression shows the
                // not-supported snackbar instead.
                Utils.showSnackbar(false, getString(R.string.this_file_not_supported), getActivity());
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The cropped bitmap is turned into a Base64 string, and that string becomes
                    // the doc's fieldValue, so an image travels as text in field_value.
                    final String encodedString = compressImageToBase64(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri));

                    // With no attach tap recorded in this instance, the cropped image is not
                    // stored in any doc.
                    if (currentImageRef != null) {
                        // A probe holding only the field reference is looked up with indexOf to
                        // reach the list entry, whose value is then replaced and whose card gets
                        // its check mark and loses its error.
                        CountryDocs obj = new CountryDocs();
                        obj.setField_reference(currentImageRef);
                        obj = docsToUpload.get(docsToUpload.indexOf(obj));
                        obj.setFieldValue(encodedString);
                        docsToUpload.set(docsToUpload.indexOf(obj), obj);

                        ((ImageView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.ivChecked)).setVisibility(View.VISIBLE);
                        ((TextView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.tvDocTitle)).setError(null);
                        // Passing true makes validateDoc upload this image as soon as it passes,
                        // without waiting for the save button.
                        validateDoc(obj, true);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
                // imgChanged is set even when reading the bitmap threw.
                imgChanged = true;
            }

        }
    }

    /**
     * Inflates a text or number card; number docs get TYPE_CLASS_NUMBER input, text docs keep the
     * layout's input type.
     */
    private void addTextCard(CountryDocs doc, String type, String title) {

        // Create LayoutInflater
        LayoutInflater inflater = (LayoutInflater)
                getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the view from a predefined XML layout
        View view = inflater.inflate(R.layout.user_doc_text, null, false);
        // Set an EditText view to get user input

        LinearLayout containerLayout = view.findViewById(R.id.container);
        setMargins(containerLayout, 0, 0, 0, 12);

        EditText etDoc = view.findViewById(R.id.etDoc);

        if (doc.getFieldValue().isEmpty() == false) {
            if (doc.isUploaded()) {
                etDoc.setBackgroundResource(R.drawable.shape_stroke_green);
                etDoc.setText(doc.getFieldValue());
            }
        }
        // The list entry's value overrides the one set just above, so a value restored from
        // pending_docs shows even for a doc not yet uploaded.
        if (docsToUpload.contains(doc)) {
            String text = docsToUpload.get(docsToUpload.indexOf(doc)).getFieldValue();
            etDoc.setText(text);
        }

        etDoc.setHint(title);
        if (type.equalsIgnoreCase(NUM)) {
            etDoc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        docTextFields.add(etDoc);
        // Inserted at the doc's list index, like the other cards, so the child index matches the
        // list index.
        cardsContainer.addView(view, docsToUpload.indexOf(doc));


        // When the field loses focus with non-empty text, that text becomes the doc's value and
        // the doc is validated and, if valid, uploaded alone. An emptied field is not written
        // back, so the doc keeps its previous value.
        etDoc.setOnFocusChangeListener((view1, hasFocus) -> {
            if (!hasFocus && !etDoc.getText().toString().isEmpty()) {
                doc.setFieldValue(etDoc.getText().toString());
                docsToUpload.set(docsToUpload.indexOf(doc), doc);
                validateDoc(doc, true);
            }
        });
    }

    /**
     * Inflates a date card whose tap opens the Hijri dialog when calType is "ar" and the Gregorian
     * picker otherwise.
     */
    private void addDateCard(CountryDocs doc, String title, String calType) {

        // Create LayoutInflater
        LayoutInflater inflater = (LayoutInflater)
                getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the view from a predefined XML layout
        View view = inflater.inflate(R.layout.user_doc_date, null, false);

        LinearLayout containerLayout = view.findViewById(R.id.container);
        setMargins(containerLayout, 0, 0, 0, 12);

        TextView tvDate = view.findViewById(R.id.tvDate);
        final UmmalquraCalendar dobAR = new UmmalquraCalendar();
        final Calendar now = Calendar.getInstance();

        now.setTimeInMillis(System.currentTimeMillis());
        // For birth date references these defaults go back 18 years; a DAY_OF_MONTH of 0 makes a
        // lenient java.util.Calendar roll to the last day of the previous month.
        if (doc.getField_reference().equalsIgnoreCase("Birth_Date") || doc.getField_reference().equalsIgnoreCase("Birth_Date_EN")) {
            now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 18);
            now.set(Calendar.DAY_OF_MONTH, 0);
            dobAR.set(Calendar.YEAR, dobAR.get(Calendar.YEAR) - 18);
            dobAR.set(Calendar.DAY_OF_MONTH, 0);
        }

        tvDate.setHint(title);

        // Prefill happens before the text watcher is attached, so showing stored values does not
        // trigger an upload.
        if (doc.getFieldValue().isEmpty() == false) {
            if (doc.isUploaded()) {
                tvDate.setBackgroundResource(R.drawable.shape_stroke_green);
                tvDate.setText(doc.getFieldValue());
            }
        }
        if (docsToUpload.contains(doc)) {
            String text = docsToUpload.get(docsToUpload.indexOf(doc)).getFieldValue();
            tvDate.setText(text);
        }

        tvDate.setInputType(InputType.TYPE_CLASS_DATETIME);
        tvDate.addTextChangedListener(new TextWatcher() {

            // Each text change, including one made by either picker, stores the text as the doc's
            // value and validates it, uploading it alone when valid.
            public void afterTextChanged(Editable s) {
                doc.setFieldValue(tvDate.getText().toString());
                docsToUpload.set(docsToUpload.indexOf(doc), doc);
                validateDoc(doc, true);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        if (calType.equalsIgnoreCase("ar")) {
            // throttleFirst drops further taps within 500 ms of the first, so a quick double tap
            // opens one dialog.
            RxView.clicks(tvDate)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        HijriCalendarDialog hijriCalendarDialog = new HijriCalendarDialog(requireActivity(),
                                date -> {
                                    // The parts are joined without zero padding, so a one-digit
                                    // month or day stays one character and the text can be shorter
                                    // than a padded yyyy-MM-dd value, which matters for the length
                                    // rules in validateDoc.
                                    String displayDate = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
                                    tvDate.setText(displayDate);
                                    tvDate.setError(null);
                                    Utils.logToMe("HijriDate", displayDate);
                                });
                        hijriCalendarDialog.show();
                    });
        } else {
            RxView.clicks(tvDate)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {

                        getMainActivity().hideVirtualKeyBoard();

                        // Date Of Birth
                        Calendar start;
                        // Birth date fields open 18 years back when empty and other date fields
                        // open at the current time; an existing value is parsed as yyyy-MM-dd.
                        if (doc.getField_reference().equalsIgnoreCase("Birth_Date") || doc.getField_reference().equalsIgnoreCase("Birth_Date_EN")) {
                            if (tvDate.getText().toString().isEmpty()) {
                                start = DateTimeUtils.getBeforeNowCalendar(18, 0, 0);
                            } else {
                                start = DateTimeUtils.geCalendarFROMString(tvDate.getText().toString(), "yyyy-MM-dd");
                            }
                        } else {
                            // Not Date Of Birth
                            if (tvDate.getText().toString().isEmpty()) {
                                start = DateTimeUtils.getBeforeNowCalendar(0, 0, 0);
                            } else {
                                start = DateTimeUtils.geCalendarFROMString(tvDate.getText().toString(), "yyyy-MM-dd");
                            }
                        }

                        // The picker returns the chosen date formatted as yyyy-MM-dd with
                        // Locale.US; writing it to tvDate fires the text watcher above, which
                        // stores and sends it.
                        DateTimeUtils.datePicker(this,  DateTimeUtils.getCalendarConstraintsPointBackward(DateTimeUtils.getBeforeNowCalendar(18, 0, 0),
                                start.getTimeInMillis()), DateTimeUtils.getDateformated("yyyy-MM-dd", Locale.US), start.getTimeInMillis(), selectionStr -> {
                            tvDate.setText(selectionStr);
                        });

                    });
        }


        // Same index rule as the other cards, so getChildAt(indexOf(doc)) finds this card's
        // tvDate.
        cardsContainer.addView(view, docsToUpload.indexOf(doc));
    }

    /**
     * Validates every doc without stopping at the first failure, so every invalid card shows its
     * error. Only when all pass is the list saved to pending_docs and the one-by-one upload
     * started.
     */
    private void sendDocuments() {
        boolean docsValid = true;
        for (CountryDocs obj : docsToUpload) {
            if (!validateDoc(obj, false)) {
                docsValid = false;
            }
        }
        if (docsValid) {
            LutfiApp.getApplication().getsharedData().savePref("pending_docs", gson.toJson(docsToUpload, new TypeToken<List<CountryDocs>>() {
            }.getType()));
            sendDoc(false, null);
        }
    }

    /**
     * Checks one doc against its field_validation rules and sets an error on the failing card,
     * returning false at the first failing rule. With sendDoc true, a doc that passes is uploaded
     * at once.
     */
    private boolean validateDoc(CountryDocs obj, boolean sendDoc) {

        // An image doc fails only when it is required, not yet uploaded and without a value; min
        // and max rules are not checked for images.
        if (obj.getField_type().equalsIgnoreCase(IMG)) {
            if (obj.getField_validation().contains("required")) {
                if (!obj.isUploaded()) {
                    if (obj.getFieldValue().isEmpty()) {
                        // There Are Empty Img Doc
                        ((TextView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.tvDocTitle)).setError(getString(R.string.required_field));
                        return false;
                    }
                }
            }
        } else if (obj.getField_type().equalsIgnoreCase(DATE) || obj.getField_type().equalsIgnoreCase(DATE_AR)) {
            TextView tvDate = cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.tvDate);
            // Rules are split on "|", for example "required|min:10|max:10". min and max compare
            // the text's length, not a date, so a 10-character yyyy-MM-dd value passes both.
            // Integer.valueOf throws NumberFormatException if the rest of a min: or max: rule is
            // not a number.
            List<String> list = Arrays.asList(obj.getField_validation().split("\\|"));
            for (String val :
                    list) {
                if (val.contains("min:")) {
                    if (tvDate.getText().toString().length() < Integer.valueOf(val.replace("min:", ""))) {
                        tvDate.setError(getString(R.string.field_must_be_more_than) + " " + Integer.valueOf(val.replace("min:", "")));
                        return false;
                    }
                }
                if (val.equalsIgnoreCase("required")) {
                    if (TextUtils.isEmpty(tvDate.getText())) {
                        tvDate.setError(getString(R.string.required_field));
                        return false;
                    }
                }
                if (val.contains("max:")) {
                    if (tvDate.getText().toString().length() > Integer.valueOf(val.replace("max:", ""))) {
                        tvDate.setError(getString(R.string.field_must_be_less_than) + " " + Integer.valueOf(val.replace("max:", "")));
                        return false;
                    }
                }
            }

        } else {
            // Text and number docs use the same length rules on the EditText, so for a number doc
            // "min:10" means at least ten characters, not a value of at least 10.
            EditText docNumber = cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.etDoc);
            List<String> list = Arrays.asList(obj.getField_validation().split("\\|"));
            for (String val :
                    list) {
                if (val.contains("min:")) {
                    if (docNumber.getText().toString().length() < Integer.valueOf(val.replace("min:", ""))) {
                        docNumber.setError(getString(R.string.field_must_be_more_than) + " " + Integer.valueOf(val.replace("min:", "")));
                        return false;
                    }
                }
                if (val.equalsIgnoreCase("required")) {
                    if (TextUtils.isEmpty(docNumber.getText())) {
                        docNumber.setError(getString(R.string.required_field));
                        return false;
                    }
                }
                if (val.contains("max:")) {
                    if (docNumber.getText().toString().length() > Integer.valueOf(val.replace("max:", ""))) {
                        docNumber.setError(getString(R.string.field_must_be_less_than) + " " + Integer.valueOf(val.replace("max:", "")));
                        return false;
                    }
                }
            }
        }

        // sendDocuments passes false, so a full validation only marks errors and never sends.
        if (sendDoc) {
            sendDoc(sendDoc, obj);
        }

        return true;
    }

    /**
     * Returns the first doc in list order that is not uploaded and is either required or has a
     * value, so optional empty docs are passed over; null means nothing is left to send.
     */
    private CountryDocs getFristUnSendDoc() {
        for (CountryDocs obj : docsToUpload) {
            if (obj.isUploaded()) {
                continue;
            }
            if (!obj.getField_validation().contains("required")) {
                if (obj.getFieldValue().isEmpty()) {
                    continue;
                }
            }
            return obj;
        }
        // Here No Documents to Send
        return null;
    }
    /**
     * Returns the first doc that is uploaded, has a value and whose type equals "text" exactly,
     * with case counting here unlike the other type checks; null when there is none.
     */
    private CountryDocs getFristTEXTDoc() {
        for (CountryDocs obj : docsToUpload) {
            if (!obj.isUploaded()) {
                continue;
            }
            if (!obj.getField_type().equals("text")) {
                continue;
            }
            if (obj.getFieldValue().isEmpty()) {
                continue;
            }
            return obj;
        }
        return null;
    }

    /**
     * True when the doc passed in is the only one left to send, or nothing is left.
     */
    private boolean isLastDoc(CountryDocs obj) {
        // Collects the same candidates getFristUnSendDoc chooses from: not uploaded, and required
        // or non-empty.
        List<CountryDocs> results = new ArrayList<>();
        for (CountryDocs doc :
                docsToUpload) {
            if (doc.isUploaded()) {
                continue;
            }
            if (!doc.getField_validation().contains("required")) {
                if (doc.getFieldValue().isEmpty()) {
                    continue;
                }
            }
            results.add(doc);
        }
        if (results.isEmpty()) {
            return true;
        }
        // With two docs pending, sending either one gives false; once the given doc is the only
        // one left it gives true.
        if (results.size() == 1 && results.contains(obj)) {
            return true;
        }
        return false;

    }

    /**
     * Chooses the doc to send: the given one when sendDoc is true, otherwise the first unsent doc
     * from getFristUnSendDoc.
     */
    private void sendDoc(boolean sendDoc, CountryDocs obj) {
        String token = User.getApiToken();
        CountryDocs docToSend;
        if (sendDoc) {
            docToSend = obj;
        } else {
            docToSend = getFristUnSendDoc();
        }
        if (docToSend != null) {

            // Here optional is judged by field_required: an optional doc with no value is not sent
            // and isDocsDone(false) runs instead, and a null docToSend reaches the same call.
            if (!docToSend.getField_required().contains("required")) {
                if (docToSend.getFieldValue().isEmpty()) {
                    isDocsDone(false);
                    return;
                }
            }


        } else {
            isDocsDone(false);
            return;
        }

        // The request carries the field reference, its value (Base64 text for images) and the app
        // language.
        HashMap<String, String> param = new HashMap<>();
        param.put("field_reference", docToSend.getField_reference());
        param.put("field_value", docToSend.getFieldValue());
        param.put("lang", LocationUtils.getLang());

        // finish_request=yes is added only when isLastDoc holds for the doc being sent.
        if (isLastDoc(docToSend)) {
            param.put("finish_request", "yes");
        }

        CallAddDocumentAPI(token, param, docToSend, sendDoc);

    }

    /**
     * Sends one doc to the addDocument endpoint. In save-run mode (sendDoc false) it blocks the
     * window and swaps the save button for the progress bar; single-doc sends leave the screen
     * usable.
     */
    void CallAddDocumentAPI(String access_token, HashMap<String, String> param, CountryDocs obj, boolean sendDoc) {


        if (!sendDoc) {
            disapleEnableTouch(false);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        // Image cards hide their check mark and show their own spinner for the length of the
        // upload.
        if (obj.getField_type().equalsIgnoreCase(IMG)) {
            ((ImageView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.ivChecked)).setVisibility(View.GONE);
            ((ProgressBar) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.imgProgress)).setVisibility(View.VISIBLE);
        }
        Observable<Response<ResponseBody>> apiRequest = NetworkUtils.unCachedApi_Laravel.addDocument(access_token, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap(response -> {
                    // A non-2xx response becomes an error so the retry logic below treats it the
                    // same as a network failure.
                    if (response.isSuccessful()) {
                        return Observable.just(response);
                    } else {
                        return Observable.error(new IOException("Something went wrong!"));
                    }

                });

        // Any failure, including a non-2xx response turned into an IOException above, is retried
        // after 5 seconds, up to 3 times; the fourth failure goes to the error handler below.
        int timeUnitValue = 5;
        // Retry failed requests every few seconds
        Disposable disposable = apiRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(throwableObservable -> throwableObservable
                                .zipWith(Observable.range(1, 4), (throwable1, errorCount) -> errorCount)
                                .doOnNext(s -> System.out.println("No. of errors: " + String.valueOf(s)))
                              .flatMapSingle((errorCount) -> errorCount < 4 ? Single.timer(timeUnitValue, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io()) : Single.<Long>error(new IOException("Something went wrong!")))
                )
                .subscribe(response -> {

                            // Runs on the main thread, so the card views can be changed directly.
                            try {

                                ResponseBody resp = response.body();
                                JSONObject jsonObject = new JSONObject(resp.string());

                                // On status true the doc is marked uploaded and the server's value
                                // replaces the local one, but only when data holds the doc's field
                                // reference.
                                if (jsonObject.getBoolean("status")) {

                                    if (jsonObject.getJSONObject("data").has(obj.getField_reference())) {
                                        obj.setUploaded(true);
                                        obj.setFieldValue(jsonObject.getJSONObject("data").getString(obj.getField_reference()));
                                        docsToUpload.set(docsToUpload.indexOf(obj), obj);
                                    }
                                    // Saved after each success so pending_docs holds the latest
                                    // values the next time the screen is built.
                                    LutfiApp.getApplication().getsharedData().savePref("pending_docs", gson.toJson(docsToUpload, new TypeToken<List<CountryDocs>>() {
                                    }.getType()));
                                    if (obj.getField_type().equalsIgnoreCase(IMG)) {
                                        ((TextView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.tvDocTitle)).setBackgroundResource(R.drawable.shape_stroke_green);
                                        ((ImageView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.ivChecked)).setVisibility(View.VISIBLE);
                                        ((ProgressBar) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.imgProgress)).setVisibility(View.GONE);
                                    } else if (obj.getField_type().equalsIgnoreCase(DATE) || obj.getField_type().equalsIgnoreCase(DATE_AR)) {
                                        ((TextView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.tvDate)).setBackgroundResource(R.drawable.shape_stroke_green);
                                    } else {
                                        ((EditText) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.etDoc)).setBackgroundResource(R.drawable.shape_stroke_green);
                                    }
                                    // isDocsDone decides whether to start the next upload of a
                                    // save run or to finish.
                                    isDocsDone(sendDoc);
                                } else {
                                    // On status false, the code "error-elm-check-driver-data" is
                                    // treated as done: the doc is marked uploaded, saved and
                                    // styled green. For every status false, input and the save
                                    // button then come back and no next upload starts.
                                    if (jsonObject.has("code")) {
                                        String code = jsonObject.getString("code");
                                        if (code.equalsIgnoreCase("error-elm-check-driver-data")) {
                                            obj.setUploaded(true);
                                            docsToUpload.set(docsToUpload.indexOf(obj), obj);
                                            LutfiApp.getApplication().getsharedData().savePref("pending_docs", gson.toJson(docsToUpload, new TypeToken<List<CountryDocs>>() {
                                            }.getType()));
                                            if (obj.getField_type().equalsIgnoreCase(IMG)) {
                                                ((TextView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.tvDocTitle)).setBackgroundResource(R.drawable.shape_stroke_green);
                                                ((ImageView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.ivChecked)).setVisibility(View.VISIBLE);
                                                ((ProgressBar) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.imgProgress)).setVisibility(View.GONE);
                                            } else if (obj.getField_type().equalsIgnoreCase(DATE) || obj.getField_type().equalsIgnoreCase(DATE_AR)) {
                                                ((TextView) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.tvDate)).setBackgroundResource(R.drawable.shape_stroke_green);
                                            } else {
                                                ((EditText) cardsContainer.getChildAt(docsToUpload.indexOf(obj)).findViewById(R.id.etDoc)).setBackgroundResource(R.drawable.shape_stroke_green);
                                            }
                                        }
                                    }

                                    disapleEnableTouch(true);
                                    btnSave.setVisibility(View.VISIBLE);
                                }


                            } catch (Exception e) {
                                // A body that fails to parse only brings back the save button and
                                // logs the exception.
                                try {
                                    btnSave.setVisibility(View.VISIBLE);
                                    Utils.logToMe(RegisterDocFragment.class.getName(), e);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }
                        }, error -> {
                            // Reached after the retries run out; it ends a save run by restoring
                            // the save button and input.
                            error.printStackTrace();

                            progressBar.setVisibility(View.GONE);
                            btnSave.setVisibility(View.VISIBLE);
                            disapleEnableTouch(true);
                        },
                        () -> {
                            System.out.println("onComplete");
                        });

        // Added to the static container so onDestroy or a finished save run can cancel it.
        allDisposable.add(disposable);


    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending request or retry, which would otherwise run after the fragment
        // is gone.
        allDisposable.clear();
        super.onDestroy();
    }

    /**
     * Runs after each successful upload and when a doc is skipped. In save-run mode with docs
     * still unsent it starts the next upload, so a save sends one doc at a time in list order; in
     * single-doc mode it stops there.
     */
    private void isDocsDone(boolean sendDoc) {

        if (getFristUnSendDoc() != null) {
            if (!sendDoc) {
                sendDoc(sendDoc, null);
            }
            return;
        }

        // A single-doc send never navigates, even when it was the last doc left.
        if (sendDoc) {
            return;
        }


        // End of a save run with nothing left: pending requests are cancelled, input and the save
        // button are restored, and the activation fragment is added.
        allDisposable.clear();
        disapleEnableTouch(true);
        getMainActivity().hideVirtualKeyBoard();
        btnSave.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        fragment = AccountActivationFragment.newInstance();
        getMainActivity().addContentFragment(fragment, false);
    }


}
