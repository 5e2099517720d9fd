/*
 * Binds the verification screen layout: inflate builds R.layout.fragment_mov_verification, and
 * bind finds each of its twelve required children by id in a fixed order. It returns them with the
 * ConstraintLayout root in one immutable object. A missing child stops the search and throws
 * NullPointerException naming the first absent id.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentMovVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accept;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnSendCode;

  @NonNull
  public final EditText etConfirmationCode;

  @NonNull
  public final ImageView imgSms;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView termsAndCondition;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvResendSms;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWaitingTime;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private FragmentMovVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accept, @NonNull ImageButton btnBack, @NonNull Button btnSendCode,
      @NonNull EditText etConfirmationCode, @NonNull ImageView imgSms,
      @NonNull ProgressBar progressBar, @NonNull TextView termsAndCondition,
      @NonNull TextView tvMobile, @NonNull TextView tvResendSms, @NonNull TextView tvTimer,
      @NonNull TextView tvTitle, @NonNull TextView tvWaitingTime) {
    this.rootView = rootView;
    this.accept = accept;
    this.btnBack = btnBack;
    this.btnSendCode = btnSendCode;
    this.etConfirmationCode = etConfirmationCode;
    this.imgSms = imgSms;
    this.progressBar = progressBar;
    this.termsAndCondition = termsAndCondition;
    this.tvMobile = tvMobile;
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
  public static FragmentMovVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMovVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters; attaching is
    // handled separately below.
    View root = inflater.inflate(R.layout.fragment_mov_verification, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMovVerificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.accept;
      // The generic lookup casts to TextView at this assignment, so a view of an unrelated class
      // under this id throws ClassCastException rather than breaking out.
      TextView accept = rootView.findViewById(id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      Button btnSendCode = rootView.findViewById(id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.etConfirmationCode;
      EditText etConfirmationCode = rootView.findViewById(id);
      if (etConfirmationCode == null) {
        break missingId;
      }

      id = R.id.imgSms;
      ImageView imgSms = rootView.findViewById(id);
      if (imgSms == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The id is terms_and_condition, with underscores, while the field is termsAndCondition.
      id = R.id.terms_and_condition;
      TextView termsAndCondition = rootView.findViewById(id);
      if (termsAndCondition == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = rootView.findViewById(id);
      if (tvMobile == null) {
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

      id = R.id.tvWaitingTime;
      TextView tvWaitingTime = rootView.findViewById(id);
      if (tvWaitingTime == null) {
        break missingId;
      }

      // Seven of the twelve children are TextViews, so a swapped pair in this list would compile
      // yet put the wrong view in each field; keep the order equal to the constructor's
      // parameters.
      return new FragmentMovVerificationBinding((ConstraintLayout) rootView, accept, btnBack,
          btnSendCode, etConfirmationCode, imgSms, progressBar, termsAndCondition, tvMobile,
          tvResendSms, tvTimer, tvTitle, tvWaitingTime);
    }
    // If tvTimer and tvTitle are both missing, the break at tvTimer comes first, so the message
    // ends in ":id/tvTimer" and tvTitle is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
