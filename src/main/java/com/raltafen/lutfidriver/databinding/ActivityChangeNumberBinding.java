/*
 * Holds the views of the activity_change_number layout, each looked up once and kept in a final
 * field. The inflate overloads inflate the layout and pass its top view to bind. bind looks up
 * eight required IDs in order and throws naming the first one it cannot find. layRoot is not
 * looked up at all: it is the top view itself, so it and getRoot() return the same
 * ConstraintLayout. The phone field is the app's CountryPicker view type, so the layout must use
 * that class for the lay_phone ID.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityChangeNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton btnEditPhone;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final EditText etVerificationCode;

  /**
   * Typed as the app's CountryPicker. bind's cast throws ClassCastException if the view with
   * lay_phone is any other class.
   */
  @NonNull
  public final CountryPicker layPhone;

  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private, so instances only come from bind, which has checked every view except the root for
   * null.
   */
  private ActivityChangeNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button btnDone, @NonNull ImageButton btnEditPhone,
      @NonNull Button btnResend, @NonNull EditText etVerificationCode,
      @NonNull CountryPicker layPhone, @NonNull ConstraintLayout layRoot, @NonNull Toolbar toolbar,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnDone = btnDone;
    this.btnEditPhone = btnEditPhone;
    this.btnResend = btnResend;
    this.etVerificationCode = etVerificationCode;
    this.layPhone = layPhone;
    this.layRoot = layRoot;
    this.toolbar = toolbar;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view manually, so root is always the layout's top view. A
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_change_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before the lookup, so after a break id identifies the failing view.
    // For example, if btnResend is absent, id stays R.id.btnResend and the five lookups after it
    // never run.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = (Button) rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnEditPhone;
      ImageButton btnEditPhone = (ImageButton) rootView.findViewById(id);
      if (btnEditPhone == null) {
        break missingId;
      }

      id = R.id.btnResend;
      Button btnResend = (Button) rootView.findViewById(id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.etVerificationCode;
      EditText etVerificationCode = (EditText) rootView.findViewById(id);
      if (etVerificationCode == null) {
        break missingId;
      }

      // The resource ID is lay_phone while the field is layPhone, so renaming the ID in the layout
      // means updating this lookup.
      id = R.id.lay_phone;
      CountryPicker layPhone = (CountryPicker) rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      // The top view doubles as layRoot, so it needs no ID lookup or null check. Both casts
      // require the layout's top view to be a ConstraintLayout.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = (TextView) rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      return new ActivityChangeNumberBinding((ConstraintLayout) rootView, appBar, btnDone,
          btnEditPhone, btnResend, etVerificationCode, layPhone, layRoot, toolbar, tvTimer);
    }
    // Turns the failing numeric ID into its full resource name, so the exception names the view to
    // add back to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
