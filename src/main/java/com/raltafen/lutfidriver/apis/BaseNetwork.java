/*
 * Builds Retrofit instances on OkHttp clients that add device and region headers, optional offline
 * HTTP caching, and a check that shows server-reported errors to the user. getRetrofit stores the
 * caching choice and the resolved base URL in static fields and then builds the client, whose
 * builder reads that flag. A system property can point either builder's base URL at another
 * server. The client from getRetrofit, the last Retrofit and the cache are held in static fields,
 * which clean() cancels, drops and empties.
 */
package com.raltafen.lutfidriver.apis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.raltafen.lutfidriver.BuildConfig;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseNetwork {
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_PRAGMA = "Pragma";
    /**
     * Replaced by each getRetrofit or getSocketRetrofit call and cleared by clean().
     */
    private static Retrofit mRetrofit;
    /**
     * Holds only the client made by getRetrofit, so clean() can cancel its queued and running
     * calls.
     */
    private static OkHttpClient client;
    /**
     * Created lazily by provideCache and shared by every cached client until clean() evicts and
     * drops it.
     */
    private static Cache mCache;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Read by getUnsafeOkHttpClient while it builds a client, so it works as a hidden parameter of
     * that method.
     */
    public static boolean cached = false;
    /**
     * The base URL after serverAddress has run, overwritten by both builders.
     */
    static String base = "";

    public static Retrofit getRetrofit(boolean cached, String url) {

        // Set before the client is built, because the client builder reads this field to decide
        // whether to add caching.
        BaseNetwork.cached = cached;
        base = serverAddress(url);

        // A new client is built on every call, so no client is reused between calls.
        client = UnsafeOkHttpClient.getUnsafeOkHttpClient();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return mRetrofit;
    }

    /**
     * Leaves the cached flag as the last getRetrofit call set it, so this client caches only if
     * that earlier call asked for caching. The client is not stored in the field, so clean()
     * cannot cancel its calls.
     */
    public static Retrofit getSocketRetrofit(String url) {
        base = serverAddress(url);
        OkHttpClient client = UnsafeOkHttpClient.getUnsafeOkHttpClient();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return mRetrofit;
    }

    /**
     * The setting "lutfi.server" (a system property such as http://localhost:8080) puts its scheme,
     * host and port in place of the url's; unset, the url stays as it is.
     */
    static String serverAddress(String url) {
        String server = System.getProperty("lutfi.server");
        if (server == null || server.isEmpty())
            return url;
        okhttp3.HttpUrl to = okhttp3.HttpUrl.get(server);
        // HttpUrl.get throws IllegalArgumentException for a value that is not an http or https
        // URL. The path, query and fragment of url are kept. When the setting names no port,
        // port() gives the scheme's default, so a setting of https without a port yields port 443.
        return okhttp3.HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /**
     * Where a reachability check connects: the given host and port, or the server of the setting
     * "lutfi.server" where that is set.
     */
    static java.net.InetSocketAddress reachableAddress(String host, int port) {
        String server = System.getProperty("lutfi.server");
        if (server == null || server.isEmpty())
            return new java.net.InetSocketAddress(host, port);
        okhttp3.HttpUrl to = okhttp3.HttpUrl.get(server);
        // As in serverAddress, a setting without an explicit port gives the scheme default: 80 for
        // http, 443 for https.
        return new java.net.InetSocketAddress(to.host(), to.port());
    }

    /**
     * Returns each response unchanged and reports problems as side effects. A 401 from the network
     * starts token-failure handling, and for a successful JSON response the first message of its
     * error object is shown to the user.
     */
    public static Interceptor errorsInterceptor() {
        return chain -> {
            Response httpResponse;
            try {
                httpResponse = chain.proceed(chain.request());
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

            try {
                if (httpResponse != null) {
                    // networkResponse() is null for answers served only from the cache, so a
                    // cached 401 does not trigger the token check.
                    if (httpResponse.networkResponse() != null) {
                        if (httpResponse.networkResponse().code() == 401) {
                            Utils.tokenVerificationFailed(401);
                        }
                    }
                    if (httpResponse.isSuccessful()) {
                        if (httpResponse.body() != null && httpResponse.body().source() != null) {
                            BufferedSource source = httpResponse.body().source();
                            source.request(Long.MAX_VALUE); // Buffer the entire body.
                            Buffer buffer = source.buffer();
                            Utils.logToMe("BufferSize", String.valueOf(buffer.size()));

                            Charset charset = UTF8;
                            MediaType contentType = httpResponse.body().contentType();
                            if (contentType != null) {
                                // Uses the charset named in Content-Type, or UTF-8 when the header
                                // is missing or names none.
                                charset = contentType.charset(UTF8);
                            }
                            // Reading a clone leaves the buffered bytes in place, so Retrofit's
                            // converter can still read the whole body afterwards.
                            String src = buffer.clone().readString(charset);
                            JSONObject json = null;
                            if (src != null && !src.trim().isEmpty()) {
                                try {
                                    json = new JSONObject(src);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (json != null) {
                                    if (json.has("error")) {
                                        String errorStr = json.get("error").toString();
                                        // A JSON null stringifies as "null", so bodies whose error
                                        // is null or an empty string are skipped.
                                        if (!errorStr.isEmpty() && !errorStr.equalsIgnoreCase("null")) {
                                            // getJSONObject and getJSONArray throw when error, or
                                            // one of its values, is not an object or an array. The
                                            // outer catch prints the exception, and the response
                                            // is still returned.
                                            JSONObject errorObject = json.getJSONObject("error");
                                            Iterator<String> keys = errorObject.keys();
                                            // Keys whose arrays are empty are passed over, and the
                                            // first key with a message ends the loop. For
                                            // {"error":{"phone":["Phone is taken","Too short"]}}
                                            // only "Phone is taken" is shown. A first message of
                                            // "Trip not found", in any letter case, also ends the
                                            // loop but is not shown.
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                JSONArray msgsArray = errorObject.getJSONArray(key);
                                                if (msgsArray.length() > 0) {
                                                    if (!msgsArray.get(0).toString().equalsIgnoreCase("Trip not found")) {
                                                        Utils.displayError(msgsArray.get(0).toString(), false);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            return httpResponse;
        };

    }

    /**
     * Creates the 40 MiB cache (41,943,040 bytes) in an http-cache folder inside the app cache
     * directory on first use. If creation fails, the field stays null, null is returned, and the
     * next call tries again.
     */
    private static Cache provideCache() {
        if (mCache == null) {
            try {
                mCache = new Cache(new File(LutfiApp.getApplication().getCacheDir(), "http-cache"), 40 * 1024 * 1024L);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("provideCache", "Could not create Cache!");
            }

        }
        return mCache;
    }

    private static Interceptor provideCacheInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());

            // re-write response header to force use of cache
            CacheControl cacheControl;
            if (isConnected())
                cacheControl = new CacheControl.Builder()
                        .maxAge(0, TimeUnit.SECONDS)
                        .build();
            else
                cacheControl = new CacheControl.Builder()
                        .maxStale(7, TimeUnit.DAYS)
                        .build();

            return response.newBuilder()
                    .removeHeader(HEADER_PRAGMA)
                    .removeHeader(HEADER_CACHE_CONTROL)
                    .header(HEADER_CACHE_CONTROL, cacheControl.toString())
                    .build();
        };
    }

    /**
     * Application interceptor that rewrites the request only while offline. The rewritten request
     * accepts a stored response up to 7 days past its freshness, so the cache can answer without
     * the network.
     */
    private static Interceptor provideOfflineCacheInterceptor() {
        return chain -> {
            Request request = chain.request();

            if (!isConnected()) {
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(7, TimeUnit.DAYS)
                        .build();

                request = request.newBuilder()
                        .removeHeader(HEADER_PRAGMA)
                        .removeHeader(HEADER_CACHE_CONTROL)
                        .cacheControl(cacheControl)
                        .build();
            }

            return chain.proceed(request);
        };
    }

    /**
     * Any exception, such as an unavailable application or service, counts as offline. That
     * switches both cache interceptors to their offline rules.
     */
    private static boolean isConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    LutfiApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Exception e) {
            Log.w("isConnected", e.toString());
        }

        return false;
    }

    /**
     * Cancels the calls of the client from getRetrofit, drops the Retrofit, and empties and drops
     * the cache so the next cached client makes a new one. The cache is dropped even when eviction
     * throws. The client field itself is kept.
     */
    public static void clean() {
        if (client != null)
            client.dispatcher().cancelAll();
        mRetrofit = null;
        if (mCache != null) {
            try {
                mCache.evictAll();
            } catch (IOException e) {
                Log.e("Lutfi", "Error cleaning http cache");
            }
        }
        mCache = null;
    }

    /**
     * Builds one configured OkHttpClient per call and returns null when any step, such as setting
     * up the trust managers or TLS, throws.
     */
    public static class UnsafeOkHttpClient {
        public static OkHttpClient getUnsafeOkHttpClient() {
            try {
                // Use the platform's default trust store to validate certificate chains
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // The TLS context uses the same trust managers that are later handed to the
                // builder, so the socket factory and the trust manager agree.
                sslContext.init(null, trustManagers, new SecureRandom());

                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                //add timeout for all retrofit requests
                builder.readTimeout(10 * 7, TimeUnit.SECONDS);
                // Connect and write timeouts match the read timeout, 70 seconds each.
                builder.connectTimeout(10 * 7, TimeUnit.SECONDS);
                builder.writeTimeout(10 * 7, TimeUnit.SECONDS);

                // Adds device headers to every request, keeping the original method and body.
                // Region details are added only when a country-and-city selection exists and both
                // ids are above zero. For country 3 and city 12, the User-Agent ends
                // "(country_id:3) (city_id:12)" and srv_id is "3". header() replaces any existing
                // value with the same name.
                builder.addInterceptor(chain -> {
                    Request original = chain.request();
                    Request request;
                    try {
                        if (LutfiApp.getApplication().getCountryAndCity() != null &&
                                LutfiApp.getApplication().getCountryAndCity().getCity().getId() > 0 &&
                                LutfiApp.getApplication().getCountryAndCity().getCountry().getId() > 0) {
                            request = original.newBuilder()
                                    .header("User-Agent", "android (" + Build.VERSION.RELEASE + ") (" + Build.BRAND + ") " + "(country_id:" + LutfiApp.getApplication().getCountryAndCity().getCountry().getId() + ") " + "(city_id:" + LutfiApp.getApplication().getCountryAndCity().getCity().getId() + ")")
                                    .header("Content-Type", "application/json")
                                    .header("srv_id", String.valueOf(LutfiApp.getApplication().getCountryAndCity().getCountry().getId()))
                                    .header("app_version", BuildConfig.VERSION_NAME)
                                    .method(original.method(), original.body())
                                    .build();
                        } else {
                            request = original.newBuilder()
                                    .header("User-Agent", "android (" + Build.VERSION.RELEASE + ") (" + Build.BRAND + ")")
                                    .header("Content-Type", "application/json")
                                    .header("app_version", BuildConfig.VERSION_NAME)
                                    .method(original.method(), original.body())
                                    .build();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the selection, such as a missing city or
                        // country, falls back to the headers without region details.
                        request = original.newBuilder()
                                .header("User-Agent", "android (" + Build.VERSION.RELEASE + ") (" + Build.BRAND + ")")
                                .header("Content-Type", "application/json")
                                .header("app_version", BuildConfig.VERSION_NAME)
                                .method(original.method(), original.body())
                                .build();

                    }

                    return chain.proceed(request);
                });

                // Caching is decided by the static flag at build time. The offline interceptor
                // edits requests before the cache is consulted, while the network interceptor
                // edits only responses that come from the network.
                if (cached) {
                    builder.addInterceptor(provideOfflineCacheInterceptor());
                    builder.addNetworkInterceptor(provideCacheInterceptor());
                    builder.cache(provideCache());
                }
                // The first trust manager is cast to X509TrustManager. If it is another type, the
                // cast throws ClassCastException and the method returns null.
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

                // Added last, so it runs innermost among the application interceptors. It receives
                // requests that already carry the device headers and any offline cache rule.
                builder.addInterceptor(errorsInterceptor());
                return builder.build();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
