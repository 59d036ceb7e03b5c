/*
 * Dialog with two spinners over the parallel arrays bl_lang_names and bl_lang_codes, so equal
 * indices must name the same language. 确定 hands the listener both codes and both display names,
 * then closes the dialog. 取消 only closes it.
 */
package com.kc.calculator.kilometre.ui.translate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.kc.calculator.kilometre.R

/** Picks a "from" language (自动检测 first) and a "to" language from res/values/bl_languages.xml. */
class BLTranslationDialogBL(@Suppress("UNUSED_PARAMETER") activity: Activity? = null) : DialogFragment() {
    interface OnSelectContentListener {
        fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String)
    }

    private var listener: OnSelectContentListener? = null

    fun setOnSelectButtonListener(listener: OnSelectContentListener) {
        this.listener = listener
    }

    /**
     * The isAdded check keeps a second tap from showing the dialog again while it is attached.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        if (!isAdded) show(fragmentManager, "bl_languages")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, before the dialog window is built, so the no-title style takes
        // effect.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.bldialog_translation, container, false)
        val names = resources.getStringArray(R.array.bl_lang_names)
        val codes = resources.getStringArray(R.array.bl_lang_codes)
        val from = v.findViewById<Spinner>(R.id.sp_from)
        val to = v.findViewById<Spinner>(R.id.sp_to)
        from.adapter = adapter(names.toList())
        // The target list drops the first entry, so 自动检测 can be a source but never a target.
        to.adapter = adapter(names.drop(1))
        to.setSelection(1) // 英语, the default target
        v.findViewById<View>(R.id.tv_lang_cancel).setOnClickListener { dismiss() }
        v.findViewById<View>(R.id.tv_lang_sure).setOnClickListener {
            val f = from.selectedItemPosition
            // The shift by one maps a target position back to the full arrays: position 0 there is
            // names[1].
            val t = to.selectedItemPosition + 1
            // If no listener was set, 确定 only closes the dialog.
            listener?.sure(codes[f], codes[t], names[f], names[t])
            dismiss()
        }
        return v
    }

    private fun adapter(items: List<String>) =
        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items)
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
}
