/*
 * Binds the home screen layout: inflating R.layout.fragment_home feeds bind, which looks up each
 * required child by id in a fixed order. It wraps four included sub-layouts and the cancel sheet
 * in their own binding types, and builds one immutable object whose public final fields hand the
 * views to callers. The first lookup that returns null stops the search and becomes a
 * NullPointerException naming that id, so a partly built binding is never returned. getRoot
 * returns the same ConstraintLayout that bind received, which is also stored as constraintLayout.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.ads.AdView;
import com.raltafen.lutfidriver.utils.Counter;
import com.google.android.gms.maps.MapView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button LabelTimeToArrive;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnEnableGps;

  @NonNull
  public final ImageButton btnMyLocation;

  @NonNull
  public final ImageButton btnNavigationUp;

  /**
   * Holds a binding for the included cancel sheet, not a View; that binding wraps the view found
   * under R.id.cancel_bottom_sheet.
   */
  @NonNull
  public final CancelationBottomSheetBinding cancelBottomSheet;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View endLine;

  /**
   * The pairing of names and types is crossed: includeCollectedammount holds a TripFinishedBinding
   * while includeTripFinished holds a TripBillBinding, so check the type, not the name, when
   * changing these.
   */
  @NonNull
  public final TripFinishedBinding includeCollectedammount;

  @NonNull
  public final TripBillBinding includeTripFinished;

  @NonNull
  public final TripRateBinding includeTripRate;

  @NonNull
  public final TripRunningBinding includeTripRunning;

  @NonNull
  public final LinearLayout layEnableGps;

  @NonNull
  public final NestedScrollView logUI;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final TextView tvOperateHere;

  @NonNull
  public final Button tvSpeed;

  @NonNull
  public final View upperLine;

  @NonNull
  public final Counter waintingMinuteTimer;

  @NonNull
  public final Counter waitingTimer;

  /**
   * Private, so instances come only from bind, which passes every argument after its lookup has
   * succeeded.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button LabelTimeToArrive, @NonNull AdView adView, @NonNull Button btnEnableGps,
      @NonNull ImageButton btnMyLocation, @NonNull ImageButton btnNavigationUp,
      @NonNull CancelationBottomSheetBinding cancelBottomSheet,
      @NonNull ConstraintLayout constraintLayout, @NonNull View endLine,
      @NonNull TripFinishedBinding includeCollectedammount,
      @NonNull TripBillBinding includeTripFinished, @NonNull TripRateBinding includeTripRate,
      @NonNull TripRunningBinding includeTripRunning, @NonNull LinearLayout layEnableGps,
      @NonNull NestedScrollView logUI, @NonNull MapView mapView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvLog, @NonNull TextView tvOperateHere, @NonNull Button tvSpeed,
      @NonNull View upperLine, @NonNull Counter waintingMinuteTimer,
      @NonNull Counter waitingTimer) {
    this.rootView = rootView;
    this.LabelTimeToArrive = LabelTimeToArrive;
    this.adView = adView;
    this.btnEnableGps = btnEnableGps;
    this.btnMyLocation = btnMyLocation;
    this.btnNavigationUp = btnNavigationUp;
    this.cancelBottomSheet = cancelBottomSheet;
    this.constraintLayout = constraintLayout;
    this.endLine = endLine;
    this.includeCollectedammount = includeCollectedammount;
    this.includeTripFinished = includeTripFinished;
    this.includeTripRate = includeTripRate;
    this.includeTripRunning = includeTripRunning;
    this.layEnableGps = layEnableGps;
    this.logUI = logUI;
    this.mapView = mapView;
    this.progressBar = progressBar;
    this.tvLog = tvLog;
    this.tvOperateHere = tvOperateHere;
    this.tvSpeed = tvSpeed;
    this.upperLine = upperLine;
    this.waintingMinuteTimer = waintingMinuteTimer;
    this.waitingTimer = waitingTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching; when
    // attachToParent is true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.LabelTimeToArrive;
      // findViewById checks the root itself and all its descendants. If the view under this id has
      // another class, the generic result's cast throws ClassCastException instead of breaking
      // out.
      Button LabelTimeToArrive = rootView.findViewById(id);
      if (LabelTimeToArrive == null) {
        break missingId;
      }

      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnEnableGps;
      Button btnEnableGps = rootView.findViewById(id);
      if (btnEnableGps == null) {
        break missingId;
      }

      id = R.id.btnMyLocation;
      ImageButton btnMyLocation = rootView.findViewById(id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.btn_navigation_up;
      ImageButton btnNavigationUp = rootView.findViewById(id);
      if (btnNavigationUp == null) {
        break missingId;
      }

      id = R.id.cancel_bottom_sheet;
      // An include's id names the included layout's root, so this lookup is typed as a plain View
      // and handed to the child binding's bind.
      View cancelBottomSheet = rootView.findViewById(id);
      if (cancelBottomSheet == null) {
        break missingId;
      }
      // Any exception thrown by the child bind propagates from here, before the remaining lookups
      // run.
      CancelationBottomSheetBinding binding_cancelBottomSheet = CancelationBottomSheetBinding.bind(cancelBottomSheet);

      // This cast runs in the middle of the lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even when later views such as endLine are missing.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.endLine;
      View endLine = rootView.findViewById(id);
      if (endLine == null) {
        break missingId;
      }

      id = R.id.includeCollectedammount;
      View includeCollectedammount = rootView.findViewById(id);
      if (includeCollectedammount == null) {
        break missingId;
      }
      // As with the cancel sheet, the found view becomes the root of a child binding; the three
      // includes that follow repeat the same pattern.
      TripFinishedBinding binding_includeCollectedammount = TripFinishedBinding.bind(includeCollectedammount);

      id = R.id.includeTripFinished;
      View includeTripFinished = rootView.findViewById(id);
      if (includeTripFinished == null) {
        break missingId;
      }
      TripBillBinding binding_includeTripFinished = TripBillBinding.bind(includeTripFinished);

      id = R.id.includeTripRate;
      View includeTripRate = rootView.findViewById(id);
      if (includeTripRate == null) {
        break missingId;
      }
      TripRateBinding binding_includeTripRate = TripRateBinding.bind(includeTripRate);

      id = R.id.includeTripRunning;
      View includeTripRunning = rootView.findViewById(id);
      if (includeTripRunning == null) {
        break missingId;
      }
      TripRunningBinding binding_includeTripRunning = TripRunningBinding.bind(includeTripRunning);

      id = R.id.layEnableGps;
      LinearLayout layEnableGps = rootView.findViewById(id);
      if (layEnableGps == null) {
        break missingId;
      }

      id = R.id.logUI;
      NestedScrollView logUI = rootView.findViewById(id);
      if (logUI == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvLog;
      TextView tvLog = rootView.findViewById(id);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.tvOperateHere;
      TextView tvOperateHere = rootView.findViewById(id);
      if (tvOperateHere == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      Button tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.upperLine;
      View upperLine = rootView.findViewById(id);
      if (upperLine == null) {
        break missingId;
      }

      id = R.id.waintingMinuteTimer;
      Counter waintingMinuteTimer = rootView.findViewById(id);
      if (waintingMinuteTimer == null) {
        break missingId;
      }

      id = R.id.waitingTimer;
      Counter waitingTimer = rootView.findViewById(id);
      if (waitingTimer == null) {
        break missingId;
      }

      // Reached only after all 21 lookups found a view. The root is cast again here and also
      // passed as constraintLayout, and the arguments must follow the constructor's parameter
      // order, because neighbours of one type, such as the Buttons or the two Counters, would
      // still compile if swapped.
      return new FragmentHomeBinding((ConstraintLayout) rootView, LabelTimeToArrive, adView,
          btnEnableGps, btnMyLocation, btnNavigationUp, binding_cancelBottomSheet, constraintLayout,
          endLine, binding_includeCollectedammount, binding_includeTripFinished,
          binding_includeTripRate, binding_includeTripRunning, layEnableGps, logUI, mapView,
          progressBar, tvLog, tvOperateHere, tvSpeed, upperLine, waintingMinuteTimer,
          waitingTimer);
    }
    // If adView and tvLog were both absent, the break happens at adView first, so the message
    // reads "Missing required view with ID: com.raltafen.lutfidriver:id/adView" and tvLog is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
