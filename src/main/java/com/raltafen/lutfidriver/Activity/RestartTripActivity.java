/*
 * Has no screen: on creation it calls Utils.startSrvIfNRunning with itself, then finishes at once.
 */
package com.raltafen.lutfidriver.Activity;

import android.os.Bundle;

import com.raltafen.lutfidriver.utils.Utils;

public class RestartTripActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.startSrvIfNRunning(this);
        finish();
    }
}
