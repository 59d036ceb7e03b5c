/*
 * Adds two indices into names, from and to, to the convert screen. tv_from and tv_to open pickers
 * that change one index and keep the other. calculate parses the single et_value and appends
 * names[to] to what convert returns.
 */
package com.kc.calculator.kilometre.ui.convert

import android.os.Bundle
import com.kc.calculator.kilometre.R

/** A value in a "from" unit shown in a "to" unit, both picked with BLUnitDialog. */
abstract class BLFromToActivity : BLConvertActivity() {
    abstract val names: MutableList<String>

    abstract val pickTitle: String

    protected var from = 0
    protected var to = 1

    /** The value, typed in names[from], written in names[to]. */
    abstract fun convert(value: Double): String

    override val inputIds get() = listOf(R.id.et_value)

    override fun setZsLayoutId() = R.layout.activity_conversion

    /**
     * Reset goes back to the first two names, so names needs at least two entries.
     */
    override fun reset() = select(0, 1)

    private fun select(f: Int, t: Int) {
        from = f
        to = t
        setText(R.id.tv_from, "从：" + names[f])
        setText(R.id.tv_to, "到：" + names[t])
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        super.initViewZs(savedInstanceState)
        pickOn(findViewById(R.id.tv_from), names, pickTitle) { select(it, to) }
        pickOn(findViewById(R.id.tv_to), names, pickTitle) { select(from, it) }
    }

    override fun calculate(values: List<String>): Boolean {
        setText(R.id.tv_result, convert(values[0].toDouble()) + " " + names[to])
        return true
    }
}
