package com.kc.calculator.kilometre.ui.convert.tax

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseActivity
import com.kc.calculator.kilometre.util.CheckNum
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil

/** 个税计算：月工资减五险一金和 5000 起征点，按七级超额累进税率计税。 */
class BLTaxActivity : BLBaseActivity() {

    private val inputs: List<EditText>
        get() = listOf(R.id.et_salary, R.id.et_insurance).map { findViewById(it) }
    private val llResult: View get() = findViewById(R.id.ll_result)

    private val limits = doubleArrayOf(3000.0, 12000.0, 25000.0, 35000.0, 55000.0, 80000.0, Double.MAX_VALUE)
    private val rates = intArrayOf(3, 10, 20, 25, 30, 35, 45)
    private val deductions = intArrayOf(0, 210, 1410, 2660, 4410, 7160, 15160)

    override fun setZsLayoutId() = R.layout.activity_tax

    override fun initZsData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "个税计算"
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_reset).setOnClickListener {
            llResult.visibility = View.GONE
            inputs.forEach { it.setText("") }
        }
        RxUtils.doubleClick(findViewById(R.id.bt_js), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val s = inputs.map { it.text.toString() }
                if (s.any { it.isEmpty() }) return toast("条件不足！")
                if (!s.all { CheckNum.isNumber(it) }) return toast("输入的数字不合法！")
                val base = s[0].toDouble() - s[1].toDouble()
                val t = base - 5000
                val i = limits.indexOfFirst { t <= it }
                val tax = if (t <= 0) 0.0 else t * rates[i] / 100 - deductions[i]
                getSystemService(InputMethodManager::class.java)
                    .hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
                llResult.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tax).text = "个人所得税：%.2f".format(tax)
                findViewById<TextView>(R.id.tv_income).text = "税后收入：%.2f".format(base - tax)
            }
        })
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
