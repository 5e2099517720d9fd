/*
 * Binds the fragment_register_doc layout to typed, non-null fields, so callers reach its seven
 * views without their own lookups. Each inflate method inflates the layout and hands the root to
 * bind. bind finds each required id under the root in a fixed order and throws, naming the first
 * one missing. Only when all are found does bind construct the object; its final fields and
 * getRoot then refer to the same views for its lifetime.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentRegisterDocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final NestedScrollView carInfoContainer;

  @NonNull
  public final LinearLayout cardsContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only through bind. Arguments are matched by position, and the root arrives already
   * cast to ConstraintLayout.
   */
  private FragmentRegisterDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnSave,
      @NonNull NestedScrollView carInfoContainer, @NonNull LinearLayout cardsContainer,
      @NonNull ImageView logo, @NonNull ProgressBar progressBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.carInfoContainer = carInfoContainer;
    this.cardsContainer = cardsContainer;
    this.logo = logo;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, using the parent only for the root's layout params. It then calls
   * addView itself when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static FragmentRegisterDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with btnBack and btnSave present but no carInfoContainer, the third lookup returns
   * null, id still holds R.id.carInfoContainer, and the throw below names that id. A
   * carInfoContainer that is present but not a NestedScrollView instead fails with
   * ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentRegisterDocBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.carInfoContainer;
      NestedScrollView carInfoContainer = rootView.findViewById(id);
      if (carInfoContainer == null) {
        break missingId;
      }

      id = R.id.cardsContainer;
      LinearLayout cardsContainer = rootView.findViewById(id);
      if (cardsContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentRegisterDocBinding((ConstraintLayout) rootView, btnBack, btnSave,
          carInfoContainer, cardsContainer, logo, progressBar, tvTitle);
    }
    // Resolves the failed id to its package:type/entry name for the message;
    // Resources.NotFoundException results if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
