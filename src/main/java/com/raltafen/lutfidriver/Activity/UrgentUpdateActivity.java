/*
 * Shows a screen that plays a Lottie animation and ignores the back button. Each time the
 * animation repeats, the listener calls checkForUpdate; the start, end and cancel callbacks do
 * nothing.
 */
package com.raltafen.lutfidriver.Activity;

import android.animation.Animator;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.raltafen.lutfidriver.R;

public class UrgentUpdateActivity extends BaseActivity {

    private LottieAnimationView lottieAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent_update);
        lottieAnimationView = findViewById(R.id.animation_view);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Runs on each loop of the animation, not when it first starts.
                checkForUpdate();
            }
        });
    }

    /**
     * Left empty without calling super, so the default back handling that would finish the
     * activity never runs.
     */
    @Override
    public void onBackPressed() {

    }
}
