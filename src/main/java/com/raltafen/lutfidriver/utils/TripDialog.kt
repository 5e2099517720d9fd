/*
 * Shows an incoming trip request as a full-height bottom sheet that plays a looping sound and
 * starts the city's driver waiting timer as soon as it is built. The driver answers through
 * accepted() or rejected(), each sending one request to the trip API. The timer, the back button
 * and cancel() fall back to the rejection call unless the held trip already has the accepted
 * status. These paths share the saved "trip" preference, the MediaPlayer, the timer and the
 * request disposables, and dismiss() is the common exit that stops them. A successful accept
 * stores the server's trip and hands it to NewTripListenr.
 */
package com.raltafen.lutfidriver.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.raltafen.lutfidriver.Activity.MainActivity
import com.raltafen.lutfidriver.Constants
import com.raltafen.lutfidriver.MainService
import com.raltafen.lutfidriver.R
import com.raltafen.lutfidriver.apis.NetworkUtils
import com.raltafen.lutfidriver.fragments.HomeFragment
import com.raltafen.lutfidriver.model.AccurateLocation
import com.raltafen.lutfidriver.model.ApiResponse
import com.raltafen.lutfidriver.model.Trip
import com.raltafen.lutfidriver.model.User
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import retrofit2.Response

class TripDialog(private val context: Activity, private var trip: Trip, private val newTripListenr: NewTripListenr) : BottomSheetDialog(context, R.style.SheetDialog) {
    /**
     * Holds the accept request while it runs; accepted() returns early while it is not disposed,
     * so a second tap sends nothing.
     */
    private var tripAcceptedDisposable: Disposable? = null
    lateinit var tvIncomingRequest: TextView
    lateinit var imgRequest: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var btnAccept: Button
    lateinit var btnReject: Button
    /**
     * Guards CallTripRejectedAPI the same way, so the timer, cancel() and the reject button never
     * start two rejection requests at once.
     */
    var rejectDisposable: Disposable? = null

    // Rejects the trip automatically once the city's driver waiting time has passed
    private fun startWaitingTimer() {
        // Drops any earlier timer first, so a dialog never runs two countdowns.
        Utils.disposeObserver(tripLifeTimerDisposable)
        Utils.logToMe("tripLifeTime", LutfiApp.getApplication().countryAndCity.city!!.driver_waiting_time.toString())
        Utils.logToMe("tripLifeTime", "start")
        // The timer emits once after the city's waiting time. For example, with
        // driver_waiting_time 30, onNext runs 30 seconds after newTrip().
        tripLifeTimer = Observable.timer(LutfiApp.getApplication().countryAndCity.city!!.driver_waiting_time.toLong(), TimeUnit.SECONDS)
        tripLifeTimer!!.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        tripLifeTimerDisposable = d
                    }

                    override fun onNext(t: Long) {
                        Utils.logToMe("tripLifeTime", "end")
                        if (Constants.STATUS_ACCEPTED != trip.status) {
                            // Passes ignore = true here, while the button and cancel() pass false,
                            // so the server can tell a timed-out request from an explicit refusal.
                            CallTripRejectedAPI(trip.id, true)
                        }
                        tripEndedToMainActivity()
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    private fun newTrip() {
        startWaitingTimer()
        tripMusic()
    }

    private var tripLifeTimer: Observable<Long>? = null
    private var tripLifeTimerDisposable: Disposable? = null
    private var mediaPlayer:MediaPlayer? = null

    /**
     * Common close path: stops sound and timer, resets the chat and waiting counters, and drops
     * the saved trip unless it was accepted.
     */
    fun tripEndedToMainActivity() {
        stopMediaPlayer()
        stopWaitingTimer()
        LutfiApp.getApplication().getsharedData().savePref("chats_count",0)
        LutfiApp.getApplication().getsharedData().savePref("waiting_minutes",0)
        if(Constants.STATUS_ACCEPTED != trip.status){
            SharedData.delete("trip")
        }
        SharedData.delete("waiting_minutes")
        dismiss()
    }

    private fun stopMediaPlayer() {
        if (null != mediaPlayer) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            // Nulling the player makes a second call a no-op, which matters because dismiss()
            // repeats this cleanup after tripEndedToMainActivity().
            mediaPlayer = null
        }
    }

    private fun stopWaitingTimer() {
        if (tripLifeTimerDisposable != null) {
            tripLifeTimerDisposable!!.dispose()
        }
    }

    override fun onBackPressed() {
        tripEndedToMainActivity()
        // The base Dialog handler cancels a cancelable dialog, so cancel() below runs as well and
        // may send a rejection.
        super.onBackPressed()
    }

