/*
 * Parses one integer written in the chosen base and writes it out in all four bases. base is an
 * index into names and radixes, not the radix itself: the default 2 means 十进制, which is radix 10.
 */
package com.kc.calculator.kilometre.ui.convert.base

import android.os.Bundle
import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.convert.BLConvertActivity

/** 进制转换：把所选进制的整数写成二、八、十、十六进制。 */
class BLBaseConversionActivity : BLConvertActivity() {
    override val screenTitle = "进制转换"

    override val inputIds = listOf(R.id.et_num)

    private val names = mutableListOf("二进制", "八进制", "十进制", "十六进制")
    private val radixes = intArrayOf(2, 8, 10, 16)
    private val results = intArrayOf(R.id.tv_bin, R.id.tv_oct, R.id.tv_dec, R.id.tv_hex)
    private var base = 2

    override fun setZsLayoutId() = R.layout.activity_base_conversion

    private fun select(i: Int) {
        base = i
        setText(R.id.tv_base, names[i])
    }

    override fun reset() = select(2)

    override fun initViewZs(savedInstanceState: Bundle?) {
        super.initViewZs(savedInstanceState)
        pickOn(findViewById(R.id.tv_base), names, "选择进制") { select(it) }
    }

    /** Only the digits of the chosen base. */
    override fun isValid(value: String) = value.toLongOrNull(radixes[base]) != null

    override fun calculate(values: List<String>): Boolean {
        // The isValid override has already refused digits outside the radix and values beyond
        // Long's range, so toLong cannot fail here. For example, "255" in 十进制 gives 11111111, 377,
        // 255 and FF; uppercase changes only the hex letters.
        val v = values[0].toLong(radixes[base])
        results.forEachIndexed { i, id -> setText(id, names[i] + "：" + v.toString(radixes[i]).uppercase()) }
        return true
    }
}
