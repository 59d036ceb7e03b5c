/*
 * Shows the tools screen: it pads the top bar so it sits clear of the status bar, then hands each
 * of three images to RxUtils.doubleClick with a callback that opens one of three calculator
 * activities. All wiring happens in initView, and initData does nothing.
 */
package com.kc.calculator.kilometre.ui.tools

import android.widget.ImageView
import android.widget.RelativeLayout

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseFragment
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil

import org.jetbrains.anko.startActivity

class BLToolsFragment:BLBaseFragment() {
    override fun setLayoutResId(): Int = R.layout.fragment_tools

    override fun initView() {
        // requireView() throws if the fragment has no view yet, so initView must run only after
        // the layout is inflated.
        StatusBarUtil.setPaddingSmart(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.rl_tools_top))
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_one),object :RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().startActivity<BLCalSCActivity>()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_two),object :RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().startActivity<BLBMICalculatorActivity>()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_three),object :RxUtils.OnEvent{
            override fun onEventClick() {
                requireActivity().startActivity<BLCalHealthActivity>()
            }
        })
    }

    override fun initData() {
    }

}
