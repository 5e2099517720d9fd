/*
 * Shows a Hijri calendar in a cancellable dialog with a transparent window. Selection is limited
 * to dates at least 18 years before today, and the first date tapped is passed to the listener
 * before the dialog closes.
 */
package com.raltafen.lutfidriver.utils

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.raltafen.lutfidriver.R
import com.github.eltohamy.materialhijricalendarview.CalendarDay
import com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView
import java.util.Calendar

class HijriCalendarDialog(
    val activity: Activity,
    val dateSelectListenr: DateSelectListenr,
) : AlertDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val v = View.inflate(activity, R.layout.hijri_calendar_dialog, null)
        setContentView(v)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        val calendarView = v.findViewById<MaterialHijriCalendarView>(R.id.calendarView)
        val current = Calendar.getInstance()
        // Moving the year back by 18 sets the latest selectable day: today in year Y becomes the
        // same month and day in Y minus 18, which is then passed to CalendarDay.from.
        current.set(Calendar.YEAR, current.get(Calendar.YEAR) - 18)
        val calenderDay = CalendarDay.from(current.time)
        Utils.logToMe("calendarDay", calenderDay.toString())
        calendarView.setMaximumDate(calenderDay)
        // Each date change both notifies the listener and dismisses the dialog, so each showing
        // reports one selection; the widget and selected arguments are ignored.
        calendarView.setOnDateChangedListener { widget, date, selected ->
            dateSelectListenr.OnDateSelect(date)
            dismiss()
        }
    }
}
