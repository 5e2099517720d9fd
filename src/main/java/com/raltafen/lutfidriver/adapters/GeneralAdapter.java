/*
 * Backs a RecyclerView whose single list of plain objects mixes bill lines, FAQ questions, saved
 * or new payment cards, support tickets, ticket replies and messages. getItemViewType picks a view
 * type from each item's runtime class. onCreateViewHolder inflates the matching layout into a
 * holder, and onBindViewHolder casts the item and the holder back by that same type before filling
 * the views. Card rows share one ViewBinderHelper that tracks swipe state by card id. Payments
 * share the payDriverDisposable field. Card, payment and message clicks call the server through
 * NetworkUtils on the io scheduler and update views on the main thread.
 */
package com.raltafen.lutfidriver.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.Activity.ComplainActivity;
import com.raltafen.lutfidriver.Activity.PayWithCreditActivity;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.BillInfo;
import com.raltafen.lutfidriver.model.Card;
import com.raltafen.lutfidriver.model.Message;
import com.raltafen.lutfidriver.model.SupportTicket;
import com.raltafen.lutfidriver.model.TripHistory;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.model.faq.Question;
import com.raltafen.lutfidriver.utils.DateTimeUtils;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.PopupsUtils;
import com.raltafen.lutfidriver.utils.Utils;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The items list is kept by reference, not copied, so the caller and this adapter see the same
 * list; the adapter itself removes deleted cards from it and changes the selected flags of
 * questions.
 */
