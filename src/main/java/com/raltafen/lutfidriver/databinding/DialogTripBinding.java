/*
 * Binds the dialog_trip layout, a LinearLayout root with accept and reject buttons, a request
 * image, a progress bar and an incoming-request text view, to typed fields. Callers inflate
 * through either inflate overload or hand an inflated root to bind. bind looks up all five
 * children by id in declaration order and stops at the first miss, throwing a NullPointerException
 * that names that id. Otherwise it returns an instance holding the root and the five views.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class DialogTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final ImageView imgRequest;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvIncomingRequest;

  /**
   * Reached only from bind, after all five lookups have returned non-null views.
   */
  private DialogTripBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnReject, @NonNull ImageView imgRequest, @NonNull ProgressBar progressBar,
      @NonNull TextView tvIncomingRequest) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.imgRequest = imgRequest;
    this.progressBar = progressBar;
    this.tvIncomingRequest = tvIncomingRequest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build the root's layout params. Attaching is done by the check
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTripBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Example: if imgRequest is missing, id is set to R.id.imgRequest just before the failed
    // lookup and the break skips the return. The thrown message names imgRequest, and progressBar
    // and tvIncomingRequest are never searched.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = rootView.findViewById(R.id.btnAccept);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = rootView.findViewById(R.id.btnReject);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.imgRequest;
      ImageView imgRequest = rootView.findViewById(R.id.imgRequest);
      if (imgRequest == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvIncomingRequest;
      TextView tvIncomingRequest = rootView.findViewById(R.id.tvIncomingRequest);
      if (tvIncomingRequest == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type makes this cast throw
      // ClassCastException.
      return new DialogTripBinding((LinearLayout) rootView, btnAccept, btnReject, imgRequest,
          progressBar, tvIncomingRequest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
