/*
 * A view binding for R.layout.lay_addview: inflate builds the layout and bind finds the required
 * ads list, throwing with the missing id's resource name when it is absent.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

/**
 * Holds the ads list of R.layout.lay_addview. The layout sets the list's layout manager.
 */
public final class LayAddviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvAdds;

  private LayAddviewBinding(@NonNull View rootView, @NonNull RecyclerView rvAdds) {
    this.rootView = rootView;
    this.rvAdds = rvAdds;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayAddviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayAddviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.lay_addview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayAddviewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to the error with the id it was looking
    // for.
    missingId: {
      id = R.id.rv_adds;
      RecyclerView rvAdds = rootView.findViewById(id);
      if (rvAdds == null) {
        break missingId;
      }

      return new LayAddviewBinding(rootView, rvAdds);
    }
    // The message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
