/*
 * Gives typed access to the views of the trip_finished layout: a done button, two amount-paid text
 * fields and three text views under a LinearLayout root. Both inflate overloads create the view
 * tree and end in bind. bind looks up each child by id and builds the holder, or throws naming the
 * first id it cannot find. The root is held twice, as rootView returned by getRoot and as
 * containerIncomingRequest, so both fields refer to one object.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class TripFinishedBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind fixes its type with a cast, so a layout whose root is not a
   * LinearLayout fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  /**
   * Same object as rootView: bind assigns it from the root rather than from an id lookup.
   */
  @NonNull
  public final LinearLayout containerIncomingRequest;

  @NonNull
  public final EditText etAmountPaid;

  @NonNull
  public final EditText etAmountPaidConfirm;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvTripCost;

  private TripFinishedBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull LinearLayout containerIncomingRequest, @NonNull EditText etAmountPaid,
      @NonNull EditText etAmountPaidConfirm, @NonNull TextView tvCost,
      @NonNull TextView tvCurrency, @NonNull TextView tvTripCost) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.containerIncomingRequest = containerIncomingRequest;
    this.etAmountPaid = etAmountPaid;
    this.etAmountPaidConfirm = etAmountPaidConfirm;
    this.tvCost = tvCost;
    this.tvCurrency = tvCurrency;
    this.tvTripCost = tvTripCost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is done by hand below so that bind always receives the layout's own root, not the
    // parent. Parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.trip_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripFinishedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnDone;
      Button btnDone = (Button) rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, so it can never be reported missing.
      LinearLayout containerIncomingRequest = (LinearLayout) rootView;

      id = R.id.etAmountPaid;
      EditText etAmountPaid = (EditText) rootView.findViewById(id);
      if (etAmountPaid == null) {
        break missingId;
      }

      id = R.id.etAmountPaidConfirm;
      EditText etAmountPaidConfirm = (EditText) rootView.findViewById(id);
      if (etAmountPaidConfirm == null) {
        break missingId;
      }

      id = R.id.tvCost;
      TextView tvCost = (TextView) rootView.findViewById(id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TextView tvCurrency = (TextView) rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvTripCost;
      TextView tvTripCost = (TextView) rootView.findViewById(id);
      if (tvTripCost == null) {
        break missingId;
      }

      return new TripFinishedBinding((LinearLayout) rootView, btnDone, containerIncomingRequest,
          etAmountPaid, etAmountPaidConfirm, tvCost, tvCurrency, tvTripCost);
    }
    // Reached only through a break, with id still holding the last one tried; if etAmountPaid was
    // null, the message ends in the package:id/etAmountPaid form of that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
