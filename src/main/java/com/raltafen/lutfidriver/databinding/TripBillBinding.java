/*
 * Binds the trip bill layout R.layout.trip_bill. inflate builds it, and bind collects the collect
 * button, the bill RecyclerView and two text views by ID into public final fields. The
 * LinearLayout root is exposed both by getRoot and as containerIncomingRequest. A missing child
 * stops binding with a NullPointerException naming its ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class TripBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGotoCollect;

  /**
   * Same object as the root; it is never looked up by ID.
   */
  @NonNull
  public final LinearLayout containerIncomingRequest;

  @NonNull
  public final RecyclerView rcBill;

  @NonNull
  public final TextView tvBillInfo;

  @NonNull
  public final TextView tvTripFee;

  private TripBillBinding(@NonNull LinearLayout rootView, @NonNull Button btnGotoCollect,
          @NonNull LinearLayout containerIncomingRequest, @NonNull RecyclerView rcBill,
          @NonNull TextView tvBillInfo, @NonNull TextView tvTripFee) {
    this.rootView = rootView;
    this.btnGotoCollect = btnGotoCollect;
    this.containerIncomingRequest = containerIncomingRequest;
    this.rcBill = rcBill;
    this.tvBillInfo = tvBillInfo;
    this.tvTripFee = tvTripFee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it. When attachToParent is true,
    // addView is called, which needs a non-null parent.
    View root = inflater.inflate(R.layout.trip_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripBillBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // id is set before each lookup, so the message after a break names the failing view. For
    // example, with rcBill absent, tvBillInfo and tvTripFee are not searched.
    missingId: {
      id = R.id.btnGotoCollect;
      Button btnGotoCollect = rootView.findViewById(id);
      if (btnGotoCollect == null) {
        break missingId;
      }

      // The root is cast before rcBill is looked up, so a root that is not a LinearLayout throws
      // ClassCastException even if later views are missing.
      LinearLayout containerIncomingRequest = (LinearLayout) rootView;

      id = R.id.rcBill;
      RecyclerView rcBill = rootView.findViewById(id);
      if (rcBill == null) {
        break missingId;
      }

      id = R.id.tvBillInfo;
      TextView tvBillInfo = rootView.findViewById(id);
      if (tvBillInfo == null) {
        break missingId;
      }

      id = R.id.tvTripFee;
      TextView tvTripFee = rootView.findViewById(id);
      if (tvTripFee == null) {
        break missingId;
      }

      return new TripBillBinding((LinearLayout) rootView, btnGotoCollect, containerIncomingRequest,
          rcBill, tvBillInfo, tvTripFee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
