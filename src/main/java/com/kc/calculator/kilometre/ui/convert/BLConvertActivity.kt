/*
 * Shared engine of the calculator screens: subclasses supply the title, input ids, layout and
 * calculate, and this base wires back, reset and the compute button. BLBaseActivity runs
 * initViewZs before initZsData, so listeners are bound before reset() first writes the default
 * choices. A click on bt_js reads every input as text and refuses empty or invalid input with a
 * toast. It then lets calculate fill the result views, hides the keyboard, and only then reveals
 * ll_result. Every subclass layout must contain rl_top, tv_title, ll_result, iv_back, tv_reset and
 * bt_js.
 */
package com.kc.calculator.kilometre.ui.convert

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

/**
 * A convert screen: bt_js checks the inputs (empty: 条件不足！, not a number: 输入的数字不合法！),
 * then shows ll_result with the results; tv_reset hides it and clears the inputs.
 */
abstract class BLConvertActivity : BLBaseActivity() {
    abstract val screenTitle: String

    abstract val inputIds: List<Int>

    /** Writes the results of the typed values; false refuses them as 输入的数字不合法！. */
    abstract fun calculate(values: List<String>): Boolean

    /**
     * By default only what CheckNum.isNumber matches is accepted, e.g. "12.5" or "-3" but not
     * "1e3" or ".5". Subclasses that parse another way override this.
     */
    open fun isValid(value: String) = CheckNum.isNumber(value)

    /** Puts the screen's own choices back to their defaults. */
    open fun reset() {}

    override fun initZsData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = screenTitle
        reset()
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        val inputs = inputIds.map { findViewById<EditText>(it) }
        val llResult = findViewById<View>(R.id.ll_result)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_reset).setOnClickListener {
            llResult.visibility = View.GONE
            inputs.forEach { it.setText("") }
            reset()
        }
        // doubleClick drops repeat taps within a second, so one tap computes once.
        RxUtils.doubleClick(findViewById(R.id.bt_js), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val values = inputs.map { it.text.toString() }
                // Emptiness is checked first, so a half-filled form reports 条件不足！ even when a
                // filled field is also malformed.
                if (values.any { it.isEmpty() }) return toast("条件不足！")
                if (!values.all { isValid(it) } || !calculate(values)) return toast("输入的数字不合法！")
                getSystemService(InputMethodManager::class.java)
                    .hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
                llResult.visibility = View.VISIBLE
            }
        })
    }

    /** A tap on view offers names in BLUnitDialog; onPick gets the chosen position. */
    fun pickOn(view: View, names: MutableList<String>, title: String, onPick: (Int) -> Unit) {
        // Each tap builds a fresh dialog, so names is read when the tap happens.
        RxUtils.doubleClick(view, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = BLUnitDialog(this@BLConvertActivity, names, title)
                dialog.setOnSelectClickListener(object : BLUnitDialog.OnSelectClickListener {
                    override fun onSelect(position: Int) = onPick(position)
                })
                dialog.show()
            }
        })
    }

    fun setText(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
