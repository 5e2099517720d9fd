/*
 * Holds the views of the activity_complain layout, each looked up once and kept in a final field:
 * an app bar, a message list, a complaint header with title and date, and a message input with a
 * send button. The inflate overloads inflate the layout and pass its top view to bind. bind looks
 * up the required IDs in a fixed order and builds the binding only if all of them are present,
 * otherwise it throws naming the first missing one. layRoot is the top CoordinatorLayout itself,
 * so it is the same object getRoot() returns.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityComplainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton btnSend;

  /**
   * A Material TextInputEditText, so bind's cast throws ClassCastException if the layout uses a
   * plain EditText for this ID.
   */
  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final ConstraintLayout layComplain;

  /**
   * Typed as MaterialCardView. The matching resource ID is lay_message, not layMessage.
   */
  @NonNull
  public final MaterialCardView layMessage;

  @NonNull
  public final CoordinatorLayout layRoot;

  /**
   * Found through the rc_view ID. Callers still have to give this RecyclerView its layout manager
   * and adapter.
   */
  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvComplainDate;

  @NonNull
  public final TextView tvComplainTitle;

  /**
   * Private, so instances only come from bind, after all nine looked-up views have been found.
   */
  private ActivityComplainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageButton btnSend,
      @NonNull TextInputEditText etMessage, @NonNull ConstraintLayout layComplain,
      @NonNull MaterialCardView layMessage, @NonNull CoordinatorLayout layRoot,
      @NonNull RecyclerView rcView, @NonNull Toolbar toolbar, @NonNull TextView tvComplainDate,
      @NonNull TextView tvComplainTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.layComplain = layComplain;
    this.layMessage = layMessage;
    this.layRoot = layRoot;
    this.rcView = rcView;
    this.toolbar = toolbar;
    this.tvComplainDate = tvComplainDate;
    this.tvComplainTitle = tvComplainTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so root is the
    // layout's own top view. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_complain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplainBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before each lookup and is left unchanged when a lookup fails. For
    // example, a layout without tvComplainDate breaks here with id equal to R.id.tvComplainDate,
    // and tvComplainTitle is never checked.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageButton btnSend = (ImageButton) rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etMessage;
      TextInputEditText etMessage = (TextInputEditText) rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.layComplain;
      ConstraintLayout layComplain = (ConstraintLayout) rootView.findViewById(id);
      if (layComplain == null) {
        break missingId;
      }

      id = R.id.lay_message;
      MaterialCardView layMessage = (MaterialCardView) rootView.findViewById(id);
      if (layMessage == null) {
        break missingId;
      }

      // The top view serves as layRoot without a lookup. This cast and the one passed to the
      // constructor both fail with ClassCastException if the top view is not a CoordinatorLayout.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.rc_view;
      RecyclerView rcView = (RecyclerView) rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvComplainDate;
      TextView tvComplainDate = (TextView) rootView.findViewById(id);
      if (tvComplainDate == null) {
        break missingId;
      }

      id = R.id.tvComplainTitle;
      TextView tvComplainTitle = (TextView) rootView.findViewById(id);
      if (tvComplainTitle == null) {
        break missingId;
      }

      // Both the rootView and layRoot arguments are the same object, so getRoot() and layRoot are
      // always identical.
      return new ActivityComplainBinding((CoordinatorLayout) rootView, appBar, btnSend, etMessage,
          layComplain, layMessage, layRoot, rcView, toolbar, tvComplainDate, tvComplainTitle);
    }
    // getResourceName turns the recorded numeric ID into its package:type/entry name, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
