package com.kc.calculator.kilometre.ui.convert.unit

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseActivity
import com.kc.calculator.kilometre.ui.tools.BLUnitDialog
import com.kc.calculator.kilometre.util.CheckNum
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil
import java.math.MathContext

/** 单位换算：按各单位对首个单位的倍数换算，温度按公式换算。 */
class BLUnitConversionActivity : BLBaseActivity() {

    private val etValue: EditText get() = findViewById(R.id.et_value)
    private val tvFrom: TextView get() = findViewById(R.id.tv_from)
    private val tvTo: TextView get() = findViewById(R.id.tv_to)
    private val llResult: View get() = findViewById(R.id.ll_result)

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
    private val units by lazy { kind.second.split(",") }
    private val names by lazy { units.map { it.substringBefore(':') }.toMutableList() }
    private var from = 0
    private var to = 1

    override fun setZsLayoutId() = R.layout.activity_conversion

    override fun initZsData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = kind.first
        select(0, 1)
    }

    private fun select(f: Int, t: Int) {
        from = f
        to = t
        tvFrom.text = "从：" + names[f]
        tvTo.text = "到：" + names[t]
    }

    private fun factor(i: Int) = units[i].substringAfter(':').toDouble()

    private fun convert(x: Double): Double {
        if (type != 9) return x * factor(from) / factor(to)
        val c = when (from) { 1 -> (x - 32) / 1.8; 2 -> x - 273.15; else -> x }
        return when (to) { 1 -> c * 1.8 + 32; 2 -> c + 273.15; else -> c }
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(tvFrom, object : RxUtils.OnEvent {
            override fun onEventClick() = pick { select(it, to) }
        })
        RxUtils.doubleClick(tvTo, object : RxUtils.OnEvent {
            override fun onEventClick() = pick { select(from, it) }
        })
        findViewById<View>(R.id.tv_reset).setOnClickListener {
            llResult.visibility = View.GONE
            etValue.setText("")
            select(0, 1)
        }
        RxUtils.doubleClick(findViewById(R.id.bt_js), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val s = etValue.text.toString()
                if (s.isEmpty()) return toast("条件不足！")
                if (!CheckNum.isNumber(s)) return toast("输入的数字不合法！")
                val v = convert(s.toDouble()).toBigDecimal().round(MathContext(10)).stripTrailingZeros()
                getSystemService(InputMethodManager::class.java)
                    .hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
                llResult.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_result).text = v.toPlainString() + " " + names[to]
            }
        })
    }

    private fun pick(onPick: (Int) -> Unit) {
        val dialog = BLUnitDialog(this, names, "选择单位")
        dialog.setOnSelectClickListener(object : BLUnitDialog.OnSelectClickListener {
            override fun onSelect(position: Int) = onPick(position)
        })
        dialog.show()
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
