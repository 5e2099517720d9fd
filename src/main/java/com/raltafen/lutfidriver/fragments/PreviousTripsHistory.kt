/*
 * Shows the driver's past trips as a list that loads more pages as the user scrolls. getHistory
 * asks the API for one page starting at offset from, merges the new items into validTrips, and
 * passes the list to initRv. initRv builds the adapter once, or again for a new view, and
 * otherwise only switches its progress footer. A scroll that reaches the last row calls loadMore,
 * which starts a request only while canGetMore holds and no request is pending. lastSize and
 * showProgress track when paging should stop.
 */
package com.raltafen.lutfidriver.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.raltafen.lutfidriver.Constants
import com.raltafen.lutfidriver.R
import com.raltafen.lutfidriver.adapters.PreviousTripsAdapter
import com.raltafen.lutfidriver.apis.NetworkUtils
import com.raltafen.lutfidriver.databinding.FragmentPreviousTripsHistoryBinding
import com.raltafen.lutfidriver.model.NewTripsHistoryResponse
import com.raltafen.lutfidriver.model.User
import com.raltafen.lutfidriver.utils.LocationUtils
import com.raltafen.lutfidriver.utils.NoPredictiveAnimationLinLayoutManger
import com.raltafen.lutfidriver.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import retrofit2.Response

class PreviousTripsHistory :Fragment(), PreviousTripsAdapter.LoadMore {


    private lateinit var binding: FragmentPreviousTripsHistoryBinding
    private var previousTripsAdapter: PreviousTripsAdapter? = null
    private var tripHistoryDisposable: Disposable? = null
    /**
     * Set to false once a response adds no new trip. Nothing in this class sets it back, so paging
     * stays off for the life of the fragment.
     */
    private var canGetMore = true
    /**
     * initRv replaces this with a manager attached to rcView, and isLastVisible reads that one.
     */
    private var layoutManager = NoPredictiveAnimationLinLayoutManger(activity)
    /**
     * Tells the adapter whether to show its loading footer. It turns false after a page shorter
     * than Constants.LIMIT.
     */
    private var showProgress=true
    /**
     * Size of validTrips after the last response that added items. If a later response leaves the
     * size the same, paging stops.
     */
    private var lastSize=0
    /**
     * Offset sent with each request. initRv sets it to one less than the number of loaded trips.
     */
    private var from=0


    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View? {

        binding = FragmentPreviousTripsHistoryBinding.inflate(inflater, container, false)

        if (context != null) {

            return binding.root

        }

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().run {

        setTitle(getString(R.string.history))
        }
        // Fires on every scroll step, so loadMore can be called many times in a row. loadMore
        // drops the calls it should not act on.
        binding.rcView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isLastVisible()){
                    loadMore()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // When trips are already loaded, the list is shown again without a new request.
        if (validTrips.isEmpty())
        getHistory()
        else
            initRv(validTrips)
    }
    fun getHistory() {

        // The full-screen spinner appears only for the first load. Later pages use the adapter's
        // footer instead.
        if (validTrips.isEmpty())
            binding.pbar.visibility = View.VISIBLE


        // The page size, LIMIT, must match the short-page check in onNext.
        NetworkUtils.unCachedApi_Laravel.getTripHistory(User.getApiToken(),Constants.LIMIT,from, LocationUtils.getLang())
            .delaySubscription(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .unsubscribeOn(Schedulers.io())
            .subscribe(object :
                Observer<Response<NewTripsHistoryResponse>> {
                // Kept so loadMore can tell whether a request is still pending, and so onDestroy
                // can cancel it.
                override fun onSubscribe(d: Disposable) {

                    tripHistoryDisposable = d
                }

                override fun onNext(response: Response<NewTripsHistoryResponse>) {
                    Log.e("data retrieved From","single Fragment")

                    // Only successful bodies are merged. contains uses Datum's equals, so items
                    // that repeat across pages are added once.
                    if (response.isSuccessful) {
                         response.body()!!.data.forEach {
                            if (!validTrips.contains(it))
                             validTrips.add(it)
                        }
                    }

                    if (validTrips.size == 0) {

                        binding.incNoItem.layNoItems.visibility = View.VISIBLE

                    } else {

                        binding.incNoItem.layNoItems.visibility = View.GONE
                    }

                    // nothing new arrived, so stop paging
                    if (lastSize==validTrips.size) {

                        canGetMore = false

                        // Leaving here skips initRv, so the footer keeps its last state.
                        // onComplete still hides the spinner.
                        return

                    }

                    // a short page means this is the last one
                    if (response.body()!!.data.size<Constants.LIMIT){

                        showProgress=false
                    }

                    // For example, a first page of LIMIT trips makes lastSize equal to LIMIT.
                    lastSize=validTrips.size
                    Log.e("data size ",validTrips.size.toString()+" item")

                    initRv(validTrips)

                    }



                // Disposing here lets the next scroll retry through loadMore, because canGetMore
                // is left as it was.
                override fun onError(e: Throwable) {

                    Log.e("trips history : ", "history error " + e.message)

                    binding.pbar.visibility = View.GONE

                    tripHistoryDisposable?.dispose()

                    Utils.displayError(getString(R.string.connection_error_please_try_again), false)

                }



                // Marking the request disposed is what lets loadMore's isDisposed check start the
                // next page.
                override fun onComplete() {

                    binding.pbar.visibility = View.GONE

                    Log.e("trips history : ", "history added")

                    if (tripHistoryDisposable != null)

                        tripHistoryDisposable!!.dispose()

                }
            })
    }

    override fun onDestroy() {
        // Cancelling first means a late response cannot refill the list after it is cleared.
        tripHistoryDisposable?.dispose()
        validTrips.clear()
        super.onDestroy()
    }

    private fun initRv(trips: ArrayList<NewTripsHistoryResponse.Datum>) {

        // The adapter is built on the first page, and again for a new view of the list, which
        // also needs a layout manager of its own. Later pages only update its progress footer.
        if (binding.rcView.adapter == null) {

            layoutManager = NoPredictiveAnimationLinLayoutManger(activity)

            binding.rcView.layoutManager  = layoutManager

            previousTripsAdapter = PreviousTripsAdapter(

                requireContext(),trips, this,showProgress

            )

            binding.rcView.adapter = previousTripsAdapter

        }
        else
            previousTripsAdapter!!.addRemoveProgress(showProgress)

        // For example, 10 loaded trips set from to 9. With one trip or none, from keeps its value.
        if (trips.size>1) {

            from = trips.size -1
        }

    }

    override fun onStop() {

        super.onStop()
    }

    /**
     * The isDisposed != false check passes both before the first request, when the disposable is
     * null, and after the last request has finished.
     */
    override fun loadMore() {

        // Not while a page is still on its way.
        if (canGetMore && tripHistoryDisposable?.isDisposed != false)

            getHistory()
    }

    /**
     * With 10 trips, this is true once position 9 or a later one is fully visible. With no trips,
     * -1 >= -1 also makes it true.
     */
    fun isLastVisible(): Boolean {
        val lastPos: Int =
            layoutManager.findLastCompletelyVisibleItemPosition()

    return lastPos >= validTrips.size - 1
    }

    /**
     * Kept across view recreation for as long as the fragment instance lives. onResume reads it,
     * and onDestroy clears it.
     */
    var validTrips = ArrayList<NewTripsHistoryResponse.Datum>()

}
