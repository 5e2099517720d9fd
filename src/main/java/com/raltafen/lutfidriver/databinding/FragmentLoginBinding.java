/*
 * Binds the login screen layout: inflate builds R.layout.fragment_login and passes it to bind.
 * bind finds each required control by id, in declaration order, and returns one immutable holder
 * of them all. The first missing id ends the search with a NullPointerException naming it, so
 * callers either get every field set or no binding at all. The radio buttons with their
 * RadioGroup, the CountryPicker and the credential fields are all exposed as public final
 * references.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageButton btnLoginFacebook;

  @NonNull
  public final ImageButton btnLoginGoogle;

  @NonNull
  public final ImageButton btnLoginTwitter;

  @NonNull
  public final RadioButton btnLoginWithMail;

  @NonNull
  public final RadioButton btnLoginWithPhone;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout inpPassword;

  @NonNull
  public final CountryPicker layPhone;

  /**
   * Same object as rootView; bind sets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatSpinner swLang;

  @NonNull
  public final RadioGroup toggle;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvOR;

  @NonNull
  public final TextView tvTermsLink;

  /**
   * Private: only bind calls this, after every lookup has succeeded, so each field is non-null.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull ImageButton btnLoginFacebook, @NonNull ImageButton btnLoginGoogle,
      @NonNull ImageButton btnLoginTwitter, @NonNull RadioButton btnLoginWithMail,
      @NonNull RadioButton btnLoginWithPhone, @NonNull Button btnRegister,
      @NonNull EditText etEmail, @NonNull TextInputEditText etPassword,
      @NonNull TextInputLayout inpPassword, @NonNull CountryPicker layPhone,
      @NonNull ConstraintLayout layRoot, @NonNull LinearLayout linearContent,
      @NonNull ProgressBar progressBar, @NonNull AppCompatSpinner swLang,
      @NonNull RadioGroup toggle, @NonNull TextView tvForgetPassword, @NonNull TextView tvOR,
      @NonNull TextView tvTermsLink) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLoginFacebook = btnLoginFacebook;
    this.btnLoginGoogle = btnLoginGoogle;
    this.btnLoginTwitter = btnLoginTwitter;
    this.btnLoginWithMail = btnLoginWithMail;
    this.btnLoginWithPhone = btnLoginWithPhone;
    this.btnRegister = btnRegister;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.inpPassword = inpPassword;
    this.layPhone = layPhone;
    this.layRoot = layRoot;
    this.linearContent = linearContent;
    this.progressBar = progressBar;
    this.swLang = swLang;
    this.toggle = toggle;
    this.tvForgetPassword = tvForgetPassword;
    this.tvOR = tvOR;
    this.tvTermsLink = tvTermsLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only lends layout parameters during
    // inflation.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.btnLogin;
      // The generic findViewById casts to the declared type, so a view of another class under
      // btnLogin throws ClassCastException instead of the missing-view error.
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginFacebook;
      ImageButton btnLoginFacebook = rootView.findViewById(id);
      if (btnLoginFacebook == null) {
        break missingId;
      }

      id = R.id.btnLoginGoogle;
      ImageButton btnLoginGoogle = rootView.findViewById(id);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.btnLoginTwitter;
      ImageButton btnLoginTwitter = rootView.findViewById(id);
      if (btnLoginTwitter == null) {
        break missingId;
      }

      id = R.id.btnLoginWithMail;
      RadioButton btnLoginWithMail = rootView.findViewById(id);
      if (btnLoginWithMail == null) {
        break missingId;
      }

      id = R.id.btnLoginWithPhone;
      RadioButton btnLoginWithPhone = rootView.findViewById(id);
      if (btnLoginWithPhone == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      // etPassword and inpPassword are looked up separately by their own ids; bind does not check
      // how they are nested.
      TextInputEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.inpPassword;
      TextInputLayout inpPassword = rootView.findViewById(id);
      if (inpPassword == null) {
        break missingId;
      }

      id = R.id.lay_phone;
      // CountryPicker is looked up like any View; its id is lay_phone while the field is layPhone.
      CountryPicker layPhone = rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      // The root cast happens before the remaining lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException even if linearContent or later ids are missing.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.linearContent;
      LinearLayout linearContent = rootView.findViewById(id);
      if (linearContent == null) {
        break missingId;
      }

      // R.id.progressBar is one id constant also used by the home and verification bindings;
      // findViewById only searches this root's tree, so there is no clash.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swLang;
      AppCompatSpinner swLang = rootView.findViewById(id);
      if (swLang == null) {
        break missingId;
      }

      id = R.id.toggle;
      RadioGroup toggle = rootView.findViewById(id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.tvForgetPassword;
      TextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tvOR;
      TextView tvOR = rootView.findViewById(id);
      if (tvOR == null) {
        break missingId;
      }

      id = R.id.tvTermsLink;
      TextView tvTermsLink = rootView.findViewById(id);
      if (tvTermsLink == null) {
        break missingId;
      }

      // layRoot and the first argument are the same root, cast twice. The argument order must
      // follow the constructor exactly, since several neighbours share a type, such as the three
      // ImageButtons or the three TextViews, and a swap would still compile.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btnLogin, btnLoginFacebook,
          btnLoginGoogle, btnLoginTwitter, btnLoginWithMail, btnLoginWithPhone, btnRegister, etEmail,
          etPassword, inpPassword, layPhone, layRoot, linearContent, progressBar, swLang, toggle,
          tvForgetPassword, tvOR, tvTermsLink);
    }
    // The name is package:type/entry, for example "com.raltafen.lutfidriver:id/btnLogin" when
    // that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
