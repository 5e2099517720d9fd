// Stands in for com.github.eltohamy.materialhijricalendarview.CalendarDay of the material hijri
// calendar view library.
package com.github.eltohamy.materialhijricalendarview;

import androidx.annotation.NonNull;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * A day of the Umm al-Qura (Hijri) calendar. The month counts from 1 (Muharram) to 12
 * (Dhu al-Hijjah), as it is written in a date such as 1425-7-12.
 */
public final class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The Hijri day on which the given moment falls, in the default time zone.
     */
    @NonNull
    public static CalendarDay from(@NonNull Date date) {
        UmmalquraCalendar calendar = new UmmalquraCalendar();
        calendar.setTime(date);
        // UmmalquraCalendar counts months from 0, as java.util.Calendar does.
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /**
     * From 1 to 12.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    boolean isAfter(@NonNull CalendarDay other) {
        if (year != other.year) {
            return year > other.year;
        }
        if (month != other.month) {
            return month > other.month;
        }
        return day > other.day;
    }

    @NonNull
    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }
}
