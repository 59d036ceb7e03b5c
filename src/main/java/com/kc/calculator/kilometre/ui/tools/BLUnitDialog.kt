/*
 * Shows a list of strings as a full-width sheet at the bottom of the screen and reports the tapped
 * row's index to an optional listener before closing. onCreate sets the layout and window
 * placement first, then initView binds the title, the cancel icon and the adapter. Tapping
 * outside, pressing back or tapping the cancel icon closes it without a callback.
 */
package com.kc.calculator.kilometre.ui.tools

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kc.calculator.kilometre.R

class BLUnitDialog(val activity: Activity, private val data: MutableList<String>,private val title: String="")
    : Dialog(activity, R.style.BLUnitDialogStyle),View.OnClickListener{
    /**
     * Stays null until setOnSelectClickListener is called, and then a row tap only closes the
     * dialog.
     */
    private var mOnSelectClickListener: OnSelectClickListener? =
        null

    private fun initView() {
        findViewById<View>(R.id.iv_dialog_cancel).setOnClickListener(this)
        val tv = findViewById<TextView>(R.id.tv_select_unit)
        tv.text = title
        val rcvCly = findViewById<RecyclerView>(R.id.rcv_cly)
        rcvCly.layoutManager = LinearLayoutManager(activity)
        val adapter = BLClyAdapter()
        rcvCly.adapter = adapter
        adapter.setNewInstance(data)
        // position is the row's index in data, so tapping the third row reports 2.
        adapter.setOnItemClickListener { _, _, position ->
            mOnSelectClickListener?.onSelect(position)
            dismiss()
        }
    }

    override fun onClick(v: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_unit)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        // Show the dialog as a full-width sheet at the bottom of the screen
        val params = window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Runs after setContentView, because the findViewById lookups in initView search the
        // content view set there.
        initView()
    }

    interface OnSelectClickListener {
        fun onSelect(position: Int)
    }

    fun setOnSelectClickListener(onSelectClickListener: OnSelectClickListener?) {
        mOnSelectClickListener = onSelectClickListener
    }

}
