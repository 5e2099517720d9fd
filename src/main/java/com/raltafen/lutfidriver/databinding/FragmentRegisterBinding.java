/*
 * Gives typed access to the registration form: buttons, checkboxes, password and personal-data
 * inputs, a profile image, a CountryPicker, three spinners, two recycler views, a spoken-language
 * row and several text views. inflate produces the tree and delegates to bind. bind resolves
 * thirty children by id, takes the root itself as layRoot, and passes all thirty-one views plus
 * the root to the private constructor. A binding is either complete or never created: a missing id
 * throws NullPointerException naming it, and a view of the wrong type throws ClassCastException
 * from its cast.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * This is the same object as layRoot; bind fills both from the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Declared as Button, so a MaterialButton or any other Button subclass under btnRegister also
   * passes the cast.
   */
  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CheckBox chTermsCond;

  @NonNull
  public final CheckBox chkCityToCity;

  @NonNull
  public final CheckBox chkdeliveryService;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etDate;

  /**
   * This is declared as plain EditText, unlike etDate or etPassword, so the layout may use
   * EditText or any subclass, including TextInputEditText. Callers get only the EditText API, and
   * the same holds for etFName, etLName and etReferalCode.
   */
  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFName;

  @NonNull
  public final TextInputEditText etIdNumber;

  @NonNull
  public final EditText etLName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final EditText etReferalCode;

  @NonNull
  public final ShapeableImageView imageProfile;

  /**
   * A TextInputLayout container rather than an edit text. The cast in bind requires exactly that
   * type or a subclass under inpPassword.
   */
  @NonNull
  public final TextInputLayout inpPassword;

  @NonNull
  public final TextInputLayout inpRePassword;

  @NonNull
  public final LinearLayout layAccept;

  @NonNull
  public final CountryPicker layPhone;

  /**
   * Not found by id. bind assigns the root cast to ConstraintLayout, so this is identical to
   * getRoot() and no missing-view check applies to it.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final RecyclerView rvSpokenLanguage;

  @NonNull
  public final Spinner spinnerAg;

  @NonNull
  public final Spinner spinnerCity;

  @NonNull
  public final Spinner spinnerGender;

  @NonNull
  public final ImageView spokenLanguageDropDown;

  @NonNull
  public final ConstraintLayout spokenLanguageLayout;

  @NonNull
  public final TextView textSpokenLanguage;

  @NonNull
  public final TextView tvHaveReferral;

  @NonNull
  public final TextView tvTermsLink;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor stores arguments in declaration order and runs no checks. It is private, so
   * instances come only from bind, where each argument has already passed its null check.
   */
  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnRegister, @NonNull CheckBox chTermsCond, @NonNull CheckBox chkCityToCity,
      @NonNull CheckBox chkdeliveryService, @NonNull TextInputEditText etConfirmPassword,
      @NonNull TextInputEditText etDate, @NonNull EditText etEmail, @NonNull EditText etFName,
      @NonNull TextInputEditText etIdNumber, @NonNull EditText etLName,
      @NonNull TextInputEditText etPassword, @NonNull EditText etReferalCode,
      @NonNull ShapeableImageView imageProfile, @NonNull TextInputLayout inpPassword,
      @NonNull TextInputLayout inpRePassword, @NonNull LinearLayout layAccept,
      @NonNull CountryPicker layPhone, @NonNull ConstraintLayout layRoot,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvLanguages,
      @NonNull RecyclerView rvSpokenLanguage, @NonNull Spinner spinnerAg,
      @NonNull Spinner spinnerCity, @NonNull Spinner spinnerGender,
      @NonNull ImageView spokenLanguageDropDown, @NonNull ConstraintLayout spokenLanguageLayout,
      @NonNull TextView textSpokenLanguage, @NonNull TextView tvHaveReferral,
      @NonNull TextView tvTermsLink, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRegister = btnRegister;
    this.chTermsCond = chTermsCond;
    this.chkCityToCity = chkCityToCity;
    this.chkdeliveryService = chkdeliveryService;
    this.etConfirmPassword = etConfirmPassword;
    this.etDate = etDate;
    this.etEmail = etEmail;
    this.etFName = etFName;
    this.etIdNumber = etIdNumber;
    this.etLName = etLName;
    this.etPassword = etPassword;
    this.etReferalCode = etReferalCode;
    this.imageProfile = imageProfile;
    this.inpPassword = inpPassword;
    this.inpRePassword = inpRePassword;
    this.layAccept = layAccept;
    this.layPhone = layPhone;
    this.layRoot = layRoot;
    this.progressBar = progressBar;
    this.rvLanguages = rvLanguages;
    this.rvSpokenLanguage = rvSpokenLanguage;
    this.spinnerAg = spinnerAg;
    this.spinnerCity = spinnerCity;
    this.spinnerGender = spinnerGender;
    this.spokenLanguageDropDown = spokenLanguageDropDown;
    this.spokenLanguageLayout = spokenLanguageLayout;
    this.textSpokenLanguage = textSpokenLanguage;
    this.tvHaveReferral = tvHaveReferral;
    this.tvTermsLink = tvTermsLink;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container.
    // Callers that need them should pass a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives correct layout params without adding the view. The
    // manual addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView after
    // inflation has run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This accepts a tree inflated by any means, as long as its root is a ConstraintLayout and all
   * thirty ids exist somewhere in it. findViewById searches the root and its descendants.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btnBack;
      // A lookup returning a view of another type throws ClassCastException on this cast. That
      // happens before the null check, so such errors never carry the missing-id message.
      ImageButton btnBack = (ImageButton) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = (Button) rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.chTermsCond;
      CheckBox chTermsCond = (CheckBox) rootView.findViewById(id);
      if (chTermsCond == null) {
        break missingId;
      }

      id = R.id.chkCityToCity;
      CheckBox chkCityToCity = (CheckBox) rootView.findViewById(id);
      if (chkCityToCity == null) {
        break missingId;
      }

      id = R.id.chkdelivery_service;
      CheckBox chkdeliveryService = (CheckBox) rootView.findViewById(id);
      if (chkdeliveryService == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      TextInputEditText etConfirmPassword = (TextInputEditText) rootView.findViewById(id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etDate;
      TextInputEditText etDate = (TextInputEditText) rootView.findViewById(id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.etEmail;
      // The cast target is EditText, so any EditText subclass placed under etEmail satisfies it.
      EditText etEmail = (EditText) rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFName;
      EditText etFName = (EditText) rootView.findViewById(id);
      if (etFName == null) {
        break missingId;
      }

      id = R.id.etIdNumber;
      TextInputEditText etIdNumber = (TextInputEditText) rootView.findViewById(id);
      if (etIdNumber == null) {
        break missingId;
      }

      id = R.id.etLName;
      EditText etLName = (EditText) rootView.findViewById(id);
      if (etLName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = (TextInputEditText) rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etReferalCode;
      EditText etReferalCode = (EditText) rootView.findViewById(id);
      if (etReferalCode == null) {
        break missingId;
      }

      id = R.id.image_profile;
      // Resource ids with underscores such as image_profile still feed the camel-case local and
      // field names used here; renaming the id in the layout requires changing this lookup too.
      ShapeableImageView imageProfile = (ShapeableImageView) rootView.findViewById(id);
      if (imageProfile == null) {
        break missingId;
      }

      id = R.id.inpPassword;
      TextInputLayout inpPassword = (TextInputLayout) rootView.findViewById(id);
      if (inpPassword == null) {
        break missingId;
      }

      id = R.id.inpRePassword;
      TextInputLayout inpRePassword = (TextInputLayout) rootView.findViewById(id);
      if (inpRePassword == null) {
        break missingId;
      }

      id = R.id.lay_accept;
      LinearLayout layAccept = (LinearLayout) rootView.findViewById(id);
      if (layAccept == null) {
        break missingId;
      }

      id = R.id.lay_phone;
      CountryPicker layPhone = (CountryPicker) rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      // No id is assigned and no null check runs for this step. A root that is not a
      // ConstraintLayout throws ClassCastException here, even if later views such as progressBar
      // are also missing.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      // Lookups resume after the root step. id is reassigned before each break, so whatever value
      // id held earlier never reaches the error message.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_languages;
      RecyclerView rvLanguages = (RecyclerView) rootView.findViewById(id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.rv_spokenLanguage;
      RecyclerView rvSpokenLanguage = (RecyclerView) rootView.findViewById(id);
      if (rvSpokenLanguage == null) {
        break missingId;
      }

      id = R.id.spinnerAg;
      Spinner spinnerAg = (Spinner) rootView.findViewById(id);
      if (spinnerAg == null) {
        break missingId;
      }

      id = R.id.spinnerCity;
      Spinner spinnerCity = (Spinner) rootView.findViewById(id);
      if (spinnerCity == null) {
        break missingId;
      }

      id = R.id.spinnerGender;
      Spinner spinnerGender = (Spinner) rootView.findViewById(id);
      if (spinnerGender == null) {
        break missingId;
      }

      id = R.id.spokenLanguage_dropDown;
      ImageView spokenLanguageDropDown = (ImageView) rootView.findViewById(id);
      if (spokenLanguageDropDown == null) {
        break missingId;
      }

      id = R.id.spokenLanguage_layout;
      ConstraintLayout spokenLanguageLayout = (ConstraintLayout) rootView.findViewById(id);
      if (spokenLanguageLayout == null) {
        break missingId;
      }

      id = R.id.text_spokenLanguage;
      TextView textSpokenLanguage = (TextView) rootView.findViewById(id);
      if (textSpokenLanguage == null) {
        break missingId;
      }

      id = R.id.tvHaveReferral;
      TextView tvHaveReferral = (TextView) rootView.findViewById(id);
      if (tvHaveReferral == null) {
        break missingId;
      }

      id = R.id.tvTermsLink;
      TextView tvTermsLink = (TextView) rootView.findViewById(id);
      if (tvTermsLink == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time here, so the rootView and layRoot fields end up referencing
      // the same ConstraintLayout.
      return new FragmentRegisterBinding((ConstraintLayout) rootView, btnBack, btnRegister,
          chTermsCond, chkCityToCity, chkdeliveryService, etConfirmPassword, etDate, etEmail,
          etFName, etIdNumber, etLName, etPassword, etReferalCode, imageProfile, inpPassword,
          inpRePassword, layAccept, layPhone, layRoot, progressBar, rvLanguages, rvSpokenLanguage,
          spinnerAg, spinnerCity, spinnerGender, spokenLanguageDropDown, spokenLanguageLayout,
          textSpokenLanguage, tvHaveReferral, tvTermsLink, tvTitle);
    }
    // For example, if tvTermsLink is missing and every earlier view exists, id equals
    // R.id.tvTermsLink here. tvTitle is never looked up, so only tvTermsLink is named even if
    // tvTitle is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
