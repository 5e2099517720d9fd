/*
 * Gives code typed, non-null references to the views of the fragment_register_car layout, so it
 * never looks them up by id itself. Both inflate methods inflate that layout and end in bind. bind
 * can also be called directly on a root inflated elsewhere. bind looks up each of the 22 required
 * ids under the root in a fixed order. It builds an instance only when all of them are found;
 * otherwise it throws, naming the first missing id. The result holds final references for its
 * lifetime, and getRoot returns the top ConstraintLayout.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Final with a private constructor, so every instance comes out of bind with all view fields set
 * from one root.
 */
public final class FragmentRegisterCarBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. bind supplies it cast to ConstraintLayout, so a
   * layout whose root has another class cannot produce an instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton RdBtnNewPlate;

  @NonNull
  public final RadioButton RdBtnOldPlate;

  @NonNull
  public final Button btnAddCar;

  @NonNull
  public final ImageButton btnAddImage;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ScrollView carInfoContainer;

  @NonNull
  public final View colorView;

  @NonNull
  public final EditText etOldPlateNum;

  @NonNull
  public final EditText etPlateLetterEn;

  @NonNull
  public final EditText etPlateNumEn;

  @NonNull
  public final ShapeableImageView imgCar;

  @NonNull
  public final LinearLayout layNewPlate;

  @NonNull
  public final LinearLayout layOldPlate;

  /**
   * Filled without an id lookup: bind passes the root view itself here, so this field and
   * getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final RadioGroup plateTogelGroup;

  @NonNull
  public final ProgressBar progressBarBrands;

  @NonNull
  public final ProgressBar progressBarColors;

  @NonNull
  public final Spinner spGovernorate;

  @NonNull
  public final Spinner spinnerBrand;

  @NonNull
  public final Spinner spinnerColor;

  @NonNull
  public final Spinner spinnerModel;

  @NonNull
  public final Spinner spinnerYear;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, which passes arguments in exactly this order. Several parameters share
   * a type (five Spinners, three EditTexts, two ImageButtons, two RadioButtons), so a swapped pair
   * would still compile and store the wrong view in a field.
   */
  private FragmentRegisterCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton RdBtnNewPlate, @NonNull RadioButton RdBtnOldPlate,
      @NonNull Button btnAddCar, @NonNull ImageButton btnAddImage, @NonNull ImageButton btnBack,
      @NonNull ScrollView carInfoContainer, @NonNull View colorView,
      @NonNull EditText etOldPlateNum, @NonNull EditText etPlateLetterEn,
      @NonNull EditText etPlateNumEn, @NonNull ShapeableImageView imgCar,
      @NonNull LinearLayout layNewPlate, @NonNull LinearLayout layOldPlate,
      @NonNull ConstraintLayout layRoot, @NonNull RadioGroup plateTogelGroup,
      @NonNull ProgressBar progressBarBrands, @NonNull ProgressBar progressBarColors,
      @NonNull Spinner spGovernorate, @NonNull Spinner spinnerBrand, @NonNull Spinner spinnerColor,
      @NonNull Spinner spinnerModel, @NonNull Spinner spinnerYear, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.RdBtnNewPlate = RdBtnNewPlate;
    this.RdBtnOldPlate = RdBtnOldPlate;
    this.btnAddCar = btnAddCar;
    this.btnAddImage = btnAddImage;
    this.btnBack = btnBack;
    this.carInfoContainer = carInfoContainer;
    this.colorView = colorView;
    this.etOldPlateNum = etOldPlateNum;
    this.etPlateLetterEn = etPlateLetterEn;
    this.etPlateNumEn = etPlateNumEn;
    this.imgCar = imgCar;
    this.layNewPlate = layNewPlate;
    this.layOldPlate = layOldPlate;
    this.layRoot = layRoot;
    this.plateTogelGroup = plateTogelGroup;
    this.progressBarBrands = progressBarBrands;
    this.progressBarColors = progressBarColors;
    this.spGovernorate = spGovernorate;
    this.spinnerBrand = spinnerBrand;
    this.spinnerColor = spinnerColor;
    this.spinnerModel = spinnerModel;
    this.spinnerYear = spinnerYear;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater ignores the root's XML layout params and attaches it
   * nowhere; the caller must place getRoot() into a hierarchy.
   */
  @NonNull
  public static FragmentRegisterCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false. A given parent only lets LayoutInflater build
   * matching layout params for the root, and attaching is done afterwards with addView. When
   * attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentRegisterCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Succeeds only if every findViewById call, which searches rootView and its descendants, returns
   * non-null; a view of the wrong class fails at its assignment with ClassCastException instead.
   * Example: if the layout had no colorView, the first six lookups pass and id is left at
   * R.id.colorView. The break skips the return, and the method throws with a message ending in
   * that id's entry name.
   */
  @NonNull
  public static FragmentRegisterCarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.RdBtnNewPlate;
      RadioButton RdBtnNewPlate = rootView.findViewById(id);
      if (RdBtnNewPlate == null) {
        break missingId;
      }

      id = R.id.RdBtnOldPlate;
      RadioButton RdBtnOldPlate = rootView.findViewById(id);
      if (RdBtnOldPlate == null) {
        break missingId;
      }

      id = R.id.btnAddCar;
      Button btnAddCar = rootView.findViewById(id);
      if (btnAddCar == null) {
        break missingId;
      }

      id = R.id.btnAddImage;
      ImageButton btnAddImage = rootView.findViewById(id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.carInfoContainer;
      ScrollView carInfoContainer = rootView.findViewById(id);
      if (carInfoContainer == null) {
        break missingId;
      }

      id = R.id.colorView;
      View colorView = rootView.findViewById(id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.etOldPlateNum;
      EditText etOldPlateNum = rootView.findViewById(id);
      if (etOldPlateNum == null) {
        break missingId;
      }

      id = R.id.etPlateLetterEn;
      EditText etPlateLetterEn = rootView.findViewById(id);
      if (etPlateLetterEn == null) {
        break missingId;
      }

      id = R.id.etPlateNumEn;
      EditText etPlateNumEn = rootView.findViewById(id);
      if (etPlateNumEn == null) {
        break missingId;
      }

      id = R.id.imgCar;
      ShapeableImageView imgCar = rootView.findViewById(id);
      if (imgCar == null) {
        break missingId;
      }

      id = R.id.layNewPlate;
      LinearLayout layNewPlate = rootView.findViewById(id);
      if (layNewPlate == null) {
        break missingId;
      }

      id = R.id.layOldPlate;
      LinearLayout layOldPlate = rootView.findViewById(id);
      if (layOldPlate == null) {
        break missingId;
      }

      // The root is cast between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here only when the thirteen earlier lookups succeeded; a view missing
      // before this point is reported first.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.plateTogelGroup;
      RadioGroup plateTogelGroup = rootView.findViewById(id);
      if (plateTogelGroup == null) {
        break missingId;
      }

      id = R.id.progressBarBrands;
      ProgressBar progressBarBrands = rootView.findViewById(id);
      if (progressBarBrands == null) {
        break missingId;
      }

      id = R.id.progressBarColors;
      ProgressBar progressBarColors = rootView.findViewById(id);
      if (progressBarColors == null) {
        break missingId;
      }

      id = R.id.spGovernorate;
      Spinner spGovernorate = rootView.findViewById(id);
      if (spGovernorate == null) {
        break missingId;
      }

      id = R.id.spinnerBrand;
      Spinner spinnerBrand = rootView.findViewById(id);
      if (spinnerBrand == null) {
        break missingId;
      }

      id = R.id.spinnerColor;
      Spinner spinnerColor = rootView.findViewById(id);
      if (spinnerColor == null) {
        break missingId;
      }

      id = R.id.spinnerModel;
      Spinner spinnerModel = rootView.findViewById(id);
      if (spinnerModel == null) {
        break missingId;
      }

      id = R.id.spinnerYear;
      Spinner spinnerYear = rootView.findViewById(id);
      if (spinnerYear == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the root is cast again for the rootView parameter
      // and is the same object as layRoot.
      return new FragmentRegisterCarBinding((ConstraintLayout) rootView, RdBtnNewPlate,
          RdBtnOldPlate, btnAddCar, btnAddImage, btnBack, carInfoContainer, colorView,
          etOldPlateNum, etPlateLetterEn, etPlateNumEn, imgCar, layNewPlate, layOldPlate, layRoot,
          plateTogelGroup, progressBarBrands, progressBarColors, spGovernorate, spinnerBrand,
          spinnerColor, spinnerModel, spinnerYear, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, and throws
    // Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the promise of every @NonNull field in this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
