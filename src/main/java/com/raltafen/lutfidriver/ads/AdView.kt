/*
 * A custom layout that inflates LayAddviewBinding and shows ads in its RecyclerView through an
 * AdsAdapter. loadAd fetches every ad group, retries on failure and then submits the ads of the
 * one group it asked for. The single Disposable field links loadAd and onDetachedFromWindow, so a
 * new call or a detach cancels the fetch in flight.
 */
package com.raltafen.lutfidriver.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.raltafen.lutfidriver.apis.NetworkUtils
import com.raltafen.lutfidriver.databinding.LayAddviewBinding
import com.raltafen.lutfidriver.model.ApiResponse
import com.raltafen.lutfidriver.model.User
import com.raltafen.lutfidriver.utils.LocationUtils
import com.raltafen.lutfidriver.utils.Utils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit

import retrofit2.Response

class AdView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    /**
     * Holds the fetch in flight so that loadAd and onDetachedFromWindow can cancel it.
     */
    private var fetchAdsDisposable: Disposable? = null
    private var adsAdapter = AdsAdapter()
    private lateinit var binding:LayAddviewBinding

    companion object {
        /**
         * loadAd compares these values with AdList.id, not AdList.type, so
         * loadAd(AD_TYPE_SIDE_MENU) shows the group whose id is 2.
         */
        const val AD_TYPE_HOME = 1
        const val AD_TYPE_SIDE_MENU = 2
    }
    init {
        binding = LayAddviewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.rvAdds.addItemDecoration(RecyclerViewItemMarginDecoration(4))
        binding.rvAdds.adapter = adsAdapter
        fetchAdsDisposable?.dispose()

    }

    fun loadAd(type: Int) {
        // With no signed-in user, no request is made and the adapter keeps its current list, which
        // starts empty.
        if (User.getUser() == null) {
            return
        }
        // Cancels the earlier fetch so that an older response cannot replace the list after a
        // newer call.
        fetchAdsDisposable?.dispose()
        fetchAdsDisposable = NetworkUtils.unCachedApi_Laravel
            .advertisements(
                User.getApiToken(),
                LocationUtils.getLang()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { x ->
                if (x.isSuccessful.not()) {
                    // An unsuccessful HTTP status becomes an IOException, so it goes through the
                    // same retry path as a network failure.
                    return@flatMap Observable.error<Response<ApiResponse<List<AdList?>?>>>(
                        IOException(
                            "Something went wrong!"
                        )
                    )
                } else Observable.just(x)
            }
            .retryWhen { errors ->
                errors.zipWith(Observable.range(1, 1000)) { _, i -> i }
                    .doOnNext { i: Int? ->
                        println("No. of errors: $i")
                    }
                    .takeWhile { e -> e < 1000 }
                    .flatMapSingle {
                        // Each error waits 5 seconds before resubscribing. takeWhile stops when
                        // the paired count reaches 1000, so after 999 retries the chain completes
                        // without emitting anything.
                        Single.timer(
                            5,
                            TimeUnit.SECONDS
                        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    }
            }.subscribe({ response: Response<ApiResponse<List<AdList?>?>> ->
                try {
                    if (response.isSuccessful) {
                        // A false status, a null body or null data leaves the list unchanged and
                        // reports no error.
                        if (response.body()?.status == true) {
                            response.body()?.let {
                                val list = it.data
                                list?.let {
                                 for (advertisements in list) {
                                        advertisements?.let {
                                        // Null groups are skipped, and the matching group's ads
                                        // replace the adapter's list.
                                        if (advertisements.id == type) {
                                            adsAdapter.submitList(advertisements.ads)
                                            return@let
                                        }
                                }
                                }

                                    }

                            return@let

                            }
                        }
                    }

                } catch (exception: Exception) {
                    // Exceptions thrown while reading the response are logged here rather than
                    // reaching the error handler.
                    Utils.logToMe("adView", exception)
                }
                Utils.disposeObserver(fetchAdsDisposable)
            }, { obj: Throwable -> obj.printStackTrace() })
            { println("onComplete") }
    }

    override fun onDetachedFromWindow() {
        // Stops a pending request or retry timer once the view leaves the window.
        fetchAdsDisposable?.dispose()
        super.onDetachedFromWindow()
    }
}
