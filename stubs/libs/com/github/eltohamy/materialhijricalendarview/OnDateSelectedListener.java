// Stands in for com.github.eltohamy.materialhijricalendarview.OnDateSelectedListener of the
// material hijri calendar view library.
package com.github.eltohamy.materialhijricalendarview;

import androidx.annotation.NonNull;

/**
 * Told when the user picks a day in a MaterialHijriCalendarView.
 */
public interface OnDateSelectedListener {
    void onDateSelected(@NonNull MaterialHijriCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
