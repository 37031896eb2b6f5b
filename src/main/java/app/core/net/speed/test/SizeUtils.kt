package app.core.net.speed.test

import java.util.Locale

object SizeUtils {

    data class Size(val value: Double, val unit: String)

    fun formatKbSize(kb: Long): Size {
        return Size(kb / 1024.0, "MB")
    }

    // Locale.US keeps the '.' so the text can be read back with toFloat()
    fun formatDouble(value: Double): String {
        return String.format(Locale.US, "%.2f", value)
    }
}
