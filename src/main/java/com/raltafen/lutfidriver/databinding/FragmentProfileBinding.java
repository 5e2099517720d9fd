/*
 * Gives typed access to the profile form under a scrolling root: image, edit and save buttons,
 * three checkboxes, five text inputs, a profile image, a CountryPicker, an inner ConstraintLayout
 * and a plain View. inflate builds the tree and passes it to bind. bind looks up the fifteen
 * children in a fixed order, then constructs the binding. Every public field is final and is set
 * only in the private constructor, so a returned binding never has a null view.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so getRoot returns that type. The view passed to bind must be
   * one, or the cast at construction throws ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton btnAddImage;

  @NonNull
  public final ImageButton btnEdit6;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox chkCityToCity;

  @NonNull
  public final CheckBox chkFemaleOnly;

  @NonNull
  public final CheckBox chkdeliveryService;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etFName;

  @NonNull
  public final TextInputEditText etLName;

  @NonNull
  public final TextInputEditText etMail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final ShapeableImageView imgProfile;

  /**
   * The field is typed as the app's CountryPicker. If the layout puts another view type under
   * lay_phone_country, bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CountryPicker layPhoneCountry;

  /**
   * This is found by id as a child, so it is a separate object from the scrolling root.
   */
  @NonNull
  public final ConstraintLayout layProfile;

  /**
   * The field is kept as a plain View with no cast, so any view type with the linePhone id is
   * accepted.
   */
  @NonNull
  public final View linePhone;

  /**
   * The constructor only stores its arguments and runs no checks. It is private and is only
   * reached from bind after every lookup has returned non-null.
   */
  private FragmentProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton btnAddImage, @NonNull ImageButton btnEdit6, @NonNull Button btnSave,
      @NonNull CheckBox chkCityToCity, @NonNull CheckBox chkFemaleOnly,
      @NonNull CheckBox chkdeliveryService, @NonNull TextInputEditText etDate,
      @NonNull TextInputEditText etFName, @NonNull TextInputEditText etLName,
      @NonNull TextInputEditText etMail, @NonNull TextInputEditText etPassword,
      @NonNull ShapeableImageView imgProfile, @NonNull CountryPicker layPhoneCountry,
      @NonNull ConstraintLayout layProfile, @NonNull View linePhone) {
    this.rootView = rootView;
    this.btnAddImage = btnAddImage;
    this.btnEdit6 = btnEdit6;
    this.btnSave = btnSave;
    this.chkCityToCity = chkCityToCity;
    this.chkFemaleOnly = chkFemaleOnly;
    this.chkdeliveryService = chkdeliveryService;
    this.etDate = etDate;
    this.etFName = etFName;
    this.etLName = etLName;
    this.etMail = etMail;
    this.etPassword = etPassword;
    this.imgProfile = imgProfile;
    this.layPhoneCountry = layPhoneCountry;
    this.layProfile = layProfile;
    this.linePhone = linePhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attach, so the root gets no parent-derived
    // layout params. Use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. attachToParent is honoured by addView below, so
    // passing a null parent with true throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btnAddImage;
      // Each cast assumes the view type declared in the layout. A mismatch throws
      // ClassCastException here, before the null check, so it never reaches the missing-id
      // message.
      ImageButton btnAddImage = (ImageButton) rootView.findViewById(id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btnEdit6;
      ImageButton btnEdit6 = (ImageButton) rootView.findViewById(id);
      if (btnEdit6 == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = (Button) rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.chkCityToCity;
      CheckBox chkCityToCity = (CheckBox) rootView.findViewById(id);
      if (chkCityToCity == null) {
        break missingId;
      }

      id = R.id.chkFemaleOnly;
      CheckBox chkFemaleOnly = (CheckBox) rootView.findViewById(id);
      if (chkFemaleOnly == null) {
        break missingId;
      }

      id = R.id.chkdelivery_service;
      CheckBox chkdeliveryService = (CheckBox) rootView.findViewById(id);
      if (chkdeliveryService == null) {
        break missingId;
      }

      id = R.id.etDate;
      TextInputEditText etDate = (TextInputEditText) rootView.findViewById(id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.etFName;
      TextInputEditText etFName = (TextInputEditText) rootView.findViewById(id);
      if (etFName == null) {
        break missingId;
      }

      id = R.id.etLName;
      TextInputEditText etLName = (TextInputEditText) rootView.findViewById(id);
      if (etLName == null) {
        break missingId;
      }

      id = R.id.etMail;
      TextInputEditText etMail = (TextInputEditText) rootView.findViewById(id);
      if (etMail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = (TextInputEditText) rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ShapeableImageView imgProfile = (ShapeableImageView) rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.lay_phone_country;
      CountryPicker layPhoneCountry = (CountryPicker) rootView.findViewById(id);
      if (layPhoneCountry == null) {
        break missingId;
      }

      id = R.id.lay_profile;
      ConstraintLayout layProfile = (ConstraintLayout) rootView.findViewById(id);
      if (layProfile == null) {
        break missingId;
      }

      id = R.id.linePhone;
      View linePhone = rootView.findViewById(id);
      if (linePhone == null) {
        break missingId;
      }

      // The root cast runs only after all fifteen lookups succeed. A wrong root type is therefore
      // reported only when every child is present; otherwise the missing-id error comes first.
      return new FragmentProfileBinding((NestedScrollView) rootView, btnAddImage, btnEdit6, btnSave,
          chkCityToCity, chkFemaleOnly, chkdeliveryService, etDate, etFName, etLName, etMail,
          etPassword, imgProfile, layPhoneCountry, layProfile, linePhone);
    }
    // For example, if etMail is absent but the ten views checked before it exist, id equals
    // R.id.etMail here. The text ends with that resource's name, and the views after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
