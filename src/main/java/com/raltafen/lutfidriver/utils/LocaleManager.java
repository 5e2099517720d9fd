/*
 * Applies the app language: it is saved under the "lang" preference and set as both the process
 * default Locale and the given context's resource configuration. updateLang also reports the
 * language to the server and then refreshes the stored cancellation reasons in that language.
 */
package com.raltafen.lutfidriver.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.ReasonModel;
import com.raltafen.lutfidriver.model.User;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import retrofit2.Response;

public class LocaleManager {

    /**
     * Holds the running changeLanguage request, so a later updateLang call can dispose it before
     * starting a new one.
     */
    private static Disposable updateLangDisposable = null;


    public static void setLocale(Context context) {
        // The language comes from LocationUtils.getLang().
        setNewLocale(context, LocationUtils.getLang());
    }

    public static void setNewLocale(Context context, String language) {
        // Lowercased before being stored and applied, so "AR" and "ar" give the same locale and
        // saved value.
        persistLanguage(context, language.toLowerCase());
        updateResources(context, language.toLowerCase());
    }

    private static void persistLanguage(Context context, String language) {

        LutfiApp.getApplication().getsharedData().savePref("lang", language);
    }

    private static void updateResources(Context context, String language) {
        Locale locale = new Locale(language.toLowerCase());
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Setting the process default also changes locale-dependent formatting elsewhere, while
        // updateConfiguration changes only this context's resources.
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Sends the language to the server, then reloads cancellation reasons in that language. Emits
     * true once reasons are saved, false when the reasons request fails with an HTTP error.
     * Without a logged-in user, it errors at once.
     */
    public static Observable<Boolean> updateLang(final String lang) {
        return Observable.create(emitter -> {

            if (User.getUser() != null) {
                Utils.disposeObserver(updateLangDisposable);
                NetworkUtils.unCachedApi_Laravel.changeLanguage(User.getApiToken(), lang)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()).subscribe(new Observer<Response<ApiResponse<User>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        updateLangDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<User>> userApiResponse) {
                        // The user is saved only on HTTP success with a true body status, but the
                        // reasons are reloaded even when the language change failed.
                        if (userApiResponse.isSuccessful() && userApiResponse.body().getStatus()) {
                            User.saveUser(userApiResponse.body().getData());
                        }
                        Utils.disposeObserver(updateLangDisposable);
                        NetworkUtils.unCachedApi_Laravel.getReasons(lang).subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io()).subscribe(new DisposableObserver<Response<ReasonModel>>() {
                            @Override
                            public void onNext(Response<ReasonModel> reasonModelResponse) {
                                // An HTTP error keeps the saved reasons and emits false.
                                if (reasonModelResponse.isSuccessful())
                                    LutfiApp.getApplication().saveReasons(reasonModelResponse.body());
                                emitter.onNext(reasonModelResponse.isSuccessful());
                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    // Errors from the reasons request reach the caller; tryOnError
                                    // does not throw when the caller has already disposed.
                                    emitter.tryOnError(e);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.tryOnError(e);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                });
            } else {
                emitter.tryOnError(new Exception());
            }


        });

    }


}
