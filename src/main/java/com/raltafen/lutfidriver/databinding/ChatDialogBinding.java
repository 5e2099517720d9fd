/*
 * Collects typed references to the ten views of the chat_dialog layout: exit and send buttons, the
 * message field inside its card, a profile image, a divider, a progress bar, the message list and
 * the name text. Callers get an instance from inflate, which inflates chat_dialog and then binds
 * it, or from bind on a view they already have. bind searches the root for each id in turn and
 * returns a binding only when no lookup comes back null. Otherwise it throws, naming the first
 * missing id.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

public final class ChatDialogBinding implements ViewBinding {
  /**
   * Top view of chat_dialog, exposed through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnExit;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final ShapeableImageView imgProfile;

  @NonNull
  public final MaterialCardView layMessage;

  /**
   * Held as a plain View with no narrower type, so only View methods are available through it.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final TextView tvName;

  private ChatDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnExit,
      @NonNull ImageButton btnSend, @NonNull TextInputEditText etMessage,
      @NonNull ShapeableImageView imgProfile, @NonNull MaterialCardView layMessage,
      @NonNull View line1, @NonNull ProgressBar progressBar, @NonNull RecyclerView rcView,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.imgProfile = imgProfile;
    this.layMessage = layMessage;
    this.line1 = line1;
    this.progressBar = progressBar;
    this.rcView = rcView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false; the caller adds the returned
    // root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.chat_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Ids are checked in the order of the fields. For example, if btnExit and btn_send exist but
      // et_message is absent, the block ends at the third check with id set to R.id.et_message.
      id = R.id.btnExit;
      ImageButton btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_send;
      ImageButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_message;
      TextInputEditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ShapeableImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.lay_message;
      MaterialCardView layMessage = rootView.findViewById(id);
      if (layMessage == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // All ten views were found, but the root cast still fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ChatDialogBinding((ConstraintLayout) rootView, btnExit, btnSend, etMessage,
          imgProfile, layMessage, line1, progressBar, rcView, tvName);
    }
    // getResourceName turns the int id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
