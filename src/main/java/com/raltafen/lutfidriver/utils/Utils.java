/*
 * Static helpers used from many screens. They find the foreground activity by reflection on the
 * framework's activity thread and show snackbars or a session-ended dialog on it. They also
 * validate form fields, turn drawables and remote images into bitmaps through RxJava observables,
 * start MainService and dispose subscriptions. displayError and tokenVerificationFailed both go
 * through getTopActivity and show nothing when it returns null. Two static fields, mySnackbar and
 * sessionEndedeDialog, hold the single snackbar and the single dialog these helpers put on screen.
 */
package com.raltafen.lutfidriver.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.Message;
import com.raltafen.lutfidriver.model.SupportTicket;
import com.raltafen.lutfidriver.model.TripHistory;
import com.raltafen.lutfidriver.model.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Utils {
    private static final String TYPE_APP_UPDATE = "app_update";

    /**
     * Reads the framework's ActivityThread by reflection; its mActivities map holds one record per
     * activity. Returns the first record whose paused flag is false and whose activity belongs to
     * this app's package. Returns null when no record matches, and wraps any reflection failure in
     * a RuntimeException, so callers must catch it.
     */
    public static Activity getTopActivity() {
        try {
            Activity currentActivity = null;
            @SuppressLint("PrivateApi")
            @SuppressWarnings("all") Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // From API 19 mActivities is read as an ArrayMap whose values are records, each
            // holding the Activity in its activity field.
            if (Build.VERSION.SDK_INT >= 19) {
                Map activities = (ArrayMap) activitiesField.get(activityThread);
                for (Object activityRecord : activities.values()) {
                    @SuppressWarnings({"rawtypes"}) Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    // Only an unpaused record counts; if more than one is unpaused, map iteration
                    // order decides which one is returned.
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Activity activity = (Activity) activityField.get(activityRecord);
                        // A record from another package is logged and skipped rather than
                        // returned.
                        if (activity.getPackageName().equals(LutfiApp.getApplication().getPackageName())) {
                            currentActivity = activity;
                            Log.v("CurrentActivity", activity.getLocalClassName());
                            return currentActivity;
                        } else
                            Log.v("CurrentActivity", "Found activity for different package: " + activity.getPackageName());
                    }
                }
                return null;
            } else {// Below API 19 fall back to the activity tracked by the app
                return LutfiApp.getCurrentActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the root view's window token, so the keyboard hides whichever view has focus;
     * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly. Failures such as a missing
     * window are only printed.
     */
    public static void hideVirtualKeyBoard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts in place with the element type's own compareTo, chosen from the first argument of each
     * comparison. The list must hold one model type: a TripHistory compared with a Message fails
     * on the cast. Elements of other types compare as equal, and the stable sort keeps their
     * order.
     */
    public static void sortList(List<Object> modelReasdyToDisplayList) {
        Collections.sort(modelReasdyToDisplayList, (o1, o2) -> {
            if (o1 instanceof TripHistory)
                return ((TripHistory) o1).compareTo(((TripHistory) o2));
            else if (o1 instanceof Message)
                return ((Message) o1).compareTo(((Message) o2));
            else if (o1 instanceof SupportTicket)
                return ((SupportTicket) o1).compareTo(((SupportTicket) o2));
            return 0;
        });
    }

    /**
     * Shows errorMsg in a snackbar on the foreground activity, coloured by isSuccess. Null or
     * empty messages, network-failure messages and the message currently held by
     * MainService.operateHereLiveData are dropped silently.
     */
    public static void displayError(String errorMsg, boolean isSuccess) {
        try {
            if (errorMsg != null && !errorMsg.isEmpty()) {
                // Substring checks are case-sensitive: "java.net.SocketTimeoutException: timeout"
                // contains "timeout" and is dropped, while a bare "Timeout" is still shown.
                if (errorMsg.contains("Canceled") || errorMsg.contains("Unable to resolve host") || errorMsg.contains("No address associated with hostname")
                        || errorMsg.contains("Failed to connect") || errorMsg.contains("SSL handshake") || errorMsg.contains("timeout")
                        || errorMsg.contains("connect timed out") || errorMsg.contains("Network is unreachable")) {
                    return;
                }

                if (MainService.operateHereLiveData.getValue() != null && !MainService.operateHereLiveData.getValue().isEmpty() &&
                        MainService.operateHereLiveData.getValue().equalsIgnoreCase(errorMsg))// don't display msg if operate here sent it
                    return;
                // The snackbar is built through runOnUiThread, so displayError can be called from
                // a background thread.
                Activity topActivity = Utils.getTopActivity();
                if (topActivity != null)
                    topActivity.runOnUiThread(() -> showSnackbar(isSuccess, errorMsg, topActivity));
            }
        } catch (Exception e) {
            // Also catches the RuntimeException that getTopActivity throws when reflection fails,
            // so such failures go to Crashlytics instead of the caller.
            logToMe("displayError", e);
        }
    }

    /**
     * The last snackbar shown, kept so the next call can dismiss it first and only one is visible.
     */
    private static Snackbar mySnackbar;

    /**
     * The activity layout needs a view with id layRoot; with none, Snackbar.make throws and the
     * catch only prints it. The 2000 is a custom duration in milliseconds.
     */
    public static void showSnackbar(boolean isSuccess, String error, Activity topActivity) {
        try {
            if (mySnackbar != null)
                mySnackbar.dismiss();
            mySnackbar = Snackbar
                    .make(topActivity.findViewById(R.id.layRoot), error, 2000);
            // Success and failure differ only in background colour; the text is white in both.
            if (isSuccess) {
                View sbView = mySnackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(topActivity, R.color.blue_grey_dark));
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(topActivity, R.color.white));
            } else {
                View sbView = mySnackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(topActivity, R.color.red_google));
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(topActivity, R.color.white));
            }
            mySnackbar.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission. A plus
     * sign is always prefixed, so number must be digits without one: "123" becomes tel:+123.
     */
    public static void phoneCall(Context mContext, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + "+" + number));
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs drawableToBitmap once per subscriber on the subscribing scheduler. It emits one bitmap
     * and completes, or completes with no value when the result is null.
     */
    public static io.reactivex.Observable<Bitmap> drawableToBitmapAsync(Drawable drawable) {
        return io.reactivex.Observable.create(emitter -> {
            Bitmap bitmap;
            bitmap = drawableToBitmap(drawable);
            if (bitmap != null)
                emitter.onNext(bitmap);
            emitter.onComplete();
        });
    }

    /**
     * A BitmapDrawable's bitmap is returned directly without drawing. Any other drawable is
     * rendered into a new ARGB_8888 bitmap of its intrinsic size, e.g. a 48x48 vector drawable
     * gives a 48x48 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        // A side without a positive intrinsic size is drawn 1 pixel wide
        int width = drawable.getIntrinsicWidth() <= 0 ? 1 : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw so the drawable fills the new canvas. A ColorDrawable,
        // whose intrinsic size is -1, fills a 1x1 bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void displayLogOnMainScreen(String tag, String msg) {
    }

    public static void logToMe(String tag, String msg) {
    }

    /**
     * Sends the exception to Crashlytics as a non-fatal report; tag is not used.
     */
    public static void logToMe(String tag, Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Throwables with a null or empty message are dropped and never reported.
     */
    public static void logToMe(String tag, Throwable e) {
        if (e != null && e.getMessage() != null) {
            if (!e.getMessage().isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Takes the top inset of the decor view's visible display frame, in pixels, as the status bar
     * height; the window must already be attached and laid out for the frame to be meaningful.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Uses the system display density, not the activity's, and rounds up: 10dp at density 2.625 is
     * 26.25, returned as 27.
     */
    public static int dpToPx(float dp) {
        return (int) Math.ceil(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isEmailValid(String email) {
        Pattern ptr = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        return ptr.matcher(email).matches();
    }

    /**
     * Checks EditTexts in array order, stops at the first failure, sets its error text and returns
     * false; views that are not EditText are skipped. An empty field always fails. Otherwise the
     * input type's variation adds a rule: email fields must pass isEmailValid, and password fields
     * need at least 6 characters after trimming.
     */
    public static boolean Validate(Context context, View[] views) {
        for (View view : views) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                if (editText.getText().toString().isEmpty()) {
                    editText.setError(context.getString(R.string.required_field));
                    return false;
                } else if ((editText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    if (!Utils.isEmailValid(editText.getText().toString())) {
                        editText.setError(context.getString(R.string.error_invalid_email));
                        return false;
                    }
                } else if ((editText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    // Trim applies only to this length check, e.g. "  abcde " counts 5 characters
                    // and fails.
                    if (editText.getText().toString().trim().length() < 6) {
                        editText.setError(context.getString(R.string.password_must_be_al_least_6_chars));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Clears the error marker on every EditText in views, and also the text when isClearText is
     * true; a null array does nothing.
     */
    public static void removeError(View views[], boolean isClearText) {
        if (views == null)
            return;
        for (View view : views) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setError(null);
                if (isClearText)
                    editText.setText("");
            }
        }
    }

    /**
     * The session-ended dialog currently shown; reset to null when it is dismissed.
     */
    private static AlertDialog sessionEndedeDialog;

    /**
     * Does nothing if no user is stored. Otherwise it removes the stored user and stops
     * MainService, and for errCode 401 or 1000 shows a non-cancelable dialog explaining why.
     * Dismissing that dialog restarts MainActivity in a fresh task. Any other code removes the
     * user and stops the service with no dialog.
     */
    public static void tokenVerificationFailed(int errCode) {
        try {
            if (User.getUser() == null)
                return;
            // User.remove runs before the dialog is built, so a second call finds no user and
            // returns early without building another dialog.
            User.remove();
            Activity topActivity = Utils.getTopActivity();
            if (topActivity != null) {
                topActivity.stopService(new Intent(topActivity, MainService.class));
                topActivity.runOnUiThread(() -> {
                    if (errCode == 401 || errCode == 1000) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
                        View view = LayoutInflater.from(topActivity).inflate(R.layout.dialog_doesnt_oberate, null);
                        Button btnOk = view.findViewById(R.id.btnOk);
                        TextView tvMessage = view.findViewById(R.id.tvMessage);
                        builder.setView(view);
                        // Code 401 shows the session-ended text; code 1000 shows the
                        // can't-work-in-this-country text.
                        tvMessage.setText(topActivity.getString(errCode == 401 ? R.string.session_ended : R.string.you_cant_work_in_this_country));
                        // Without window focus, e.g. while another dialog covers the activity, no
                        // dialog is shown and MainActivity is not restarted, though the user is
                        // already removed.
                        if (!topActivity.hasWindowFocus())
                            return;
                        sessionEndedeDialog = builder.create();
                        sessionEndedeDialog.setCancelable(false);
                        sessionEndedeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        sessionEndedeDialog.show();
                        // Navigation lives in the dismiss listener. The new-task and clear-task
                        // flags wipe the old task, so Back cannot return to the earlier screens.
                        sessionEndedeDialog.setOnDismissListener(dialog -> {
                            topActivity.startActivity(new Intent(topActivity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            topActivity.finish();
                            sessionEndedeDialog = null;
                        });
                        RxView.clicks(btnOk).subscribe(unit -> sessionEndedeDialog.dismiss());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces each ASCII digit with the Arabic-Indic digit of the same value, e.g. "105" becomes
     * "١٠٥". setText is skipped when nothing changed, so the cursor stays put and text change
     * listeners do not fire again.
     */
    public static void ConvertToArabicInts(EditText editText) {
        String converted = editText.getText().toString().replaceAll("0", "٠").replaceAll("1", "١")
                .replaceAll("2", "٢").replaceAll("3", "٣").replaceAll("4", "٤")
                .replaceAll("5", "٥").replaceAll("6", "٦").replaceAll("7", "٧")
                .replaceAll("8", "٨").replaceAll("9", "٩");
        if (!editText.getText().toString().equalsIgnoreCase(converted))
            editText.setText(converted);
    }

    /**
     * Active only when a user is stored, active and admin_active both equal 1, and car and other
     * data are present. Any exception while reading the user counts as inactive.
     */
    private static boolean isDriverActive() {
        try {
            return !(User.getUser() == null || User.getUser().getActive() != 1 || User.getUser().getCar() == null
                    || User.getUser().getOther_data() == null || User.getUser().getAdmin_active() != 1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads photoUrl through Glide as a 200x200 bitmap and emits it once. The blocking get holds
     * the subscribing thread until the load ends, and Glide rejects it on the main thread, so
     * subscribe on a background scheduler.
     */
    public static io.reactivex.Observable<Bitmap> getBitmapFromUrl(String photoUrl) {
        return io.reactivex.Observable.create(emitter -> {
            try {
                Glide.with(LutfiApp.getApplication()).asBitmap().load(photoUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A failed load completes with no bitmap.
                                emitter.onComplete();
                                // Returning false lets Glide go on to notify its target, so the
                                // blocking get below also returns or throws.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                emitter.onNext(resource);
                                emitter.onComplete();
                                return false;
                            }
                        }).into(200, 200).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows a date dialog when type is "date" and a time dialog when it is "time", ignoring case,
     * and writes the pick into editText as yyyy-MM-dd or HH:mm. With isParentage the start date
     * moves back 18 years: in year Y the dialog opens in year Y-18 on today's day and month.
     */
    public static void datePicker(Context context, final EditText editText, String type, boolean isParentage) {
        final Calendar cur_calender = Calendar.getInstance();
        if (isParentage)
            cur_calender.set(Calendar.YEAR, cur_calender.get(Calendar.YEAR) - 18);
        int day = cur_calender.get(Calendar.DAY_OF_MONTH);
        int month = cur_calender.get(Calendar.MONTH);
        int year = cur_calender.get(Calendar.YEAR);
        if (type.equalsIgnoreCase("date")) {
            DatePickerDialog datePicker = new DatePickerDialog(context, (view, year1, monthOfYear, dayOfMonth) -> {
                cur_calender.set(Calendar.YEAR, year1);
                cur_calender.set(Calendar.MONTH, monthOfYear);
                cur_calender.set(Calendar.DATE, dayOfMonth);
                editText.setText(DateTimeUtils.getformatedDateString(cur_calender, "yyyy-MM-dd", "en"));
            }, year, month, day);
            // The max date comes from the same calendar as the start date, so with isParentage
            // nothing later than 18 years ago can be picked, and otherwise nothing after now. It
            // is fixed once here, before any pick moves the calendar.
            datePicker.getDatePicker().setMaxDate(cur_calender.getTimeInMillis());
            datePicker.show();
        }
        if (type.equalsIgnoreCase("time")) {
            int hour = cur_calender.get(Calendar.HOUR_OF_DAY);
            int minute = cur_calender.get(Calendar.MINUTE);
            // The final false asks for a 12-hour clock in the dialog, while the text is written in
            // 24-hour HH:mm.
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view, hourOfDay, minute1) -> {
                cur_calender.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cur_calender.set(Calendar.MINUTE, minute1);
                editText.setText(DateTimeUtils.getformatedDateString(cur_calender, "HH:mm", "en"));
            }, hour, minute, false);
            timePickerDialog.show();
        }
    }

    /**
     * Starts MainService only when isDriverActive holds and ActivityManager lists no running
     * service with that class name. From Android O it must be started as a foreground service,
     * which requires the service to call startForeground shortly after starting.
     */
    public static void startSrvIfNRunning(Context mContext) {
        if (isDriverActive()) {
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            boolean serviceRunning = false;
            // getRunningServices still reports this app's own services on newer Android versions,
            // which is all this check needs.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.raltafen.lutfidriver.MainService".equals(service.service.getClassName())) {
                    serviceRunning = true;
                }
            }
            Utils.logToMe("mainService", "startSrvIfNRunning");
            if (!serviceRunning) {
                Intent serviceIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceIntent = new Intent(mContext, MainService.class);
                    serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android");
                    ContextCompat.startForegroundService(mContext, serviceIntent);
                } else {
                    serviceIntent = new Intent(mContext, MainService.class);
                    serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android");
                    mContext.startService(serviceIntent);
                }
                Utils.logToMe("mainService", "start");
            }
        }
    }

    /**
     * The dispose helpers accept null and already-disposed handles, so callers can pass fields
     * that were never subscribed.
     */
    public static void disposeObserver(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    public static void disposeObserver(Disposable first, Disposable second) {
        disposeObserver(new Disposable[]{first, second});
    }

    public static void disposeObserver(Disposable first, Disposable second, Disposable third) {
        disposeObserver(new Disposable[]{first, second, third});
    }

    /**
     * The array itself must not be null; each element is handled as in the single-handle overload.
     */
    public static void disposeObserver(Disposable[] disposable) {
        for (Disposable disposible : disposable) {
            if (disposible != null && !disposible.isDisposed())
                disposible.dispose();
        }
    }
}
