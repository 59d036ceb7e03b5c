/*
 * Ring tab: it only shows fragment_ring. initView and initData do nothing, so the layout holds all
 * of the content.
 */
package com.kc.calculator.kilometre.ui.ring

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseFragment

class BLRingFragment : BLBaseFragment() {
    override fun setLayoutResId(): Int = R.layout.fragment_ring

    override fun initView() {
    }

    override fun initData() {
    }
}
