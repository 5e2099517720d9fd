/*
 * Wraps one inflated include_bounce_duration layout, exposing its LinearLayout root and two
 * TextViews. The root is also exposed under a second name. bind casts the root first, then looks
 * up the two text views by ID before building the instance. Both inflate overloads funnel into
 * bind.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class IncludeBounceDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root rather than looking
   * it up.
   */
  @NonNull
  public final LinearLayout linearDurationContainer;

  @NonNull
  public final TextView tvDateFrom;

  @NonNull
  public final TextView tvDateTo;

  private IncludeBounceDurationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearDurationContainer, @NonNull TextView tvDateFrom,
      @NonNull TextView tvDateTo) {
    this.rootView = rootView;
    this.linearDurationContainer = linearDurationContainer;
    this.tvDateFrom = tvDateFrom;
    this.tvDateTo = tvDateTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBounceDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBounceDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does so only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.include_bounce_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBounceDurationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // No ID lookup is made for this field, so it can never be reported as missing. The cast runs
      // before either lookup, so a root that is not a LinearLayout throws ClassCastException
      // first.
      LinearLayout linearDurationContainer = (LinearLayout) rootView;

      id = R.id.tvDateFrom;
      TextView tvDateFrom = rootView.findViewById(id);
      if (tvDateFrom == null) {
        break missingId;
      }

      id = R.id.tvDateTo;
      TextView tvDateTo = rootView.findViewById(id);
      if (tvDateTo == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as linearDurationContainer.
      return new IncludeBounceDurationBinding((LinearLayout) rootView, linearDurationContainer,
          tvDateFrom, tvDateTo);
    }
    // id names the first absent view. If tvDateTo were absent, the message would end with
    // :id/tvDateTo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
