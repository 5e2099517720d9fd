/*
 * Shows one past trip for the driver: it fetches the trip by the "id" extra, then fills a
 * passenger header, a collapsible fare breakdown list and a map of the route. The map and the
 * network reply can arrive in either order. Both paths set or check the shared tripDetails and
 * mGoogleMap fields, and whichever finishes second calls setUpMap. setUpMap draws the decoded
 * path, or falls back to pickup and destination markers built through addMarker and framed by
 * focusOnBounds. A report button opens SendReportActivity, whose result is handled in
 * onActivityResult.
 */
package com.raltafen.lutfidriver.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.GeneralAdapter;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.BillInfo;
import com.raltafen.lutfidriver.model.TaxDetails;
import com.raltafen.lutfidriver.model.TripDetails;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.ConnectionUtils;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class HistoryActivity extends AppCompatActivity {


    private ImageView imgDriver;
    private GoogleMap mGoogleMap;
    /**
     * Set by displayRideData and read by the map-ready callback, so a trip fetched before the map
     * exists is still drawn once the map arrives.
     */
    private TripDetails tripDetails;
    private MapView mMapView;

    private TextView tvName;
    private TextView tvTripId;
    private TextView tvRideFare;
    private RatingBar ratingBar;

    private RecyclerView rcTripFare;
    /**
     * unExpanded is captured from the laid-out root. expandedFare copies it and changes only the
     * fare list height and the arrow rotation, so a toggle swaps between two complete layouts.
     */
    private ConstraintSet expandedFare = new ConstraintSet();
    private ConstraintSet unExpanded = new ConstraintSet();
    private ImageView arrow;
    private ConstraintLayout btnRideFare, layRootScroll;
    private AutoTransition changeTransform;
    /**
     * True while expandedFare is applied; each accepted tap on btnRideFare flips it.
     */
    private boolean expanded = false;
    private GeneralAdapter generalAdapter;

    private View pbar;
    private Button btnReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        pbar = findViewById(R.id.progressBar);
        mMapView = findViewById(R.id.mapView);
        tvTripId = findViewById(R.id.tvTripId);
        // The MapView must receive onCreate with the saved state before getMapAsync; its later
        // lifecycle calls are forwarded in onResume, onPause and onDestroy.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(googleMap -> {
            mGoogleMap = googleMap;
            try {
                // A style that fails to load is only logged, and the map keeps its default look.
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        this, R.raw.style_json));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes marker taps, so the map neither opens an info window nor
            // recenters on the tapped marker.
            mGoogleMap.setOnMarkerClickListener(marker -> {

                return true;
            });
            // A trip that arrived before the map was ready is drawn now.
            if (tripDetails != null) {
                setUpMap(tripDetails);
            }

        });
        // The trip is fetched at once, as the map may never get ready; setUpMap and addMarker
        // run only once mGoogleMap is set.
        if (getIntent().getExtras().containsKey("id")) {
            getTripDetails(getIntent().getExtras().getLong("id"));
        } else {
            finish();
        }

    }

    /**
     * Holds the subscription for the current details request; each retry replaces it.
     */
    Disposable detailsDisposal;

    /**
     * Shows the id and the progress bar, then requests the trip on the io scheduler and handles
     * the reply on the main thread. A reply that is not successful, has no body or has a false
     * status hides the bar and leaves the screen empty. A network error retries the whole call
     * every 2 seconds for as long as the activity is alive, with no limit on attempts.
     */
    public void getTripDetails(Long id) {
        tvTripId.setText(getString(R.string.trip_id) + " " + id);
        pbar.setVisibility(View.VISIBLE);

        NetworkUtils.unCachedApi_Laravel.getTripDetails(User.getApiToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<TripDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        detailsDisposal = d;
                    }

                    @Override
                    public void onNext(Response<TripDetails> response) {
                        Log.e("trip details ", "success");
                        pbar.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                            displayRideData(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request that fails after the activity is destroyed must not schedule a
                        // retry that touches its views.
                        if (isDestroyed()) return;
                        // Retry after a short delay
                        try {
                            new Handler().postDelayed(() -> getTripDetails(id), 2000);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e1);

                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the bar again in case no onNext arrived before completion.
                        if (isDestroyed()) return;
                        runOnUiThread(() -> pbar.setVisibility(View.GONE));
                    }
                });
    }

    /**
     * Builds the whole trip view from one reply. View lookups, the header, the layout states and
     * the click handlers sit in a try block that only logs failures. The fare list is built after
     * that block.
     */
    private void displayRideData(TripDetails trip) {
        try {

            if (!getIntent().getExtras().containsKey("id")) {
                finish();
            }
            changeTransform = new AutoTransition();
            changeTransform.setDuration(200);
            changeTransform.setInterpolator(new AccelerateInterpolator());
            // Stored before the map check, so the map-ready callback in onCreate can draw it if
            // the map is not ready yet.
            tripDetails = trip;
            if (mGoogleMap != null) {
                setUpMap(trip);
            }

            rcTripFare = findViewById(R.id.rcTripFare);
            tvName = findViewById(R.id.tvName);
            tvRideFare = findViewById(R.id.tvRideFare);
            ratingBar = findViewById(R.id.ratingBar);
            imgDriver = findViewById(R.id.imgDriver);
            arrow = findViewById(R.id.arrow);
            btnRideFare = findViewById(R.id.btnRideFare);
            layRootScroll = findViewById(R.id.layRootScroll);
            btnReport = findViewById(R.id.btnReport);

            tvRideFare.setText(String.valueOf(trip.getData().getTotal()) + " " + trip.getData().getCurrency());
            // A rate of 0 is shown as 5 stars, so an unrated passenger gets a full bar.
            ratingBar.setRating(trip.getData().getPassenger().getRate() != 0 ? trip.getData().getPassenger().getRate() : 5f);
            rcTripFare.setLayoutManager(new LinearLayoutManager(this));
            tvName.setText(trip.getData().getPassenger().getName());

            // The collapsed state is cloned from the layout as inflated, and this must happen
            // before any toggle is applied.
            unExpanded.clone(layRootScroll);
            expandedFare.clone(unExpanded);
            expandedFare.constrainHeight(R.id.rcTripFare, ConstraintSet.WRAP_CONTENT);
            expandedFare.setRotation(R.id.arrow, 180);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getString(R.string.history));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
            Glide.with(HistoryActivity.this)
                    .asBitmap()
                    .placeholder(R.drawable.placeholder)
                    .load(trip.getData().getPassenger().getImage())
                    .into(imgDriver);

            // Toggle the fare breakdown between collapsed and expanded
            RxView.clicks(btnRideFare).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(unit -> {

                // Starting the transition before applyTo animates the height and arrow changes.
                // throttleFirst drops further taps within 300 ms of an accepted one, so a double
                // tap toggles only once.
                TransitionManager.beginDelayedTransition(layRootScroll);

                if (!expanded) {
                    expandedFare.applyTo(layRootScroll);
                    expanded = true;
                } else {
                    unExpanded.applyTo((layRootScroll));
                    expanded = false;

                }
            });


            // Opens the report screen with the trip id and creation date. Request code 898 must
            // match the check in onActivityResult.
            RxView.clicks(btnReport).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(o -> {
                startActivityForResult(new Intent(HistoryActivity.this, SendReportActivity.class)
                        .putExtra("trip_history", trip.getData().getId())
                        .putExtra("trip_date", trip.getData().getCreatedAt()), 898);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows are added in display order: tax lines first, then base fare, time, distance and
        // optional surcharges, then the totals and the driver balances.
        List<Object> mList = new ArrayList<>();
        if (trip.getData().getTaxDetails() != null) {
            for (TaxDetails taxDetails : trip.getData().getTaxDetails()) {
                mList.add(new BillInfo(taxDetails.getName(), String.valueOf(taxDetails.getValue())));
            }
        }
        mList.add(new BillInfo(getString(R.string.base_fare), String.valueOf(trip.getData().getBaseFare())));
        if (trip.getData().getTripTime() != null) {
            String timeUnit, timeUnit2;
            // Trip time is treated as text. A value containing "00:00:", such as 00:00:45, is
            // labeled seconds, while 00:12:30 is labeled minutes.
            timeUnit = trip.getData().getTripTime().contains("00:00:") ? getString(R.string.sec) : getString(R.string.minute);
            mList.add(new BillInfo(getString(R.string.time), trip.getData().getTripTime() + " " + timeUnit));
            // The waiting time unit is chosen from its text. For example, 0.75 starts with "0." and
            // is labeled seconds, while 2.5 and 10.5 are labeled minutes.
            timeUnit2 = String.valueOf(trip.getData().getWaitingTime()).startsWith("0.") ? getString(R.string.sec) : getString(R.string.minute);
            mList.add(new BillInfo(getString(R.string.waiting_time), trip.getData().getWaitingTime() + " " + timeUnit2));
        }
        mList.add(new BillInfo(getString(R.string.time_fare), String.valueOf(trip.getData().getTimeFare())));
        mList.add(new BillInfo(getString(R.string.distance), trip.getData().getDistance() + " " + getString(R.string.km)));
        mList.add(new BillInfo(getString(R.string.distance_fare), String.valueOf(trip.getData().getDistanceFare())));

        if (trip.getData().getSurgeVal() > 0) {
            mList.add(new BillInfo(getString(R.string.surge_value), String.valueOf(trip.getData().getSurgeVal())));
        }
        if (trip.getData().getCrossAreaPrice() > 0) {
            mList.add(new BillInfo(getString(R.string.cros_area), String.valueOf(trip.getData().getCrossAreaPrice())));
        }
        // For a trip cancelled by the driver or the passenger, the total is also shown as the
        // cancel fee.
        if (trip.getData().getStatus() == Constants.STATUS_DRIVER_CANCEL || trip.getData().getStatus() == Constants.STATUS_TRIP_PASSENGER_CANCEL) {
            mList.add(new BillInfo(getString(R.string.cancel_fee), String.valueOf(trip.getData().getTotal())));
        }
        mList.add(new BillInfo(getString(R.string.subtotal), String.valueOf(trip.getData().getSubtotal())));
        // Pickup and destination special-area charges share one row that shows their sum; for
        // example, 3 and 2 show 5.
        if ((trip.getData().getSpecialAreasPickup() > 0) || trip.getData().getSpecialAreasDestination() > 0)
            mList.add(new BillInfo(getString(R.string.special_area), String.valueOf(trip.getData().getSpecialAreasPickup() + trip.getData().getSpecialAreasDestination())));
        if (trip.getData().getPromotion() > 0) {
            // A positive promotion is shown as a deduction by putting a minus sign before its
            // value.
            mList.add(new BillInfo(getString(R.string.promotion), "-" + trip.getData().getPromotion()));
        }
        // Old debit is listed whenever it is nonzero, so both negative and positive amounts
        // appear.
        if (trip.getData().getOldDebit() != 0) {
            mList.add(new BillInfo(getString(R.string.old_debit), String.valueOf(trip.getData().getOldDebit())));
        }

        mList.add(new BillInfo(getString(R.string.total), String.valueOf(trip.getData().getTotal())));
        mList.add(new BillInfo(getString(R.string.collected_amount), String.valueOf(trip.getData().getPrice_payed())));
        mList.add(new BillInfo(getString(R.string.driver_price), String.valueOf(trip.getData().getDriverPrice())));
        mList.add(new BillInfo(getString(R.string.driver_before), String.valueOf(trip.getData().getDriverBalanceBefore())));
        mList.add(new BillInfo(getString(R.string.driver_after), String.valueOf(trip.getData().getDriverBalanceAfter())));


        generalAdapter = new GeneralAdapter(this, mList);

        rcTripFare.setAdapter(generalAdapter);

    }

    /**
     * Draws the trip on the map. A path that decodes to at least two points becomes a polyline,
     * with pickup and destination markers at its first and last points. A missing path, or one
     * with fewer than two points, falls back to the stored pickup coordinates, plus the
     * destination coordinates when latTo is nonzero. Any exception is logged and leaves the map as
     * it is.
     */
    private void setUpMap(TripDetails trip) {

        try {
            if (trip.getData().getTripPath() != null) {
                List<LatLng> points = LocationUtils.decodePoly(trip.getData().getTripPath());

                if (points.size() > 1) {
                    List<Polyline> mPolylines = new ArrayList<Polyline>();
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(LutfiApp.getApplication().getResources().getColor(R.color.colorPrimary));
                    polylineOptions.width(5f);
                    polylineOptions.addAll(points);
                    if (mGoogleMap != null) {
                        // The polyline, markers and camera move wait for the map-loaded callback,
                        // because fitting bounds needs a laid-out map.
                        mGoogleMap.setOnMapLoadedCallback(() -> {
                            Polyline polylineFinal = mGoogleMap.addPolyline(polylineOptions);
                            mPolylines.add(polylineFinal);
                            for (LatLng point : polylineFinal.getPoints()) {
                                builder.include(point);
                            }
                            final LatLngBounds bounds = builder.build();

                            // Registers a further loaded callback that fits the whole route with
                            // 20 dp padding.
                            mGoogleMap.setOnMapLoadedCallback(() -> {
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, Utils.dpToPx(20));
                                mGoogleMap.moveCamera(cu);
                            });

                            addMarker(points.get(0), R.drawable.ic_pickup_marker);
                            addMarker(points.get(points.size() - 1), R.drawable.ic_dest);
                        });
                    }
                } else {
                    Marker pickupM = addMarker(new LatLng(trip.getData().getLat(), trip.getData().getLng()), R.drawable.ic_pickup_marker);
                    Marker destM;
                    // A latTo of 0 is taken as no destination, so only the pickup marker is
                    // placed.
                    if (trip.getData().getLatTo() != 0) {
                        destM = addMarker(new LatLng(trip.getData().getLatTo(), trip.getData().getLngTo()), R.drawable.ic_dest);
                    } else {
                        destM = null;
                    }
                    focusOnBounds(pickupM, destM);
                }
            } else {
                Marker pickupM = addMarker(new LatLng(trip.getData().getLat(), trip.getData().getLng()), R.drawable.ic_pickup_marker);
                Marker destM;
                if (trip.getData().getLatTo() != 0) {
                    destM = addMarker(new LatLng(trip.getData().getLatTo(), trip.getData().getLngTo()), R.drawable.ic_dest);
                } else {
                    destM = null;
                }
                focusOnBounds(pickupM, destM);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frames the markers once the map has loaded. A lone pickup is centered at zoom 12 with an
     * animation; a pickup and a destination are fitted into view together with 50 dp padding.
     */
    public void focusOnBounds(Marker pickup, Marker dest) {
        mGoogleMap.setOnMapLoadedCallback(() -> {

            if (dest == null) {
                CameraPosition position = new CameraPosition.Builder()
                        .target(pickup.getPosition())
                        .zoom(12)
                        .build();
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            } else {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(pickup.getPosition());
                builder.include(dest.getPosition());
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), Utils.dpToPx(50));
                mGoogleMap.moveCamera(cu);
            }
        });
    }

    /**
     * Converts the drawable to a bitmap icon and adds the marker, with every marker given the
     * source_location title. Returns null if any step throws, including when mGoogleMap is still
     * null.
     */
    private Marker addMarker(LatLng location, @DrawableRes int drawableId) {
        try {
            BitmapDescriptor bitmapDescriptor
                    = BitmapDescriptorFactory.fromBitmap(Utils.drawableToBitmap(ContextCompat.getDrawable(this, drawableId)));
            return mGoogleMap.addMarker(new MarkerOptions()
                    .position(location)
                    .title(getString(R.string.source_location))
                    .icon(bitmapDescriptor));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // The MapView has to be driven by the activity's lifecycle methods
    @Override
    public void onResume() {
        if (mMapView != null)
            mMapView.onResume();
        super.onResume();


    }

    @Override
    public void onPause() {
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Asks ConnectionUtils to hide any network error it shows for this activity before
        // teardown.
        ConnectionUtils.hideCurrentNetworkError(this);
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful report from the request started with code 898 shows the sent message,
        // posted 300 ms later.
        if (requestCode == 898 && resultCode == RESULT_OK) {
            new Handler().postDelayed(() -> Utils.displayError(getString(R.string.message_sent_successfully), true), 300);
        }


        super.onActivityResult(requestCode, resultCode, data);
    }
}
