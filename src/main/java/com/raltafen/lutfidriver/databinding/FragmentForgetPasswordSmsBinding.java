/*
 * Binds fragment_forget_password_sms into a holder with a back button, a done Button, an EditText,
 * a ProgressBar and four TextViews, all under a ConstraintLayout root. The path runs from inflate
 * to bind to the private constructor. bind is the only caller of that constructor and reaches it
 * only after every lookup has returned a view. The holder only stores references and sets no text,
 * listeners or visibility itself.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentForgetPasswordSmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * One of four TextView fields that differ only by id. Swapped ids in the layout would still bind
   * without error but wire the wrong view to each field.
   */
  @NonNull
  public final TextView tvResendSms;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWaitingTime;

  private FragmentForgetPasswordSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnDone, @NonNull EditText etSmsCode,
      @NonNull ProgressBar progressBar, @NonNull TextView tvResendSms, @NonNull TextView tvTimer,
      @NonNull TextView tvTitle, @NonNull TextView tvWaitingTime) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.etSmsCode = etSmsCode;
    this.progressBar = progressBar;
    this.tvResendSms = tvResendSms;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
    this.tvWaitingTime = tvWaitingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root has no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forget_password_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordSmsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block because the code after the block reads it to build the
    // error message.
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

      id = R.id.etSmsCode;
      EditText etSmsCode = rootView.findViewById(id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvResendSms;
      TextView tvResendSms = rootView.findViewById(id);
      if (tvResendSms == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below requires all eight ids to resolve to
      // non-null views of a compatible type.
      id = R.id.tvWaitingTime;
      TextView tvWaitingTime = rootView.findViewById(id);
      if (tvWaitingTime == null) {
        break missingId;
      }

      return new FragmentForgetPasswordSmsBinding((ConstraintLayout) rootView, btnBack, btnDone,
          etSmsCode, progressBar, tvResendSms, tvTimer, tvTitle, tvWaitingTime);
    }
    // Example: if btnBack and btnDone are found but etSmsCode is not, id holds R.id.etSmsCode and
    // the message names id/etSmsCode. The views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
