/*
 * In each rates entry, the text before the last space is the name, which may itself contain
 * spaces, and the text after it is the rate. convert goes through yuan, value × rate(from) ÷
 * rate(to), printed with two decimals.
 */
package com.kc.calculator.kilometre.ui.convert.rate

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.convert.BLFromToActivity

/** 汇率换算：R.array.rates 每项为“名称 1单位折合人民币”。 */
class BLExchangeRateActivity : BLFromToActivity() {
    override val screenTitle = "汇率换算"

    override val pickTitle = "选择货币"

    /**
     * Lazy, because resources can only be read once the activity is attached.
     */
    private val rates by lazy { resources.getStringArray(R.array.rates) }
    override val names by lazy { rates.map { it.substringBeforeLast(' ') }.toMutableList() }

    private fun rate(i: Int) = rates[i].substringAfterLast(' ').toDouble()

    override fun convert(value: Double) = "%.2f".format(value * rate(from) / rate(to))
}
