/*
 * Robolectric tests that drive each calculator screen the way a user would: fill fields, tap
 * bt_js, then read result texts, ll_result's visibility or the latest toast. The expected strings
 * follow the screens' formulas and formats, so changing a rounding step or a label breaks them.
 */
package com.kc.calculator.kilometre

import android.app.Activity
import android.content.Intent
import android.view.View
import com.kc.calculator.kilometre.ui.convert.base.BLBaseConversionActivity
import com.kc.calculator.kilometre.ui.convert.mortgage.BLMortgageActivity
import com.kc.calculator.kilometre.ui.convert.rate.BLExchangeRateActivity
import com.kc.calculator.kilometre.ui.convert.tax.BLTaxActivity
import com.kc.calculator.kilometre.ui.convert.unit.BLUnitConversionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConvertTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so initViewZs and
     * reset() have already run. The type extra only matters to BLUnitConversionActivity.
     */
    private fun <T : Activity> open(c: Class<T>, type: Int = 0): T =
        Robolectric.buildActivity(c, Intent().putExtra("type", type)).setup().get()

    /**
     * Passes the pairs to type, then clicks bt_js. It returns the activity so a read can follow in
     * the same chain.
     */
    private fun Activity.calc(vararg inputs: Pair<Int, String>): Activity {
        type(*inputs)
        click(findViewById(R.id.bt_js))
        return this
    }

    private fun Activity.shown() = findViewById<View>(R.id.ll_result).visibility

    @Test
    fun mortgageGivesAnnuityAndResetHidesIt() {
        val a = open(BLMortgageActivity::class.java)
            .calc(R.id.et_amount to "1000000", R.id.et_years to "30", R.id.et_rate to "4.9")
        assertEquals(View.VISIBLE, a.shown())
        // With r = 4.9 ÷ 1200 over 360 months, m = 5307.27; the total is m × 360 and the interest
        // is the total minus 1000000.
        assertEquals("每月月供：5307.27", a.text(R.id.tv_monthly))
        assertEquals("还款总额：1910616.19", a.text(R.id.tv_total))
        assertEquals("支付利息：910616.19", a.text(R.id.tv_interest))
        click(a.findViewById(R.id.tv_reset))
        assertEquals(View.GONE, a.shown())
        assertEquals("", a.text(R.id.et_amount))
    }

    @Test
    fun exchangeRateConvertsFromFirstToSecondCurrency() {
        val a = open(BLExchangeRateActivity::class.java).calc(R.id.et_value to "710")
        assertEquals(View.VISIBLE, a.shown())
        // 710 from the first currency into the second prints 100.00 followed by the second
        // currency's full name.
        assertEquals("100.00 美元 USD", a.text(R.id.tv_result))
    }

    @Test
    fun taxAtBandEdgeAndBelowThreshold() {
        val a = open(BLTaxActivity::class.java).calc(R.id.et_salary to "10000", R.id.et_insurance to "2000")
        assertEquals(View.VISIBLE, a.shown())
        // t = 10000 − 2000 − 5000 = 3000 sits exactly on the first limit, so 3% applies: 90.
        assertEquals("个人所得税：90.00", a.text(R.id.tv_tax))
        assertEquals("税后收入：7910.00", a.text(R.id.tv_income))
        val b = open(BLTaxActivity::class.java).calc(R.id.et_salary to "6000", R.id.et_insurance to "1000")
        // t = 6000 − 1000 − 5000 = 0, so no tax is due.
        assertEquals("个人所得税：0.00", b.text(R.id.tv_tax))
        assertEquals("税后收入：5000.00", b.text(R.id.tv_income))
    }

    @Test
    fun unitConversionByFactorAndTemperatureByFormula() {
        val a = open(BLUnitConversionActivity::class.java, 6).calc(R.id.et_value to "1500")
        assertEquals(View.VISIBLE, a.shown())
        assertEquals("1.5 千米", a.text(R.id.tv_result))
        val t = open(BLUnitConversionActivity::class.java, 9).calc(R.id.et_value to "100")
        // 100 × 1.8 + 32 = 212, printed without decimals after trailing zeros are stripped.
        assertEquals("212 华氏度", t.text(R.id.tv_result))
    }

    @Test
    fun unitConversionUsesUnitPickedInDialog() {
        val a = open(BLUnitConversionActivity::class.java, 6)
        // Index 2 of the length list is 厘米, and the from side stays 米.
        pick(a.findViewById(R.id.tv_to), 2)
        assertEquals("到：厘米", a.text(R.id.tv_to))
        // 1 × 1 ÷ 0.01 = 100.
        assertEquals("100 厘米", a.calc(R.id.et_value to "1").text(R.id.tv_result))
    }

    @Test
    fun baseConversionShowsAllBasesAndRefusesForeignDigit() {
        val a = open(BLBaseConversionActivity::class.java).calc(R.id.et_num to "255")
        assertEquals(View.VISIBLE, a.shown())
        assertEquals(listOf("二进制：11111111", "八进制：377", "十进制：255", "十六进制：FF"),
            listOf(R.id.tv_bin, R.id.tv_oct, R.id.tv_dec, R.id.tv_hex).map { a.text(it) })
        val b = open(BLBaseConversionActivity::class.java)
        // Index 0 selects 二进制, so "102" fails toLongOrNull(2). It gets the toast and ll_result
        // stays hidden.
        pick(b.findViewById(R.id.tv_base), 0)
        b.calc(R.id.et_num to "102")
        assertEquals("输入的数字不合法！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, b.shown())
    }

    @Test
    fun emptyInputIsRefused() {
        // Only one of the three fields is filled, so the empty check stops before calculate runs.
        val a = open(BLMortgageActivity::class.java).calc(R.id.et_amount to "1000")
        assertEquals("条件不足！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.shown())
    }
}
