// Stands in for com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView of the
// material hijri calendar view library.
package com.github.eltohamy.materialhijricalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one month of the Umm al-Qura (Hijri) calendar: a title with the month and year between
 * buttons to the previous and next month, the week days, and the days of the month. Tapping a day
 * selects it and tells the OnDateSelectedListener. Days after the maximum date can't be picked,
 * nor months after its month shown.
 */
public class MaterialHijriCalendarView extends LinearLayout {
    // The Umm al-Qura tables cover the years 1300 to 1600.
    private static final int FIRST_YEAR = 1300;
    private static final int LAST_YEAR = 1600;
    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS = 6;

    private final TextView buttonPast;
    private final TextView buttonFuture;
    private final TextView title;
    private final TextView[] dayViews = new TextView[WEEKS * DAYS_IN_WEEK];
    private final int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    private final int selectionColor;

    // The shown month, counted from 0 as UmmalquraCalendar counts it.
    private int shownYear;
    private int shownMonth;
    private CalendarDay maximumDate;
    private CalendarDay selectedDate;
    private OnDateSelectedListener onDateSelectedListener;

    public MaterialHijriCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        selectionColor = accent.data;
        int cellHeight = dp(40);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        buttonPast = headerButton(context);
        // In this stub the month changes only when these arrow buttons are tapped. The library's
        // view also lets the user swipe between months on a pager.
        buttonPast.setOnClickListener(v -> showMonth(shownYear, shownMonth - 1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        buttonFuture = headerButton(context);
        buttonFuture.setOnClickListener(v -> showMonth(shownYear, shownMonth + 1));
        header.addView(buttonPast, new LayoutParams(cellHeight, cellHeight));
        header.addView(title, new LayoutParams(0, cellHeight, 1));
        header.addView(buttonFuture, new LayoutParams(cellHeight, cellHeight));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String[] weekDayNames = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView weekDay = new TextView(context);
            weekDay.setGravity(Gravity.CENTER);
            // Calendar numbers the week days from SUNDAY (1) to SATURDAY (7).
            weekDay.setText(weekDayNames[(firstDayOfWeek - 1 + i) % DAYS_IN_WEEK + 1]);
            weekDays.addView(weekDay, new LayoutParams(0, cellHeight, 1));
        }
        addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                TextView dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                dayViews[week * DAYS_IN_WEEK + i] = dayView;
                row.addView(dayView, new LayoutParams(0, cellHeight, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        CalendarDay today = CalendarDay.from(new Date());
        showMonth(today.getYear(), today.getMonth() - 1);
    }

    private static TextView headerButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return button;
    }

    /**
     * The latest day that can be picked. The view turns to its month when it shows a later one.
     */
    public void setMaximumDate(CalendarDay maximumDate) {
        this.maximumDate = maximumDate;
        if (maximumDate != null && (shownYear > maximumDate.getYear()
                || shownYear == maximumDate.getYear() && shownMonth > maximumDate.getMonth() - 1)) {
            showMonth(maximumDate.getYear(), maximumDate.getMonth() - 1);
        } else {
            showMonth(shownYear, shownMonth);
        }
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // The previous month's button sits at the start, so its arrow points to the start side.
        boolean rtl = layoutDirection == LAYOUT_DIRECTION_RTL;
        buttonPast.setText(rtl ? "\u203A" : "\u2039");
        buttonFuture.setText(rtl ? "\u2039" : "\u203A");
    }

    /**
     * Shows the month of the given year; a month index of -1 or 12 steps into the year before or
     * after.
     */
    private void showMonth(int year, int month) {
        if (month < 0) {
            year--;
            month = 11;
        } else if (month > 11) {
            year++;
            month = 0;
        }
        shownYear = year;
        shownMonth = month;

        UmmalquraCalendar first = new UmmalquraCalendar(year, month, 1);
        Locale locale = Locale.getDefault();
        title.setText(first.getDisplayName(Calendar.MONTH, Calendar.LONG, locale) + " " + String.format(locale, "%d", year));
        int offset = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        int length = UmmalquraCalendar.lengthOfMonth(year, month);

        for (int i = 0; i < dayViews.length; i++) {
            TextView dayView = dayViews[i];
            int day = i - offset + 1;
            if (day < 1 || day > length) {
                dayView.setText("");
                dayView.setBackground(null);
                dayView.setOnClickListener(null);
                dayView.setClickable(false);
                continue;
            }
            CalendarDay calendarDay = new CalendarDay(year, month + 1, day);
            boolean enabled = maximumDate == null || !calendarDay.isAfter(maximumDate);
            boolean selected = selectedDate != null && selectedDate.getYear() == year
                    && selectedDate.getMonth() == month + 1 && selectedDate.getDay() == day;
            dayView.setText(String.format(locale, "%d", day));
            dayView.setEnabled(enabled);
            dayView.setAlpha(enabled ? 1f : 0.3f);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectionColor);
                dayView.setBackground(circle);
                dayView.setTextColor(Color.WHITE);
            } else {
                dayView.setBackground(null);
                dayView.setTextColor(title.getTextColors());
            }
            if (enabled) {
                dayView.setOnClickListener(v -> selectDay(calendarDay));
            } else {
                dayView.setOnClickListener(null);
                dayView.setClickable(false);
            }
        }

        boolean pastExists = year > FIRST_YEAR || month > 0;
        boolean futureExists = year < LAST_YEAR || month < 11;
        boolean futureAllowed = maximumDate == null || year < maximumDate.getYear()
                || year == maximumDate.getYear() && month + 1 < maximumDate.getMonth();
        setButtonEnabled(buttonPast, pastExists);
        setButtonEnabled(buttonFuture, futureExists && futureAllowed);
    }

    private static void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.3f);
    }

    private void selectDay(CalendarDay day) {
        selectedDate = day;
        showMonth(shownYear, shownMonth);
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(this, day, true);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
