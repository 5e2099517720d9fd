/*
 * Wraps the fragment_contact_us layout so callers reach its two buttons, two text inputs, image
 * and spinner through typed final fields instead of repeated lookups. A caller gets an instance
 * from an inflate method, which inflates the layout and hands the root to bind, or calls bind
 * directly on a view it already holds. bind finds every child before the constructor runs, so an
 * instance exists only when all six views were found.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentContactUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCall;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final Spinner spType;

  /**
   * Private, so the only way in is bind, which has already null-checked each view it passes here.
   */
  private FragmentContactUsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCall,
      @NonNull Button btnSend, @NonNull TextInputEditText etMessage,
      @NonNull TextInputEditText etTitle, @NonNull ImageView imgPhone, @NonNull Spinner spType) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.etTitle = etTitle;
    this.imgPhone = imgPhone;
    this.spType = spType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params and the
    // returned view stays the layout root that bind needs. Attaching is done by hand below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, when a lookup returns null and the break leaves
    // the block, id still holds the id that failed. Only the first missing view in this order is
    // reported.
    missingId: {
      id = R.id.btnCall;
      Button btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etMessage;
      TextInputEditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.imgPhone;
      ImageView imgPhone = rootView.findViewById(id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.spType;
      Spinner spType = rootView.findViewById(id);
      if (spType == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top element is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentContactUsBinding((ConstraintLayout) rootView, btnCall, btnSend, etMessage,
          etTitle, imgPhone, spType);
    }
    // Example: if btnCall is found but btnSend is not, id holds R.id.btnSend, and getResourceName
    // turns it into a name of the form package:id/btnSend for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
