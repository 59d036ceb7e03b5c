/*
 * Gives the look of the selected bottom tab. The text colour is resolved through the context from
 * tab_text_selected, while each icon getter returns a fixed mipmap id.
 */
package com.kc.calculator.kilometre.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.kc.calculator.kilometre.R

/** The look of the selected bottom tab. */
object StyleUtils {
    fun getTextColor(context: Context): Int = ContextCompat.getColor(context, R.color.tab_text_selected)

    fun getConvertIcon(context: Context): Int = R.mipmap.ic_convert_selected

    fun getToolsIcon(context: Context): Int = R.mipmap.ic_tools_selected

    fun getHomeIcon(context: Context): Int = R.mipmap.ic_home_selected

    fun getTranslateIcon(context: Context): Int = R.mipmap.ic_translate_selected

    fun getRingIcon(context: Context): Int = R.mipmap.ic_ring_selected
}
