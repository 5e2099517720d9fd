/*
 * Schedules, cancels and handles two alarms that broadcast back to this receiver. The first is a
 * daily inexact alarm that refreshes the messaging token around 6:30. The second is a one-shot
 * exact alarm, two minutes ahead, that restarts a service. Both schedulers enable the receiver
 * component first. Each cancel method rebuilds the same action and request code so that it matches
 * the scheduled PendingIntent. On boot, onReceive re-arms both alarms, and on the two custom
 * actions it carries out the matching work.
 */
package com.raltafen.lutfidriver.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.raltafen.lutfidriver.Constants
import com.raltafen.lutfidriver.model.User
import java.util.Calendar
import kotlin.jvm.JvmStatic

class AlarmReceiver : BroadcastReceiver() {

    companion object {

        @JvmStatic
        fun setFcmRefreshAlarm(context: Context) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            //enable broadcast
            val receiver = ComponentName(context, AlarmReceiver::class.java)
            val pm = context.packageManager
            // The component is enabled so the alarm's broadcast can reach this receiver;
            // DONT_KILL_APP keeps the running process alive while the setting changes.
            pm.setComponentEnabledSetting(
                    receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            )
            val intent = Intent(context.applicationContext, AlarmReceiver::class.java)
            intent.action = "app.too.captain.REFRESH_FCM_TOKEN"
            // FLAG_CANCEL_CURRENT drops any existing PendingIntent with this request code and
            // action, so calling again replaces the alarm instead of adding a second one.
            val pi = PendingIntent.getBroadcast(
                    context.applicationContext,
                    Constants.REQUEST_REFRESH_FCN_TOKEN,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
            )

            // Set the alarm to start at 6:30 a.m.

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // Only hour and minute are changed, so the trigger is today at 6:30 with the current
            // seconds kept. If that time has already passed, AlarmManager fires the first alarm
            // right away.
            calendar.set(Calendar.HOUR_OF_DAY, 6) //24 hours day tick
            calendar.set(Calendar.MINUTE, 30)
            // Inexact repeating lets the system batch the wakeup, so it may fire later than 6:30,
            // then roughly once per day.
            am.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    pi
            )
        }

        @JvmStatic
        fun setServiceefreshAlarm(context: Context) {
            // Nothing is scheduled or broadcast unless User.isActive() returns true.
            if (User.isActive()) {
                //enable broadcast
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val receiver = ComponentName(context, AlarmReceiver::class.java)
                val pm = context.packageManager
                pm.setComponentEnabledSetting(
                        receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                )
                val intent = Intent(context.applicationContext, AlarmReceiver::class.java)
                intent.action = "app.too.captain.RESTART_SERVICE"
                // This broadcast goes out immediately, so onReceive starts the service now; the
                // alarm below repeats the request later.
                context.sendBroadcast(intent)
                val pi = PendingIntent.getBroadcast(
                        context.applicationContext,
                        Constants.REQUEST_RESTART_SERVICE,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                )


                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 1000 * 60 * 2 = 120000 ms, so the alarm fires two minutes from now.
                    // setExactAndAllowWhileIdle can fire during Doze on API 23+, and older
                    // versions use plain set.
                    am.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis + 1000 * 60 * 2,
                            pi
                    )
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis + 1000 * 60 * 2, pi)
                }
            }
        }

        @JvmStatic
        fun cancelRestartServiceAlarms(context: Context) {
            try {
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(context.applicationContext, AlarmReceiver::class.java)
                intent.action = "app.too.captain.RESTART_SERVICE"
                // FLAG_NO_CREATE only looks up a PendingIntent matching the scheduled one (same
                // action and request code) and yields null when none exists; any exception from
                // cancel is caught and logged.
                val pi = PendingIntent.getBroadcast(
                        context.applicationContext,
                        Constants.REQUEST_RESTART_SERVICE,
                        intent,
                        PendingIntent.FLAG_NO_CREATE
                )
                am.cancel(pi)
            }catch (ex:Exception){
                Utils.logToMe("ec",ex)
            }
        }
        @JvmStatic
        fun cancelFcmServiceAlarms(context: Context) {

            try {
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(context.applicationContext, AlarmReceiver::class.java)
                intent.action = "app.too.captain.REFRESH_FCM_TOKEN"

                // Must use the same action and request code as setFcmRefreshAlarm, or the lookup
                // will not match the scheduled alarm.
                val pi = PendingIntent.getBroadcast(
                        context.applicationContext,
                        Constants.REQUEST_REFRESH_FCN_TOKEN,
                        intent,
                        PendingIntent.FLAG_NO_CREATE
                )
                am.cancel(pi)
            }catch (ex:Exception){
                Utils.logToMe("ec",ex)
            }
        }
    }



    override fun onReceive(context: Context, intent: Intent) {
        try {
            Utils.logToMe("AlarmReceiver-action", intent.action + "")
            // Kotlin's nullable equals returns false for a null action, so the ignoreCase branches
            // below are reached without a crash when the action is null.
            if (intent.action != null && intent.action == "app.too.captain.RESTART_SERVICE") {

                //start service
                Utils.startSrvIfNRunning(context)
            } else if (intent.action.equals("android.intent.action.BOOT_COMPLETED", ignoreCase = true)) {
                //start alarms fcm and service
                setFcmRefreshAlarm(context)
                setServiceefreshAlarm(context)
            } else if (intent.action.equals("app.too.captain.REFRESH_FCM_TOKEN", ignoreCase = true)) {
                FirebaseMessagingService.updateYourTokenPlease()
            }else if (intent.action.equals("app.too.captain.POWER_SAVING_SETTINGS", ignoreCase = true)) {

            }
        } catch (e: Exception) {
            // Any failure in the handlers is logged and swallowed so the broadcast finishes
            // normally.
            Utils.logToMe("RestartTrip", e)
        }
    }


}
