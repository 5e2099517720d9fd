/*
 * Gathers date helpers: showing a Material date picker, building formats and constraints,
 * converting date strings between patterns, and checking the automatic-time setting. Parsing
 * mostly uses Locale.US patterns, while output uses the locale from LocationUtils.getLang(). Every
 * formatter here works in the device's default time zone, except the GMT parse in
 * getDateCurrentTimeZone. Formatting helpers that hit a parse failure return an empty string;
 * geCalendarFROMString lets the exception propagate.
 */
package com.raltafen.lutfidriver.utils

import android.app.Activity
import android.content.Context
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.raltafen.lutfidriver.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object DateTimeUtils {


    interface PickerListener {

         fun onSelect(dateFormatted: String)
    }
    @JvmStatic
    fun datePicker(context: Fragment, calendarConstrains: CalendarConstraints, outputFormate: SimpleDateFormat, dateSelected: Long, listener: PickerListener) {
        val datePickerBuilder =
                MaterialDatePicker.Builder.datePicker().setTheme(0)
                        .setCalendarConstraints(calendarConstrains)
                        .setSelection(dateSelected)

        val datePicker = datePickerBuilder.build()


        // The chosen day arrives as epoch millis, is formatted with outputFormate and handed to
        // the listener only when the user confirms.
        datePicker.addOnPositiveButtonClickListener(object : MaterialPickerOnPositiveButtonClickListener<Long?> {

            override fun onPositiveButtonClick(atTimeInMillis: Long?) {
                val formatted = outputFormate.format(atTimeInMillis)

                    listener.onSelect(formatted)

            }
        })

        // Showing through the fragment's childFragmentManager ties the dialog to that fragment's
        // lifecycle.
        datePicker.show(context.childFragmentManager, datePicker.toString())
    }

    @JvmStatic
    fun getDateformated(format:String?, locale: Locale):SimpleDateFormat{
        val simpleDateFormat = SimpleDateFormat(format, locale)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat
    }

    @JvmStatic
    fun getCalendarConstraintsPointBackward(calendar: Calendar,openAtCalendar:Long): CalendarConstraints {
         val constraintsBuilderToday = CalendarConstraints.Builder()
                .setValidator(DateValidatorPointBackward.before(calendar.timeInMillis))
        constraintsBuilderToday.setOpenAt(openAtCalendar)

        return constraintsBuilderToday.build()
    }

    @JvmStatic
    fun getBeforeNowCalendar (year:Int,month:Int,day:Int):Calendar{
        // Shifts the current moment back by year years, month months and day days while keeping
        // the time of day; for example 2, 0, 0 gives the same day two years ago.
        val calendarbefore2Year = Calendar.getInstance(TimeZone.getDefault())
        calendarbefore2Year.setTimeInMillis(System.currentTimeMillis())
        // Calendar is lenient, so negative results roll back. With day=10 on the 5th of the month,
        // DAY_OF_MONTH becomes -5 and lands in the final days of the previous month.
        calendarbefore2Year.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) - year)
        calendarbefore2Year.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH) - month)
        calendarbefore2Year.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - day)
        return calendarbefore2Year

    }

    @JvmStatic
    fun geCalendarFROMString(currentDate: String,inputFormat:String): Calendar {

        val sdf2 = SimpleDateFormat(inputFormat, java.util.Locale.US)
        sdf2.timeZone = TimeZone.getDefault()

        val now2 = Calendar.getInstance(TimeZone.getDefault())
        // A ParseException from a bad string is not caught here and goes to the caller.
        now2.time = sdf2.parse(currentDate)
        // HOUR is the 12-hour field, so AM/PM stays as parsed. A date-only string parsed at 3 PM
        // gets HOUR 3 and becomes 03:00 AM, with minutes kept from the parse.
        now2.set(Calendar.HOUR, Calendar.getInstance().get(Calendar.HOUR))

        return now2

    }

    @JvmStatic
    fun getFormatedDate(currentDate: String?,inputFormat:String?,outputFormat:String?):String{

        val sdf2 = SimpleDateFormat(inputFormat, java.util.Locale.US)
        sdf2.timeZone = TimeZone.getDefault()

        val sdf = SimpleDateFormat(outputFormat, Locale(LocationUtils.getLang()))
        sdf.timeZone = TimeZone.getDefault()

        try {
            // Input is read with Locale.US digits and written in the app language's locale; on
            // ParseException the stack trace is printed and an empty string is returned.
            return  sdf.format(sdf2.parse(currentDate)) }
        catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }




    /**
     * Reads the string as GMT and writes it in the device zone with the same pattern; 12:00:00 GMT
     * becomes 15:00:00 in a +03:00 zone. Any failure yields an empty string.
     */
    fun getDateCurrentTimeZone(date: String?): String {
        var formatted = ""

        try {
            var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val gmtDate = sdf.parse(date)
            sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale(LocationUtils.getLang()))
            sdf.timeZone = TimeZone.getDefault()
            formatted = sdf.format(gmtDate)

        } catch (e: Exception) {
        }
        return formatted
    }

    @JvmStatic
    fun getTimeAgo(date: String?, ctx: Context?, timeZone: TimeZone):String {

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        sdf.timeZone = timeZone

        val sdfl = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale(LocationUtils.getLang()))
        sdfl.timeZone = TimeZone.getDefault()

        // A GMT time zone means the string is first converted to local time; any other zone means
        // the string is used as given.
        val dateFormated =   if (timeZone.id.equals("GMT",ignoreCase = true)) getDateCurrentTimeZone(date) else date

        try {
            // Returns an absolute timestamp on a 12-hour clock with an AM/PM marker; for example,
            // 15:00:00 becomes 03:00:00 PM.
            return   SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale(LocationUtils.getLang())).format(sdfl.parse(dateFormated))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getformatedDateString(calendar: Calendar, format:String?, lang:String?):String{
        // The text uses English digits and names, and the default zone, whatever lang holds.
        val simpleDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(calendar.time)
    }

    fun  isTimeCorrrect (activity: Activity?):Boolean{
        // AUTO_TIME of 0 means automatic network time is off; the user is shown a dialog and false
        // is returned. A null activity skips the check and counts as correct.
        if (activity !=null && Settings.Global.getInt(activity.contentResolver, Settings.Global.AUTO_TIME, 0) == 0) {
            PopupsUtils.messageDialog(activity,activity.getString(R.string.please_set_time_automaticly),"time")
           return false
        }
        return true

    }
}
