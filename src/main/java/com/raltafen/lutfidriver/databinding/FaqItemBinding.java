/*
 * Binds the faq_item layout, a MaterialCardView root, to typed fields for an inner
 * ConstraintLayout, an image and question and answer text views. inflate inflates the layout and
 * passes it to bind. bind finds the four children by their snake_case ids and exposes them under
 * camelCase field names. It throws a NullPointerException naming the first id it cannot find.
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
import com.google.android.material.card.MaterialCardView;

public final class FaqItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * An inner container looked up by R.id.faq_root, separate from the card that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout faqRoot;

  @NonNull
  public final ImageView imgOval;

  @NonNull
  public final TextView tvAns;

  @NonNull
  public final TextView tvQ;

  private FaqItemBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout faqRoot,
      @NonNull ImageView imgOval, @NonNull TextView tvAns, @NonNull TextView tvQ) {
    this.rootView = rootView;
    this.faqRoot = faqRoot;
    this.imgOval = imgOval;
    this.tvAns = tvAns;
    this.tvQ = tvQ;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching; with attachToParent true the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.faq_root;
      ConstraintLayout faqRoot = rootView.findViewById(R.id.faq_root);
      if (faqRoot == null) {
        break missingId;
      }

      id = R.id.img_oval;
      ImageView imgOval = rootView.findViewById(R.id.img_oval);
      if (imgOval == null) {
        break missingId;
      }

      // Example: a layout without R.id.tv_ans gets past faq_root and img_oval and breaks here with
      // id set to R.id.tv_ans, so tv_q is never searched.
      id = R.id.tv_ans;
      TextView tvAns = rootView.findViewById(R.id.tv_ans);
      if (tvAns == null) {
        break missingId;
      }

      id = R.id.tv_q;
      TextView tvQ = rootView.findViewById(R.id.tv_q);
      if (tvQ == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed.
      return new FaqItemBinding((MaterialCardView) rootView, faqRoot, imgOval, tvAns, tvQ);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
