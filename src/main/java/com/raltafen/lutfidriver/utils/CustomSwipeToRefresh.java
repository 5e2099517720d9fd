/*
 * A pull-to-refresh layout that steps aside for sideways gestures. It records where a touch starts
 * and, once a move drifts horizontally further than the system touch slop, stops intercepting so
 * child views receive the drag. Other moves fall through to the normal refresh handling.
 */
package com.raltafen.lutfidriver.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private float mPrevX;

    private int mTouchSlop;

    public CustomSwipeToRefresh(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Slop is scaled to screen density, so the threshold is the same physical distance on
        // every device.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The start X is kept for measuring later moves in the same gesture.
                mPrevX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = ev.getX();
                // With a slop of 16 px, down at x 100 and a move to x 120 give 20, which is over
                // 16, so the drag is not intercepted.
                float xDiff = Math.abs(eventX - mPrevX);

                // horizontal drags are left to the child views
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

}
