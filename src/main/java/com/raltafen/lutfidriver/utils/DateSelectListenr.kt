/*
 * Callback that receives the CalendarDay a user selected in the Hijri calendar view.
 */
package com.raltafen.lutfidriver.utils

import com.github.eltohamy.materialhijricalendarview.CalendarDay

interface DateSelectListenr {
    fun OnDateSelect(date: CalendarDay)
}
