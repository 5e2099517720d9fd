/*
 * Inflates or wraps the item_message layout and keeps typed references to its image, date, message
 * and status views. inflate builds the tree and delegates to bind, which looks up each child by id
 * in a fixed order. bind throws NullPointerException naming the first id it cannot find. The root
 * must be a MaterialCardView, and it is returned both by getRoot and as layMessage.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final MaterialCardView layMessage;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvStatus;

  private ItemMessageBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imgMessage,
      @NonNull MaterialCardView layMessage, @NonNull TextView tvDate, @NonNull TextView tvMessage,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.imgMessage = imgMessage;
    this.layMessage = layMessage;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always sees the card itself. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out leaves it naming the missing view for the
    // message below.
    missingId: {
      id = R.id.imgMessage;
      ImageView imgMessage = rootView.findViewById(id);
      if (imgMessage == null) {
        break missingId;
      }

      // layMessage is the root itself, so it is not searched for and cannot be null. A root of
      // another type fails here with ClassCastException.
      MaterialCardView layMessage = (MaterialCardView) rootView;

      // The ids here use underscores (tv_date, tv_message) while the field names are camel case.
      // Renaming them in the layout requires matching changes here.
      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemMessageBinding((MaterialCardView) rootView, imgMessage, layMessage, tvDate,
          tvMessage, tvStatus);
    }
    // getResourceName converts the numeric id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
