/*
 * Builds and posts high-priority notifications. Tapping one sends a broadcast to
 * NotificationReceiver, carrying the type and the optional data as extras. pushNotification
 * enables the receiver component, creates the channel on Android O and later, and posts under the
 * caller's id; any exception is logged and swallowed. getBitmapFromURL downloads an image for use
 * as the bitmap argument, and because it does blocking network I/O it has to run off the main
 * thread.
 */
package com.raltafen.lutfidriver.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.raltafen.lutfidriver.R
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.JvmStatic

class NotificationUtils {
    companion object {
        @SuppressLint("UnspecifiedImmutableFlag")
        @JvmStatic
        fun pushNotification(context: Context, title: String, msg: String, type: String, id: Int, bitmap: Bitmap?, data: String?) {
            try {
                val mNotificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val CHANNEL_ID = context.getString(R.string.default_notification_channel_id)

                // Forces the receiver enabled so the tap broadcast is delivered even if the
                // component was disabled; DONT_KILL_APP stops the change from killing the app
                // process.
                val receiver = ComponentName(context, NotificationReceiver::class.java)
                val pm: PackageManager = context.packageManager
                pm.setComponentEnabledSetting(
                    receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )

                val intent = Intent(context, NotificationReceiver::class.java)
                intent.putExtra("type", type)
                // The sound is the bundled raw resource, addressed by an android.resource URI
                // built from the package name and the resource id.
                val defaultSound =
                    Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + R.raw.apple)
                // Current milliseconds truncated to Int, keeping only the low 32 bits and possibly
                // negative, give each call its own PendingIntent request code; this is separate
                // from the id used to post.
                val NOTIFICATION_ID = (System.currentTimeMillis()).toInt()
                lateinit var mBuilder: NotificationCompat.Builder
                // Both branches build with CHANNEL_ID; only O and later have channels, so only
                // they create one first.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    createNotificationChannel(context, CHANNEL_ID, defaultSound)
                    mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                } else
                    mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)

                if (data != null)
                    intent.putExtra("data", data)

                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request
                // code, so the newest extras are delivered.
                val contentIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_ID,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT)

                // With no bitmap given, the launcher icon also serves as the large icon; the
                // channel id has no effect before O.
                mBuilder.setContentTitle(title)
                    .setContentText(msg).setAutoCancel(true)
                    .setSound(defaultSound).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(contentIntent)
                    .setChannelId(CHANNEL_ID).setLargeIcon(bitmap
                        ?: BitmapFactory.decodeResource(context.applicationContext.resources, R.mipmap.ic_launcher))


                // PRIORITY_MAX governs display only before O; from O on, the channel's
                // IMPORTANCE_HIGH decides.
                mBuilder.priority = NotificationCompat.PRIORITY_MAX

                // Posting with an id that is already showing replaces that notification.
                mNotificationManager.notify(id, mBuilder.build())
            } catch (e: Exception) {
                Utils.logToMe("pushNotification", e)
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        private fun createNotificationChannel(context: Context, CHANNEL_ID: String, defaultSound: Uri): String {
            val channelId = CHANNEL_ID
            val channelName = context.getString(R.string.app_name)
            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(
                defaultSound,
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            // Values alternate between off and on durations in milliseconds, starting with a 100
            // ms wait.
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            // The bubbles setting exists only from Q onward, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                notificationChannel.setAllowBubbles(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            return channelId
        }


        @JvmStatic
        fun getBitmapFromURL(strURL: String?): Bitmap? {
            return try {
                val url = URL(strURL)
                val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                connection.setDoInput(true)
                connection.connect()
                val input: InputStream = connection.getInputStream()
                BitmapFactory.decodeStream(input)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
