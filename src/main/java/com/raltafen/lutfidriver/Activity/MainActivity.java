/*
 * Picks the content screen for the stored driver account and hosts the shell around it: the drawer
 * with its header, the action bar with the online switch, and the new trip offer sheet. onCreate
 * builds the views, wires the drawer, and registers a fragment callback so the bars appear only
 * while HomeFragment fills the container; a fresh start then shows the account screen and handles
 * the launch intent. Each time the home view is created, showHomeBars refreshes the header, loads
 * reasons and starts the location service once permission is granted. The static instance, the
 * public lastLocation and HomeFragment's static trip are shared with the fragments, and every
 * subscription kept in a field is disposed in onDestroy.
 */
package com.raltafen.lutfidriver.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.ads.AdView;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.databinding.ActivityMainBinding;
import com.raltafen.lutfidriver.databinding.NavHeaderBinding;
import com.raltafen.lutfidriver.fragments.AccountActivationFragment;
import com.raltafen.lutfidriver.fragments.ContactUsFragment;
import com.raltafen.lutfidriver.fragments.ForgetPasswordFragment;
import com.raltafen.lutfidriver.fragments.HelpFragment;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.fragments.LoginFragment;
import com.raltafen.lutfidriver.fragments.MobVerificationFragment;
import com.raltafen.lutfidriver.fragments.ProfileFragment;
import com.raltafen.lutfidriver.fragments.RegisterCarFragment;
import com.raltafen.lutfidriver.fragments.RegisterDocFragment;
import com.raltafen.lutfidriver.fragments.ShareAppFragment;
import com.raltafen.lutfidriver.fragments.SupportFragment;
import com.raltafen.lutfidriver.model.AccurateLocation;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.DateTimeUtils;
import com.raltafen.lutfidriver.utils.GeoLocationManger;
import com.raltafen.lutfidriver.utils.LocaleManager;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.NewTripListenr;
import com.raltafen.lutfidriver.utils.PermissionListner;
import com.raltafen.lutfidriver.utils.PopupsUtils;
import com.raltafen.lutfidriver.utils.PowerOptionsDialog;
import com.raltafen.lutfidriver.utils.TripDialog;
import com.raltafen.lutfidriver.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * The single main screen. It routes the driver by account state (login, verification, car,
 * documents, activation, home), hosts the drawer and the online switch, and opens new trip
 * offers.
 */
public class MainActivity extends BaseActivity implements NewTripListenr {

    private static final int LOCATION_PERMISSION_CODE = 191;
    /**
     * Both permissions are checked and requested as one set, before home for the early fixes and
     * on home for the service start.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so a
     * newer activity created before an older one is destroyed keeps its reference.
     */
    private static MainActivity instance;
    /**
     * The most recently opened offer sheet; each openNewTripDialog call overwrites it.
     */
    public TripDialog tripDialog;
    /**
     * Starts as the fix stored under "location", then follows live fixes while the account is not
     * yet active; stays null when nothing is stored and no live fix arrives.
     */
    public AccurateLocation lastLocation;
    /**
     * Created on every onCreate; onActivityResult hands it each result, so a sign-in started from
     * a screen in this activity can complete.
     */
    public TwitterAuthClient twitterAuthClient;

    private ActivityMainBinding binding;
    private NavHeaderBinding navHeader;
    private GeoLocationManger geoLocationManger;
    /**
     * Each subscription is kept so a repeated call can dispose the previous one and onDestroy can
     * dispose all of them.
     */
    private Disposable reasonsDisposable;
    private Disposable driverStatusDisposable;
    private Disposable disclosureDisposable;
    /**
     * Also marks that the country lookup was started: once it is set, later fixes only update
     * lastLocation, even if that lookup failed.
     */
    private Disposable countryDisposable;

