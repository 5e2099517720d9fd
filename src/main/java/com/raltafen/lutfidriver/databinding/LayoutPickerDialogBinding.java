/*
 * Binds the picker dialog layout. inflate builds the view tree from R.layout.layout_picker_dialog
 * and hands its root to bind, which looks up each required child by ID and stores it in a public
 * final field for callers. The root must be a RelativeLayout, and it also serves as rlHolder. An
 * absent child stops binding with a NullPointerException that names its resource, so an instance
 * is never built with a null view.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;

public final class LayoutPickerDialogBinding implements ViewBinding {
  /**
   * The inflated or supplied root, returned by getRoot; it is the same object as rlHolder.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView imgClearQuery;

  @NonNull
  public final ImageView imgDismiss;

  @NonNull
  public final RecyclerView recyclerCountryDialog;

  @NonNull
  public final RelativeLayout rlHolder;

  @NonNull
  public final RelativeLayout rlQueryHolder;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView textViewNoresult;

  @NonNull
  public final TextView textViewTitle;

  private LayoutPickerDialogBinding(@NonNull RelativeLayout rootView,
          @NonNull EditText editTextSearch, @NonNull ImageView imgClearQuery,
          @NonNull ImageView imgDismiss, @NonNull RecyclerView recyclerCountryDialog,
          @NonNull RelativeLayout rlHolder, @NonNull RelativeLayout rlQueryHolder,
          @NonNull RelativeLayout rlTitle, @NonNull TextView textViewNoresult,
          @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.imgClearQuery = imgClearQuery;
    this.imgDismiss = imgDismiss;
    this.recyclerCountryDialog = recyclerCountryDialog;
    this.rlHolder = rlHolder;
    this.rlQueryHolder = rlQueryHolder;
    this.rlTitle = rlTitle;
    this.textViewNoresult = textViewNoresult;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // attachToRoot is false, so attaching is decided by the branch below. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // Lookups run in a fixed order and id is set before each one, so after a break it still holds
    // the ID that failed. For example, if img_clear_query is absent, the message names that ID and
    // img_dismiss is never searched.
    missingId: {
      id = R.id.editText_search;
      EditText editTextSearch = rootView.findViewById(id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.img_clear_query;
      ImageView imgClearQuery = rootView.findViewById(id);
      if (imgClearQuery == null) {
        break missingId;
      }

      id = R.id.img_dismiss;
      ImageView imgDismiss = rootView.findViewById(id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = R.id.recycler_countryDialog;
      RecyclerView recyclerCountryDialog = rootView.findViewById(id);
      if (recyclerCountryDialog == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as rlHolder. A root that is not a RelativeLayout
      // therefore fails with ClassCastException rather than the missing-view message.
      RelativeLayout rlHolder = (RelativeLayout) rootView;

      id = R.id.rl_query_holder;
      RelativeLayout rlQueryHolder = rootView.findViewById(id);
      if (rlQueryHolder == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.textView_noresult;
      TextView textViewNoresult = rootView.findViewById(id);
      if (textViewNoresult == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutPickerDialogBinding((RelativeLayout) rootView, editTextSearch, imgClearQuery,
          imgDismiss, recyclerCountryDialog, rlHolder, rlQueryHolder, rlTitle, textViewNoresult,
          textViewTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
