/*
 * Binds the activity_pay layout, whose root is a CoordinatorLayout, to typed fields for an image,
 * a RecyclerView, a toolbar and a title text. inflate produces the tree and passes its root to
 * bind. bind checks four IDs in order and throws, naming the first one not found; otherwise it
 * returns an instance whose layRoot and getRoot are the root itself.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView imageView2;

  /**
   * The root view, not a separate child; identical to what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final RecyclerView rcCards;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityPayBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView imageView2,
      @NonNull CoordinatorLayout layRoot, @NonNull RecyclerView rcCards, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.layRoot = layRoot;
    this.rcCards = rcCards;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the returned view is the layout root that bind expects;
    // attaching is done next, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    int id;
    // Each check updates id before its lookup, so on a break id names the missing view; for
    // example, a layout lacking tv_title passes three checks and reports tv_title.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(R.id.imageView2);
      if (imageView2 == null) {
        break missingId;
      }

      // No ID lookup for the root; a root of another type fails with ClassCastException.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.rcCards;
      RecyclerView rcCards = rootView.findViewById(R.id.rcCards);
      if (rcCards == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The field name tvTitle maps to the underscored ID tv_title.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityPayBinding((CoordinatorLayout) rootView, imageView2, layRoot, rcCards,
          toolbar, tvTitle);
    }
    // Only reached through a break, so id always holds the ID of a view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
