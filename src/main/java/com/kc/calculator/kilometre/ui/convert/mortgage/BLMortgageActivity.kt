package com.kc.calculator.kilometre.ui.convert.mortgage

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
import kotlin.math.pow

/** 房贷计算：等额本息的月供、还款总额和总利息。 */
class BLMortgageActivity : BLBaseActivity() {

    private val inputs: List<EditText>
        get() = listOf(R.id.et_amount, R.id.et_years, R.id.et_rate).map { findViewById(it) }
    private val llResult: View get() = findViewById(R.id.ll_result)

    override fun setZsLayoutId() = R.layout.activity_mortgage

    override fun initZsData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "房贷计算"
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
                val p = s[0].toDouble()
                val n = s[1].toDouble() * 12
                val r = s[2].toDouble() / 1200
                if (p < 0 || n <= 0 || r < 0) return toast("输入的数字不合法！")
                val q = (1 + r).pow(n)
                val m = if (r == 0.0) p / n else p * r * q / (q - 1)
                getSystemService(InputMethodManager::class.java)
                    .hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
                llResult.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_monthly).text = "每月月供：%.2f".format(m)
                findViewById<TextView>(R.id.tv_total).text = "还款总额：%.2f".format(m * n)
                findViewById<TextView>(R.id.tv_interest).text = "支付利息：%.2f".format(m * n - p)
            }
        })
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
