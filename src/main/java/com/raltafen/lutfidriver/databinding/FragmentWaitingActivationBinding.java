/*
 * Binds the fragment_waiting_activation layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, to an object holding that root, a Button and a TextView. The inflate methods
 * inflate the layout and pass it to bind. bind requires both ids to be present and otherwise
 * throws, naming the missing one.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentWaitingActivationBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root has any other class throws
   * ClassCastException there, and getRoot returns this narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCall;

  @NonNull
  public final TextView tvWaiting;

  private FragmentWaitingActivationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCall, @NonNull TextView tvWaiting) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.tvWaiting = tvWaiting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitingActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitingActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_waiting_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitingActivationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnCall;
      Button btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.tvWaiting;
      TextView tvWaiting = rootView.findViewById(id);
      if (tvWaiting == null) {
        break missingId;
      }

      // Reached only when btnCall and tvWaiting were both found; the root cast comes last, after
      // the lookups.
      return new FragmentWaitingActivationBinding((LinearLayout) rootView, btnCall, tvWaiting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
