/*
 * Receives Firebase Cloud Messaging data pushes for the driver app and dispatches each one by its
 * "type" key. New trip offers open MainActivity, pickup or destination changes refresh the current
 * trip, and a matching token expiry logs the driver out. Ticket replies, chats and dashboard
 * messages go to an open screen when there is one, and otherwise become a system notification.
 * Shared state lives in SharedData preferences ("trip", "trip_ids", "ls_ds_msg_id") and in static
 * instances of screens and MainService. The FCM push token is uploaded from onNewToken, or on
 * demand through updateYourTokenPlease, with one static disposable guarding the upload.
 */
package com.raltafen.lutfidriver.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.raltafen.lutfidriver.Activity.ComplainActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.fragments.SupportFragment;
import com.raltafen.lutfidriver.model.CarCategory;
import com.raltafen.lutfidriver.model.Chat;
import com.raltafen.lutfidriver.model.Message;
import com.raltafen.lutfidriver.model.Passenger;
import com.raltafen.lutfidriver.model.SupportTicket;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.User;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import timber.log.Timber;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String TAG = "FirebaseMsgService";
    private final Gson gson = new Gson();
    /**
     * When true, the next "token-expired" push is skipped once and the flag is reset to false, so
     * it only absorbs a single push; it is public and static so any code can arm it.
     */
    public static boolean isChangePassword = false;
    /**
     * Holds the running token upload; each new upload disposes the previous one first, and a
     * successful response disposes it as well.
     */
    private static Disposable updatePushDisposable = null;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Pushes with an empty data map are not handled here at all.
        if (remoteMessage.getData().size() > 0) {
            Timber.tag(TAG).d("Message data payload: %s", remoteMessage.getData());
            // Without a logged-in user every data push is dropped, including "token-expired".
            if (User.getUser() == null) {
                return;
            }
            try {
                SharedData myPrefs = new SharedData(this.getApplicationContext());
                // A push without a "type" key is shown as a generic trip-update notification built
                // from "text", and the method returns before the switch and its trailing log.
                if (!remoteMessage.getData().containsKey("type")) {
                    NotificationUtils.pushNotification(this, getString(R.string.app_name), (remoteMessage.getData().get("text")), "trip_update", Constants.NOT_ID_TRIPUPDATE, null, null);
                    Utils.logToMe("TripService", "start");
                    return;
                }
                switch (remoteMessage.getData().get("type")) {
                    case "new-trip":
                        try {
                            // Offers are only considered while the driver's status is "available";
                            // other statuses are only logged.
                            if (User.getUser() != null && User.getUser().getStatus().equalsIgnoreCase("available")) {
                                String push_time = remoteMessage.getData().get("push_time");
                                Utils.logToMe(TAG, "USER_STATUS : " + User.getUser().getStatus());
                                Utils.logToMe(TAG, "NOT_IN_TRIP : " + !myPrefs.isPrefExists("trip"));

                                // A stored "trip" preference means the driver is already on a
                                // trip, so the offer is dropped.
                                if (!myPrefs.isPrefExists("trip")) {

                                    // parseLong and parseInt throw on a missing or malformed
                                    // field; the catch below then deletes the "trip" preference.
                                    final Trip trip = new Trip(Long.parseLong(remoteMessage.getData().get("trip_id")));
                                    trip.setCar_category(new CarCategory(Integer.parseInt(remoteMessage.getData().get("delivery"))));


                                    final Passenger p = new Passenger();
                                    p.setId(Integer.parseInt((remoteMessage.getData().get("pa_id"))));
                                    trip.setPassenger(p);

                                    // "trip_ids" is a JSON list of every trip id already offered
                                    // on this device, and the default "[]" gives an empty list on
                                    // the first offer.
                                    Type listType = new TypeToken<List<Long>>() {
                                    }.getType();
                                    List<Long> ids = gson.fromJson(myPrefs.getPref("trip_ids", "[]"), listType);


                                    Utils.logToMe(TAG + "LAST_TRIPS_ID", myPrefs.getPref("trip_ids", "[]"));
                                    Utils.logToMe(TAG + "IS_OLD_TRIP", String.valueOf(ids.contains(trip.getId())));
                                    Utils.logToMe(TAG + "IS_TRIP_FRESH", String.valueOf(isFreshRequest(push_time, "yyyy-MM-dd hh:mm:ss")));


                                    // Both checks must pass: a repeated trip id is ignored, and so
                                    // is a stale push. Example: trip 55 pushed 10 s ago with a 30
                                    // s city waiting time opens; the same id pushed again is
                                    // skipped.
                                    if (!ids.contains(trip.getId()) && isFreshRequest(push_time, "yyyy-MM-dd hh:mm:ss")) {

                                        // The id is saved before the activity starts, so a
                                        // duplicate push that arrives meanwhile is already
                                        // filtered out.
                                        ids.add(trip.getId());
                                        myPrefs.savePref("trip_ids", gson.toJson(ids));

                                        // NEW_TASK is required because the activity is started
                                        // from a service context, not from an activity.
                                        Intent intent = new Intent(this, MainActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        intent.putExtra("trip", trip);
                                        intent.setAction("app.too.captain.NEW_TRIP");

                                        startActivity(intent);
                                    }
                                }

                            } else {
                                Utils.logToMe(TAG, "USER_STATUS : " + User.getUser().getStatus());
                            }
                        } catch (Exception e) {
                            // Any failure while handling an offer clears the stored "trip"
                            // preference.
                            SharedData.delete("trip");
                            e.printStackTrace();
                        }
                        break;
                    // Falls through on purpose, so both location-change types share the handling
                    // below.
                    case "change-pickup-location":

                    case "change-destination-location":
                        try {
                            // Acts only when a trip is stored and HomeFragment exists; the
                            // notification below is still shown otherwise.
                            if (LutfiApp.getApplication().getsharedData().isPrefExists("trip") && HomeFragment.getInstance() != null) {
                                Trip oldTrip = gson.fromJson(myPrefs.getPref("trip", ""), Trip.class);
                                if (oldTrip.getId() == Long.valueOf(remoteMessage.getData().get("trip_id"))) {
                                    // Coordinates are compared exactly; if any of the four pushed
                                    // values differs from the stored trip, HomeFragment reloads
                                    // the current trip from its own source.
                                    if (Double.valueOf(remoteMessage.getData().get("lat")) != oldTrip.getLat()
                                            || Double.valueOf(remoteMessage.getData().get("lng")) != oldTrip.getLng()
                                    || Double.valueOf(remoteMessage.getData().get("lat_to")) != oldTrip.getLat_to()
                                    || Double.valueOf(remoteMessage.getData().get("lng_to")) != oldTrip.getLng_to()) {
                                        if (HomeFragment.getInstance() != null) {
                                            HomeFragment.getInstance().getCurrentTrip();
                                        }
                                    }
                                }
                            }
                            NotificationUtils.pushNotification(this, getString(R.string.app_name), (remoteMessage.getData().get("text")), "trip_update", Constants.NOT_ID_TRIPUPDATE, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        break;
                    case "token-expired":
                        try {

                            // The break leaves the switch, so a push arriving while this flag is
                            // set performs no logout.
                            if (isChangePassword){
                                isChangePassword = false;
                                break;
                            }

                            final User mUser = User.getUser();
                            if (mUser != null) {
                                // The "data" field is a JSON string whose "token_expired" holds
                                // the revoked API token; only a match with the current user's
                                // token acts, so pushes for older tokens are ignored.
                                final JSONObject jData = new JSONObject(remoteMessage.getData().get("data"));
                                final String token_expired = jData.getString("token_expired");
                                if (token_expired.equalsIgnoreCase(mUser.getApi_token())) {
                                    // With no top activity the logout is done here: user removed,
                                    // MainService stopped, cached points and location list
                                    // cleared, preferences reset, a session-ended notification
                                    // shown and MainActivity finished. With a visible activity it
                                    // is handed to Utils.tokenVerificationFailed with 401.
                                    if (Utils.getTopActivity() == null) {
                                        User.remove();
                                        stopService(new Intent(this.getApplicationContext(), MainService.class));
                                        MainService.removeCachedPoints();
                                        if (MainService.getinstance() != null) {
                                            MainService.getinstance().clearLocationList();
                                        }
                                        LutfiApp.getApplication().getsharedData().delete("location_list");
                                        LutfiApp.getApplication().getsharedData().reset();

                                        NotificationUtils.pushNotification(this, remoteMessage.getData().get("text"), (remoteMessage.getData().get("text")), remoteMessage.getData().get("type"), Constants.NOT_ID_SESSION_ENDED, null, null);
                                        if (MainActivity.getInstance() != null) {
                                            MainActivity.getInstance().finish();
                                        }
                                    } else {
                                        Utils.tokenVerificationFailed(401);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Utils.logToMe("TOKEN_EXPIRED", e);
                        }
                        break;
                    case "new-ticket-reply":
                        try {
                            final JSONObject jData = new JSONObject(remoteMessage.getData().get("data"));
                            // The reply is parsed from the "data" JSON string into a
                            // SupportTicket.Replay.
                            SupportTicket.Replay reply = gson.fromJson(jData.toString(), SupportTicket.Replay.class);
                            // The reply goes straight into ComplainActivity only when it is alive
                            // and showing the same ticket; otherwise a notification carries the
                            // ticket id as its last argument.
                            if (ComplainActivity.getInstance() != null && !ComplainActivity.getInstance().isDestroyed() && ComplainActivity.getInstance().isSameTicket(reply.getTicket_id())) {
                                ComplainActivity.getInstance().receiveTicket(reply);
                            } else {
                                NotificationUtils.pushNotification(this, getString(R.string.n_ticket_replay), reply.getDescription(), remoteMessage.getData().get("type"), Constants.NOT_ID_TICKET_REPLAY, null, String.valueOf(reply.getTicket_id()));
                            }


                        } catch (Exception e) {
                            Utils.logToMe("Constants.TICKET_REPLAY", e);
                        }
                        break;
                    case "passenger-cancel":
                        try {
                            if (LutfiApp.getApplication().getsharedData().isPrefExists("trip")) {
                                // The trip message socket is closed before the trip id is
                                // compared, so it also closes when the cancel names another trip.
                                if (MainService.getinstance() != null)
                                    MainService.getinstance().closeTripMessageSocket();
                                Trip CurrentTrip = gson.fromJson(myPrefs.getPref("trip", ""), Trip.class);
                                if (CurrentTrip.getId() == Long.parseLong(remoteMessage.getData().get("trip_id"))) {
                                    // Clearing the stored trip and setting status "available" lets
                                    // the next "new-trip" push pass its checks.
                                    SharedData.delete("trip");
                                    User.changeStatus("available");
                                    if (MainActivity.getInstance() != null) {
                                        // FCM delivers this callback off the main thread, so
                                        // dialog and fragment work is posted to MainActivity's UI
                                        // thread.
                                        MainActivity.getInstance().runOnUiThread(() -> {
                                            if (PopupsUtils.cancelDialog != null && PopupsUtils.cancelDialog.isShowing())
                                                PopupsUtils.cancelDialog.dismiss();
                                            // An attached HomeFragment ends the trip itself;
                                            // otherwise the stored trip, chat count and static
                                            // trip state are cleared here directly.
                                            if (HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded()) {
                                                Utils.disposeObserver(HomeFragment.getInstance().dislogDisposable);
                                                HomeFragment.getInstance().tripEndedToMainActivity();
                                                ChatUtils.closeChatisOpen();
                                            } else {

                                                myPrefs.delete("trip");
                                                myPrefs.savePref("chats_count", 0);
                                                HomeFragment.trip = null;
                                                if (HomeFragment.getInstance() != null) {
                                                    HomeFragment.getInstance().view = null;
                                                }
                                            }

                                            // The passenger-cancel dialog is shown in both
                                            // branches.
                                            PopupsUtils.passengerCancelDialog(MainActivity.getInstance());


                                        });
                                    } else {

                                        // With MainActivity not running, it is launched with
                                        // "type" set to "passenger-cancel"; CLEAR_TOP drops
                                        // activities above an existing MainActivity.
                                        startActivity(new Intent(this, MainActivity.class)
                                                .putExtra("type", "passenger-cancel")
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    }
                                }
                            }

                        } catch (Exception e) {
                            Utils.logToMe("CANCTRIpFromNot", e);
                        }

                        break;
                    case "private_chat": {
                        // This case has no inner try, so a missing "data", "image", "user_name" or
                        // "text" field goes to the outer catch and only gets logged.
                        JSONObject jData = new JSONObject(remoteMessage.getData().get("data"));
                        Timber.tag(TAG).d("Message JSON: %s", jData.toString());
                        String userimage = "";
                        if (!jData.getString("image").isEmpty()) {

                            userimage = jData.getString("image");

                        }
                        Bitmap icon = NotificationUtils.getBitmapFromURL(userimage);
                        // An open chat dialog gets the message appended; otherwise a notification
                        // is shown with the sender's name and image.
                        if (ChatUtils.isChatDialogOpen()) {
                            Chat msg = gson.fromJson(jData.toString(), Chat.class);
                            ChatUtils.updateChats(msg);

                        } else {


                            NotificationUtils.pushNotification(this, jData.getString("user_name"), jData.getString("text"), "private_chat", Constants.NOT_ID_PRIVATE_CHAT, icon, null);

                        }
                        break;
                    }
                    case "dashboard_messages": {
                        // The whole data map, not a nested "data" field, is turned into JSON and
                        // parsed as a Message.
                        final JSONObject jData = new JSONObject(remoteMessage.getData());
                        Timber.tag(TAG).d("Message JSON: %s", jData);
                        Message msg = gson.fromJson(jData.toString(), Message.class);

                        // "ls_ds_msg_id" keeps the highest dashboard message id seen, and -1 lets
                        // the first one through. Example: saved 12, a push with id 12 is ignored
                        // and id 13 is saved and shown.
                        int saveId = myPrefs.getPref("ls_ds_msg_id", -1);
                        if (saveId < msg.getId()) {
                            myPrefs.savePref("ls_ds_msg_id", msg.getId());

                            if (SupportFragment.getInstance() != null && SupportFragment.getInstance().isAdded()) {
                                SupportFragment.getInstance().reciveMessage(msg);
                            }

                            // The notification is shown even when SupportFragment has already
                            // received the message.
                            NotificationUtils.pushNotification(this, getString(R.string.app_name), (remoteMessage.getData().get("message")), remoteMessage.getData().get("type"), Constants.NOT_ID_DASHBOARD_MESSAGE, null, null);
                        }
                        break;
                    }
                    case "marketing_messages":
                        // The length of the text is passed as the notification id, and the text
                        // itself as the last argument. Example: "Sale today" passes id 10.
                        NotificationUtils.pushNotification(this, getString(R.string.app_name), (remoteMessage.getData().get("text")), remoteMessage.getData().get("type"), remoteMessage.getData().get("text").length(), null, remoteMessage.getData().get("text"));
                        break;
                    default:
                        // Any unlisted type is shown with the fixed id 304 and the "message" field
                        // as its body.
                        NotificationUtils.pushNotification(this, getString(R.string.app_name), (remoteMessage.getData().get("message")), remoteMessage.getData().get("type"), 304, null, null);
                        break;
                }
                Utils.logToMe("TripService", "start");
            } catch (Exception e) {
                Utils.logToMe(TAG, e);
            }
        }
    }


    /**
     * Parses the push time with the given pattern in the device's default time zone and formats
     * the current time through the same pattern, so both are cut to whole seconds. The push counts
     * as fresh when its age in seconds is below the city's driver waiting time. Example: pushed
     * 12:00:05, now 12:00:20, waiting time 30 gives 15 < 30, which is fresh. A push time in the
     * future gives a negative age and is also fresh. A null or unparseable time, or any null along
     * the city lookup, returns false.
     */
    private boolean isFreshRequest(String rTime, String Fomat) {
        SimpleDateFormat format = new SimpleDateFormat(Fomat, Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        Utils.logToMe("USER_SOCKET_FEED_formts", Fomat);
        Utils.logToMe("USER_SOCKET_FEED_rTime", rTime);

        try {
            Date rD = format.parse(rTime);

            String cD = format.format(new Date(System.currentTimeMillis()));
            Date cd = format.parse(cD);
            Utils.logToMe("USER_SOCKET_FEED_rD", format.format(rD));


            Date pushDate = format.parse(format.format(rD));
            Utils.logToMe("USER_SOCKET_FEED_cd", cD);
            long diffInMillisec = cd.getTime() - pushDate.getTime();
            long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);
            Utils.logToMe("USER_SOCKET_FEED_DMIL", String.valueOf(diffInMillisec));
            Utils.logToMe("USER_SOCKET_FEED_DSEC", String.valueOf(diffInSeconds));
            Utils.logToMe("USER_SOCKET_FEED_wtime", String.valueOf(LutfiApp.getApplication().getCountryAndCity().getCity().getDriver_waiting_time()));

            return diffInSeconds < LutfiApp.getApplication().getCountryAndCity().getCity().getDriver_waiting_time();
        } catch (Exception e) {
            Utils.logToMe("date", e);
        }


        return false;
    }

    /**
     * FCM calls this when the device token rotates; the new token is uploaded for the logged-in
     * user.
     */
    @Override
    public void onNewToken(String token) {
        Timber.tag(TAG).d("Refreshed token: %s", token);
        updatePushToken(token);
    }


    /**
     * Does nothing without a logged-in user. A non-successful HTTP response is turned into an
     * IOException so retryWhen treats it like a network error.
     */
    public static void updatePushToken(String token) {
        if (User.getUser() != null) {
            Utils.disposeObserver(updatePushDisposable);
            updatePushDisposable = NetworkUtils.unCachedApi_Laravel.updatePushToken(User.getApiToken(), token, "android")
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .flatMap(listResponse -> {
                        if (!listResponse.isSuccessful()) {
                            return Observable.error(new IOException("Something went wrong!"));
                        }
                        return Observable.just(listResponse);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .retryWhen(observable -> {
                        int maxRetries = 1000;
                        int retryDelaySecond = 5;
                        // Each error is paired with a counter from 1 to 1000 and retried after 5 s
                        // while the counter stays below 1000, which allows 999 retries (about 83
                        // minutes). After that the retry stream ends and the chain completes
                        // without a success.
                        return observable.zipWith(Observable.range(1, maxRetries), (throwable, i) -> i)
                                .doOnNext(integer -> System.out.println("No. of errors: " + String.valueOf(integer)))
                                .takeWhile(integer -> integer < maxRetries)
                                .flatMapSingle(errorCount -> Single.timer(retryDelaySecond, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io()));
                    })
                    .subscribe(listResponse -> {
                        // The first successful response disposes the upload.
                        Utils.disposeObserver(updatePushDisposable);
                    }, Throwable::printStackTrace
                            , () -> {
                                System.out.println("onComplete");
                            });
        }
    }


    /**
     * Fetches the current FCM token asynchronously and uploads it. A failed fetch is ignored, and
     * without a logged-in user nothing is fetched.
     */
    public static void updateYourTokenPlease() {
        if (User.getUser() != null) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        updatePushToken(token);
                        Log.d(TAG, token);
                    });
        }
    }

}
