/*
 * Compound view that inflates the progress_button layout into itself and styles its label from the
 * text, textColor and textSize XML attributes. It then switches between a visible progress
 * indicator with an empty label and the stored text. The stored text is set only from XML, so
 * hideProgress always brings back that text, even after setText was called.
 */
package com.raltafen.lutfidriver.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.raltafen.lutfidriver.R

class ProgressButton : ConstraintLayout {
    private var text: String = "START"
    lateinit var progressView: View
    lateinit var textView: TextView

    constructor (context: Context) : super(context) {
        init(context, null, -1, -1)
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, -1, -1)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr, -1)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, i: Int) {
        val v: View = LayoutInflater.from(context).inflate(R.layout.progress_button, this, true)
        progressView = v.findViewById(R.id.progressBar)
        textView = v.findViewById(R.id.text)
        var textColor: Int? = null
        var textSize: Float? = null
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton)
            text = a.getString(R.styleable.ProgressButton_text) ?: text
            // A colour is applied only when attributes exist; without attributes the layout's own
            // colour stays.
            textColor = a.getColor(R.styleable.ProgressButton_textColor, Color.WHITE)
            // A size of 0 means the attribute is unset, so the layout's size is kept. getDimension
            // returns pixels, which is why COMPLEX_UNIT_PX is used.
            textSize = a.getDimension(R.styleable.ProgressButton_textSize, 0f)
        }

        textView.text = text
        if (textColor != null) textView.setTextColor(textColor)
        if (textSize != null) if (textSize != 0f) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * The progress state is not stored separately; it is read back from the indicator's
     * visibility.
     */
    fun isProgress(): Boolean {
        return progressView.visibility == View.VISIBLE
    }

    fun showProgress() {
        progressView.visibility = View.VISIBLE
        textView.text = ""
    }

    fun hideProgress() {
        // INVISIBLE keeps the indicator's space, so the button's size does not change.
        progressView.visibility = View.INVISIBLE
        textView.text = text
    }

    /**
     * Only the shown label changes here; the next hideProgress puts the stored text back.
     */
    fun setText(string: String) {
        textView.text = string
    }
}
