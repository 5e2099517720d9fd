package com.raltafen.lutfidriver.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.raltafen.lutfidriver.Activity.FragmentsActivity
import com.raltafen.lutfidriver.Activity.MainActivity
import com.raltafen.lutfidriver.Constants

/**
 * Receives every notification tap and opens the screen for its "type", passing "type" and "data"
 * on unchanged: dashboard messages and ticket replies open FragmentsActivity, anything else
 * MainActivity.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val type = intent.getStringExtra(Constants.EXTRA_TYPE)
        val activityIntent: Intent
        if (type.equals(Constants.TYPE_DASHBOARD_MESSAGE, ignoreCase = true) || type.equals(Constants.TICKET_REPLAY, ignoreCase = true)) {
            activityIntent = Intent(context, FragmentsActivity::class.java)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            activityIntent = Intent(context, MainActivity::class.java)
            // A running MainActivity gets the tap through onNewIntent.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        activityIntent.putExtra(Constants.EXTRA_TYPE, type)
        if (intent.hasExtra(Constants.EXTRA_DATA))
            activityIntent.putExtra(Constants.EXTRA_DATA, intent.getStringExtra(Constants.EXTRA_DATA))
        context.startActivity(activityIntent)
    }
}
