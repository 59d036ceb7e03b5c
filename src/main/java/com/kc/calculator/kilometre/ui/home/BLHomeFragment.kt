/*
 * Home tab: it only shows fragment_home. initView and initData do nothing, so the layout holds all
 * of the content.
 */
package com.kc.calculator.kilometre.ui.home

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseFragment

class BLHomeFragment : BLBaseFragment() {
    override fun setLayoutResId(): Int = R.layout.fragment_home

    override fun initView() {
    }

    override fun initData() {
    }
}
