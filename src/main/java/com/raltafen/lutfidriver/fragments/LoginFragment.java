/*
 * Runs the driver login screen, which signs in with a phone number or email plus a password, or
 * with a Facebook, Google or Twitter token. Every path fills a HashMap and passes it to login(),
 * which picks the social or the password endpoint by the presence of a "slug" key and subscribes
 * off the main thread. On success it saves the user, clears the service's cached points, refreshes
 * the push token and hands control to the activity. The shared user field holds the latest social
 * profile and is read again when a failed login leads to registration. The static disposable is
 * released before each new attempt and when the fragment is destroyed.
 */
package com.raltafen.lutfidriver.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.TransitionManager;

import com.raltafen.lutfidriver.Activity.BaseActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Country;
import com.raltafen.lutfidriver.model.CountryCity;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.Device;
import com.raltafen.lutfidriver.utils.FirebaseMessagingService;
import com.raltafen.lutfidriver.utils.LocaleManager;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.SharedData;
import com.raltafen.lutfidriver.utils.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jakewharton.rxbinding3.view.RxView;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class LoginFragment extends BaseFragment {

    private EditText etPassword;

    private Button btnLogin, btnRegister;
    private ConstraintLayout layRoot;

    private AppCompatSpinner spLang;
    private RadioButton btnLoginWithMail, btnLoginWithPhone;
    private EditText etEmail;

    /**
     * Static, so one in-flight login is shared across fragment instances; onSubscribe stores each
     * new subscription here so the next login() or onDestroy can dispose it.
     */
    public static Disposable loginDisbosable;
    private Observable<Response<ApiResponse<User>>> loginObservable;

    private android.widget.ImageButton btnLoginFacebook, btnLoginGoogle, btnLoginTwitter;
    private android.widget.ProgressBar progressBar;

    private CallbackManager callbackManager;

    /**
     * Set by each social callback before loginWithSocial; it keeps its value after that, so a
     * later failed login still sees the last social profile and may open registration with it.
     */
    private User user;
    private String facebookUserToken, facebookUserID;
    private GoogleSignInOptions googleSignInOptions;
    private GoogleSignInClient googleSignInClient;
    private static final int RC_GOOGLE_SIGN_IN = 900916;

    /**
     * Set only by a real touch, so the item listener can ignore the selection made by setSelection
     * in setupLangSwitch.
     */
    private boolean spinnerTouched = false;

    private String imgProfileUrl;
    private CountryPicker countryPicker;

    private BaseFragment fragment;

    private CountryCity countryCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        Device.getAdvId(getMainActivity());
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        this.spLang = rootView.findViewById(R.id.swLang);
        this.layRoot = rootView.findViewById(R.id.layRoot);
        this.etPassword = rootView.findViewById(R.id.etPassword);
        this.etEmail = rootView.findViewById(R.id.etEmail);

        // The picker holds both the country code and the phone number; it is shown or hidden by
        // the two radio buttons below.
        countryPicker = rootView.findViewById(R.id.lay_phone);
        countryPicker.setCcpClicable(true);
        countryPicker.setRtLSupport(false);

        countryPicker.setCountryPickerListener(new CountryPicker.CountryPickerListener() {
            @Override
            public void onCountryPick(Country country) {
            }

            @Override
            public void onListCountries(List<Country> countries) {

                // The country the app already knows wins; otherwise the first entry of the loaded
                // list becomes the default.
                if (LutfiApp.getApplication().getCountryAndCity() != null) {
                    countryCity = LutfiApp.getApplication().getCountryAndCity();
                    countryPicker.setDefaultCountry(countryCity.getCountry());
                } else {
                    countryPicker.setDefaultCountry(countries.get(0));
                }

            }
        });

        rootView.findViewById(R.id.tvForgetPassword).setOnClickListener(v -> {
            fragment = ForgetPasswordFragment.newInstance(null, null);

            getMainActivity().addContentFragment(fragment, true);
        });

        btnRegister = rootView.findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(v -> {
            toRegisterFragment();
        });

        progressBar = rootView.findViewById(R.id.progressBar);

        // Opens the terms page in a browser with the current language in the path, so the language
        // "en" gives ".../en/page/1/view".
        RxView.clicks(rootView.findViewById(R.id.tvTermsLink)).subscribe(o -> {
            startActivity(
                    new Intent(Intent.ACTION_VIEW).setData(
                            Uri.parse("https://driver-app.example/" + LocationUtils.getLang() + "/page/1/view")));
        });

        btnLoginWithPhone = rootView.findViewById(R.id.btnLoginWithPhone);
        btnLoginWithMail = rootView.findViewById(R.id.btnLoginWithMail);

        // Email mode shows the email field and hides the phone picker; the phone listener below
        // does the reverse, and beginDelayedTransition animates the swap.
        btnLoginWithMail.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                TransitionManager.beginDelayedTransition(layRoot);
                countryPicker.setVisibility(View.GONE);
                etEmail.setVisibility(View.VISIBLE);
            }
        });
        btnLoginWithPhone.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                TransitionManager.beginDelayedTransition(layRoot);
                countryPicker.setVisibility(View.VISIBLE);
                etEmail.setVisibility(View.GONE);
            }
        });

        btnLogin = rootView.findViewById(R.id.btnLogin);
        // Validates the chosen mode, builds the request map and calls login(); any failed check
        // returns early and leaves the button clickable.
        btnLogin.setOnClickListener(v -> {
            getMainActivity().hideVirtualKeyBoard();
            HashMap<String, Object> map = new HashMap<>();
            String mobile = "";

            // If neither radio button is checked, neither branch runs, so the request carries an
            // empty mobile and no email.
            if (btnLoginWithPhone.isChecked()) {
                countryPicker.clearFocus();

                if (!countryPicker.isValidPhone()) {
                    return;
                }

                mobile = countryPicker.getPhone();

            } else if (btnLoginWithMail.isChecked()) {

                if (!Utils.Validate(getActivity(),
                        new View[]{etEmail})) {
                    return;
                }

                // In email mode the "mobile" key is still added below with an empty string, so the
                // server receives both keys.
                map.put("email", String.valueOf(etEmail.getText().toString()));
            }

            // The emptiness check looks at the untrimmed text, while the value sent is trimmed on
            // the next step.
            if (etPassword.getText().toString().isEmpty()) {
                etPassword.setError(getString(R.string.password_required));
                return;
            }
            String pass = etPassword.getText().toString().trim();

            map.put("mobile", mobile);
            map.put("password", pass);
            map.put("device_type", "Android");

            // Free-text device description: manufacturer, model, device name, OS release and the
            // device ID, concatenated with labels.
            map.put("other", "Brand : " + Build.MANUFACTURER + " Model: " + Build.MODEL + " Device: " + Build.DEVICE + " Version : "
                    + Build.VERSION.RELEASE + " Serial: " + Device.getDeviceId());
            map.put("lang", LocationUtils.getLang());
            // Blocks repeated taps while the request runs; onNext and onError make the button
            // clickable again.
            btnLogin.setClickable(false);
            login(map);
        });

        // Created here so onActivityResult always has a manager to forward to, even before the
        // Facebook button is tapped.
        callbackManager = CallbackManager.Factory.create();
        btnLoginFacebook = rootView.findViewById(R.id.btnLoginFacebook);
        RxView.clicks(btnLoginFacebook).subscribe(b -> loginFacebook());

        // Asks Google for the email, profile and an ID token for the configured web client; that
        // ID token becomes the access token sent to the server.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestProfile()
                .requestIdToken(getString(R.string.google_web_api_client))
                .build();
        googleSignInClient = GoogleSignIn.getClient(((MainActivity) getActivity()), googleSignInOptions);

        btnLoginGoogle = rootView.findViewById(R.id.btnLoginGoogle);
        btnLoginTwitter = rootView.findViewById(R.id.btnLoginTwitter);

        RxView.clicks(btnLoginGoogle).subscribe(b -> loginGoogle());
        RxView.clicks(btnLoginTwitter).subscribe(b -> LoginByTwitter());
        setupLangSwitch();
        ((BaseActivity) getActivity()).checkForUpdate();
        return rootView;
    }


    private void setupLangSwitch() {
        List<String> langs = Arrays.asList(getResources().getStringArray(R.array.langs));
        // Shows the current language as the selected item by finding its code in the langs array.
        spLang.setSelection(langs.indexOf(LocationUtils.getLang()));

        spLang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerTouched = true;
                }
                // Returning false lets the spinner still handle the touch and open its dropdown.
                return false;
            }
        });
        spLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only react to selections made by the user, not programmatic ones
                if (spinnerTouched) {
                    spinnerTouched = false;
                    // Stores the picked language, then recreates the activity so every screen
                    // reloads its resources in that locale.
                    LocaleManager.setNewLocale(getMainActivity(), spLang.getSelectedItem().toString());
                    getMainActivity().recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void login(HashMap<String, Object> map) {

        LutfiApp.getApplication().getsharedData();

        // Clears any stored pending documents before each attempt, whichever way the user signs
        // in.
        SharedData.delete("pending_docs");

        // Disposes a previous login that may still be retrying, so two responses never race to
        // update this screen.
        Utils.disposeObserver(loginDisbosable);

        // Only loginWithSocial puts "slug" in the map, so this picks the social endpoint for
        // social logins and the password endpoint otherwise.
        if (map.containsKey("slug")) {
            loginObservable = NetworkUtils.cachedApi_Laravel.loginWithSocialMedia(map);
        } else {
            loginObservable = NetworkUtils.cachedApi_Laravel.login(map);
        }
        progressBar.setVisibility(View.VISIBLE);
        loginObservable
                .subscribeOn(Schedulers.io())
                // A failed request is sent again up to 3 times, 3 seconds apart; the next failure
                // goes to onError.
                .retryWhen(errors -> errors
                        .zipWith(Observable.range(1, 4), (error, errorCount) -> errorCount < 4 ? Single.timer(3, TimeUnit.SECONDS) : Single.<Long>error(error))
                        .flatMapSingle(wait -> wait))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ApiResponse<User>>>() {
                    // Keeps the handle in the static field so the request can be cancelled later.
                    @Override
                    public void onSubscribe(Disposable d) {
                        loginDisbosable = d;
                    }

                    @Override
                    public void onNext(Response<ApiResponse<User>> response) {
                        progressBar.setVisibility(View.GONE);
                        btnLogin.setClickable(true);

                        progressBar.setVisibility(View.GONE);

                        // With no body nothing else happens, but the button and progress bar were
                        // already reset above.
                        if (response.body() != null) {

                            boolean status = response.body().getStatus();
                            try {

                                // A true status means the server accepted the credentials and
                                // returned the user to save.
                                if (status) {
                                    user = response.body().getData();
                                    User.saveUser(user);

                                    // Location data collected under a previous account is dropped;
                                    // the running service instance, if any, also clears its
                                    // in-memory list.
                                    MainService.removeCachedPoints();

                                    if (MainService.getinstance() != null) {
                                        MainService.getinstance().clearLocationList();
                                    }
                                    // Sends the push token for the newly saved user, then lets the
                                    // activity route by the account's state.
                                    FirebaseMessagingService.updateYourTokenPlease();
                                    getMainActivity().accountCurrentState();

                                } else {

                                    // A rejected login leads to registration only when the last
                                    // social attempt filled a non-empty slug; a plain password
                                    // failure stays on this screen.
                                    if (user != null && !user.getSocialSlug().isEmpty()) {
                                        toRegisterFragment();
                                    }
                                }
                            } catch (Exception e) {
                                Utils.logToMe("Login", e);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Reached after the retries are spent; the try guards the view calls in
                        // case the fragment's views are no longer usable.
                        try {

                            btnLogin.setClickable(true);
                            progressBar.setVisibility(View.GONE);
                            Utils.logToMe("Login", e);

                        } catch (Exception ex) {
                            Utils.logToMe("Login", ex);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    private void LoginByTwitter() {
        // Signs in through the activity's Twitter client; the name, token and user ID are copied
        // into a new User before the email request.
        getMainActivity().twitterAuthClient.authorize(getActivity(), new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                TwitterAuthToken token = session.getAuthToken();
                user = new User();
                user.setName(session.getUserName());
                user.setSocialSlug("twitter");
                user.setSocialToken(token.token);
                user.setSocialID(String.valueOf(result.data.getUserId()));
                // The social login goes ahead only when the email request succeeds; the returned
                // email itself is not copied into user, and a failure only prints the stack trace.
                getMainActivity().twitterAuthClient.requestEmail(session, new com.twitter.sdk.android.core.Callback<String>() {
                    @Override
                    public void success(Result<String> result) {
                        loginWithSocial(user);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        exception.printStackTrace();
                    }
                });

            }

            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    private void loginFacebook() {
        // A fresh manager replaces the field on each tap, and onActivityResult forwards to
        // whichever one is current, so the callback registered here receives the result.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        user = new User();
                        try {
                            // If there is no current profile or picture, the exception only skips
                            // the image; the login continues without it.
                            Uri imgUri = Profile.getCurrentProfile().getProfilePictureUri(300, 300);
                            imgProfileUrl = imgUri.toString();
                            user.setImage(imgProfileUrl);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The Graph "me" request fills the user from the returned fields, then
                        // adds the access token's user ID and token and calls loginWithSocial;
                        // with a null object no login is sent.
                        GraphRequest req = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                (object, response) -> {
                                    Log.v("LoginByFacebook : ", response.toString());
                                    if (object != null) {
                                        try {
                                            if (object.has("name")) {
                                                user.setName(object.getString("name"));
                                            }

                                            if (object.has("email")) {
                                                user.setEmail(object.getString("email"));
                                            }

                                            if (object.has("birthday")) {
                                                user.setBirth_date(object.getString("birthday"));
                                            }

                                            if (object.has("mobile_phone")) {
                                                user.setMobile(object.getString("mobile_phone"));
                                            }

                                            if (object.has("gender")) {
                                                user.setGender(object.getString("gender"));
                                            }

                                            facebookUserID = loginResult.getAccessToken().getUserId();
                                            facebookUserToken = loginResult.getAccessToken().getToken();

                                            user.setSocialSlug("facebook");
                                            user.setSocialToken(facebookUserToken);
                                            user.setSocialID(facebookUserID);
                                            loginWithSocial(user);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Only id, name, email and gender are requested, so the birthday and
                        // mobile_phone checks above fill values only when the response carries
                        // them anyway.
                        parameters.putString("fields", "id,name,email,gender");

                        req.setParameters(parameters);
                        req.executeAsync();

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        try {
                            exception.printStackTrace();
                            Utils.logToMe("fbEx", exception.getLocalizedMessage());
                            Utils.logToMe(LoginFragment.class.getName(), exception.getMessage());
                        } catch (Exception e) {
                            Utils.logToMe("fbEx", e.getLocalizedMessage());
                        }

                    }
                });
        // Starts the Facebook login; its result comes back through onActivityResult and the
        // callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email,user_gender,user_birthday"));

    }

    private void loginGoogle() {
        // The result arrives in onActivityResult under RC_GOOGLE_SIGN_IN.
        startActivityForResult(googleSignInClient.getSignInIntent(), LoginFragment.RC_GOOGLE_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Facebook manager first; the Google request code is then
        // handled separately.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending login so its callbacks do not touch views of a destroyed fragment.
        Utils.disposeObserver(loginDisbosable);
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and the catch
            // logs its status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                user = new User();
                // No social ID is set for Google; the ID token alone identifies the account to the
                // server.
                user.setSocialSlug("google");
                user.setSocialToken(account.getIdToken());
                if (account.getPhotoUrl() != null) {
                    user.setImage(account.getPhotoUrl().toString());
                }
                user.setName(account.getDisplayName());
                user.setEmail(account.getEmail());
                loginWithSocial(user);
            }


        } catch (ApiException e) {
            Log.w("googlelogin", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Converts a social profile into the request map; only the token, social ID and slug identify
     * the user, with no password, and "slug" makes login() use the social endpoint.
     */
    private void loginWithSocial(User bean) {
        getMainActivity().hideVirtualKeyBoard();

        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", bean.getSocialToken());
        map.put("social_id", bean.getSocialID());
        map.put("slug", bean.getSocialSlug());
        map.put("device_type", "Android");
        // Same device description as the password login sends.
        map.put("other", "Brand : " + Build.MANUFACTURER + " Model: " + Build.MODEL + " Device: " + Build.DEVICE + " Version : "
                + Build.VERSION.RELEASE + " Serial: " + Device.getDeviceId());
        map.put("lang", LocationUtils.getLang());
        login(map);
    }

    private void toRegisterFragment() {
        // Set before the fragment is created so the register screen can tell it was opened from
        // login; user may be null when the register button was tapped without a social attempt.
        RegisterFragment.isFromLogin = true;
        fragment = RegisterFragment.newInstance(user);
        getMainActivity().addContentFragment(fragment, false);
    }

}
