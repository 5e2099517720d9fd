/*
 * Wraps one inflated guarantee_custom_row layout and keeps direct references to its root and
 * fourteen of its child views, so callers can reach them without repeated lookups. Both inflate
 * overloads end in bind. bind can also be called on a view inflated elsewhere. It looks up every
 * required ID in a fixed order and calls the private constructor only when all of them are found.
 * Each instance holds its own views, and every field is assigned once and never changes
 * afterwards.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class GuaranteeCustomRowBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. getRoot narrows the return type from the View that
   * ViewBinding declares to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View barAchievedHours;

  @NonNull
  public final View barAchievedRides;

  @NonNull
  public final View barAchievedRidesEmpty;

  @NonNull
  public final ConstraintLayout constraintLayoutAchievements;

  @NonNull
  public final ImageView ivCarHours;

  @NonNull
  public final ImageView ivCarRides;

  @NonNull
  public final TextView tvAcceptRate;

  @NonNull
  public final TextView tvAchievementHours;

  @NonNull
  public final TextView tvAchievementRides;

  @NonNull
  public final TextView tvFromTo;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRemainigMoney;

  @NonNull
  public final TextView tvRides;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already checked for null.
   */
  private GuaranteeCustomRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View barAchievedHours, @NonNull View barAchievedRides,
      @NonNull View barAchievedRidesEmpty,
      @NonNull ConstraintLayout constraintLayoutAchievements, @NonNull ImageView ivCarHours,
      @NonNull ImageView ivCarRides, @NonNull TextView tvAcceptRate,
      @NonNull TextView tvAchievementHours, @NonNull TextView tvAchievementRides,
      @NonNull TextView tvFromTo, @NonNull TextView tvHours, @NonNull TextView tvName,
      @NonNull TextView tvRemainigMoney, @NonNull TextView tvRides) {
    this.rootView = rootView;
    this.barAchievedHours = barAchievedHours;
    this.barAchievedRides = barAchievedRides;
    this.barAchievedRidesEmpty = barAchievedRidesEmpty;
    this.constraintLayoutAchievements = constraintLayoutAchievements;
    this.ivCarHours = ivCarHours;
    this.ivCarRides = ivCarRides;
    this.tvAcceptRate = tvAcceptRate;
    this.tvAchievementHours = tvAchievementHours;
    this.tvAchievementRides = tvAchievementRides;
    this.tvFromTo = tvFromTo;
    this.tvHours = tvHours;
    this.tvName = tvName;
    this.tvRemainigMoney = tvRemainigMoney;
    this.tvRides = tvRides;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuaranteeCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuaranteeCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here every time, so the inflater uses parent only to build layout params;
    // attaching happens separately below, and bind runs the same way in both cases.
    View root = inflater.inflate(R.layout.guarantee_custom_row, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuaranteeCustomRowBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the ID that just
      // failed. Because the lookups run in this order, only the first absent view is reported even
      // when several are missing.
      id = R.id.barAchievedHours;
      View barAchievedHours = rootView.findViewById(id);
      if (barAchievedHours == null) {
        break missingId;
      }

      id = R.id.barAchievedRides;
      View barAchievedRides = rootView.findViewById(id);
      if (barAchievedRides == null) {
        break missingId;
      }

      id = R.id.barAchievedRidesEmpty;
      View barAchievedRidesEmpty = rootView.findViewById(id);
      if (barAchievedRidesEmpty == null) {
        break missingId;
      }

      id = R.id.constraintLayoutAchievements;
      ConstraintLayout constraintLayoutAchievements = rootView.findViewById(id);
      if (constraintLayoutAchievements == null) {
        break missingId;
      }

      id = R.id.ivCarHours;
      ImageView ivCarHours = rootView.findViewById(id);
      if (ivCarHours == null) {
        break missingId;
      }

      id = R.id.ivCarRides;
      ImageView ivCarRides = rootView.findViewById(id);
      if (ivCarRides == null) {
        break missingId;
      }

      id = R.id.tvAcceptRate;
      TextView tvAcceptRate = rootView.findViewById(id);
      if (tvAcceptRate == null) {
        break missingId;
      }

      id = R.id.tvAchievementHours;
      TextView tvAchievementHours = rootView.findViewById(id);
      if (tvAchievementHours == null) {
        break missingId;
      }

      id = R.id.tvAchievementRides;
      TextView tvAchievementRides = rootView.findViewById(id);
      if (tvAchievementRides == null) {
        break missingId;
      }

      id = R.id.tvFromTo;
      TextView tvFromTo = rootView.findViewById(id);
      if (tvFromTo == null) {
        break missingId;
      }

      id = R.id.tvHours;
      TextView tvHours = rootView.findViewById(id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRemainigMoney;
      TextView tvRemainigMoney = rootView.findViewById(id);
      if (tvRemainigMoney == null) {
        break missingId;
      }

      id = R.id.tvRides;
      TextView tvRides = rootView.findViewById(id);
      if (tvRides == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, not with the missing-view
      // message below.
      return new GuaranteeCustomRowBinding((ConstraintLayout) rootView, barAchievedHours,
          barAchievedRides, barAchievedRidesEmpty, constraintLayoutAchievements, ivCarHours,
          ivCarRides, tvAcceptRate, tvAchievementHours, tvAchievementRides, tvFromTo, tvHours,
          tvName, tvRemainigMoney, tvRides);
    }
    // getResourceName gives the full name in package:type/entry form. For example, if tvHours were
    // the first missing view, the message would end with :id/tvHours after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
