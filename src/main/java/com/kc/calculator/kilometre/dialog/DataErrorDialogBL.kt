/*
 * Builds the whole dialog in its constructor: a title, a message and one positive button that
 * dismisses it. Callers only create it and call show().
 */
package com.kc.calculator.kilometre.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Tells that the entered waist and weight give no result; its button closes it. */
class DataErrorDialogBL(context: Context) : AlertDialog(context) {
    init {
        setTitle("数据错误")
        setMessage("输入的腰围和体重无法计算出结果，请检查后重新输入")
        setButton(BUTTON_POSITIVE, "知道了") { dialog, _ -> dialog.dismiss() }
    }
}