public class GeneralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Local view types, checked in the switches together with the Constants types and the literal
     * 25 used for messages.
     */
    private static final int TYPE_BILL = 1;
    private static final int TYPE_HELP = 2;
    private static final int TYPE_TRIP_HISTORY = 3;
    private static final int TYPE_CREDIT_CARD = 5;
    /**
     * Keyed by the card id as a string, so a card's open or locked swipe state follows that card
     * rather than the recycled holder showing it.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Read on every bind and changed by the delete and FAQ click handlers, which then notify the
     * adapter themselves.
     */
    final List<Object> items;
    /**
     * Used for inflation, colours and strings, and for starting activities; a successful payment
     * also casts it to PayWithCreditActivity.
     */
    final Context context;
    /**
     * Holds the subscription of the latest payment request; it is set in onSubscribe and passed to
     * Utils.disposeObserver before each new payment and after each response.
     */
    Disposable payDriverDisposable;

    public GeneralAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // The item's hashCode serves as its id, so two items with equal hash codes get the same
        // id, and an item whose hash depends on fields that change gets a new id after the change.
        return items.get(position).hashCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Java rejects duplicate case labels, so Constants.TYPE_TICKET, TYPE_TICKET_REPLAY and
        // TYPE_BILL must all differ from 1, 2, 5, 25 and from each other. TYPE_TRIP_HISTORY and
        // any other value with no case end at the FaqHolder after the switch.
        switch (viewType) {
            case TYPE_BILL:
                return new BillHolder(LayoutInflater.from(context).inflate(R.layout.item_bill_info, parent, false));
            case TYPE_HELP:
                return new FaqHolder(LayoutInflater.from(context).inflate(R.layout.faq_item, parent, false));
            case Constants.TYPE_TICKET:
                return new MessegeHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
            case Constants.TYPE_TICKET_REPLAY:
                return new TicketReplayHolder(LayoutInflater.from(context).inflate(R.layout.item_replay, parent, false));
            case Constants.TYPE_BILL:
                return new BillHolder(LayoutInflater.from(context).inflate(R.layout.item_bill_info, parent, false));
            // 25 is the type getItemViewType returns for Message items; messages reuse the ticket
            // layout and MessegeHolder.
            case 25:
                return new MessegeHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
            case TYPE_CREDIT_CARD:
                return new CreditCardHolder(LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false));
        }
        return new FaqHolder(LayoutInflater.from(context).inflate(R.layout.faq_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so each cast below matches the holder that
        // onCreateViewHolder made for that same type.
        switch (getItemViewType(position)) {
            case TYPE_BILL:
                BillInfo billInfo = (BillInfo) items.get(position);
                final BillHolder billHolder = (BillHolder) holder;
                billHolder.tvField.setText(billInfo.getName());
                billHolder.tvValue.setText((billInfo.getValue()));
                // A divider shows above rows whose name equals the localized total or subtotal
                // label, ignoring case; getName must not be null here.
                if (billInfo.getName().equalsIgnoreCase(context.getString(R.string.total)) ||
                        billInfo.getName().equalsIgnoreCase(context.getString(R.string.subtotal))) {
                    billHolder.topLine.setVisibility(View.VISIBLE);
                } else {
                    billHolder.topLine.setVisibility(View.GONE);
                }

                break;
            case TYPE_HELP:
                final FaqHolder faqHolder = (FaqHolder) holder;
                final Question q = (Question) items.get(position);
                faqHolder.tvQ.setText(q.getQuestion());
                faqHolder.tvAns.setText(q.getAnswer());
                faqHolder.tvAns.setVisibility(View.GONE);
                // The open state lives in the Question model, not in the holder, so a recycled
                // holder shows the right answer state on rebind.
                if (q.isSelected()) {
                    faqHolder.tvAns.setVisibility(View.VISIBLE);
                } else {
                    faqHolder.tvAns.setVisibility(View.GONE);
                }
                // A click closes every other question and toggles this one, so clicks leave at
                // most one answer open. notifyDataSetChanged rebinds all rows to apply the flags,
                // and the delayed transition on faqRoot animates the change.
                RxView.clicks(faqHolder.faqRoot)
                        .subscribe(view -> {
                            TransitionManager.beginDelayedTransition(faqHolder.faqRoot);
                            for (Object object : items) {
                                // Only Question items that are not equal to q, by equals, are
                                // cleared; other item kinds in the list are left alone.
                                if (object instanceof Question && !object.equals(q))
                                    ((Question) items.get(items.indexOf(object))).setSelected(false);
                            }
                            q.setSelected(!q.isSelected());
                            notifyDataSetChanged();
                        });
                break;
            case TYPE_CREDIT_CARD:
                Card card = (Card) items.get(position);
                final CreditCardHolder cardHolder = (CreditCardHolder) holder;
                List<String> months = new ArrayList<>();
                // Builds two-digit month labels: j = 0 gives "1", which is padded to "01"; j = 9
                // gives "10", which is kept as it is. The list runs "01" to "12".
                for (int j = 0; j < 12; j++) {
                    String s = String.valueOf(j + 1);
                    if (s.length() <= 1)
                        s = '0' + s;
                    months.add(s);
                }
                // If the current year is Y, the year choices are Y, Y+1, Y+2 and Y+3, taken from
                // the device clock at bind time.
                int startYear = Calendar.getInstance().get(Calendar.YEAR);
                List<String> years = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    years.add(String.valueOf(startYear + i));
                }

                ArrayAdapter<String> monthsAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, months);
                cardHolder.spExpireMonth.setAdapter(monthsAdapter);
                ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, years);
                cardHolder.spExpireYear.setAdapter(yearsAdapter);
                ArrayAdapter<String> adpCardTypes = new ArrayAdapter<>(context, R.layout.item_spinner, PayWithCreditActivity.types);
                cardHolder.spCarrdType.setAdapter(adpCardTypes);

                // Binding by card id lets the helper restore this card's swipe state.
                // setOpenOnlyOne makes opening one row close any other open row.
                viewBinderHelper.bind(cardHolder.swipeRevealLayout, String.valueOf(card.getId()));
                viewBinderHelper.setOpenOnlyOne(true);
                //----------- delete card ---------
                RxView.clicks(cardHolder.btnDelete)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            // The 500 ms throttleFirst above drops repeat taps, so a quick double
                            // tap sends one delete request.
                            cardHolder.progressBar.setVisibility(View.VISIBLE);
                            NetworkUtils.unCachedApi_Laravel.deleteCard(card.getId(), User.getApiToken(), LocationUtils.getLang())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DisposableObserver<Response<ResponseBody>>() {
                                        @Override
                                        public void onNext(Response<ResponseBody> response) {
                                            cardHolder.progressBar.setVisibility(View.GONE);
                                            if (response.isSuccessful()) {
                                                try {
                                                    // The body is read once as a string. A body that
                                                    // cannot be read, or JSON without a boolean status,
                                                    // lands in the catch blocks and leaves the row in
                                                    // place.
                                                    JSONObject responseObject = new JSONObject(response.body().string());
                                                    if (responseObject.getBoolean("status")) {
                                                        // The row is removed only when the server answers
                                                        // with status true. Any other answer only hides the
                                                        // progress bar. Its position is looked up now, as
                                                        // rows above it may have been removed since binding.
                                                        int removed = items.indexOf(card);
                                                        if (items.remove(card)) notifyItemRemoved(removed);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // The observer disposes of itself after handling the
                                            // first response.
                                            dispose();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A network failure only hides the progress bar and
                                            // shows a retry message; the card stays in the list.
                                            cardHolder.progressBar.setVisibility(View.GONE);
                                            Utils.displayError(context.getString(R.string.connection_error_please_try_again), false);
                                        }

                                        @Override
                                        public void onComplete() {
                                            cardHolder.progressBar.setVisibility(View.GONE);
                                        }
                                    });
                        });
                // card info
                if (!card.getName().isEmpty()) {
                    // The stored number value is shown after ten asterisks, and the CVV field
                    // shows three asterisks, not a real value.
                    cardHolder.tvPaymentName.setText("**********" + card.getNumber());
                    cardHolder.etNameOnCreditCard.setText(card.getName());
                    cardHolder.etCreditCardNum.setText("**********" + card.getNumber());
                    cardHolder.etCvv.setText("***");
                    // A type equal to master, in any case, selects spinner position 1; a null or
                    // any other type selects position 0.
                    int id = (card.getType() != null && card.getType().equalsIgnoreCase("master")) ? 1 : 0;
                    cardHolder.spCarrdType.setSelection(id, true);
                    // Year and month are found by their string in the lists built above, so a
                    // saved "03" matches the padded month label "03".
                    cardHolder.spExpireYear.setSelection(years.indexOf(card.getYear()), true);
                    cardHolder.spExpireMonth.setSelection(months.indexOf(card.getMonth()), true);
                    cardHolder.chkSave.setVisibility(View.GONE);
                    cardHolder.disableViews();

                } else {
                    // A card with an empty name is the new-card row; locking its swipe keeps the
                    // delete button hidden for it.
                    viewBinderHelper.lockSwipe(String.valueOf(card.getId()));
                    // A holder that showed a saved card becomes the empty, editable new-card form.
                    if (!cardHolder.etNameOnCreditCard.isEnabled()) {
                        cardHolder.tvPaymentName.setText(R.string.pay_with_new_card);
                        cardHolder.clearViews();
                        cardHolder.chkSave.setVisibility(View.VISIBLE);
                        for (View field : new View[]{cardHolder.layAddCard, cardHolder.etNameOnCreditCard, cardHolder.etCreditCardNum,
                                cardHolder.spCarrdType, cardHolder.spExpireYear, cardHolder.spExpireMonth, cardHolder.etCvv})
                            field.setEnabled(true);
                    }
                }

                // With animated false this keeps layAddCard's current visibility and only
                // recolours the header to match. A recycled holder therefore keeps whatever
                // expanded or collapsed state it had.
                expandCollapseCreditCard(false, cardHolder.layAddCard, cardHolder.layCardView, cardHolder.tvPaymentName);
                RxView.clicks(cardHolder.layPayment)
                        .throttleFirst(100, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            // A tap toggles the add-card form with an animated transition; the 100
                            // ms throttle drops repeat taps.
                            TransitionManager.beginDelayedTransition(cardHolder.layAddCard);
                            expandCollapseCreditCard(true, cardHolder.layAddCard, cardHolder.layCardView, cardHolder.tvPaymentName);
                            // Opening the form of a card whose id is 0 or above hides the save box
                            // and makes the fields read-only again.
                            if (cardHolder.layAddCard.getVisibility() == View.VISIBLE && card.getId() >= 0) {
                                cardHolder.chkSave.setVisibility(View.GONE);
                                cardHolder.disableViews();
                            }
                        });
                // pay with the saved card or with the entered card data
                RxView.clicks(cardHolder.btnPay)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            // Only the name, number and CVV fields are passed to Utils.Validate;
                            // if it returns false, no request is sent and the progress bar stays
                            // hidden.
                            final View[] views = {cardHolder.etNameOnCreditCard, cardHolder.etCreditCardNum, cardHolder.etCvv};
                            if (!Utils.Validate(context, views))
                                return;
                            cardHolder.progressBar.setVisibility(View.VISIBLE);
                            Utils.disposeObserver(payDriverDisposable);
                            // A card id of 0 or above pays with the stored card by its id. A
                            // negative id sends the typed data instead: spinner position 0 as
                            // MASTER and any other as VISA, the selected year and month strings,
                            // and the save box as 1 or 0.
                            Observable<Response<ResponseBody>> payObservable = card.getId() >= 0 ? NetworkUtils.unCachedApi_Laravel.payDriverDebit(User.getApiToken(), card.getId(), LocationUtils.getLang()) :
                                    NetworkUtils.unCachedApi_Laravel.payDriverDebitWithCard(User.getApiToken(), cardHolder.spCarrdType.getSelectedItemPosition() == 0 ? "MASTER" : "VISA",
                                            cardHolder.etCreditCardNum.getText().toString(),
                                            cardHolder.etNameOnCreditCard.getText().toString(),
                                            cardHolder.spExpireYear.getSelectedItem().toString(),
                                            cardHolder.spExpireMonth.getSelectedItem().toString(),
                                            cardHolder.etCvv.getText().toString(),
                                            cardHolder.chkSave.isChecked() ? 1 : 0,
                                            LocationUtils.getLang());
                            // A plain Observer is used so that onSubscribe can store the
                            // disposable in the shared field before any result arrives.
                            payObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Response<ResponseBody>>() {
                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                            payDriverDisposable = disposable;
                                        }

                                        @Override
                                        public void onNext(Response<ResponseBody> response) {
                                            cardHolder.progressBar.setVisibility(View.GONE);
                                            if (response.isSuccessful()) {
                                                try {
                                                    JSONObject payObject = new JSONObject(response.body().string());
                                                    if (payObject.getBoolean("status")) {
                                                        ((PayWithCreditActivity) context).getMyCards();
                                                        cardHolder.clearViews();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            Utils.disposeObserver(payDriverDisposable);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            cardHolder.progressBar.setVisibility(View.GONE);
                                            Utils.displayError(context.getString(R.string.connection_error_please_try_again), false);
                                        }

                                        @Override
                                        public void onComplete() {
                                            cardHolder.progressBar.setVisibility(View.GONE);
                                        }
                                    });
                        });
                break;
            case Constants.TYPE_TICKET:
                final SupportTicket ticket = (SupportTicket) items.get(position);
                final MessegeHolder messegeHolder = (MessegeHolder) holder;
                messegeHolder.tvMessage.setText(ticket.getTitle());
                // Ticket times are shown relative to now, read in the device's default time zone.
                messegeHolder.tvDate.setText(DateTimeUtils.getTimeAgo(ticket.getCreated_at(), context, TimeZone.getDefault()));
                messegeHolder.imgMessage.setImageResource(R.drawable.ic_info);
                // A status_int of 1 tints the card light cyan and shows the status label; any
                // other value gives a white card with no label.
                messegeHolder.layMessage.setCardBackgroundColor(ContextCompat.getColor(context, ticket.getStatus_int() == 1 ? R.color.cyan_light : R.color.white));
                messegeHolder.tvStatus.setVisibility(ticket.getStatus_int() == 1 ? View.VISIBLE : View.GONE);
                RxView.clicks(messegeHolder.itemView)
                        .subscribe(o -> {
                            // Opens ComplainActivity with the whole ticket as the "ticket" extra,
                            // so SupportTicket must be a type that an Intent extra accepts.
                            context.startActivity(new Intent(context, ComplainActivity.class).putExtra("ticket", ticket));
                        });
                break;
            case Constants.TYPE_TICKET_REPLAY:
                final SupportTicket.Replay replay = (SupportTicket.Replay) items.get(position);
                final TicketReplayHolder replayHolder = (TicketReplayHolder) holder;
                replayHolder.tvMessage.setText(replay.getDescription());
                replayHolder.tvDate.setText(DateTimeUtils.getTimeAgo(replay.getCreated_at(), context, TimeZone.getDefault()));
                // Replies with type_int 1 are laid out right-to-left and drawn cyan with white and
                // off-white text; any other type is laid out left-to-right.
                if (replay.getType_int() == 1) {
                    holder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    replayHolder.lay_replay.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cyan));
                    replayHolder.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.white));
                    replayHolder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.off_white));
                } else {
                    holder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                break;
            case 25:
                final Message message = (Message) items.get(position);
                final MessegeHolder holder1 = (MessegeHolder) holder;
                // Texts longer than 80 characters are cut to their first 80 plus four dots: a
                // 100-character text shows 80 characters and "....", while an 80-character text is
                // shown whole.
                holder1.tvMessage.setText(message.getText().length() > 80 ? message.getText().substring(0, 80) + "...." : message.getText());
                // Date and time are joined with a space and read as GMT, while ticket and reply
                // times use the device zone.
                holder1.tvDate.setText(DateTimeUtils.getTimeAgo(message.getDate() + " " + message.getTime(), context, TimeZone.getTimeZone("GMT")));
                // seen_int 0 shows the new-message icon; any other value shows the opened icon.
                holder1.imgMessage.setImageResource(message.getSeen_int() == 0 ? R.drawable.ic_msg_new : R.drawable.ic_msg_opened);
                RxView.clicks(holder1.itemView)
                        .subscribe(o -> {
                            // The dialog opens at once, before the server has confirmed the read.
                            PopupsUtils.messageDialog(context, message.getMessage(), "");
                            NetworkUtils.unCachedApi_Laravel.msgSeen(User.getApiToken(), message.getId(), LocationUtils.getLang())
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DisposableObserver<Response<ResponseBody>>() {
                                        @Override
                                        public void onNext(Response<ResponseBody> response) {
                                            try {
                                                if (response.isSuccessful() && response.body() != null) {
                                                    // Only a status of true marks the message as seen
                                                    // locally and rebinds every row to swap its icon.
                                                    // Other answers and parse errors leave it unseen,
                                                    // and errors go to Utils.logToMe.
                                                    if (new JSONObject(response.body().string()).getBoolean("status")) {
                                                        message.setSeen_int(1);
                                                        notifyDataSetChanged();
                                                    }
                                                }

                                            } catch (Exception e) {
                                                Utils.logToMe("#Dashboard Messages: passenger/markAsRead/{id}  ", e);
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Utils.logToMe("#Dashboard Messages: passenger/markAsRead/{id}  ", e);
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });

                        });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // save swipe layout instance state
    public void saveStates(Bundle outState) {
        // The host passes its outState here so that restoreStates can later reopen the same swipe
        // rows by card id.
        viewBinderHelper.saveStates(outState);
    }

    ///Restore swipe layout state
    public void restoreStates(@Nullable Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }


    /**
     * Sets the form's visibility and recolours the header to match: visible gives a white card
     * with blue-grey text, hidden gives a blue card with white text. animated true flips the
     * visibility, while false keeps it; the caller starts any transition.
     */
    private void expandCollapseCreditCard(final boolean animated, final LinearLayout layAddCard, final CardView layCard, final TextView tvPaymentName) {
        int visibility = 0;
        if (animated) {
            if (layAddCard.getVisibility() == View.VISIBLE)
                visibility = View.GONE;
            else
                visibility = View.VISIBLE;
        } else {
            visibility = layAddCard.getVisibility();
        }
        layCard.setCardBackgroundColor(ContextCompat.getColor(context, visibility == View.VISIBLE ? R.color.white : R.color.blue));
        tvPaymentName.setTextColor(ContextCompat.getColor(context, visibility == View.VISIBLE ? R.color.blue_grey : R.color.white));
        layAddCard.setVisibility(visibility);

    }

    @Override
    public int getItemViewType(int position) {
        // Runtime classes are tested in a fixed order and the first match wins. An item of any
        // other class gets the base adapter's default type, 0.
        if (items.get(position) instanceof BillInfo)
            return TYPE_BILL;
        if (items.get(position) instanceof Question)
            return TYPE_HELP;
        if (items.get(position) instanceof TripHistory)
            return TYPE_TRIP_HISTORY;
        if (items.get(position) instanceof Card)
            return TYPE_CREDIT_CARD;
        if (items.get(position) instanceof SupportTicket)
            return Constants.TYPE_TICKET;
        if (items.get(position) instanceof SupportTicket.Replay)
            return Constants.TYPE_TICKET_REPLAY;
        if (items.get(position) instanceof Message)
            return 25;
        return super.getItemViewType(position);
    }

    /**
     * Shared by support tickets and messages. Tickets set all five views; messages set text, date
     * and icon only.
     */
    class MessegeHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvDate;
        public ImageView imgMessage;
        public TextView tvStatus;
        public CardView layMessage;

        public MessegeHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvDate = itemView.findViewById(R.id.tv_date);
            imgMessage = itemView.findViewById(R.id.imgMessage);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            layMessage = itemView.findViewById(R.id.lay_message);
        }
    }

    /**
     * topLine is the divider shown only for the total and subtotal rows.
     */
    public class BillHolder extends RecyclerView.ViewHolder {
        public TextView tvField, tvValue;

        public View topLine;

        public BillHolder(View itemView) {
            super(itemView);
            tvField = itemView.findViewById(R.id.tvField);
            tvValue = itemView.findViewById(R.id.tvValue);
            topLine = itemView.findViewById(R.id.topLine);
        }

    }

    /**
     * faqRoot receives the click and is also the scene root for the expand and collapse
     * transition.
     */
    public class FaqHolder extends RecyclerView.ViewHolder {
        public TextView tvQ, tvAns;
        public ConstraintLayout faqRoot;

        public FaqHolder(@NonNull View itemView) {
            super(itemView);

            tvQ = itemView.findViewById(R.id.tv_q);
            tvAns = itemView.findViewById(R.id.tv_ans);
            faqRoot = itemView.findViewById(R.id.faq_root);
        }
    }

    /**
     * Holds the payment row's header, the collapsible add-card form, the swipe layout with its
     * delete button, and the progress bar used by both requests.
     */
    public class CreditCardHolder extends RecyclerView.ViewHolder {
        public TextView tvPaymentName;
        public LinearLayout layCard, layAddCard;
        public EditText etNameOnCreditCard, etCreditCardNum, etCvv;
        public Spinner spCarrdType, spExpireMonth, spExpireYear;
        public Button btnPay;
        public ConstraintLayout layPayment;
        public View progressBar;
        public CheckBox chkSave;
        public CardView layCardView;
        public SwipeRevealLayout swipeRevealLayout;
        public ImageButton btnDelete;

        public CreditCardHolder(@NonNull View view) {
            super(view);
            tvPaymentName = view.findViewById(R.id.tvPaymentName);
            layCard = view.findViewById(R.id.layCard);
            layAddCard = view.findViewById(R.id.layAddCard);
            etNameOnCreditCard = view.findViewById(R.id.etNameOnCreditCard);
            etCreditCardNum = view.findViewById(R.id.etCreditCardNum);
            etCvv = view.findViewById(R.id.etCvv);
            spCarrdType = view.findViewById(R.id.spCarrdType);
            spExpireMonth = view.findViewById(R.id.spExpireMonth);
            spExpireYear = view.findViewById(R.id.spExpireYear);
            btnPay = view.findViewById(R.id.btnPay);
            layPayment = view.findViewById(R.id.layPayment);
            progressBar = view.findViewById(R.id.progressBar);
            chkSave = view.findViewById(R.id.chkSave);
            layCardView = view.findViewById(R.id.layCardView);
            swipeRevealLayout = view.findViewById(R.id.swipeRevealLayout);
            btnDelete = view.findViewById(R.id.btnDelete);
        }

        /**
         * Collapses the form and resets the texts and spinners to their first entry; it leaves the
         * enabled state and the save box as they are.
         */
        public void clearViews() {
            layAddCard.setVisibility(View.GONE);
            etNameOnCreditCard.setText("");
            etCreditCardNum.setText("");
            spCarrdType.setSelection(0);
            spExpireYear.setSelection(0);
            spExpireMonth.setSelection(0);
            etCvv.setText("");
            layAddCard.setVisibility(View.GONE);
        }

        /**
         * Makes the card fields read-only. Binding the new-card row to this holder enables them
         * again.
         */
        public void disableViews() {
            layAddCard.setEnabled(false);
            etNameOnCreditCard.setEnabled(false);
            etCreditCardNum.setEnabled(false);
            spCarrdType.setEnabled(false);
            spExpireYear.setEnabled(false);
            spExpireMonth.setEnabled(false);
            etCvv.setEnabled(false);
        }
    }

    /**
     * lay_replay is private, but the enclosing adapter can still read it because this is an inner
     * class.
     */
    public class TicketReplayHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvDate;
        private CardView lay_replay;

        public TicketReplayHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDate = itemView.findViewById(R.id.tvDate);
            lay_replay = itemView.findViewById(R.id.lay_replay);
        }
    }
}
