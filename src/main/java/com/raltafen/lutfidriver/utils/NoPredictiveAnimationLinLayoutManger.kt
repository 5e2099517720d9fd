package com.raltafen.lutfidriver.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical LinearLayoutManager without predictive item animations. The context may be null, as
 * LinearLayoutManager does not use it.
 */
class NoPredictiveAnimationLinLayoutManger(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
