/*
 * Binds the fragment_edit_number layout into a holder that exposes an ImageButton, a Button, an
 * ImageView, a CountryPicker, a ProgressBar and a TextView as final fields. inflate builds the
 * view tree and passes it to bind. bind finds each child under the root in a fixed order and
 * builds the holder only after all six lookups succeed. A failed lookup throws rather than
 * returning a partly filled holder.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.CountryPicker;

public final class FragmentEditNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnEditNum;

  @NonNull
  public final ImageView imgSms;

  /**
   * Typed as CountryPicker and found under the resource id lay_phone, so the layout element with
   * that id must be of that class or a subclass.
   */
  @NonNull
  public final CountryPicker layPhone;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  private FragmentEditNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnEditNum, @NonNull ImageView imgSms,
      @NonNull CountryPicker layPhone, @NonNull ProgressBar progressBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEditNum = btnEditNum;
    this.imgSms = imgSms;
    this.layPhone = layPhone;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is added to it below when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNumberBinding bind(@NonNull View rootView) {
    int id;
    // findViewById infers its return type, so each assignment below casts implicitly. A view with
    // the right id but an incompatible class throws ClassCastException instead of yielding null.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEditNum;
      Button btnEditNum = rootView.findViewById(id);
      if (btnEditNum == null) {
        break missingId;
      }

      id = R.id.imgSms;
      ImageView imgSms = rootView.findViewById(id);
      if (imgSms == null) {
        break missingId;
      }

      // The resource id is spelled lay_phone while the field is layPhone. Renaming the id in the
      // layout means updating this lookup too.
      id = R.id.lay_phone;
      CountryPicker layPhone = rootView.findViewById(id);
      if (layPhone == null) {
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

      return new FragmentEditNumberBinding((ConstraintLayout) rootView, btnBack, btnEditNum,
          imgSms, layPhone, progressBar, tvTitle);
    }
    // Reached only when the block is left by a break, that is, after some lookup returned null.
    // getResourceName turns the saved id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
