/*
 * Gives activities shared helpers for runtime permissions and for Play in-app updates.
 * requestPermissions keeps the caller's listener, then either reports success at once or asks the
 * system, and onRequestPermissionsResult later sends the outcome to that same listener.
 * checkForUpdate creates the AppUpdateManager and starts an immediate update when one is offered.
 * onResume and onActivityResult use that manager and the same request code to resume the flow or
 * react to its result. Until checkForUpdate has run, the manager is null and onResume does nothing
 * about updates.
 */
package com.raltafen.lutfidriver.Activity;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.utils.ConnectionUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.PermissionListner;
import com.raltafen.lutfidriver.utils.SharedData;
import com.raltafen.lutfidriver.utils.Utils;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import io.reactivex.ObservableEmitter;

public class BaseActivity extends AppCompatActivity {


    /**
     * Only the listener from the latest requestPermissions call is kept, so an earlier caller
     * whose request is still pending never gets its result.
     */
    private PermissionListner permissionListner;
    private ObservableEmitter<Boolean> permissionResponse;
    private AppUpdateManager appUpdateManager;


    /**
     * Returns true for a null array, and for an empty one, because the loop never runs; otherwise
     * it stops at the first permission that is not granted.
     */
    public boolean isPermissionsGranted(String[] permissions) {
        boolean permissionsGranted = true;
        if (permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
        }
        return permissionsGranted;
    }


    public void requestPermissions(final String[] permissions, final int requestCode, PermissionListner permissionListner) {
        this.permissionListner = permissionListner;
        // When every permission is already held, no system dialog is shown and success is reported
        // at once, so onRequestPermissionsResult is not called for this request.
        if (isPermissionsGranted(permissions)) {
            permissionListner.onPermissionSucced(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        ConnectionUtils.errorNetworkConnection(true);

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result must be granted. An empty result array, which Android returns when the
        // request is interrupted, is treated as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            if (permissionListner != null) {
                permissionListner.onPermissionSucced(requestCode);
            }
        } else {
            if (permissionListner != null) {
                permissionListner.onPermissionDenied(requestCode);
            }
        }


    }

    // No-op listener registered while an immediate update runs.
    InstallStateUpdatedListener updatelistener = state -> {};


    public void requestPermission() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_APP_UPDATE is the request code passed to startUpdateFlowForResult in
        // checkForUpdate and onResume.
        if (requestCode == Constants.REQUEST_APP_UPDATE) {

            // RESULT_OK means the immediate update finished, so stored shared data is cleared and
            // MainActivity is started in a fresh task. FLAG_ACTIVITY_CLEAR_TASK removes the old
            // activities before this one finishes.
            if (resultCode == RESULT_OK) {


                LutfiApp.getApplication().getsharedData();

                SharedData.reset();
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled update starts the check again, so the user is shown the immediate
                // update once more while it is still available.
                checkForUpdate();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager exists only after checkForUpdate has run in this activity, so activities
        // that never called it skip the resume check.
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                    appUpdateInfo -> {
                        if (appUpdateInfo.updateAvailability()
                                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            // If an in-app update is already running, resume the update.
                            try {
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.IMMEDIATE,
                                        // The current activity making the update request.
                                        this,
                                        // Include a request code to later monitor this update request.
                                        Constants.REQUEST_APP_UPDATE);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    public void checkForUpdate() {
        Utils.logToMe("APPupdate", "Creates instance of the manager");


        try {
            appUpdateManager = AppUpdateManagerFactory.create(this);

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {


                // An update is started only if Play reports one available and allows the IMMEDIATE
                // type; every other case just logs that there is none.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    Utils.logToMe("APPupdate", "App is Updating");


                    appUpdateManager.registerListener(updatelistener);

                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, Constants.REQUEST_APP_UPDATE);

                    } catch (Exception e) {

                        Utils.displayError(e.getMessage(), true);

                        e.printStackTrace();
                    }

                } else {
                    Utils.logToMe("APPupdate", "no App Update");

                }


            });
        } catch (Exception e) {
            Utils.logToMe("APPupdate", e);
        }

    }
}
