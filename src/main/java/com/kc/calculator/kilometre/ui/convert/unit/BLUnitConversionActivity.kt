/*
 * Converts within one kind, chosen by the intent's type; the default 6 and any unknown type give
 * length. Each entry is name:factor, the factor being the unit's size in the first unit, so value
 * × factor(from) ÷ factor(to) converts: 1500 米 × 1 ÷ 1000 = 1.5 千米.
 */
package com.kc.calculator.kilometre.ui.convert.unit

import com.kc.calculator.kilometre.ui.convert.BLFromToActivity
import java.math.MathContext

/** 单位换算：按各单位对首个单位的倍数换算，温度按公式换算。 */
class BLUnitConversionActivity : BLFromToActivity() {
    /**
     * Lazy, because the intent is not available while the activity is being constructed.
     */
    private val type by lazy { intent.getIntExtra("type", 6) }
    private val kind by lazy {
        when (type) {
            4 -> "存储换算" to "B:1,KB:1024,MB:1048576,GB:1073741824,TB:1099511627776"
            7 -> "面积换算" to "平方米:1,平方千米:1e6,公顷:1e4,亩:666.6666666667,平方厘米:1e-4,平方英尺:0.09290304"
            8 -> "体积换算" to "立方米:1,升:1e-3,毫升:1e-6,加仑:0.003785411784"
            9 -> "温度换算" to "摄氏度,华氏度,开尔文"
            10 -> "速度换算" to "米/秒:1,千米/时:0.2777777778,英里/时:0.44704,节:0.5144444444"
            11 -> "时间换算" to "秒:1,分钟:60,小时:3600,天:86400,周:604800,年:31536000"
            12 -> "重量换算" to "千克:1,克:1e-3,吨:1000,斤:0.5,磅:0.45359237,盎司:0.028349523125"
            else -> "长度换算" to "米:1,千米:1000,厘米:0.01,毫米:1e-3,英寸:0.0254,英尺:0.3048,英里:1609.344"
        }
    }
    override val screenTitle by lazy { kind.first }

    override val pickTitle = "选择单位"

    private val units by lazy { kind.second.split(",") }
    override val names by lazy { units.map { it.substringBefore(':') }.toMutableList() }

    private fun factor(i: Int) = units[i].substringAfter(':').toDouble()

    /**
     * Temperature names carry no factor, and factor() would fail parsing a bare name, so type 9
     * bypasses it. Instead the value goes through Celsius: 100 摄氏度 × 1.8 + 32 = 212 华氏度.
     */
    private fun temperature(x: Double): Double {
        val c = when (from) { 1 -> (x - 32) / 1.8; 2 -> x - 273.15; else -> x }
        return when (to) { 1 -> c * 1.8 + 32; 2 -> c + 273.15; else -> c }
    }

    override fun convert(value: Double): String {
        val v = if (type == 9) temperature(value) else value * factor(from) / factor(to)
        // Rounds to 10 significant digits and drops trailing zeros. toPlainString then prints 1 米
        // in 厘米 as "100" rather than the 1E+2 that stripTrailingZeros leaves.
        return v.toBigDecimal().round(MathContext(10)).stripTrailingZeros().toPlainString()
    }
}
