/*
 * Binds the help screen layout: both inflate overloads build R.layout.fragment_help and pass it to
 * bind. bind looks up the one required RecyclerView and stores it with the ConstraintLayout root
 * in an immutable object, so every instance holds a view that was already found.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerFaq;

  private FragmentHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerFaq) {
    this.rootView = rootView;
    this.recyclerFaq = recyclerFaq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the parent only supplies layout parameters here;
    // attaching is done by hand below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, so callers passing true must give a
      // parent; the one-argument inflate passes null and false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.recycler_faq;
      RecyclerView recyclerFaq = rootView.findViewById(id);
      if (recyclerFaq == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentHelpBinding((ConstraintLayout) rootView, recyclerFaq);
    }
    // The name comes back as package:type/entry, for example
    // "com.raltafen.lutfidriver:id/recycler_faq".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
