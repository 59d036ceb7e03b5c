/*
 * Computes an equal-payment loan. Principal, years and annual percent become n months and monthly
 * rate r, and the payment is m = p·r·q/(q−1) with q = (1+r)^n.
 */
package com.kc.calculator.kilometre.ui.convert.mortgage

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.convert.BLConvertActivity
import kotlin.math.pow

/** 房贷计算：等额本息的月供、还款总额和总利息。 */
class BLMortgageActivity : BLConvertActivity() {
    override val screenTitle = "房贷计算"

    override val inputIds = listOf(R.id.et_amount, R.id.et_years, R.id.et_rate)

    override fun setZsLayoutId() = R.layout.activity_mortgage

    override fun calculate(values: List<String>): Boolean {
        val p = values[0].toDouble()
        val n = values[1].toDouble() * 12
        // The annual percent is divided by 100 and by 12, so 4.9 gives r ≈ 0.0040833. Over 360
        // months, 1000000 then costs 5307.27 a month.
        val r = values[2].toDouble() / 1200
        if (p < 0 || n <= 0 || r < 0) return false
        val q = (1 + r).pow(n)
        // At a zero rate q−1 is 0, so the payment is simply p/n.
        val m = if (r == 0.0) p / n else p * r * q / (q - 1)
        setText(R.id.tv_monthly, "每月月供：%.2f".format(m))
        setText(R.id.tv_total, "还款总额：%.2f".format(m * n))
        setText(R.id.tv_interest, "支付利息：%.2f".format(m * n - p))
        return true
    }
}
