/*
 * Builds coloured text for a TextView fluently: each append records where its piece starts, a
 * colour call spans only that piece, and create puts the whole builder on the view and returns it.
 */
package com.cytaria.wifi.functional.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt

class SYSpanUtils private constructor(private val textView: TextView) {

    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SYSpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    /** Colours the part appended last. */
    fun setForegroundColor(@ColorInt color: Int): SYSpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text appended afterwards from taking on this colour.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView) = SYSpanUtils(textView)
    }
}
