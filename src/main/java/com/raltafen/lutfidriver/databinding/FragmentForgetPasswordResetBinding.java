/*
 * Binds fragment_forget_password_reset, whose root is a ScrollView, into a holder. It exposes a
 * back button, a done Button, two TextInputEditText fields with two TextInputLayout fields, a
 * ProgressBar and a title TextView. Callers inflate through either overload or call bind on an
 * existing view. bind resolves all eight children by id in a fixed order and either returns a
 * fully populated holder or throws NullPointerException naming the first id not found. getRoot is
 * typed ScrollView rather than ConstraintLayout, so callers that need the root's concrete type get
 * it without a cast.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentForgetPasswordResetBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose covariant return type narrows the View declared by
   * ViewBinding to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etPassword;

  /**
   * Bound by its own id, separately from etPassword, so the layout must give the layout field and
   * the edit text distinct ids.
   */
  @NonNull
  public final TextInputLayout inpPassword;

  @NonNull
  public final TextInputLayout inpRePassword;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  private FragmentForgetPasswordResetBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnDone,
      @NonNull TextInputEditText etConfirmPassword, @NonNull TextInputEditText etPassword,
      @NonNull TextInputLayout inpPassword, @NonNull TextInputLayout inpRePassword,
      @NonNull ProgressBar progressBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.inpPassword = inpPassword;
    this.inpRePassword = inpRePassword;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only shapes the root's layout params and the root is
    // returned unattached.
    View root = inflater.inflate(R.layout.fragment_forget_password_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordResetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      // etConfirmPassword is looked up before etPassword, so if both are absent the error names
      // etConfirmPassword.
      id = R.id.etConfirmPassword;
      TextInputEditText etConfirmPassword = rootView.findViewById(id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.inpPassword;
      TextInputLayout inpPassword = rootView.findViewById(id);
      if (inpPassword == null) {
        break missingId;
      }

      id = R.id.inpRePassword;
      TextInputLayout inpRePassword = rootView.findViewById(id);
      if (inpRePassword == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the layout's root element is not a
      // ScrollView.
      return new FragmentForgetPasswordResetBinding((ScrollView) rootView, btnBack, btnDone,
          etConfirmPassword, etPassword, inpPassword, inpRePassword, progressBar, tvTitle);
    }
    // Example: a layout that lacks inpRePassword but has every earlier view leaves id at
    // R.id.inpRePassword, so the message ends with id/inpRePassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