    /**
     * The live instance, or null when none is created or it was destroyed.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and before any fragment is added.
        LocaleManager.setLocale(this);
        // Set before any fragment is added, because HomeFragment reaches the cancel button and
        // other members through getInstance.
        instance = this;
        twitterAuthClient = new TwitterAuthClient();
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // nav_header is the drawer's header layout (app:headerLayout of navView).
        navHeader = NavHeaderBinding.bind(binding.navView.getHeaderView(0));
        // Only sets listeners; the drawer stays locked closed until showHomeBars unlocks it on the
        // home screen.
        setupDrawer();
        // The menu button is inside the action bar, which is visible only on home, so the drawer
        // cannot be opened from other screens.
        binding.actionBar.ivMenu.setOnClickListener(v -> binding.drawerRootLayout.openDrawer(GravityCompat.START));
        binding.actionBar.ivBack.setOnClickListener(v -> onBackPressed());

        // The action bar and drawer belong to the home screen only; every screen shown in the
        // container sets them.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // Fragments hosted elsewhere have another id and leave the bars untouched; the
                // false flag also keeps child fragments from triggering this callback.
                if (f.getId() == R.id.container) showHomeBars(f instanceof HomeFragment);
            }
        }, false);

        // Runs on every creation, recreation included, so lastLocation is restored from the stored
        // fix even when the screens come back from saved state.
        startLocationBeforeHome();

        // A recreated activity gets its screens back from the fragment manager, and its intent
        // was already handled.
        if (savedInstanceState == null) {
            // The account screen is committed first, so an offer sheet or popup opened by
            // handleIntent appears over it.
            accountCurrentState();
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see this intent rather than the one that first started the
        // activity.
        setIntent(intent);
        // Any other start, such as after a session ended, shows the screen for the account state.
        if (!handleIntent(intent)) accountCurrentState();
    }

    /**
     * New trip offers, the GPS prompt and the passenger's cancel notice arrive as intents from
     * the service and from pushes. Returns false for any other intent.
     */
    private boolean handleIntent(Intent intent) {
        // A null intent counts as unhandled, so onNewIntent falls back to showing the account
        // screen.
        if (intent == null) return false;
        // The action and the "trip" extra are both required; with the action but no extra, control
        // moves on to the next checks, and unless the type is the passenger cancel the method
        // returns false.
        if (Constants.ACTION_NEW_TRIP.equals(intent.getAction()) && intent.hasExtra("trip")) {
            Trip trip = (Trip) intent.getSerializableExtra("trip");
            // A null extra still counts as handled: true is returned and no sheet opens.
            if (trip != null) openNewTripDialog(trip);
        } else if (Constants.ACTION_ENABLE_GPS.equals(intent.getAction())) {
            PopupsUtils.openGpsDialog(this, getString(R.string.enable_gps));
        } else if (Constants.TYPE_PASSENGER_CANCEL.equals(intent.getStringExtra("type"))) {
            // The sender removed the stored trip; the copy held in memory ends with it.
            HomeFragment.trip = null;
            PopupsUtils.passengerCancelDialog(this);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Shows the screen the stored user's account state calls for. Any screens stacked over the
     * current one are dropped first.
     */
    public void accountCurrentState() {
        // Popping with a null name and the inclusive flag empties the whole back stack; a failure
        // here is only logged, and the screen choice below still runs.
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            Utils.logToMe("accountCurrentState", e);
        }
        // The checks run in order and each later one assumes the earlier passed. Example: active
        // 1, a car set, other_data null, so RegisterDocFragment is shown; any active value other
        // than 1, such as 0, sends the driver to mobile verification.
        User user = User.getUser();
        if (user == null) {
            // Account screens are never put on the back stack, so back cannot return to an earlier
            // state.
            addContentFragment(new LoginFragment(), false);
        } else if (user.getActive() != 1) {
            addContentFragment(MobVerificationFragment.newInstance(), false);
        } else if (user.getCar() == null) {
            addContentFragment(RegisterCarFragment.newInstance(), false);
        } else if (user.getOther_data() == null) {
            addContentFragment(RegisterDocFragment.newInstance(), false);
        } else if (user.getAdmin_active() != 1) {
            addContentFragment(AccountActivationFragment.newInstance(), false);
        } else {
            addContentFragment(new HomeFragment(), false);
        }
    }

    /**
     * The fragment's class name is its tag and back stack name, so each screen is shown at most
     * once; asking for one already there brings it back instead.
     */
    public void addContentFragment(Fragment fragment, boolean addToBackStack) {
        try {
            // Example: asking for HomeFragment uses its fully qualified class name, so two
            // HomeFragment objects share one tag.
            String fName = fragment.getClass().getName();
            FragmentManager fragManager = getSupportFragmentManager();
            boolean fragPopBack = false;
            if (fragManager.getBackStackEntryCount() > 0) {
                // With flag 0 the stack pops down to the entry named fName and leaves that entry
                // on top. Example: stack [A, B] and A requested, so B is dropped, A shows again,
                // and the new fragment object is never used.
                fragPopBack = fragManager.popBackStackImmediate(fName, 0);
            }
            // When nothing was popped but a fragment with this tag already sits in the manager,
            // such as a screen added without the back stack, the request is dropped and the
            // existing screen stays.
            if (!fragPopBack && fragManager.findFragmentByTag(fName) == null) {
                FragmentTransaction fragTransaction = fragManager.beginTransaction();
                fragTransaction.replace(R.id.container, fragment, fName);
                fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (addToBackStack) {
                    fragTransaction.addToBackStack(fName);
                }
                // Allows the commit after the state was saved, as happens when a network answer
                // arrives in the background; such a transaction may be lost if the activity is
                // later restored.
                fragTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Utils.logToMe("addContentFragment", e);
        }
    }

    /**
     * Runs each time a view is created in the container; off home the bar is hidden and the drawer
     * locked closed, so the steps below only run for home.
     */
    private void showHomeBars(boolean home) {
        binding.actionBar.getRoot().setVisibility(home ? View.VISIBLE : View.GONE);
        binding.drawerRootLayout.setDrawerLockMode(home ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (!home) return;
        fillNavHeader();
        DateTimeUtils.INSTANCE.isTimeCorrrect(this);
        showPowerOptions();
        navHeader.adView.loadAd(AdView.AD_TYPE_SIDE_MENU);
        // Shows the stored status without sending a request, because setSwitchChecked detaches the
        // listener while it sets the state.
        setSwitchChecked(isOnline());
        // Only loads when no list is held yet.
        getReasons(false);
        startServiceWithLocation();
    }

    /**
     * The service tracks the driver, so it starts once location may be read; a prominent notice
     * comes before the system request.
     */
    private void startServiceWithLocation() {
        // With permission already granted the service starts at once and no notice is shown.
        if (isPermissionsGranted(LOCATION_PERMISSIONS)) {
            Utils.startSrvIfNRunning(this);
            return;
        }
        // Only the latest notice subscription is kept, so a home view created again replaces the
        // earlier one.
        Utils.disposeObserver(disclosureDisposable);
        disclosureDisposable = PopupsUtils.PermessionDisclosureDialog(this, getString(R.string.location_disclosure))
                .subscribe(accepted -> {
                    // Declining sends no system request; the notice is offered again the next time
                    // the home view is created.
                    if (accepted) {
                        requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSION_CODE, new PermissionListner() {
                            @Override
                            public void onPermissionSucced(int requestCode) {
                                Utils.startSrvIfNRunning(MainActivity.this);
                            }

                            @Override
                            public void onPermissionDenied(int requestCode) {
                                // On denial the service is not started; only a toast is shown.
                                Toast.makeText(MainActivity.this, getString(R.string.if_u_need_to_take_this_action_accept_the_permission), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    // Before the home screen no service runs; registration reads lastLocation for the nearest city,
    // and the account screens read the country and city of the first fix from "country_city".
    private void startLocationBeforeHome() {
        if (LutfiApp.getApplication().getsharedData().isPrefExists("location")) {
            // The stored fix is JSON; restoring it here gives registration a location before any
            // new fix comes.
            lastLocation = new Gson().fromJson(LutfiApp.getApplication().getsharedData().getPref("location", ""), AccurateLocation.class);
        }
        // Returns before live updates when User.isActive() is true or the permissions are missing;
        // lastLocation then keeps only the stored value.
        if (User.isActive() || !isPermissionsGranted(LOCATION_PERMISSIONS)) return;
        try {
            // The manager is removed in onDestroy; a failure while creating it is only logged and
            // leaves lastLocation as restored.
            geoLocationManger = new GeoLocationManger(this, 10000, 50f);
            // Observing with the activity as owner stops delivery once the activity is destroyed.
            geoLocationManger.getLocationResult().observe(this, result -> {
                if (result != null && result.getAccurateLocation() != null) {
                    lastLocation = result.getAccurateLocation();
                    // Only the first usable fix triggers the lookup, since countryDisposable is
                    // set by that call.
                    if (countryDisposable == null) saveCountryAndCity(lastLocation);
                }
            });
        } catch (Exception e) {
            Utils.logToMe("GeoLocationManger", e);
        }
    }

    private void saveCountryAndCity(AccurateLocation location) {
        // The answer is observed on the io scheduler because it only writes a preference and
        // touches no view.
        countryDisposable = NetworkUtils.unCachedApi_Laravel.getCountry(location.getLatitude(), location.getLongitude(), LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> {
                    // The data is saved as JSON only when the HTTP call succeeded and the body's
                    // status is true; otherwise nothing is stored and no retry follows.
                    if (response.isSuccessful() && response.body() != null && response.body().getStatus())
                        LutfiApp.getApplication().getsharedData().savePref(Constants.K_COUNTRY_JSON_OBJECT, new Gson().toJson(response.body().getData()));
                }, e -> Utils.logToMe("getCountry", e));
    }

    private void setupDrawer() {
        binding.drawerRootLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Refilled on every opening, so the balance, rating and car reflect the stored
                // user at that moment.
                fillNavHeader();
            }
        });
        // FragmentsActivity receives the screen's simple class name in the "data" extra.
        binding.navFaqs.setOnClickListener(v -> openFragment(HelpFragment.class.getSimpleName()));
        binding.navShare.setOnClickListener(v -> openFragment(ShareAppFragment.class.getSimpleName()));
        binding.navChangeLang.setOnClickListener(v -> chooseLanguage());
        View root = binding.getRoot();
        root.findViewById(R.id.navProfile).setOnClickListener(v -> openFragment(ProfileFragment.class.getSimpleName()));
        root.findViewById(R.id.navSupport).setOnClickListener(v -> openFragment(SupportFragment.class.getSimpleName()));
        root.findViewById(R.id.navContactUs).setOnClickListener(v -> openFragment(ContactUsFragment.class.getSimpleName()));
        // These two entries open their own activities and close the drawer first, so it is shut on
        // return.
        root.findViewById(R.id.navCaptainPortal).setOnClickListener(v -> {
            binding.drawerRootLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(this, CaptainPortalActivity.class));
        });
        root.findViewById(R.id.navPayWithCredit).setOnClickListener(v -> {
            binding.drawerRootLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(this, PayWithCreditActivity.class));
        });
        root.findViewById(R.id.navLogout).setOnClickListener(v -> logout());
    }

    /**
     * Asks the driver to let the app run in the background, until "don't show again" is ticked
     * under either button.
     */
    private void showPowerOptions() {
        // Once the saved flag is true the dialog never shows again.
        if (LutfiApp.getApplication().getsharedData().getPref(Constants.AUTO_START_PREF_KEY, false)) return;
        new PowerOptionsDialog(this, new PowerOptionsDialog.Companion.OnPowerDialogListner() {
            @Override
            public void onCancel(boolean didntShowAgain) {
                // Saves the checkbox as it stands; false keeps the dialog coming each time the
                // home view is created.
                LutfiApp.getApplication().getsharedData().savePref(Constants.AUTO_START_PREF_KEY, didntShowAgain);
            }

            @Override
            public void onOk(boolean didntShowAgain) {
                LutfiApp.getApplication().getsharedData().savePref(Constants.AUTO_START_PREF_KEY, didntShowAgain);
                try {
                    // A device without this settings screen throws, and the error is only logged.
                    startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                } catch (Exception e) {
                    Utils.logToMe("powerSettings", e);
                }
            }
        }).show();
    }

    private void openFragment(String name) {
        binding.drawerRootLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, FragmentsActivity.class).putExtra("data", name));
    }

    private void fillNavHeader() {
        User user = User.getUser();
        // Without a stored user the header keeps its previous contents.
        if (user == null) return;
        // Paying dues by card is offered only where the driver's country takes cards.
        binding.getRoot().findViewById(R.id.navPayWithCredit).setVisibility(
                user.getCountry() != null && user.getCountry().getCredit_card() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(this).load(user.getImage()).placeholder(R.drawable.ic_user).centerCrop().into(navHeader.imgProfileNav);
        navHeader.tvNameNav.setText(user.getName());
        // US formatting always uses a dot, and at most one decimal is shown with trailing zeros
        // dropped: 4.36 becomes "4.4" and 5.0 becomes "5".
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMaximumFractionDigits(1);
        navHeader.tvRating.setText(format.format(user.getRate()));
        navHeader.rtUser.setRating(user.getRate());
        navHeader.tvBalanceValue.setText(String.valueOf(user.getBalance()));
        // No country leaves the currency blank rather than failing.
        navHeader.tvCurrency.setText(user.getCountry() != null ? user.getCountry().getCurrency() : "");
        // Any null link in the car chain throws here; the error is logged, texts set before it
        // stay, and the rest keep their old values.
        try {
            navHeader.tvCarCategory.setText(user.getCar().getCarCategory().getName());
            navHeader.tvCarModelValue.setText(user.getCar().getCarModel().getBrand().getName() + " " + user.getCar().getCarModel().getName());
            navHeader.tvCarPlateNumValue.setText(user.getCar().getNumber());
        } catch (Exception e) {
            Utils.logToMe("navHeaderCar", e);
        }
    }

    private void chooseLanguage() {
        String[] langs = getResources().getStringArray(R.array.langs);
        new AlertDialog.Builder(this)
                .setItems(langs, (dialog, which) -> {
                    // Lowercasing the displayed item gives the code compared with the current
                    // language; choosing the language already in use closes the dialog with no
                    // change.
                    String lang = langs[which].toLowerCase();
                    if (lang.equalsIgnoreCase(LocationUtils.getLang())) return;
                    // The new locale is stored locally before recreate, so the rebuilt screens use
                    // it.
                    LocaleManager.setNewLocale(this, lang);
                    // The server keeps the driver's language and answers with reasons in it; the
                    // screen reloads at once either way.
                    LocaleManager.updateLang(lang).subscribe(saved -> {
                    }, e -> Utils.logToMe("updateLang", e));
                    // The recreated activity gets saved state, so onCreate skips
                    // accountCurrentState and handleIntent and the fragments come back from the
                    // fragment manager.
                    recreate();
                })
                .show();
    }

    private void logout() {
        binding.drawerRootLayout.closeDrawer(GravityCompat.START);
        // The stored user and the trip held in memory are dropped before the restart, so the new
        // activity finds no user and shows login.
        User.remove();
        HomeFragment.trip = null;
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot reach any
        // screen of the old session.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private boolean isOnline() {
        User user = User.getUser();
        // Online means a known status that is neither idle nor offline; no user or a null status
        // counts as offline.
        return user != null && user.getStatus() != null
                && !user.getStatus().equalsIgnoreCase(Constants.STATUS_IDLE)
                && !user.getStatus().equalsIgnoreCase(Constants.KEY_DRIVER_OFFLINE);
    }

    private void setSwitchChecked(boolean checked) {
        // The listener is detached while the state is set, so a state set in code never sends a
        // status request; it is reattached afterwards.
        binding.actionBar.switchDriverStatus.setOnCheckedChangeListener(null);
        binding.actionBar.switchDriverStatus.setChecked(checked);
        binding.actionBar.switchDriverStatus.setOnCheckedChangeListener((buttonView, isChecked) -> changeDriverStatus(isChecked));
    }

    /**
     * Online is "available", offline is "offline". The stored status follows only a confirmed
     * change; otherwise the switch goes back.
     */
    private void changeDriverStatus(boolean online) {
        // Example: turning the switch on sends "available"; a reply whose body has status false
        // sets the switch back to off and leaves the stored status unchanged.
        String status = online ? Constants.STATUS_AVAILABLE : Constants.KEY_DRIVER_OFFLINE;
        HashMap<String, String> body = new HashMap<>();
        body.put("status", status);
        body.put("lang", LocationUtils.getLang());
        // Disabled until the answer arrives, so only one status request is in flight.
        binding.actionBar.switchDriverStatus.setEnabled(false);
        // Drops any earlier request still pending before the new one is subscribed.
        Utils.disposeObserver(driverStatusDisposable);
        NetworkUtils.unCachedApi_Laravel.changeDriverStatus(User.getApiToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        driverStatusDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        binding.actionBar.switchDriverStatus.setEnabled(true);
                        boolean changed = false;
                        try {
                            // The body is read once as JSON; a missing body, an unreadable body or
                            // a missing "status" key all count as not changed.
                            changed = response.isSuccessful() && response.body() != null
                                    && new JSONObject(response.body().string()).getBoolean("status");
                        } catch (Exception e) {
                            Utils.logToMe("changeDriverStatus", e);
                        }
                        if (changed) {
                            User.changeStatus(status);
                        } else {
                            // Goes back through setSwitchChecked, so the revert does not send
                            // another request.
                            setSwitchChecked(!online);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.actionBar.switchDriverStatus.setEnabled(true);
                        // A network error reverts the switch and shows the connection message.
                        setSwitchChecked(!online);
                        Utils.displayError(getString(R.string.connection_error_please_try_again), false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the driver's cancel reasons in the current language into LutfiApp. Without refresh a
     * list already held is kept.
     */
    public void getReasons(boolean refresh) {
        // With refresh false and a list already held, nothing is requested.
        if (!refresh && LutfiApp.getApplication().getReasons() != null) return;
        Utils.disposeObserver(reasonsDisposable);
        // The result is saved on the io scheduler; the list is stored only when the HTTP call
        // succeeded with a body.
        reasonsDisposable = NetworkUtils.unCachedApi_Laravel.getReasons(LocationUtils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null)
                        LutfiApp.getApplication().saveReasons(response.body());
                }, e -> Utils.logToMe("getReasons", e));
    }

    /**
     * Opens the offer sheet; it answers through the NewTripListenr methods below.
     */
    public void openNewTripDialog(Trip trip) {
        // This activity is passed as the listener, so the sheet reports accept, reject and failure
        // back here.
        tripDialog = new TripDialog(this, trip, this);
        tripDialog.show();
    }

    @Override
    public void onTripAccepted(@NonNull Trip trip) {
        // The static trip is set first, so a home screen that appears later shows it.
        HomeFragment.trip = trip;
        // A live home fragment that is attached updates its panel at once.
        if (HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded()) {
            HomeFragment.getInstance().currentTripStatus(trip);
        } else {
            // The home screen reads the accepted trip when it shows.
            accountCurrentState();
        }
    }

    /**
     * A rejected offer changes nothing on this screen.
     */
    @Override
    public void onTripRejected() {
    }

    @Override
    public void onTripFailedToAccept(@NonNull String cause) {
        Utils.showSnackbar(false, cause, this);
    }

    /**
     * HomeFragment sets this button's click handler and shows it only before the trip starts.
     */
    public ImageButton getCancelButton() {
        return binding.actionBar.btnCancel;
    }

    /**
     * Shows the forgotten password steps over the home screen, with the driver's number locked.
     */
    public void changePassword() {
        // Needs a stored user, since its mobile is read directly; the screen goes on the back
        // stack, so back returns to home.
        addContentFragment(ForgetPasswordFragment.newInstance(User.getUser().getMobile(), null), true);
    }

    public void hideVirtualKeyBoard() {
        Utils.hideVirtualKeyBoard(this);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and that back press does nothing else.
        if (binding.drawerRootLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerRootLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // Registration opened from the login screen has nothing under it; back returns to login.
        FragmentManager fragManager = getSupportFragmentManager();
        // Example: no stored user, empty back stack and the registration screen in the container,
        // so login is shown instead of leaving the app.
        if (fragManager.getBackStackEntryCount() == 0 && User.getUser() == null
                && !(fragManager.findFragmentById(R.id.container) instanceof LoginFragment)) {
            addContentFragment(new LoginFragment(), false);
            return;
        }
        // Otherwise the default behaviour pops the back stack or finishes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so a Twitter sign-in started here receives its result.
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Utils.disposeObserver(reasonsDisposable);
        Utils.disposeObserver(driverStatusDisposable);
        Utils.disposeObserver(disclosureDisposable);
        Utils.disposeObserver(countryDisposable);
        // Stops the early location updates, which exist only when startLocationBeforeHome created
        // the manager.
        if (geoLocationManger != null) geoLocationManger.removeUpdate();
        // Cleared only when it still refers to this object, so a newer instance stays reachable.
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
