package com.raltafen.lutfidriver.apis

import com.raltafen.lutfidriver.apis.RXWebSocket.RxWebSocketEvent.RxWebSocketClosed
import com.raltafen.lutfidriver.apis.RXWebSocket.RxWebSocketEvent.RxWebSocketMessage
import com.raltafen.lutfidriver.apis.RXWebSocket.RxWebSocketEvent.RxWebSocketOpen
import com.raltafen.lutfidriver.utils.Utils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

class RXWebSocket {
    interface RxWebSocket {
        fun onDestroy()
        fun onOpen(): Observable<RxWebSocketEvent>
        fun onClose()
        fun isConnected(): Boolean
        fun isConnecting(): Boolean
        fun sendText(text: String): Observable<Boolean>
    }

    sealed class RxWebSocketEvent {
        data class RxWebSocketClosed(val socket: WebSocket, val exception: Exception? = null) : RxWebSocketEvent() {

        }

        data class RxWebSocketMessage(val message: String) : RxWebSocketEvent()
        data class RxWebSocketOpen(val socket: WebSocket) : RxWebSocketEvent()
    }

    @Singleton
    class RxWebSocketImpl(
            private val name:String,
            private val okHttpClient: OkHttpClient,
            private val request: Request) : RxWebSocket {
        private var connected = false
        private var connecting = true
        private var retrying: Disposable? = null


         var thisWebSocket: WebSocket? = null
         // Events come on the socket's thread while subscribers come and go on others: each
         // pass over the list reads a copy of it.
         val subscribers: MutableList<ObservableEmitter<RxWebSocketEvent>> = CopyOnWriteArrayList()

        override fun onOpen(): Observable<RxWebSocketEvent> {
            if (thisWebSocket == null) {
                thisWebSocket = okHttpClient.newWebSocket(this.request, object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        connected = true
                        connecting = false
                        Utils.logToMe(name," Socket connection: onOpen: $response")
                        emitEvent(RxWebSocketOpen(webSocket))
                    }

                    // Emits no event to subscribers; nulling thisWebSocket is what lets the timer
                    // build a fresh socket.
                    override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
                        if (thisWebSocket != null && webSocket != thisWebSocket) return
                        onClose()
                        connected = false
                        connecting = false
                        Utils.logToMe(name,"Socket connection onFailure : ${throwable.message}")
                        thisWebSocket = null
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        Utils.logToMe(name," Socket incomming message : $text")

                        emitEvent(RxWebSocketMessage(text))
                    }

                    // Binary frames are ignored; only text frames reach subscribers.
                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    }

                    // onClosed emits RxWebSocketClosed again, so subscribers can see two per
                    // shutdown. The callbacks of a socket already replaced by a newer one are
                    // left out, so they don't close or null the newer one.
                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        if (thisWebSocket != null && webSocket != thisWebSocket) return
                        Utils.logToMe(name," Socket connection closing : $reason")
                        emitEvent(RxWebSocketClosed(webSocket))
                        connected = false
                        connecting = false
                    }

                     override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        if (thisWebSocket != null && webSocket != thisWebSocket) return
                        Utils.logToMe(name," Socket connection onClosed : $reason")
                        thisWebSocket = null
                        connected = false
                        connecting = false
                        emitEvent(RxWebSocketClosed(webSocket))
                    }
                })
            }
            if (retrying == null) {
                // Runs on the io scheduler, first after 5 s and then every 5 s, until onDestroy
                // or the last subscriber's leaving disposes it; the null check keeps repeated
                // onOpen calls from starting a second timer.
                retrying = Observable.interval(5, 5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe (object : Consumer<Long>{
                            override fun accept(t: Long?) {
                                try {
                                    Utils.logToMe(name,"check connection for socket")
                                    // A 1500 ms TCP connect to a fixed host (or the server of
                                    // the setting lutfi.server) stands in for a network check; on
                                    // IOException the reconnect is skipped until the next tick.
                                    val socket = Socket()
                                    val timeout = 1500
                                    val socketAddress: SocketAddress = BaseNetwork.reachableAddress("8.8.8.8", 53)
                                    socket.connect(socketAddress, timeout)
                                    socket.close()
                                    // Reopens only when idle; connecting starts true, so ticks
                                    // before the first open or failure callback do nothing.
                                    if (!connected && !connecting) {
                                        // Builds a new socket only if thisWebSocket was nulled;
                                        // the returned Observable is dropped, and events still
                                        // reach the emitters already in subscribers.
                                        onOpen()
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }

                        })

            }

            return Observable.create<RxWebSocketEvent> { emitter ->
                subscribers.add(emitter)
                // Once the last subscriber is gone, close the socket and stop the timer that
                // would open it again
                emitter.setDisposable(Disposables.fromRunnable {
                    subscribers.remove(emitter)
                    if (subscribers.isEmpty()) {
                        thisWebSocket?.close(CLOSE_CODE_NORMAL, CLOSE_REASON_DISCONNECTED)
                        thisWebSocket = null
                        retrying?.dispose()
                        retrying = null
                    }
                })
            }
        }

        override fun onClose() {
            thisWebSocket?.cancel()
        }

        override fun isConnected(): Boolean {
            return this.connected
        }

        override fun isConnecting(): Boolean {
            return connecting
        }

        override fun sendText(text: String): Observable<Boolean> {
            // The emitted true only marks that this ran; the Boolean from send is not passed on,
            // and nothing is sent when thisWebSocket is null.
            return Observable.create<Boolean> {
                Utils.logToMe(name," Sending  message : $text")
                this.thisWebSocket?.send(text)
                it.onNext(true)
                it.onComplete()
            }

        }

        private fun emitEvent(rxWebSocketEvent: RxWebSocketEvent) {
            this.subscribers.forEach { it.onNext(rxWebSocketEvent) }
        }

        /**
         * The timer is disposed first so it cannot reopen the socket; every emitter then ends with
         * a plain Exception.
         */
        override fun onDestroy() {
            retrying?.dispose()
            onClose()
            emitError(Exception())
            retrying = null
        }

        private fun emitError(exception: Throwable) {
            subscribers.forEach { it.onError(exception) }
        }
    }

    companion object {
        /**
         * 1000 is the normal closure status code of the WebSocket protocol.
         */
        const val CLOSE_CODE_NORMAL = 1000
        const val CLOSE_REASON_DISCONNECTED = "Disconnected"
    }
}
