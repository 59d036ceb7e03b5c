/*
 * Accepts e.g. "-3" and "2.50"; refuses "+1", ".5", "3." and "1e3".
 */
package com.kc.calculator.kilometre.util

object CheckNum {
    private val NUMBER = Regex("-?\\d+(\\.\\d+)?")

    /** A plain decimal number as typed: digits, with an optional sign and fraction. */
    fun isNumber(text: String): Boolean = NUMBER.matches(text)
}
