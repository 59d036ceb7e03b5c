/*
 * Binds each String item of the list into the tv_cly_item text view of one item_cly row through
 * BaseQuickAdapter.
 */
package com.kc.calculator.kilometre.ui.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.calculator.kilometre.R

//创建适配器，使用BaseQuickAdapter
class BLClyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cly) {
    override fun convert(holder: BaseViewHolder, item: String) {
        //绑定视图控件,例如setText()
        holder.setText(R.id.tv_cly_item,item)
    }
}
