/*
 * Shows a height-based calculator screen that reads a height in centimetres or inches, checks it
 * and fills six result views with values derived from it. The unit is held only as the text of
 * tv_height_unit, either "cm" or "in". The unit dialog and the reset action write that text, and
 * both the range check and toShowData read it back. The calculate button validates the input
 * first, then hides the keyboard, and only then does toShowData reveal and fill ll_result.
 */
package com.kc.calculator.kilometre.ui.tools

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseActivity
import com.kc.calculator.kilometre.util.CheckNum
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil

import kotlinx.android.synthetic.main.activity_blcal_sc.*

class BLCalSCActivity : BLBaseActivity() {
    // The synthetic view references used below come from this same layout, imported through
    // activity_blcal_sc.
    override fun setZsLayoutId(): Int {
        return R.layout.activity_blcal_sc
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        tv_title.text = "最佳身材计算器"

        iv_back.setOnClickListener {
            finish()
        }

        RxUtils.doubleClick(rl_select_unit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val typeNames = arrayListOf("厘米", "英寸")

                val typeDialog = BLUnitDialog(this@BLCalSCActivity, typeNames, "选择单位")
                typeDialog.setOnSelectClickListener(object : BLUnitDialog.OnSelectClickListener {
                    override fun onSelect(position: Int) {
                        // Positions follow the order of typeNames; any other position leaves both
                        // labels as they were.
                        if (position == 0) {
                            // These exact strings are compared by the range check and by
                            // toShowData, so changing them here breaks both.
                            tv_height_unit.text = "cm"
                            tv_select_unit.text = "厘米"
                        } else if (position == 1) {
                            tv_height_unit.text = "in"
                            tv_select_unit.text = "英寸"
                        }

                    }
                })
                typeDialog.show()
            }
        }
        )

        bt_js.setOnClickListener {
            // Rejecting empty text first lets the isNumber check deal only with non-empty input.
            if (et_height.text.toString().isEmpty()) {
                Toast.makeText(this, "条件不足！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (!CheckNum.isNumber(et_height.text.toString())) {
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The 50 to 250 bounds are centimetres, so a height in inches is converted first.
            val heightCm = et_height.text.toString().toDouble() * (if (tv_height_unit.text == "in") 2.54 else 1.0)
            // For example, 70 in becomes 177.8 cm and passes, while 100 in becomes 254 cm and is
            // rejected.
            if (heightCm < 50 || heightCm > 250) {
                Toast.makeText(this, "请输入正常的身高！", Toast.LENGTH_SHORT).show()

                return@setOnClickListener
            }

            toHideSoft()
            toShowData()
        }
        tv_reset.setOnClickListener {
            // Resetting to "cm" means the next calculation treats the input as centimetres again.
            ll_result.visibility = View.GONE

            et_height.setText("")
            tv_height_unit.text = "cm"
            tv_select_unit.text = "厘米"
        }
    }

    override fun initZsData() {
    }
    private fun toHideSoft() {
        //隐藏键盘
        val view: View = this@BLCalSCActivity.window.peekDecorView()//decorview是window中的最顶层view，可以从window中获取到decorview
        val inputmanger =
            this@BLCalSCActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputmanger.hideSoftInputFromWindow(view.windowToken, 0)//隐藏键盘
    }
    // Runs only after the checks in the button handler, so the height text is non-empty and has
    // passed isNumber. For 170 cm, the weight is (170 - 100) * 0.9 = 63.00 kg, the next three
    // values are 62.90, 90.10 and 91.80, then 170 * 0.26 + 7.8 = 52.00 and 30.60.
    private fun toShowData() {
        ll_result.visibility = View.VISIBLE
        var bzWeight = ""

        var bzYw = ""
        var bzXw = ""
        var bzTw = ""
        var bzDt = ""
        var bzXt = ""

        // If the label matches neither unit, every value stays empty and each view shows only its
        // suffix.
        if(tv_height_unit.text=="cm"){
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            bzWeight = String.format("%.2f", (et_height.text.toString().toDouble() - 100) * 0.9)
            bzYw = String.format("%.2f", (et_height.text.toString().toDouble() * 0.37))
            bzXw = String.format("%.2f", (et_height.text.toString().toDouble() * 0.53))
            bzTw = String.format("%.2f", (et_height.text.toString().toDouble() * 0.54))

            bzDt = String.format("%.2f", (et_height.text.toString().toDouble()*0.26+7.8))
            bzXt = String.format("%.2f", (et_height.text.toString().toDouble() * 0.18))
        }else if(tv_height_unit.text=="in"){
            // Inches are converted with 2.54 before the same factors are applied: 70 in gives
            // 177.8 cm and a weight of 77.8 * 0.9 = 70.02 kg.
            bzWeight = String.format("%.2f", (et_height.text.toString().toDouble() * 2.54 - 100) * 0.9)

            bzYw = String.format("%.2f", (et_height.text.toString().toDouble() *2.54* 0.37))
            bzXw = String.format("%.2f", (et_height.text.toString().toDouble() *2.54* 0.53))
            bzTw = String.format("%.2f", (et_height.text.toString().toDouble() *2.54* 0.54))

            bzDt = String.format("%.2f", (et_height.text.toString().toDouble()*2.54*0.26+7.8))
            bzXt = String.format("%.2f", (et_height.text.toString().toDouble() *2.54* 0.18))
        }

        tv_bz_weight.text=("${bzWeight}kg")
        tv_bz_yw.text=("${bzYw}cm")
        tv_bz_xw.text=("${bzXw}cm")
        tv_bz_tw.text=("${bzTw}cm")
        tv_bz_dt.text=("${bzDt}cm")
        tv_bz_xt.text=("${bzXt}cm")

    }

}
