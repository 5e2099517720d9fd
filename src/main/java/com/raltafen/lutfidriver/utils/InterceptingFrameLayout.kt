/*
 * Lets an externally assigned ViewDragHelper take over touches in this layout. The helper decides
 * whether to intercept, and every event that reaches the layout is passed to it.
 */
package com.raltafen.lutfidriver.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

class InterceptingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Optional; while it is null, interception falls back to plain FrameLayout behaviour.
     */
    var viewDragHelper: ViewDragHelper? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (viewDragHelper != null && viewDragHelper!!.shouldInterceptTouchEvent(ev)) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        viewDragHelper?.processTouchEvent(event)
        // Returning true claims every event, even when no helper is set, so the rest of the
        // gesture keeps arriving here.
        return true
    }
}
