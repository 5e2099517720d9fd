/*
 * Builds and shows the app's modal popups: Boolean confirmation prompts returned as RxJava
 * Observables, message and GPS notices, a shipment contact card, a passenger-cancel alert with
 * looping music, and a full-height bottom sheet for choosing a cancellation reason. Each popup
 * inflates a layout, makes its window background transparent so the layout's own shape shows, and
 * wires its buttons through RxView click streams or plain listeners. Several dialogs are held in
 * static fields so that a repeat call can see one is still showing and skip making a duplicate.
 * The static MediaPlayer is shared by cancelMusic and stopCancelMusic, and the static reasonId is
 * set by the reason list and read by sendCancelRequest.
 */
package com.raltafen.lutfidriver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.ReasonsAdapter;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.model.ReasonModel;
import com.raltafen.lutfidriver.model.Trip;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class PopupsUtils {

    /**
     * Compared in messageDialog: a matching type sends the user to the store and then ends the
     * process.
     */
    public static final String  TYPE_APP_UPDATE ="app_update";
    /**
     * Holds the same text as the "open_gps" literal that messageDialog matches.
     */
    public static final String  TYPE_OPEN_GPS ="open_gps";
    private static AlertDialog packageDialog;
    /**
     * Public so other code can check whether the GPS prompt is showing or dismiss it; it holds
     * only the most recently created prompt.
     */
    public static AlertDialog openGpsDialog;
    private static AlertDialog passenegerCancelDialog;
    /**
     * The looping alert sound for the passenger-cancel dialog; null whenever nothing is loaded.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Replaced on every CancelSheet call, so it refers only to the newest sheet.
     */
    public static BottomSheetDialog cancelDialog;
    private static AlertDialog disclusureDialog;
    private static RecyclerView rv;
    private static ReasonsAdapter reasonsAdapter;
    /**
     * Id of the reason last tapped in the cancel sheet; 0 means nothing was chosen. It is static
     * and is not cleared when a new sheet opens, so it keeps a choice made in an earlier sheet.
     */
    private static int reasonId;
    private static AlertDialog doesNotOperateDialog;
    private static AlertDialog messageDialog;



    /**
     * Can be dismissed by tapping outside. The call button opens the dialer (ACTION_DIAL only
     * fills in the number) with the call-center number from the current country, then closes the
     * dialog.
     */
    public static void CantUpdateDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_profile_pic_message, null);

        Button btOk = dialogView.findViewById(R.id.btnOk);
        Button btnCall = dialogView.findViewById(R.id.btnCall);

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);


        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        RxView.clicks(btOk).subscribe(unit -> alertDialog.dismiss());
        RxView.clicks(btnCall).subscribe(unit -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+ LutfiApp.getApplication().getCountryAndCity().getCountry().getCall_center()));
            context.startActivity(intent);
            alertDialog.dismiss();
        });
    }

    /**
     * Releasing and nulling the player makes a second call a no-op. This matters because both the
     * OK click and the dismiss listener call it.
     */
    private static void stopCancelMusic(){
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The player is created lazily and looped. MediaPlayer.create returns null when it fails,
     * hence the two null checks. Calling this again while the sound is playing does not restart
     * it.
     */
    private static void cancelMusic(Context context){
        if(mediaPlayer == null){
            mediaPlayer = MediaPlayer.create(context, R.raw.falling_into_place);
            if(mediaPlayer != null) mediaPlayer.setLooping(true);
        }
        if(mediaPlayer != null){
            if(!mediaPlayer.isPlaying()){
                mediaPlayer.start();
            }
        }
    }

    /**
     * Shown at most once at a time. Music starts only when a new dialog is actually created, and
     * the dialog cannot be cancelled by back or an outside tap, so the OK button is the only way
     * out.
     */
    public static void passengerCancelDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_passenger_cancel, null);

        Button btOk = dialogView.findViewById(R.id.btnOk);

        builder.setView(dialogView);
        // The view is inflated above even when this guard skips it, so a repeat call while the
        // dialog is showing has no visible effect.
        if(passenegerCancelDialog == null || !passenegerCancelDialog.isShowing()) {
            cancelMusic(context);
            passenegerCancelDialog = builder.create();
            passenegerCancelDialog.setCancelable(false);


            passenegerCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            passenegerCancelDialog.show();


            RxView.clicks(btOk).subscribe(unit -> {
                passenegerCancelDialog.dismiss();
                stopCancelMusic();
                // If the home fragment is attached, the trip-ended step runs straight away.
                // Otherwise the code goes back first, which presumably brings the fragment back,
                // waits 500 ms, and then runs the step on the UI thread; a failure there is logged
                // rather than thrown.
                if(HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded()) {
                    HomeFragment.getInstance().tripEndedToMainActivity();
                }else {
                    MainActivity.getInstance().onBackPressed();
                    new Handler().postDelayed(() -> {
                        try {
                            MainActivity.getInstance().runOnUiThread(() -> {
                                HomeFragment.getInstance().tripEndedToMainActivity();
                            });
                        } catch (Exception e) {
                            Utils.logToMe("PopupUtils135",e);
                        }
                    }, 500);

                }
            });
            // Stops the sound however the dialog closes, including a call to stopPassengerCancel.
            passenegerCancelDialog.setOnDismissListener(dialogInterface -> stopCancelMusic());
        }
    }

    public static void stopPassengerCancel(){
        if(passenegerCancelDialog != null && passenegerCancelDialog.isShowing()){
            passenegerCancelDialog.dismiss();
        }
    }

    /**
     * The Observable is cold: each subscription shows its own non-cancellable dialog. It emits
     * true for Yes or false for No and then dismisses the dialog, but never completes. Disposing
     * the subscription dismisses the dialog.
     */
    public static Observable<Boolean> CancelDialog(Context context, String title) {
        return Observable.create(emitter -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_confirmation, null);

            Button btnYes = dialogView.findViewById(R.id.btnYes);
            Button btnNo = dialogView.findViewById(R.id.btnNo);
            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);

            tvTitle.setText(title);

            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            alertDialog.show();

            emitter.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    alertDialog.dismiss();
                }

                @Override
                public boolean isDisposed() {
                    return emitter.isDisposed();
                }
            });

            RxView.clicks(btnNo).subscribe(unit -> {
                emitter.onNext(false);
                alertDialog.dismiss();
            });
            RxView.clicks(btnYes).subscribe(unit -> {
                emitter.onNext(true);
                alertDialog.dismiss();
            });

        });
    }

    /**
     * Emits true for Accept or false for Cancel. If a disclosure dialog is already showing, the
     * new subscriber gets no emission at all, because nothing is built for it. Disposing the
     * subscription dismisses the stored dialog.
     */
    public static Observable<Boolean> PermessionDisclosureDialog(Activity context, String msg) {
        return Observable.create(emitter -> {
            if(disclusureDialog == null || !disclusureDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.permession_disclosures_dialog, null);

                Button btnAccept = dialogView.findViewById(R.id.btnAccept);
                Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                TextView tvMessage = dialogView.findViewById(R.id.tvMsg);

                tvMessage.setText(msg);

                builder.setView(dialogView);
                disclusureDialog = builder.create();
                disclusureDialog.setCancelable(false);

                disclusureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                disclusureDialog.show();

                emitter.setDisposable(new Disposable() {
                    @Override
                    public void dispose() {
                        disclusureDialog.dismiss();
                    }

                    @Override
                    public boolean isDisposed() {
                        return emitter.isDisposed();
                    }
                });

                RxView.clicks(btnCancel).subscribe(unit -> {
                    emitter.onNext(false);
                    disclusureDialog.dismiss();
                });
                RxView.clicks(btnAccept).subscribe(unit -> {
                    emitter.onNext(true);
                    disclusureDialog.dismiss();
                });
            }

        });
    }

    /**
     * Each call creates a new cancellable dialog and overwrites packageDialog, with no check for
     * one already showing.
     */
    public static void shipmentDetailsDialog(Context context, Trip trip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_package_details, null);
        ImageButton btnCallSender = dialogView.findViewById(R.id.btnCallSender);
        ImageButton btnCallReciever = dialogView.findViewById(R.id.btnCallReciever);
        TextView tvNote = dialogView.findViewById(R.id.tvNotes);
        TextView tvSender = dialogView.findViewById(R.id.tvSenderName);
        TextView tvReciever = dialogView.findViewById(R.id.tvRecieverName);
        ImageView imgPackage = dialogView.findViewById(R.id.imgPackage);

        Glide.with(context).load(trip.getDelivery_details().getImage()).into(imgPackage);

        tvNote.setText(trip.getDelivery_details().getNote());
        // When is_sender is true, the passenger is the sender and the delivery contact is the
        // receiver; otherwise the two swap. Both the name labels and the call buttons follow this
        // choice.
        if(trip.getDelivery_details().is_sender()){
            btnCallSender.setOnClickListener(view -> Utils.phoneCall(context, trip.getPassenger().getMobile()));
            btnCallReciever.setOnClickListener(view -> Utils.phoneCall(context, trip.getDelivery_details().getMobile()));

            tvSender.setText(trip.getPassenger().getName());
            tvReciever.setText(trip.getDelivery_details().getName());
        }else{
            btnCallSender.setOnClickListener(view -> Utils.phoneCall(context, trip.getDelivery_details().getMobile()));
            btnCallReciever.setOnClickListener(view -> Utils.phoneCall(context, trip.getPassenger().getMobile()));

            tvSender.setText(trip.getDelivery_details().getName());
            tvReciever.setText(trip.getPassenger().getName());

        }

        builder.setView(dialogView);
        packageDialog = builder.create();
        packageDialog.setCancelable(true);


        packageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        packageDialog.show();

    }

    /**
     * Uses the top activity as its context and does nothing when there is none.
     */
    public static void  doesnToperateDialog(){
        Activity context = Utils.getTopActivity();
        if(context == null){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_doesnt_oberate, null);

        Button btOk = dialogView.findViewById(R.id.btnOk);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);

        builder.setView(dialogView);
        tvMessage.setText(context.getString(R.string.lutfi_didnt_work_here));
        if(doesNotOperateDialog == null || !doesNotOperateDialog.isShowing()) {
            doesNotOperateDialog = builder.create();
            doesNotOperateDialog.setCancelable(false);


            doesNotOperateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            doesNotOperateDialog.show();

            RxView.clicks(btOk).subscribe(unit -> {
                doesNotOperateDialog.dismiss();
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity, so tapping OK leaves the app.
                context.finishAffinity();
            });
        }
    }

    /**
     * The type must not be null, because equalsIgnoreCase is called on it. For "time" the button
     * label changes and the context must be an Activity, since it is cast to one to start the date
     * settings with request code 78.
     */
    public static void messageDialog(Context context, String msg ,String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_display_message, null);

        Button btOk = dialogView.findViewById(R.id.btnOk);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);

        tvMessage.setText(msg);

        builder.setView(dialogView);
        if(messageDialog == null || !messageDialog.isShowing()) {
            if(type.equalsIgnoreCase("time")){
                btOk.setText(context.getString(R.string.adapt));
            }
            messageDialog = builder.create();
            messageDialog.setCancelable(false);


            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            messageDialog.show();

            RxView.clicks(btOk).subscribe(unit -> {

                // For an app update the store app is tried through a market URI. If no activity
                // handles that URI, the web store page opens instead. The process then exits, so
                // the dismiss below is never reached.
                if(type.equalsIgnoreCase(TYPE_APP_UPDATE)) {
                    final String appPackageName = context.getPackageName(); // package name of the app
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    System.exit(0);
                    return;
                }else if(type.equalsIgnoreCase("time")){
                    ((Activity)context).startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS),78);
                }else if(type.equalsIgnoreCase("open_gps")){
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }else if(type.equalsIgnoreCase("fake_gps")){
                    // Any type not matched above only dismisses the dialog.
                    System.exit(0);
                }
                messageDialog.dismiss();
            });
        }
    }

    /**
     * The OK button opens location settings only if the GPS provider is off, and dismisses the
     * dialog either way.
     */
    public static void openGpsDialog(Context context, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_display_message, null);

        Button btOk = dialogView.findViewById(R.id.btnOk);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);

        tvMessage.setText(msg);

        builder.setView(dialogView);
        if(openGpsDialog == null || !openGpsDialog.isShowing()) {
            openGpsDialog = builder.create();
            openGpsDialog.setCancelable(false);


            openGpsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            openGpsDialog.show();

            RxView.clicks(btOk).subscribe(unit -> {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
                openGpsDialog.dismiss();
            });
        }
    }

    /**
     * The context must be an Activity, because it is cast to read the display size and the status
     * bar height. A reasons refresh is requested from MainActivity, if one exists, before the
     * sheet is built.
     */
    public static void CancelSheet(Context context, ReasonModel reasonModel, BottomSheetClicks bottomSheetClicks) {
        if(MainActivity.getInstance() != null){
            MainActivity.getInstance().getReasons(true);
        }
        cancelDialog = null;
        cancelDialog = new BottomSheetDialog(context, R.style.SheetDialog);
        View sheetView = View.inflate(context, R.layout.cancelation_bottom_sheet, null);


        cancelDialog.setContentView(sheetView);


        // Resize mode lets the sheet shrink when the keyboard opens for the free-text field.
        cancelDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) sheetView.getParent()).getLayoutParams();
        params.getBehavior();
        View bottomSheet = (View) sheetView.getParent();
        bottomSheet.setFitsSystemWindows(true);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        sheetView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The sheet fills the screen below the status bar. For example, a 2340 px display with a
        // 63 px status bar gives a peek height and layout height of 2277 px, and together with
        // STATE_EXPANDED the sheet opens fully.
        int height = displayMetrics.heightPixels - Utils.getStatusBarHeight(((Activity) context));
        bottomSheetBehavior.setPeekHeight(height);
        params.height = height ;
        bottomSheet.setLayoutParams(params);

        cancelDialog.show();

        // These lookups run after show() so the content view is attached and findViewById can
        // resolve it.
        ScrollView scrollView = cancelDialog.findViewById(R.id.scroll_view);
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        rv = cancelDialog.findViewById(R.id.rv_resons);
        // On a tap, the adapter stores the reason id for sendCancelRequest and the position in
        // Constants.CURRENT_SELECTED, then redraws the list, presumably so the adapter can
        // highlight the chosen row.
        reasonsAdapter = new ReasonsAdapter(reasonModel.getData(), (id, position) -> {
            Log.e("current id ", String.valueOf(id));
            reasonId = id;
            Constants.CURRENT_SELECTED = position;
            reasonsAdapter.notifyDataSetChanged();
            rv.invalidate();
        });
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(reasonsAdapter);

        ImageView btnClose = cancelDialog.findViewById(R.id.img_close);
        btnClose.setOnClickListener(v -> {
            cancelDialog.dismiss();
            bottomSheetClicks.onCloseClicked();

        });
        EditText et_other = cancelDialog.findViewById(R.id.et_other);
        Button btnCancel = cancelDialog.findViewById(R.id.btn_cancel);
        // The sheet closes before validation, so if the input is rejected the user sees the
        // snackbar with no sheet open.
        btnCancel.setOnClickListener(v -> {
            cancelDialog.dismiss();
            sendCancelRequest(et_other.getText().toString(), context, bottomSheetClicks);
        });


    }
    /**
     * Input is accepted when the trimmed notes are non-blank or a reason was chosen. For example,
     * reasonId 3 with notes "" calls onCancelCalled(3, ""); reasonId 0 with notes "late" calls
     * onCancelCalled(null, "late"); reasonId 0 with notes "  " shows the snackbar. The cast means
     * the context must be an Activity.
     */
    private static void  sendCancelRequest(String  notes, Context context, BottomSheetClicks  bottomSheetClicks) {

        if ( (!notes.trim().isEmpty()) || (reasonId != 0) ) {
            if (reasonId != 0) {
                bottomSheetClicks.onCancelCalled( reasonId, notes);
            } else {
                bottomSheetClicks.onCancelCalled( null, notes);

            }

        }

        else {

            Utils.showSnackbar(true,context.getResources().getString(R.string.youShouldChoose), (Activity) context);

        }
    }

    /**
     * Callbacks from the cancel sheet. The reason id is null when only free text was given.
     */
    public interface BottomSheetClicks {
        void onCancelCalled(Integer reasonID, String explain);
        void onCloseClicked();
    }

}