    init {
        val view = View.inflate(context, R.layout.dialog_trip, null)
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val parent = view.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        (view.parent as View).fitsSystemWindows = true
        val bottomSheetBehavior = BottomSheetBehavior.from((view.parent as View))
        // Sets both the peek height and the container height to the screen height minus the status
        // bar. For example, 2340 - 63 = 2277 px, so the sheet opens fully below the status bar.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        view.measure(0, 0)
        val outMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(outMetrics)
        val peekHeight = outMetrics.heightPixels - Utils.getStatusBarHeight(context)
        bottomSheetBehavior.peekHeight = peekHeight
        params.height = peekHeight
        (view.parent as View).layoutParams = params
        tvIncomingRequest = view.findViewById(R.id.tvIncomingRequest)
        imgRequest = view.findViewById(R.id.imgRequest)
        try {
            // Only a car category with delivery equal to 1 switches the sheet to the shipment
            // image and text; any exception while reading it is logged and the default ride texts
            // stay.
            if (1 == trip.car_category.delivery) {
                imgRequest.setImageResource(R.drawable.ic_img_incomming_shipment)
                tvIncomingRequest.text = context.getString(R.string.incoming_shipment_request)
            }
        } catch (e: Exception) {
            Utils.logToMe("trip.getCar_category()", e)
        }
        progressBar = view.findViewById(R.id.progressBar)
        btnAccept = view.findViewById(R.id.btnAccept)
        btnReject = view.findViewById(R.id.btnReject)
        SharedData.delete("waiting_minutes")
        // Starts the timer and sound before the buttons are wired, so the countdown begins with
        // the dialog's construction, not with show().
        newTrip()
        // throttleFirst passes the first click in each 500 ms window and drops the rest, so a
        // double tap calls accepted() once.
        btnAccept.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { accepted() }
        btnReject.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { rejected() }
    }

    private fun rejected() {
        // The saved trip is removed before the request is sent, so it is gone even if the
        // rejection request never finishes.
        SharedData.delete("trip")
        progressBar.visibility = View.VISIBLE
        btnReject.isClickable = false
        stopMediaPlayer()
        try {
            if (null != MainService.getinstance()) {
                MainService.getinstance().closeTripMessageSocket()
            }
        } catch (e: Exception) {
            Utils.logToMe("rejected", e)
        }
        CallTripRejectedAPI(trip.id, false)
        dismiss()
    }

