/*
 * Wraps one inflated hijri_calendar_dialog layout and keeps its LinearLayout root and its single
 * MaterialHijriCalendarView. Both inflate overloads pass the inflated view to bind, which checks
 * for the calendar before building the instance.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView;

public final class HijriCalendarDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialHijriCalendarView calendarView;

  private HijriCalendarDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialHijriCalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HijriCalendarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HijriCalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; addView below does that only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.hijri_calendar_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HijriCalendarDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.calendarView;
      // This is the only required lookup, so the exception below can only ever name calendarView.
      MaterialHijriCalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after the calendar is found; any other root type
      // throws ClassCastException here.
      return new HijriCalendarDialogBinding((LinearLayout) rootView, calendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
