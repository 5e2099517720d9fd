/*
 * Wraps one inflated item_bonus layout and keeps direct references to its LinearLayout root and
 * seventeen child views. Either inflate overload hands the new view to bind. bind looks up every
 * required ID in a fixed order and builds the instance only if none is missing; otherwise it
 * throws, naming the first one absent. Fields are set once in the private constructor and never
 * change.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class ItemBonusBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that type rather than the plain View that
   * ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView tvAcceptRateLabel;

  @NonNull
  public final TextView tvAchievementHours;

  @NonNull
  public final TextView tvAchievementRides;

  @NonNull
  public final TextView tvCompletedRate;

  @NonNull
  public final TextView tvCompletedRateLabel;

  @NonNull
  public final TextView tvDriverRate;

  @NonNull
  public final TextView tvDriverRateLabel;

  @NonNull
  public final TextView tvFromTo;

  @NonNull
  public final TextView tvGift;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind is the only producer of instances and every argument has already passed a
   * null check.
   */
  private ItemBonusBinding(@NonNull LinearLayout rootView, @NonNull View barAchievedHours,
      @NonNull View barAchievedRides, @NonNull View barAchievedRidesEmpty,
      @NonNull ConstraintLayout constraintLayoutAchievements, @NonNull ImageView ivCarHours,
      @NonNull ImageView ivCarRides, @NonNull TextView tvAcceptRate,
      @NonNull TextView tvAcceptRateLabel, @NonNull TextView tvAchievementHours,
      @NonNull TextView tvAchievementRides, @NonNull TextView tvCompletedRate,
      @NonNull TextView tvCompletedRateLabel, @NonNull TextView tvDriverRate,
      @NonNull TextView tvDriverRateLabel, @NonNull TextView tvFromTo, @NonNull TextView tvGift,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.barAchievedHours = barAchievedHours;
    this.barAchievedRides = barAchievedRides;
    this.barAchievedRidesEmpty = barAchievedRidesEmpty;
    this.constraintLayoutAchievements = constraintLayoutAchievements;
    this.ivCarHours = ivCarHours;
    this.ivCarRides = ivCarRides;
    this.tvAcceptRate = tvAcceptRate;
    this.tvAcceptRateLabel = tvAcceptRateLabel;
    this.tvAchievementHours = tvAchievementHours;
    this.tvAchievementRides = tvAchievementRides;
    this.tvCompletedRate = tvCompletedRate;
    this.tvCompletedRateLabel = tvCompletedRateLabel;
    this.tvDriverRate = tvDriverRate;
    this.tvDriverRateLabel = tvDriverRateLabel;
    this.tvFromTo = tvFromTo;
    this.tvGift = tvGift;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBonusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so parent only supplies layout params; attachment is handled by
    // the addView call below.
    View root = inflater.inflate(R.layout.item_bonus, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBonusBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      // These are the same R.id constants GuaranteeCustomRowBinding uses, since ID names are
      // shared across all layouts of the app. Each binding searches only the root it is given, so
      // the shared names cannot cross between layouts.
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

      // Each rate value and its label are separate lookups, so either one missing stops bind on
      // its own.
      id = R.id.tvAcceptRate;
      TextView tvAcceptRate = rootView.findViewById(id);
      if (tvAcceptRate == null) {
        break missingId;
      }

      id = R.id.tvAcceptRateLabel;
      TextView tvAcceptRateLabel = rootView.findViewById(id);
      if (tvAcceptRateLabel == null) {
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

      id = R.id.tvCompletedRate;
      TextView tvCompletedRate = rootView.findViewById(id);
      if (tvCompletedRate == null) {
        break missingId;
      }

      id = R.id.tvCompletedRateLabel;
      TextView tvCompletedRateLabel = rootView.findViewById(id);
      if (tvCompletedRateLabel == null) {
        break missingId;
      }

      id = R.id.tvDriverRate;
      TextView tvDriverRate = rootView.findViewById(id);
      if (tvDriverRate == null) {
        break missingId;
      }

      id = R.id.tvDriverRateLabel;
      TextView tvDriverRateLabel = rootView.findViewById(id);
      if (tvDriverRateLabel == null) {
        break missingId;
      }

      id = R.id.tvFromTo;
      TextView tvFromTo = rootView.findViewById(id);
      if (tvFromTo == null) {
        break missingId;
      }

      // tvGift and tvName are the last two checks, so they are reported only when every earlier
      // view is present.
      id = R.id.tvGift;
      TextView tvGift = rootView.findViewById(id);
      if (tvGift == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all seventeen lookups succeed; any other root
      // type throws ClassCastException here instead of the missing-view message.
      return new ItemBonusBinding((LinearLayout) rootView, barAchievedHours, barAchievedRides,
          barAchievedRidesEmpty, constraintLayoutAchievements, ivCarHours, ivCarRides,
          tvAcceptRate, tvAcceptRateLabel, tvAchievementHours, tvAchievementRides, tvCompletedRate,
          tvCompletedRateLabel, tvDriverRate, tvDriverRateLabel, tvFromTo, tvGift, tvName);
    }
    // id still holds the constant that failed. For example, if both tvCompletedRate and tvGift
    // were absent, only tvCompletedRate would be named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