    fun CallTripRejectedAPI(tripId: Long, ignore: Boolean) {
        if (rejectDisposable != null && !rejectDisposable!!.isDisposed) {
            return
        }
        try {
            // Without a saved "location" preference no rejection request is sent at all, because
            // the call needs the driver's coordinates.
            if(LutfiApp.getApplication().getsharedData().isPrefExists("location")){
                val accurateLocation = Gson().fromJson(LutfiApp.getApplication().getsharedData().getPref("location",""), AccurateLocation::class.java)
                // Retries the request every 5 seconds while it keeps failing, up to 1000 times
                rejectDisposable = NetworkUtils.unCachedApi_Laravel.tripRejected(User.getApiToken(), tripId,accurateLocation.latitude,accurateLocation.longitude,ignore,LocationUtils.getLang()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap { x : Response<ResponseBody> -> Observable.just(x) }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).retryWhen { attemps: Observable<Throwable> ->
                    attemps.zipWith(Observable.range(1, 1000)) { _, i -> i }.doOnNext { println("No. of errors: $it") }.takeWhile{ it < 1000 }.flatMapSingle{ Single.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()) }
                }.subscribe({ responseBodyResponse: Response<ResponseBody>? -> Utils.disposeObserver(rejectDisposable) }, { obj: Throwable -> obj.printStackTrace() }) { println("onComplete") }
            }

        } catch (e: Exception) {
            Utils.logToMe("RejectedAP", e)
        }
    }

    private fun accepted() {
        if (tripAcceptedDisposable != null && !tripAcceptedDisposable!!.isDisposed) {
            return
        }
        // With no saved location yet, the accept is sent with 0,0, as the trip steps on Home are.
        val currentLoc: AccurateLocation? = Gson().fromJson(LutfiApp.getApplication().getsharedData().getPref("location", ""), AccurateLocation::class.java)
        if (null != MainService.getinstance()) {
            MainService.getinstance().clearLocationList()
        }
        progressBar.visibility = View.VISIBLE
        stopMediaPlayer()
        stopWaitingTimer()
        // Disposes the timer before the request so the timeout cannot reject a trip while its
        // accept is in flight.
        Utils.disposeObserver(arrayOf(tripLifeTimerDisposable, tripAcceptedDisposable))
        btnAccept.isClickable = false
        NetworkUtils.unCachedApi_Laravel.tripAccepted(User.getApiToken(), trip.id, trip.passenger.id, currentLoc?.latitude ?: 0.0, currentLoc?.longitude ?: 0.0, LocationUtils.getLang()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Response<ApiResponse<Trip>>> {
            override fun onSubscribe(d: Disposable) {
                tripAcceptedDisposable = d
            }

            // A non-successful HTTP response only re-enables the button and hides the progress
            // bar, so the dialog stays open for another try.
            override fun onNext(tripResponseResponse: Response<ApiResponse<Trip>>) {
                btnAccept.isClickable = true
                progressBar.visibility = View.GONE
                try {
                    if (tripResponseResponse.isSuccessful) {
                        if (tripResponseResponse.body()!!.status) {
                            // Replaces the held trip with the server's copy, so later status
                            // checks and the saved JSON use the server's data.
                            trip = tripResponseResponse.body()!!.data
                            LutfiApp.getApplication().getsharedData().savePref("trip",
                                    Gson().toJson(trip))

                            LutfiApp.getApplication().getsharedData().savePref("chats_count",0)
                            User.changeStatus("busy")
                            try {
                                if (null != MainService.getinstance()) {
                                    // Connects the trip's message socket from the returned
                                    // messageFeed, so chat for the accepted trip starts at once.
                                    MainService.getinstance().connectTripMessageSocket(trip.messageFeed)
                                }
                            } catch (e: Exception) {
                                Utils.logToMe("SwichSocketFNewTrip", e)
                            }
                            newTripListenr.onTripAccepted(trip)
                            tripEndedToMainActivity()
                        } else {
                            tripEndedToMainActivity()
                            // The failure message reaches the listener only while MainActivity
                            // exists and is not destroyed.
                            if (MainActivity.getInstance() != null) {
                                if (!MainActivity.getInstance()!!.isDestroyed) {
                                    newTripListenr.onTripFailedToAccept(context.getString(R.string.this_trip_accepted_before))
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    btnAccept.isClickable = true
                    progressBar.visibility = View.GONE
                    Utils.logToMe(HomeFragment::class.java.name, e)
                }
                Utils.disposeObserver(tripAcceptedDisposable)
            }

            override fun onError(t: Throwable) {
                // Re-enables accept after a network error, so the driver can try again while the
                // waiting timer is stopped.
                btnAccept.isClickable = true
                progressBar.visibility = View.GONE
                Utils.disposeObserver(tripAcceptedDisposable)
                Toast.makeText(context, context.getString(R.string.connection_error_please_try_again), Toast.LENGTH_SHORT).show()
            }

            override fun onComplete() {
                Utils.disposeObserver(tripAcceptedDisposable)
            }
        })
    }

    override fun cancel() {
        // Runs when the dialog is canceled, for example from the back button, and rejects the trip
        // unless it was accepted.
        if (Constants.STATUS_ACCEPTED != trip.status) {
            CallTripRejectedAPI(trip.id, false)
        }
        tripEndedToMainActivity()
        super.cancel()
    }

    override fun dismiss() {
        // progressBar is a lateinit set in init before newTrip() can start the timer, so the
        // timer's path through dismiss() always finds it initialized.
        progressBar.visibility = View.GONE
        Utils.disposeObserver(arrayOf(tripAcceptedDisposable, tripLifeTimerDisposable))
        stopMediaPlayer()
        stopWaitingTimer()
        if (Constants.STATUS_ACCEPTED != trip.status) {
            SharedData.delete("trip")
        }
        super.dismiss()
    }

    private fun tripMusic() {
        // The player is created once per dialog and loops until stopMediaPlayer() releases it.
        if(mediaPlayer == null)
        {
            mediaPlayer = MediaPlayer.create(context, R.raw.fairy_dance)
            mediaPlayer?.isLooping = true
        }
        // MediaPlayer.create returns null when it fails, so the sound is skipped and the dialog
        // still works.
        if (null != mediaPlayer) {
            if (!mediaPlayer!!.isPlaying){
                mediaPlayer!!.start()
            }
        }
    }

    /**
     * Closes the dialog only when the given id is the trip shown here; any other id is ignored.
     */
    fun closeIfAcceptedDromAnother(id : Long) {
        if(id == trip.id)
        {
            dismiss()
        }
    }

}
