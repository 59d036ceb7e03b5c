package com.kc.calculator.kilometre.ui.convert.base

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseActivity
import com.kc.calculator.kilometre.ui.tools.BLUnitDialog
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil

/** 进制转换：把所选进制的整数写成二、八、十、十六进制。 */
class BLBaseConversionActivity : BLBaseActivity() {

    private val etNum: EditText get() = findViewById(R.id.et_num)
    private val tvBase: TextView get() = findViewById(R.id.tv_base)
    private val llResult: View get() = findViewById(R.id.ll_result)

    private val names = mutableListOf("二进制", "八进制", "十进制", "十六进制")
    private val radixes = intArrayOf(2, 8, 10, 16)
    private val results = intArrayOf(R.id.tv_bin, R.id.tv_oct, R.id.tv_dec, R.id.tv_hex)
    private var base = 2

    override fun setZsLayoutId() = R.layout.activity_base_conversion

    override fun initZsData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "进制转换"
        select(2)
    }

    private fun select(i: Int) {
        base = i
        tvBase.text = names[i]
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(tvBase, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = BLUnitDialog(this@BLBaseConversionActivity, names, "选择进制")
                dialog.setOnSelectClickListener(object : BLUnitDialog.OnSelectClickListener {
                    override fun onSelect(position: Int) = select(position)
                })
                dialog.show()
            }
        })
        findViewById<View>(R.id.tv_reset).setOnClickListener {
            llResult.visibility = View.GONE
            etNum.setText("")
            select(2)
        }
        RxUtils.doubleClick(findViewById(R.id.bt_js), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val s = etNum.text.toString()
                if (s.isEmpty()) return toast("条件不足！")
                val v = s.toLongOrNull(radixes[base]) ?: return toast("输入的数字不合法！")
                getSystemService(InputMethodManager::class.java)
                    .hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
                llResult.visibility = View.VISIBLE
                results.forEachIndexed { i, id ->
                    findViewById<TextView>(id).text = names[i] + "：" + v.toString(radixes[i]).uppercase()
                }
            }
        })
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
