/*
 * Inflates or wraps the item_payment layout and exposes fifteen child views as final fields. These
 * are card entry fields, expiry and type spinners, save and pay controls, a delete button and a
 * swipe-reveal container. inflate builds the tree and calls bind. bind checks each required id in
 * a fixed order and throws NullPointerException with the first missing id's resource name. The
 * root must be a MaterialCardView, and it also serves as layCardView. The constructor is private,
 * so every instance comes from bind with all fields non-null.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.raltafen.lutfidriver.R;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.card.MaterialCardView;

public final class ItemPaymentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final CheckBox chkSave;

  @NonNull
  public final EditText etCreditCardNum;

  @NonNull
  public final EditText etCvv;

  @NonNull
  public final EditText etNameOnCreditCard;

  @NonNull
  public final LinearLayout layAddCard;

  @NonNull
  public final LinearLayout layCard;

  @NonNull
  public final MaterialCardView layCardView;

  @NonNull
  public final ConstraintLayout layPayment;

  @NonNull
  public final Spinner spCarrdType;

  @NonNull
  public final Spinner spExpireMonth;

  @NonNull
  public final Spinner spExpireYear;

  @NonNull
  public final SwipeRevealLayout swipeRevealLayout;

  @NonNull
  public final TextView tvPaymentName;

  /**
   * Parameters are positional, and several neighbours share a type: three EditTexts, three
   * Spinners and two LinearLayouts. Swapping two arguments in the call below would still compile
   * but wire the wrong views, so the order here and at the call must stay in step.
   */
  private ItemPaymentBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnDelete,
      @NonNull Button btnPay, @NonNull CheckBox chkSave, @NonNull EditText etCreditCardNum,
      @NonNull EditText etCvv, @NonNull EditText etNameOnCreditCard,
      @NonNull LinearLayout layAddCard, @NonNull LinearLayout layCard,
      @NonNull MaterialCardView layCardView, @NonNull ConstraintLayout layPayment,
      @NonNull Spinner spCarrdType, @NonNull Spinner spExpireMonth, @NonNull Spinner spExpireYear,
      @NonNull SwipeRevealLayout swipeRevealLayout, @NonNull TextView tvPaymentName) {
    // Each field is assigned exactly once. No field is reassigned later, so the references stay
    // fixed for the binding's lifetime.
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnPay = btnPay;
    this.chkSave = chkSave;
    this.etCreditCardNum = etCreditCardNum;
    this.etCvv = etCvv;
    this.etNameOnCreditCard = etNameOnCreditCard;
    this.layAddCard = layAddCard;
    this.layCard = layCard;
    this.layCardView = layCardView;
    this.layPayment = layPayment;
    this.spCarrdType = spCarrdType;
    this.spExpireMonth = spExpireMonth;
    this.spExpireYear = spExpireYear;
    this.swipeRevealLayout = swipeRevealLayout;
    this.tvPaymentName = tvPaymentName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and attached manually. LayoutInflater would otherwise return the parent,
    // not the card, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.item_payment, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, so callers that attach must pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id. A break therefore carries the failing id to the message
    // code, and only the first missing view in this order is reported.
    missingId: {
      // The lookups run in alphabetical order of the fields, matching the constructor's parameter
      // order.
      id = R.id.btnDelete;
      ImageButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnPay;
      Button btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.chkSave;
      CheckBox chkSave = rootView.findViewById(id);
      if (chkSave == null) {
        break missingId;
      }

      id = R.id.etCreditCardNum;
      EditText etCreditCardNum = rootView.findViewById(id);
      if (etCreditCardNum == null) {
        break missingId;
      }

      id = R.id.etCvv;
      EditText etCvv = rootView.findViewById(id);
      if (etCvv == null) {
        break missingId;
      }

      id = R.id.etNameOnCreditCard;
      EditText etNameOnCreditCard = rootView.findViewById(id);
      if (etNameOnCreditCard == null) {
        break missingId;
      }

      id = R.id.layAddCard;
      LinearLayout layAddCard = rootView.findViewById(id);
      if (layAddCard == null) {
        break missingId;
      }

      id = R.id.layCard;
      LinearLayout layCard = rootView.findViewById(id);
      if (layCard == null) {
        break missingId;
      }

      // layCardView is the root itself, so it is neither looked up nor null-checked. A root that
      // is not a MaterialCardView throws ClassCastException here.
      MaterialCardView layCardView = (MaterialCardView) rootView;

      id = R.id.layPayment;
      // layPayment is a ConstraintLayout child found by id. The generic findViewById infers the
      // type, so a view of another type under this id fails at this assignment.
      ConstraintLayout layPayment = rootView.findViewById(id);
      if (layPayment == null) {
        break missingId;
      }

      id = R.id.spCarrdType;
      Spinner spCarrdType = rootView.findViewById(id);
      if (spCarrdType == null) {
        break missingId;
      }

      id = R.id.spExpireMonth;
      Spinner spExpireMonth = rootView.findViewById(id);
      if (spExpireMonth == null) {
        break missingId;
      }

      id = R.id.spExpireYear;
      Spinner spExpireYear = rootView.findViewById(id);
      if (spExpireYear == null) {
        break missingId;
      }

      id = R.id.swipeRevealLayout;
      // The swipe-reveal container comes from an external library. Its id must still be present in
      // the layout, or binding fails here.
      SwipeRevealLayout swipeRevealLayout = rootView.findViewById(id);
      if (swipeRevealLayout == null) {
        break missingId;
      }

      id = R.id.tvPaymentName;
      TextView tvPaymentName = rootView.findViewById(id);
      if (tvPaymentName == null) {
        break missingId;
      }

      // The root is cast a second time to supply the private rootView field. It is the same object
      // as layCardView.
      return new ItemPaymentBinding((MaterialCardView) rootView, btnDelete, btnPay, chkSave,
          etCreditCardNum, etCvv, etNameOnCreditCard, layAddCard, layCard, layCardView, layPayment,
          spCarrdType, spExpireMonth, spExpireYear, swipeRevealLayout, tvPaymentName);
    }
    // Reached only through a break. getResourceName gives the full name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
