/*
 * Binds fragment_forget_password into a holder with ten typed view fields: a back button, two
 * radio buttons and their RadioGroup, a reset Button, an email EditText, a CountryPicker, a
 * ProgressBar, a title TextView, and the root layout itself as layRoot. inflate builds the tree
 * and bind resolves each child by id, throwing on the first one that is absent. Unlike the other
 * children, layRoot is not searched for. It is the root view cast to ConstraintLayout, so layRoot
 * and getRoot() return the same object.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.CountryPicker;

public final class FragmentForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final RadioButton btnForgetWithMail;

  @NonNull
  public final RadioButton btnForgetWithPhone;

  @NonNull
  public final Button btnResetPassword;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final CountryPicker layPhone;

  /**
   * Holds the same reference as rootView. It is filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup toggle;

  @NonNull
  public final TextView tvTitle;

  private FragmentForgetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull RadioButton btnForgetWithMail,
      @NonNull RadioButton btnForgetWithPhone, @NonNull Button btnResetPassword,
      @NonNull EditText etEmail, @NonNull CountryPicker layPhone,
      @NonNull ConstraintLayout layRoot, @NonNull ProgressBar progressBar,
      @NonNull RadioGroup toggle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnForgetWithMail = btnForgetWithMail;
    this.btnForgetWithPhone = btnForgetWithPhone;
    this.btnResetPassword = btnResetPassword;
    this.etEmail = etEmail;
    this.layPhone = layPhone;
    this.layRoot = layRoot;
    this.progressBar = progressBar;
    this.toggle = toggle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    // Adding the view here, rather than passing true to the inflater, keeps root pointing at the
    // inflated layout that bind casts. A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnForgetWithMail;
      RadioButton btnForgetWithMail = rootView.findViewById(id);
      if (btnForgetWithMail == null) {
        break missingId;
      }

      id = R.id.btnForgetWithPhone;
      RadioButton btnForgetWithPhone = rootView.findViewById(id);
      if (btnForgetWithPhone == null) {
        break missingId;
      }

      id = R.id.btnResetPassword;
      Button btnResetPassword = rootView.findViewById(id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.lay_phone;
      CountryPicker layPhone = rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      // There is no findViewById and no null check for this field, so id is not updated here. If
      // the next lookup fails, the message names progressBar, never layRoot. The cast throws
      // ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The RadioGroup is looked up separately from its two RadioButtons, so bind succeeds only if
      // the group and each button carry their own ids.
      id = R.id.toggle;
      RadioGroup toggle = rootView.findViewById(id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again here for the private field, which yields the same reference already
      // stored in layRoot.
      return new FragmentForgetPasswordBinding((ConstraintLayout) rootView, btnBack,
          btnForgetWithMail, btnForgetWithPhone, btnResetPassword, etEmail, layPhone, layRoot,
          progressBar, toggle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
