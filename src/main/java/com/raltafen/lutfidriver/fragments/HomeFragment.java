/*
 * Shows the driver's trip over a map and moves it through its steps. Every trip update, from the
 * server, the stored preference or MainActivity after an offer is accepted, goes through
 * currentTripStatus, which saves the trip and shows the panel for its status;
 * tripEndedToMainActivity clears all of it back to idle. The static trip, the instance and the
 * static disposables are shared with MainActivity, and allDisposable collects the requests of the
 * current trip so ending the trip or destroying the fragment cancels them. Map drawing waits for
 * getMapAsync, and MainService live data moves the car marker and the route line. The MapView
 * receives each lifecycle call from this fragment.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.GeneralAdapter;
import com.raltafen.lutfidriver.ads.AdView;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.databinding.FragmentHomeBinding;
import com.raltafen.lutfidriver.model.AccurateLocation;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.BillInfo;
import com.raltafen.lutfidriver.model.ReasonModel;
import com.raltafen.lutfidriver.model.TaxDetails;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.ChatUtils;
import com.raltafen.lutfidriver.utils.LocationResults;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.PopupsUtils;
import com.raltafen.lutfidriver.utils.SharedData;
import com.raltafen.lutfidriver.utils.Utils;
import com.raltafen.lutfidriver.utils.WatingTimeAndSpeed;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The driver's home: the map with the car, and the panel of the current trip step (running,
 * bill, collected amount, rating). The trip lives in the static field and in the "trip"
 * preference, so sockets and pushes can update it while the screen is away.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to this object.
     */
    private static HomeFragment instance;
    /**
     * Null means idle; it is set here and by MainActivity and read by both.
     */
    public static Trip trip;
    /**
     * The cancel confirmation subscription; each cancel tap disposes the earlier one before
     * subscribing again.
     */
    public static Disposable dislogDisposable;
    static Disposable tripFinishDisposable;
    /**
     * Disposed before each new fetch and again after the first answer.
     */
    static Disposable getCurrentTripDisposable;
    /**
     * Static, so it gathers requests from every instance; clear() disposes them and keeps the
     * container usable for later requests.
     */
    static CompositeDisposable allDisposable = new CompositeDisposable();

    /**
     * The built layout, reused when the screen comes back. Set to null while away to have it
     * rebuilt.
     */
    public View view;
    /**
     * Camera modes: a gesture sets both to false, each button sets one true. With both false,
     * focusCamera moves nothing.
     */
    public boolean foucesedOnMyLocation = true;
    public boolean foucesedOnWholeRoute = false;
    /**
     * Shortcuts to views of the current binding, reassigned each time the layout is rebuilt.
     */
    ProgressBar progressBar;
    Button btnFinish;

    private FragmentHomeBinding binding;
    /**
     * Null until getMapAsync answers; every drawing method returns early while it is null.
     */
    private GoogleMap googleMap;
    /**
     * The markers and line belong to one map and are reset when the layout is rebuilt.
     */
    private Marker carMarker;
    private Marker pickupMarker;
    private Marker destinationMarker;
    private Polyline routeLine;
    /**
     * The latest fix from MainService; null until the first one arrives.
     */
    private AccurateLocation myLocation;
    private final Gson gson = new Gson();

    /**
     * The live instance, or null; never creates one.
     */
    public static HomeFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Picks up a trip still running on the server, for example after a restart.
        getCurrentTrip();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached layout is reused only while it still belongs to the current binding; a view
        // set to null from outside forces a rebuild.
        if (view != null && binding != null && binding.getRoot() == view) {
            // A view can have only one parent, so it is detached from the old container before
            // being returned.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }
        // The old map is destroyed and its objects forgotten before a new layout is inflated.
        if (binding != null) binding.mapView.onDestroy();
        googleMap = null;
        carMarker = null;
        pickupMarker = null;
        destinationMarker = null;
        routeLine = null;

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        view = binding.getRoot();
        progressBar = binding.progressBar;
        btnFinish = binding.includeTripRunning.btnFinish;

        // Nothing of the trip waits for the map; it only draws when it is ready.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(map -> {
            googleMap = map;
            try {
                // A style that fails to load is logged, and the map keeps its default look.
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(binding.getRoot().getContext(), R.raw.style_json));
            } catch (Exception e) {
                Utils.logToMe("mapStyle", e);
            }
            map.setOnCameraMoveStartedListener(reason -> {
                // The driver moved the map, so it stops following the car or the route.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    foucesedOnMyLocation = false;
                    foucesedOnWholeRoute = false;
                }
            });
            // Drawing done before the map was ready returned early, so the car and the route are
            // drawn again here.
            showMyLocation();
            if (isRunning(trip)) drawRoute(trip);
        });

        // Each button chooses one camera mode and applies it at once.
        binding.btnMyLocation.setOnClickListener(v -> {
            foucesedOnMyLocation = true;
            foucesedOnWholeRoute = false;
            focusCamera();
        });
        binding.btnNavigationUp.setOnClickListener(v -> {
            foucesedOnWholeRoute = true;
            foucesedOnMyLocation = false;
            focusCamera();
        });
        binding.btnEnableGps.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));

        binding.includeTripRunning.btnCall.setOnClickListener(v -> {
            // Calls only when the trip has a passenger.
            if (trip != null && trip.getPassenger() != null)
                Utils.phoneCall(requireContext(), trip.getPassenger().getMobile());
        });
        binding.includeTripRunning.btnChat.setOnClickListener(v -> {
            if (trip == null) return;
            ChatUtils.openChatDialog(requireActivity(), trip);
            // Refreshes the badge after the chat opens.
            showChatsCount();
        });
        binding.includeTripRunning.btnNavigation.setOnClickListener(v -> openNavigation());
        binding.includeTripRunning.btnPackage.setOnClickListener(v -> {
            if (trip != null) PopupsUtils.shipmentDetailsDialog(requireContext(), trip);
        });
        binding.includeTripRunning.btnArrived.setOnClickListener(v -> {
            // Uses the last saved fix, or 0,0 when none was saved; a trip with a passenger is
            // needed, since its ids are read directly.
            AccurateLocation location = lastSavedLocation();
            tripStep(NetworkUtils.unCachedApi_Laravel.tripDriverArrived(User.getApiToken(), trip.getId(), trip.getPassenger().getId(),
                    location.getLatitude(), location.getLongitude(), LocationUtils.getLang()), binding.includeTripRunning.btnArrived);
        });
        // Start works like arrived: the same fix, the same request form, and the answer goes
        // through tripStep.
        binding.includeTripRunning.btnStart.setOnClickListener(v -> {
            AccurateLocation location = lastSavedLocation();
            tripStep(NetworkUtils.unCachedApi_Laravel.tripStarted(User.getApiToken(), trip.getId(), trip.getPassenger().getId(),
                    location.getLatitude(), location.getLongitude(), LocationUtils.getLang()), binding.includeTripRunning.btnStart);
        });
        btnFinish.setOnClickListener(v -> finishTrip());
        binding.includeTripFinished.btnGotoCollect.setOnClickListener(v -> showCollect());
        binding.includeCollectedammount.btnDone.setOnClickListener(v -> sendCollectedAmount());
        binding.includeTripRate.btnRate.setOnClickListener(v -> ratePassenger());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set on each view creation, so the action bar cancel button acts on this fragment.
        getMainActivity().getCancelButton().setOnClickListener(v -> cancelTrip());

        // Observers are tied to the view's lifecycle and removed when the view is destroyed.
        MainService.locationResult.observe(getViewLifecycleOwner(), this::onLocationResult);
        MainService.operateHereLiveData.observe(getViewLifecycleOwner(), text -> {
            // Null or empty text hides the label.
            binding.tvOperateHere.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            binding.tvOperateHere.setText(text);
        });
        MainService.waitingTimeAndSpeedLiveData.observe(getViewLifecycleOwner(), this::onWaitingTimeAndSpeed);
        binding.adView.loadAd(AdView.AD_TYPE_HOME);

        // With no trip in memory, as after a process restart, the stored one is restored;
        // unreadable JSON is logged and the screen stays idle.
        if (trip == null && LutfiApp.getApplication().getsharedData().isPrefExists("trip")) {
            try {
                trip = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("trip", ""), Trip.class);
            } catch (Exception e) {
                Utils.logToMe("storedTrip", e);
            }
        }
        if (trip != null) currentTripStatus(trip);
        else showIdle();
    }

    private void onLocationResult(LocationResults result) {
        if (result == null) return;
        // The GPS banner shows whenever the result reports GPS off.
        binding.layEnableGps.setVisibility(result.getGpsEnable() ? View.GONE : View.VISIBLE);
        if (result.getAccurateLocation() != null) {
            myLocation = result.getAccurateLocation();
            showMyLocation();
        }
    }

    private void onWaitingTimeAndSpeed(WatingTimeAndSpeed waitingTimeAndSpeed) {
        if (waitingTimeAndSpeed == null) return;
        // Rounded to whole numbers: 37.6 becomes 38, followed by the km_h string.
        binding.tvSpeed.setText(Math.round(waitingTimeAndSpeed.getSpeed()) + " " + getString(R.string.km_h));
        binding.waintingMinuteTimer.setTime(waitingTimeAndSpeed.getTime());
    }

    /**
     * Keeps the trip (field and "trip" preference) and shows the panel of its status. An ended
     * trip returns the screen to idle; offers and other states are left alone.
     */
    public void currentTripStatus(Trip newTrip) {
        if (newTrip == null) return;
        // Example: cost status with driver_rate 0 shows the rating panel; with driver_rate 4 the
        // passenger was already rated, so the screen returns to idle.
        int status = newTrip.getStatus();
        if (status == Constants.STATUS_TRIP_PASSENGER_CANCEL || status == Constants.STATUS_DRIVER_CANCEL
                || status == Constants.STATUS_invalid_trip_canceled_by_system
                || (status == Constants.STATUS_TRIP_COST && newTrip.getDriver_rate() > 0)) {
            tripEndedToMainActivity();
            return;
        }
        // Statuses outside the running range, finished and cost are ignored: nothing is saved and
        // no panel changes.
        if (!isRunning(newTrip) && status != Constants.STATUS_TRIP_FINISHED && status != Constants.STATUS_TRIP_COST)
            return;
        trip = newTrip;
        // Saved before the view check, so updates that arrive while the view is gone are still
        // kept.
        LutfiApp.getApplication().getsharedData().savePref("trip", gson.toJson(trip));
        // Without a view only the data is updated.
        if (binding == null || !isAdded()) return;

        binding.includeTripRunning.getRoot().setVisibility(isRunning(trip) ? View.VISIBLE : View.GONE);
        binding.includeTripRate.getRoot().setVisibility(status == Constants.STATUS_TRIP_COST ? View.VISIBLE : View.GONE);
        // For finished the bill and collect panels are left as they are; the branch below decides
        // between them.
        if (status != Constants.STATUS_TRIP_FINISHED) {
            binding.includeTripFinished.getRoot().setVisibility(View.GONE);
            binding.includeCollectedammount.getRoot().setVisibility(View.GONE);
        }
        // Cancel is offered only after acceptance and on arrival.
        setCancelButtonVisibility(status == Constants.STATUS_ACCEPTED || status == Constants.STATUS_DRIVER_ARRIVED);
        binding.tvSpeed.setVisibility(status == Constants.STATUS_TRIP_STARTED ? View.VISIBLE : View.GONE);
        binding.waintingMinuteTimer.setVisibility(status == Constants.STATUS_TRIP_STARTED ? View.VISIBLE : View.GONE);
        if (status == Constants.STATUS_DRIVER_ARRIVED) {
            binding.waitingTimer.setVisibility(View.VISIBLE);
            // The arrival time is in seconds and the timer takes milliseconds: 1000 becomes
            // 1,000,000. Zero or less starts the timer from now.
            binding.waitingTimer.start(trip.getArrived_time() > 0 ? trip.getArrived_time() * 1000 : System.currentTimeMillis());
        } else {
            binding.waitingTimer.stop();
            binding.waitingTimer.setVisibility(View.GONE);
        }

        // While running the route is drawn; otherwise it is cleared and the finished or cost panel
        // follows.
        if (isRunning(trip)) {
            showRunning();
            drawRoute(trip);
        } else {
            clearRoute();
            if (status == Constants.STATUS_TRIP_FINISHED) {
                // A later update of the same bill leaves the collect step open.
                if (binding.includeCollectedammount.getRoot().getVisibility() != View.VISIBLE) showBill();
            } else {
                // Reached only for cost, since every other non-running status returned earlier.
                showRate();
            }
        }
    }

    private void showRunning() {
        int status = trip.getStatus();
        // Without a passenger the name, photo and rating keep their previous values.
        if (trip.getPassenger() != null) {
            Glide.with(this).load(trip.getPassenger().getImage()).placeholder(R.drawable.ic_user).into(binding.includeTripRunning.ivClient);
            binding.includeTripRunning.tvClientName.setText(trip.getPassenger().getName());
            float rate = trip.getPassenger().getRate();
            binding.includeTripRunning.clientRate.setRating(rate);
            // US formatting with one decimal: 4 becomes "4.0".
            binding.includeTripRunning.tvRating.setText(String.format(Locale.US, "%.1f", rate));
        }
        // After the start the destination address is shown when present; before it, or without a
        // destination, the pickup address.
        binding.includeTripRunning.tvClientAddress.setText(status == Constants.STATUS_TRIP_STARTED && trip.getAdress_to() != null ? trip.getAdress_to() : trip.getAdress());
        binding.includeTripRunning.btnPackage.setVisibility(trip.getDelivery_details() != null ? View.VISIBLE : View.GONE);
        // Exactly one of arrived, start and finish is visible for each running status.
        binding.includeTripRunning.btnArrived.setVisibility(status == Constants.STATUS_ACCEPTED ? View.VISIBLE : View.GONE);
        binding.includeTripRunning.btnStart.setVisibility(status == Constants.STATUS_DRIVER_ARRIVED ? View.VISIBLE : View.GONE);
        btnFinish.setVisibility(status == Constants.STATUS_TRIP_STARTED ? View.VISIBLE : View.GONE);
        // Buttons disabled while a request was pending become tappable again.
        binding.includeTripRunning.btnArrived.setClickable(true);
        binding.includeTripRunning.btnStart.setClickable(true);
        btnFinish.setClickable(true);
        showChatsCount();
    }

    /**
     * The fare lines of the finished trip, in the order of the trip history screen.
     */
    private void showBill() {
        // Optional lines are added only when nonzero. Example: surge 0 and cross area 3 give the
        // cross area line but no surge line.
        List<Object> lines = new ArrayList<>();
        if (trip.getTaxDetails() != null) {
            for (TaxDetails taxDetails : trip.getTaxDetails()) {
                lines.add(new BillInfo(taxDetails.getName(), String.valueOf(taxDetails.getValue())));
            }
        }
        lines.add(new BillInfo(getString(R.string.base_fare), String.valueOf(trip.getBase_fare())));
        lines.add(new BillInfo(getString(R.string.time_fare), String.valueOf(trip.getTime_fare())));
        lines.add(new BillInfo(getString(R.string.distance_fare), String.valueOf(trip.getDistance_fare())));
        if (trip.getSurge_val() > 0) {
            lines.add(new BillInfo(getString(R.string.surge_value), String.valueOf(trip.getSurge_val())));
        }
        if (trip.getCross_area_price() > 0) {
            lines.add(new BillInfo(getString(R.string.cros_area), String.valueOf(trip.getCross_area_price())));
        }
        lines.add(new BillInfo(getString(R.string.subtotal), String.valueOf(trip.getSubtotal())));
        if (trip.getSpecial_areas_pickup() > 0 || trip.getSpecial_areas_destination() > 0) {
            // Pickup and destination special area prices are shown as one sum: 2 and 3 give 5.
            lines.add(new BillInfo(getString(R.string.special_area), String.valueOf(trip.getSpecial_areas_pickup() + trip.getSpecial_areas_destination())));
        }
        if (trip.getPromotion() > 0) {
            // Shown with a minus sign: 5.0 becomes "-5.0".
            lines.add(new BillInfo(getString(R.string.promotion), "-" + trip.getPromotion()));
        }
        if (trip.getOld_debit() != 0) {
            // Any nonzero debit is listed, negative values included.
            lines.add(new BillInfo(getString(R.string.old_debit), String.valueOf(trip.getOld_debit())));
        }
        lines.add(new BillInfo(getString(R.string.total), String.valueOf(trip.getTotal())));

        binding.includeTripFinished.rcBill.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.includeTripFinished.rcBill.setAdapter(new GeneralAdapter(requireContext(), lines));
        // The fee shows the total with the currency after it, or nothing after it when none is
        // known.
        binding.includeTripFinished.tvTripFee.setText(trip.getTotal() + " " + currency());
        binding.includeTripFinished.getRoot().setVisibility(View.VISIBLE);
        binding.includeCollectedammount.getRoot().setVisibility(View.GONE);
    }

    private void showCollect() {
        if (trip == null) return;
        // The amount asked for is the price, not the total; both input fields start empty each
        // time.
        binding.includeCollectedammount.tvCost.setText(String.valueOf(trip.getPrice()));
        binding.includeCollectedammount.tvCurrency.setText(currency());
        binding.includeCollectedammount.etAmountPaid.setText("");
        binding.includeCollectedammount.etAmountPaidConfirm.setText("");
        binding.includeCollectedammount.btnDone.setClickable(true);
        binding.includeTripFinished.getRoot().setVisibility(View.GONE);
        binding.includeCollectedammount.getRoot().setVisibility(View.VISIBLE);
    }

    private void showRate() {
        if (trip.getPassenger() != null) {
            Glide.with(this).load(trip.getPassenger().getImage()).placeholder(R.drawable.ic_user).into(binding.includeTripRate.ivClientRate);
            binding.includeTripRate.tvClientNameRate.setText(trip.getPassenger().getName());
        }
        binding.includeTripRate.btnRate.setClickable(true);
    }

    private void showIdle() {
        // Called from tripEndedToMainActivity, which may run with no view.
        if (binding == null) return;
        binding.includeTripRunning.getRoot().setVisibility(View.GONE);
        binding.includeTripFinished.getRoot().setVisibility(View.GONE);
        binding.includeCollectedammount.getRoot().setVisibility(View.GONE);
        binding.includeTripRate.getRoot().setVisibility(View.GONE);
        binding.tvSpeed.setVisibility(View.GONE);
        binding.waitingTimer.stop();
        binding.waitingTimer.setVisibility(View.GONE);
        binding.waintingMinuteTimer.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        setCancelButtonVisibility(false);
        // The route is removed first, so focusCamera cannot fit to a trip that has ended.
        clearRoute();
        focusCamera();
    }

    /**
     * Shows the unread chat count of the trip on the chat button.
     */
    public void showChatsCount() {
        if (binding == null) return;
        // A count of zero hides the badge.
        int count = LutfiApp.getApplication().getsharedData().getPref(Constants.CHATS_COUNT, 0);
        binding.includeTripRunning.tvPadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.includeTripRunning.tvPadge.setText(String.valueOf(count));
    }

    // Arrived and started: both answer with the trip in its new status.
    private void tripStep(Observable<Response<ApiResponse<Trip>>> call, View button) {
        // The button stays disabled until the answer or the error arrives.
        button.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<Trip>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the shared container, so ending the trip or destroying the
                        // fragment cancels it.
                        allDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ApiResponse<Trip>> response) {
                        button.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        // Only a successful answer with status true and a trip moves the panel;
                        // any other answer just re-enables the button with no message.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus() && response.body().getData() != null) {
                            currentTripStatus(response.body().getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        button.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        // Uses the application for the text, because the fragment may no longer be
                        // attached.
                        Utils.displayError(LutfiApp.getApplication().getString(R.string.connection_error_please_try_again), false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void finishTrip() {
        if (trip == null) return;
        btnFinish.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        AccurateLocation location = lastSavedLocation();
        HashMap<String, Object> body = new HashMap<>();
        // The body carries the last saved fix, the waiting minutes stored under "waiting_minutes"
        // (0 when none) and the language.
        body.put("lat", location.getLatitude());
        body.put("lng", location.getLongitude());
        body.put("wait_time", LutfiApp.getApplication().getsharedData().getPref("waiting_minutes", 0));
        body.put("lang", LocationUtils.getLang());
        // The answer is handled by HomeTripObserver, which is given this fragment.
        NetworkUtils.unCachedApi_Laravel.tripFinished(User.getApiToken(), trip.getId(), trip.getPassenger().getId(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeTripObserver(this));
    }

    /**
     * The amount is typed twice and both must match before it is sent.
     */
    private void sendCollectedAmount() {
        String paid = binding.includeCollectedammount.etAmountPaid.getText().toString().trim();
        String confirm = binding.includeCollectedammount.etAmountPaidConfirm.getText().toString().trim();
        // Example: "12.5" and "12.50" parse to the same value and are sent; an unreadable
        // confirmation becomes -1, so "12" with an empty confirmation shows the mismatch error.
        double amount;
        try {
            amount = Double.parseDouble(paid);
        } catch (NumberFormatException e) {
            // An empty or unreadable amount marks the first field and sends nothing.
            binding.includeCollectedammount.etAmountPaid.setError(getString(R.string.required_field));
            return;
        }
        double confirmed;
        try {
            confirmed = Double.parseDouble(confirm);
        } catch (NumberFormatException e) {
            confirmed = -1;
        }
        if (confirmed != amount) {
            binding.includeCollectedammount.etAmountPaidConfirm.setError(getString(R.string.amounts_not_match));
            return;
        }
        getMainActivity().hideVirtualKeyBoard();
        binding.includeCollectedammount.btnDone.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, Object> body = new HashMap<>();
        body.put("price", amount);
        body.put("lang", LocationUtils.getLang());
        NetworkUtils.unCachedApi_Laravel.tripPayment(User.getApiToken(), trip.getId(), trip.getPassenger().getId(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<Trip>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        allDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ApiResponse<Trip>> response) {
                        binding.includeCollectedammount.btnDone.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus() && response.body().getData() != null) {
                            Trip paidTrip = response.body().getData();
                            try {
                                // A failure while updating the stored balance and rating is
                                // logged, and the trip still moves on.
                                User.updateBalanceRateFromTrip(paidTrip);
                            } catch (Exception e) {
                                Utils.logToMe("updateBalanceRateFromTrip", e);
                            }
                            // The status returned by the server decides the next panel.
                            currentTripStatus(paidTrip);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.includeCollectedammount.btnDone.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        Utils.displayError(LutfiApp.getApplication().getString(R.string.connection_error_please_try_again), false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void ratePassenger() {
        if (trip == null) return;
        binding.includeTripRate.btnRate.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, Object> body = new HashMap<>();
        body.put("trip_id", trip.getId());
        // The rating bar's current value is sent as is.
        body.put("rate", binding.includeTripRate.ratingBar.getRating());
        body.put("lang", LocationUtils.getLang());
        NetworkUtils.unCachedApi_Laravel.tripRatePassenger(User.getApiToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        allDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        binding.includeTripRate.btnRate.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        // Any successful HTTP answer ends the trip locally, whatever the body
                        // says.
                        if (response.isSuccessful()) tripEndedToMainActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.includeTripRate.btnRate.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        Utils.displayError(LutfiApp.getApplication().getString(R.string.connection_error_please_try_again), false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The action bar cancel button: a confirmation, then the sheet of reasons.
     */
    private void cancelTrip() {
        if (trip == null || !isAdded()) return;
        // Only the latest confirmation subscription is kept.
        Utils.disposeObserver(dislogDisposable);
        dislogDisposable = PopupsUtils.CancelDialog(requireActivity(), getString(R.string.cancel_trip_confirm))
                .subscribe(yes -> {
                    if (yes) openCancelSheet();
                });
    }

    private void openCancelSheet() {
        ReasonModel reasons = LutfiApp.getApplication().getReasons();
        // Reasons held in LutfiApp are used when present; otherwise they are fetched, cached and
        // then shown.
        if (reasons != null && reasons.getData() != null) {
            showCancelSheet(reasons);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        allDisposable.add(NetworkUtils.unCachedApi_Laravel.getReasons(LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    progressBar.setVisibility(View.GONE);
                    // An answer without data only hides the spinner.
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        LutfiApp.getApplication().saveReasons(response.body());
                        showCancelSheet(response.body());
                    }
                }, e -> {
                    progressBar.setVisibility(View.GONE);
                    Utils.displayError(LutfiApp.getApplication().getString(R.string.connection_error_please_try_again), false);
                }));
    }

    private void showCancelSheet(ReasonModel reasons) {
        // The trip may have ended or the fragment been detached while the reasons were loading.
        if (trip == null || !isAdded()) return;
        PopupsUtils.CancelSheet(requireActivity(), reasons, new PopupsUtils.BottomSheetClicks() {
            @Override
            public void onCancelCalled(Integer reasonID, String explain) {
                sendCancel(reasonID, explain);
            }

            @Override
            public void onCloseClicked() {
            }
        });
    }

    private void sendCancel(Integer reasonId, String note) {
        if (trip == null) return;
        progressBar.setVisibility(View.VISIBLE);
        // The cancel request carries the last saved fix with the reason and note chosen in the
        // sheet.
        AccurateLocation location = lastSavedLocation();
        NetworkUtils.unCachedApi_Laravel.tripCanceled(User.getApiToken(), trip.getId(), trip.getPassenger().getId(),
                        location.getLatitude(), location.getLongitude(), reasonId, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<Trip>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        allDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ApiResponse<Trip>> response) {
                        progressBar.setVisibility(View.GONE);
                        // Only a body with status true ends the trip; otherwise the panel stays as
                        // it was.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                            tripEndedToMainActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        Utils.displayError(LutfiApp.getApplication().getString(R.string.connection_error_please_try_again), false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the driver's current trip from the server and shows it. An ended trip is applied
     * only when it is the one held here, so an old trip never changes an idle driver.
     */
    public void getCurrentTrip() {
        Utils.disposeObserver(getCurrentTripDisposable);
        NetworkUtils.unCachedApi_Laravel.getTripById(User.getApiToken(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<Trip>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCurrentTripDisposable = d;
                        allDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ApiResponse<Trip>> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null && response.body().getStatus() && response.body().getData() != null) {
                                Trip current = response.body().getData();
                                // Example: the server returns a cancelled trip with id 7; with the
                                // local trip at id 7 it is applied and the screen goes idle, while
                                // with no local trip it is ignored.
                                boolean open = isRunning(current) || current.getStatus() == Constants.STATUS_TRIP_FINISHED
                                        || (current.getStatus() == Constants.STATUS_TRIP_COST && current.getDriver_rate() == 0);
                                if (open || (trip != null && trip.getId() == current.getId())) {
                                    currentTripStatus(current);
                                }
                            }
                        } catch (Exception e) {
                            Utils.logToMe("getCurrentTrip", e);
                        }
                        // The fetch is disposed after its first answer.
                        Utils.disposeObserver(getCurrentTripDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch only logs; the screen keeps whatever it showed.
                        Utils.logToMe("getCurrentTrip", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Back to idle after a trip. Safe to call more than once.
     */
    public void tripEndedToMainActivity() {
        trip = null;
        // The stored trip and waiting minutes are deleted and the chat count reset, so nothing of
        // this trip is restored later.
        SharedData.delete("trip");
        SharedData.delete("waiting_minutes");
        LutfiApp.getApplication().getsharedData().savePref(Constants.CHATS_COUNT, 0);
        // Cancels every pending trip request.
        allDisposable.clear();
        // The service steps run only while the service exists.
        if (MainService.getinstance() != null) {
            MainService.getinstance().closeTripMessageSocket();
            MainService.getinstance().clearLocationList();
        }
        ChatUtils.closeChatisOpen();
        // A driver still marked busy is set back to available.
        if (User.isBusy()) User.changeStatus(Constants.STATUS_AVAILABLE);
        showIdle();
    }

    /**
     * Redraws the pickup, the destination and the line to the current target after either
     * changed.
     */
    public void reRoute(Trip changedTrip) {
        if (changedTrip == null) return;
        drawRoute(changedTrip);
    }

    private void drawRoute(Trip routeTrip) {
        // Without a map nothing is drawn; the map callback draws again once it is ready.
        if (googleMap == null || routeTrip == null) return;
        clearRoute();
        pickupMarker = addMarker(routeTrip.getPickupLatLng(), R.drawable.ic_pickup_marker);
        // The destination marker is optional; pickup is always placed.
        if (routeTrip.getDestinationLatLng() != null)
            destinationMarker = addMarker(routeTrip.getDestinationLatLng(), R.drawable.ic_dest);
        LatLng target = routeTarget(routeTrip);
        // The line is a straight two-point segment from the car to the target, drawn only when
        // both are known.
        if (myLocation != null && target != null) {
            routeLine = googleMap.addPolyline(new PolylineOptions()
                    .add(myLocation.getLatLng(), target)
                    .color(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary))
                    .width(8f));
        }
        focusCamera();
    }

    private void clearRoute() {
        if (pickupMarker != null) pickupMarker.remove();
        if (destinationMarker != null) destinationMarker.remove();
        if (routeLine != null) routeLine.remove();
        pickupMarker = null;
        destinationMarker = null;
        routeLine = null;
    }

    // Before the start the driver heads to the pickup, afterwards to the destination.
    private LatLng routeTarget(Trip routeTrip) {
        // The destination may be null, and then no line is drawn.
        if (routeTrip.getStatus() == Constants.STATUS_TRIP_STARTED) return routeTrip.getDestinationLatLng();
        return routeTrip.getPickupLatLng();
    }

    private void showMyLocation() {
        if (googleMap == null || myLocation == null) return;
        LatLng latLng = myLocation.getLatLng();
        // The car marker is created on the first fix and moved afterwards.
        if (carMarker == null) carMarker = googleMap.addMarker(new MarkerOptions().position(latLng));
        else carMarker.setPosition(latLng);
        // The line's start follows the car, so it keeps pointing from the car to the target.
        if (routeLine != null && trip != null && routeTarget(trip) != null)
            routeLine.setPoints(Arrays.asList(latLng, routeTarget(trip)));
        focusCamera();
    }

    private void focusCamera() {
        if (googleMap == null) return;
        try {
            // Fitting the whole route needs the pickup marker; the bounds add the destination and
            // the car when present, with 50 dp padding.
            if (foucesedOnWholeRoute && pickupMarker != null) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(pickupMarker.getPosition());
                if (destinationMarker != null) builder.include(destinationMarker.getPosition());
                if (myLocation != null) builder.include(myLocation.getLatLng());
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Utils.dpToPx(50)));
            } else if (foucesedOnMyLocation && myLocation != null) {
                // The zoom is closer while a trip runs than while idle.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation.getLatLng(),
                        isRunning(trip) ? Constants.ZOOM_LEVEL_NAVIGATION : Constants.ZOOM_LEVEL_DEFAULT));
            }
        } catch (Exception e) {
            // Camera errors, such as fitting bounds before the map has a size, are only logged.
            Utils.logToMe("focusCamera", e);
        }
    }

    private Marker addMarker(LatLng location, @DrawableRes int drawableId) {
        try {
            return googleMap.addMarker(new MarkerOptions()
                    .position(location)
                    .icon(BitmapDescriptorFactory.fromBitmap(Utils.drawableToBitmap(ContextCompat.getDrawable(binding.getRoot().getContext(), drawableId)))));
        } catch (Exception e) {
            // A failed marker returns null, which clearRoute and focusCamera both accept.
            Utils.logToMe("addMarker", e);
            return null;
        }
    }

    // Opens turn-by-turn driving directions in an outside maps app.
    private void openNavigation() {
        if (trip == null) return;
        LatLng target = routeTarget(trip);
        // No target means there is nothing to navigate to.
        if (target == null) return;
        try {
            // The directions link carries the target's coordinates and the driving travel mode.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination="
                    + target.latitude + "," + target.longitude + "&travelmode=" + Constants.NAV_DRIVING)));
        } catch (ActivityNotFoundException e) {
            // With no app able to open the link, the error is only logged.
            Utils.logToMe("openNavigation", e);
        }
    }

    private void setCancelButtonVisibility(boolean visible) {
        // Without a live activity there is no button to change, so the call does nothing.
        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().getCancelButton().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // The last fix MainService saved; 0,0 when none came yet.
    private AccurateLocation lastSavedLocation() {
        if (LutfiApp.getApplication().getsharedData().isPrefExists("location")) {
            return gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("location", ""), AccurateLocation.class);
        }
        return AccurateLocation.from(new LatLng(0, 0));
    }

    private String currency() {
        User user = User.getUser();
        // Falls back to an empty string when the user, the country or the currency is missing.
        return user != null && user.getCountry() != null && user.getCountry().getCurrency() != null ? user.getCountry().getCurrency() : "";
    }

    private static boolean isRunning(Trip t) {
        // The range is inclusive: every status from accepted to started counts as running,
        // including arrival.
        return t != null && t.getStatus() >= Constants.STATUS_ACCEPTED && t.getStatus() <= Constants.STATUS_TRIP_STARTED;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The map view needs each host lifecycle call; with no binding there is no map to forward
        // to.
        if (binding != null) binding.mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause and stop go to the map before the fragment's own handling.
        if (binding != null) binding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (binding != null) binding.mapView.onStop();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (binding != null) binding.mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map keep its state with the fragment's.
        if (binding != null) binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The container is static, so this also cancels requests started by any other instance.
        allDisposable.clear();
        if (binding != null) binding.mapView.onDestroy();
        // Cleared only when it still refers to this object.
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
