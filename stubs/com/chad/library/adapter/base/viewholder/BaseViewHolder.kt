// Replacement for com.chad.library's BaseViewHolder (not served by any registry): the members the app calls.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setText(viewId: Int, value: CharSequence?): BaseViewHolder = apply {
        itemView.findViewById<TextView>(viewId).text = value
    }
}
