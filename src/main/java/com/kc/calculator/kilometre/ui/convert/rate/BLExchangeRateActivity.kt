package com.kc.calculator.kilometre.ui.convert.rate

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

/** 汇率换算：R.array.rates 每项为“名称 1单位折合人民币”。 */
class BLExchangeRateActivity : BLBaseActivity() {

    private val etValue: EditText get() = findViewById(R.id.et_value)
    private val tvFrom: TextView get() = findViewById(R.id.tv_from)
    private val tvTo: TextView get() = findViewById(R.id.tv_to)
    private val llResult: View get() = findViewById(R.id.ll_result)

    private val rates by lazy { resources.getStringArray(R.array.rates) }
    private val names by lazy { rates.map { it.substringBeforeLast(' ') }.toMutableList() }
    private var from = 0
    private var to = 1

    override fun setZsLayoutId() = R.layout.activity_conversion

    override fun initZsData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "汇率换算"
        select(0, 1)
    }

    private fun select(f: Int, t: Int) {
        from = f
        to = t
        tvFrom.text = "从：" + names[f]
        tvTo.text = "到：" + names[t]
    }

    private fun rate(i: Int) = rates[i].substringAfterLast(' ').toDouble()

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
                getSystemService(InputMethodManager::class.java)
                    .hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
                llResult.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_result).text =
                    "%.2f %s".format(s.toDouble() * rate(from) / rate(to), names[to])
            }
        })
    }

    private fun pick(onPick: (Int) -> Unit) {
        val dialog = BLUnitDialog(this, names, "选择货币")
        dialog.setOnSelectClickListener(object : BLUnitDialog.OnSelectClickListener {
            override fun onSelect(position: Int) = onPick(position)
        })
        dialog.show()
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
