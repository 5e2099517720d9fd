/*
 * Binds the activity_send_report layout, rooted at a CoordinatorLayout, to typed fields for an app
 * bar, a button, two TextInputEditText inputs and a toolbar. inflate builds the tree and passes
 * its root to bind. bind checks five child IDs in order and constructs the binding only when all
 * are present; otherwise it throws with the first missing ID's name. layRoot is the root itself.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivitySendReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final TextInputEditText etTitle;

  /**
   * Same object as rootView; bind casts the root rather than looking it up.
   */
  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; reached only from bind after all five lookups returned non-null.
   */
  private ActivitySendReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button btnSend, @NonNull TextInputEditText etMessage,
      @NonNull TextInputEditText etTitle, @NonNull CoordinatorLayout layRoot,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.etTitle = etTitle;
    this.layRoot = layRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout root for bind. Attaching, when
    // asked, is done by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_send_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendReportBinding bind(@NonNull View rootView) {
    int id;
    // Each check writes id before its lookup and breaks on null, so only the first missing view is
    // reported; for example, if etMessage and etTitle are both absent, the message names
    // etMessage.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = rootView.findViewById(R.id.btnSend);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etMessage;
      TextInputEditText etMessage = rootView.findViewById(R.id.etMessage);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText etTitle = rootView.findViewById(R.id.etTitle);
      if (etTitle == null) {
        break missingId;
      }

      // No lookup or id update for the root; a root of the wrong type throws ClassCastException
      // instead.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySendReportBinding((CoordinatorLayout) rootView, appBar, btnSend, etMessage,
          etTitle, layRoot, toolbar);
    }
    // Reached only through a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
