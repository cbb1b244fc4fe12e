package com.dranonix.brainfitbaby.utils

import java.math.BigDecimal
import java.math.RoundingMode

object NumberFormatUtils {
    /**
     * Rounds half up to the given number of decimals: 37.5 with 0 decimals gives 38.
     */
    fun roundFloat(value: Float, decimalPlaces: Int): Float {
        return BigDecimal(value.toString()).setScale(decimalPlaces, RoundingMode.HALF_UP).toFloat()
    }
}
