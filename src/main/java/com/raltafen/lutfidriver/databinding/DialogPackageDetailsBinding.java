/*
 * Binds the views of the dialog_package_details layout to typed fields so callers can reach the
 * sender and receiver call buttons, the package image and the text views without their own
 * lookups. Both inflate overloads end in bind, and a caller may also pass an already inflated root
 * to bind directly. bind looks up all nine child views by id inside the root. It throws a
 * NullPointerException naming the first id it cannot find; otherwise it returns an instance that
 * keeps the root and the nine views in final fields.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class DialogPackageDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCallReciever;

  @NonNull
  public final ImageButton btnCallSender;

  @NonNull
  public final ShapeableImageView imgPackage;

  @NonNull
  public final TextView lblFromSender;

  @NonNull
  public final TextView lblToReciever;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvRecieverName;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final TextView tvTitle;

  /**
   * This constructor is private and only bind calls it, after every lookup has returned a view, so
   * each field is non-null.
   */
  private DialogPackageDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCallReciever, @NonNull ImageButton btnCallSender,
      @NonNull ShapeableImageView imgPackage, @NonNull TextView lblFromSender,
      @NonNull TextView lblToReciever, @NonNull TextView tvNotes, @NonNull TextView tvRecieverName,
      @NonNull TextView tvSenderName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCallReciever = btnCallReciever;
    this.btnCallSender = btnCallSender;
    this.imgPackage = imgPackage;
    this.lblFromSender = lblFromSender;
    this.lblToReciever = lblToReciever;
    this.tvNotes = tvNotes;
    this.tvRecieverName = tvRecieverName;
    this.tvSenderName = tvSenderName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPackageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPackageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; the inflater
    // is told not to attach, so the root is added at most once, by the check below.
    View root = inflater.inflate(R.layout.dialog_package_details, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPackageDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw, with id
    // still holding the id that failed. For example, if tvNotes is missing, id is R.id.tvNotes
    // when the block is left, and the last three views are never searched.
    missingId: {
      id = R.id.btnCallReciever;
      ImageButton btnCallReciever = rootView.findViewById(R.id.btnCallReciever);
      if (btnCallReciever == null) {
        break missingId;
      }

      id = R.id.btnCallSender;
      ImageButton btnCallSender = rootView.findViewById(R.id.btnCallSender);
      if (btnCallSender == null) {
        break missingId;
      }

      id = R.id.imgPackage;
      ShapeableImageView imgPackage = rootView.findViewById(R.id.imgPackage);
      if (imgPackage == null) {
        break missingId;
      }

      id = R.id.lblFromSender;
      TextView lblFromSender = rootView.findViewById(R.id.lblFromSender);
      if (lblFromSender == null) {
        break missingId;
      }

      id = R.id.lblToReciever;
      TextView lblToReciever = rootView.findViewById(R.id.lblToReciever);
      if (lblToReciever == null) {
        break missingId;
      }

      id = R.id.tvNotes;
      TextView tvNotes = rootView.findViewById(R.id.tvNotes);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tvRecieverName;
      TextView tvRecieverName = rootView.findViewById(R.id.tvRecieverName);
      if (tvRecieverName == null) {
        break missingId;
      }

      id = R.id.tvSenderName;
      TextView tvSenderName = rootView.findViewById(R.id.tvSenderName);
      if (tvSenderName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new DialogPackageDetailsBinding((ConstraintLayout) rootView, btnCallReciever,
          btnCallSender, imgPackage, lblFromSender, lblToReciever, tvNotes, tvRecieverName,
          tvSenderName, tvTitle);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
