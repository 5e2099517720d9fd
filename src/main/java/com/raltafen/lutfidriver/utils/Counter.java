package com.raltafen.lutfidriver.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.raltafen.lutfidriver.databinding.ViewCounterBinding;

import java.util.Locale;

/**
 * Timer view of the home screen (layout view_counter). start counts up once a second from a
 * given moment, setTime shows a fixed number of seconds, and stop freezes the shown value.
 */
public class Counter extends FrameLayout {

    private final ViewCounterBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show(Math.max(0, (System.currentTimeMillis() - startTime) / 1000));
            handler.postDelayed(this, 1000);
        }
    };

    public Counter(Context context) {
        this(context, null);
    }

    public Counter(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewCounterBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Shows the time passed since startTime (epoch milliseconds) and keeps it current until stop
     * or setTime is called.
     */
    public void start(long startTime) {
        stop();
        this.startTime = startTime;
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /**
     * Stops counting and shows the given number of seconds.
     */
    public void setTime(long seconds) {
        stop();
        show(seconds);
    }

    // 75 shows "01:15" and 3725 shows "1:02:05".
    private void show(long seconds) {
        if (seconds >= 3600) {
            binding.tvTimer.setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
        } else {
            binding.tvTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
