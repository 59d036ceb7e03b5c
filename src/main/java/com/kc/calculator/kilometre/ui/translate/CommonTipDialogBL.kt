/*
 * A custom-layout dialog whose title and message can be set before or after show. The values are
 * kept in mTitle and mMessage and applied in onCreate, when the text views first exist.
 */
package com.kc.calculator.kilometre.ui.translate

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.kc.calculator.kilometre.R

/** A title, a message, 确定 (runs the listener, then closes) and 取消 (closes) unless showCancel is false. */
class CommonTipDialogBL(
    context: Context,
    private var mTitle: String,
    private var mMessage: String,
    private val showCancel: Boolean = true
) : Dialog(context) {
    interface OnClickListen {
        fun onClickConfrim()
    }

    private var listen: OnClickListen? = null
    private var tvTitle: TextView? = null
    private var tvMessage: TextView? = null

    fun setConfirmListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must precede setContentView, because Android refuses window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bldialog_tip)
        tvTitle = findViewById(R.id.tv_tip_title)
        tvMessage = findViewById(R.id.tv_tip_message)
        setTitle(mTitle)
        setType(mMessage)
        findViewById<View>(R.id.tv_tip_cancel).apply {
            visibility = if (showCancel) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
        findViewById<View>(R.id.tv_tip_sure).setOnClickListener {
            // The listener runs before dismiss, so it sees the dialog still open.
            listen?.onClickConfrim()
            dismiss()
        }
    }

    /** Changes the title, also of a dialog already shown; an empty one hides it. */
    fun setTitle(title: String) {
        mTitle = title
        // tvTitle is null until onCreate, so before show only mTitle changes, and onCreate applies
        // it later.
        tvTitle?.text = title
        tvTitle?.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Changes the message, also of a dialog already shown. */
    fun setType(message: String) {
        mMessage = message
        tvMessage?.text = message
    }
}
