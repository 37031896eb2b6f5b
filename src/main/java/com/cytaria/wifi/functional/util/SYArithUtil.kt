/*
 * Rounds a double half-up to the given decimal places, e.g. 2.345 at scale 2 gives 2.35.
 */
package com.cytaria.wifi.functional.util

import java.math.BigDecimal
import java.math.RoundingMode

object SYArithUtil {
    fun round(value: Double, scale: Int): Double =
        BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
