/*
 * Builds the conversion menu screen, where each button in the fragment's layout is wired through
 * RxUtils.doubleClick to a handler that starts an activity. The mortgage, exchange rate and tax
 * buttons open their screens directly. The other nine buttons pass a type number from 4 to 12 to
 * toConvertDialog, which stores it in mType and hands it to toConvertActivity to choose between
 * the base conversion screen and the unit conversion screen. Every view lookup uses requireView(),
 * so initView only works once the fragment's view exists.
 */
package com.kc.calculator.kilometre.ui.convert

import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseFragment
import com.kc.calculator.kilometre.ui.convert.base.BLBaseConversionActivity
import com.kc.calculator.kilometre.ui.convert.mortgage.BLMortgageActivity
import com.kc.calculator.kilometre.ui.convert.rate.BLExchangeRateActivity
import com.kc.calculator.kilometre.ui.convert.tax.BLTaxActivity
import com.kc.calculator.kilometre.ui.convert.unit.BLUnitConversionActivity
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil

class BLConvertFragment : BLBaseFragment() {

    @JvmField
    var mType = 0

    override fun setLayoutResId(): Int = R.layout.fragment_convert

    override fun initView() {

        // Passes the top RelativeLayout and the host activity to StatusBarUtil; requireActivity()
        // throws if the fragment is not attached.
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_convert_top))

        // The first three buttons start their activities with no extras, so those screens get no
        // type value.
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_mortgage), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity(Intent(requireActivity(), BLMortgageActivity::class.java))
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_rate), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity(Intent(requireActivity(), BLExchangeRateActivity::class.java))
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_tax), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity(Intent(requireActivity(), BLTaxActivity::class.java))
            }
        })

        // The numbers 4 to 12 below are this screen's type codes. Only 5 is treated specially
        // later, and every other code is forwarded as the "type" extra.
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_save), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(4)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_base), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(5)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_length), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(6)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_area), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(7)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_volume), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(8)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_temperature), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(9)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_speed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(10)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_time), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(11)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.con_btn_weight), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toConvertDialog(12)
            }
        })

    }

    /**
     * Left empty because all of this screen's setup happens in initView.
     */
    override fun initData() {

    }

    private fun toConvertDialog(type: Int) {
        mType = type
        // The when has only an else branch, so every type reaches toConvertActivity unchanged.
        when (type) {
            else ->
                toConvertActivity(type)
        }
    }

    // Type 5 opens the base conversion screen; every other type uses the unit conversion screen
    private fun toConvertActivity(type: Int) {
        if (type != 5) {
            // For example, the length button passes 6, so BLUnitConversionActivity receives the
            // extra "type" = 6.
            val intent = Intent(requireActivity(), BLUnitConversionActivity::class.java)
            intent.putExtra("type", type)
            // This launch uses the fragment's own startActivity, while the other launches call it
            // on requireActivity().
            startActivity(intent)
        } else {
            requireActivity().startActivity(Intent(requireActivity(), BLBaseConversionActivity::class.java))
        }
    }
}
