/*
 * t is the monthly income left after insurance and the 5000 threshold. The first band whose limit
 * is ≥ t gives the rate and the quick deduction, and tax = t × rate% − deduction.
 */
package com.kc.calculator.kilometre.ui.convert.tax

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.convert.BLConvertActivity

/** 个税计算：月工资减五险一金和 5000 起征点，按七级超额累进税率计税。 */
class BLTaxActivity : BLConvertActivity() {
    override val screenTitle = "个税计算"

    override val inputIds = listOf(R.id.et_salary, R.id.et_insurance)

    private val limits = doubleArrayOf(3000.0, 12000.0, 25000.0, 35000.0, 55000.0, 80000.0, Double.MAX_VALUE)
    private val rates = intArrayOf(3, 10, 20, 25, 30, 35, 45)
    private val deductions = intArrayOf(0, 210, 1410, 2660, 4410, 7160, 15160)

    override fun setZsLayoutId() = R.layout.activity_tax

    override fun calculate(values: List<String>): Boolean {
        val base = values[0].toDouble() - values[1].toDouble()
        val t = base - 5000
        // The comparison is inclusive, so with salary 10000 and insurance 2000, t = 3000 falls in
        // the first band: tax is 90 and income is 7910. A t of zero or less pays 0.
        val i = limits.indexOfFirst { t <= it }
        val tax = if (t <= 0) 0.0 else t * rates[i] / 100 - deductions[i]
        setText(R.id.tv_tax, "个人所得税：%.2f".format(tax))
        setText(R.id.tv_income, "税后收入：%.2f".format(base - tax))
        return true
    }
}
