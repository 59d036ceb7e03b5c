/*
 * Runs a BMI calculator screen in which the user enters height in centimetres and weight, then
 * sees the BMI, a standard weight and a category with matching text. Both click handlers are
 * registered in initViewZs. Reset hides the result panel and clears both inputs. The calculate
 * button checks the inputs in order (empty, then numeric, then range) and stops at the first
 * failure with a toast. Only when all checks pass does it hide the keyboard and call toShowData,
 * which fills and shows the result panel.
 */
package com.kc.calculator.kilometre.ui.tools

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseActivity
import com.kc.calculator.kilometre.util.CheckNum
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil

import java.math.BigDecimal

/**
 * @Description : BMI指数计算器计算页面
 */
class BLBMICalculatorActivity : BLBaseActivity() {

    // 每次访问都重新查找控件
    private val rlTop: RelativeLayout get() = findViewById(R.id.rl_top)
    private val tvTitle: TextView get() = findViewById(R.id.tv_title)
    private val ivBack: ImageView get() = findViewById(R.id.iv_back)
    private val tvReset: TextView get() = findViewById(R.id.tv_reset)
    private val btJs: Button get() = findViewById(R.id.bt_js)
    /**
     * Result panel, hidden by reset and made visible by toShowData.
     */
    private val conResult: ConstraintLayout get() = findViewById(R.id.con_result)
    private val etHeight: EditText get() = findViewById(R.id.et_height)
    private val etWeight: EditText get() = findViewById(R.id.et_weight)
    private val tvBmiValue: TextView get() = findViewById(R.id.tv_bmi_value)
    private val tvBzWeight: TextView get() = findViewById(R.id.tv_bz_weight)
    private val tvZk: TextView get() = findViewById(R.id.tv_zk)
    private val tvJb: TextView get() = findViewById(R.id.tv_jb)
    private val tvHs: TextView get() = findViewById(R.id.tv_hs)

    override fun setZsLayoutId(): Int {
        // 布局资源 id
        return R.layout.activity_bmi_calculator
    }

    override fun initZsData() {
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this, true)
        tvTitle.text = "BMI指数计算"
    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener { finish() }
        RxUtils.doubleClick(tvReset, object : RxUtils.OnEvent {
            override fun onEventClick() {
                conResult.visibility = View.GONE
                etHeight.setText("")
                etWeight.setText("")
            }
        })

        RxUtils.doubleClick(btJs, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Emptiness is checked first, so the numeric and range checks below only ever see
                // non-empty text.
                if (etHeight.text.toString().length == 0 || etWeight.text.toString().length == 0) {
                    Toast.makeText(this@BLBMICalculatorActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!CheckNum.isNumber(etHeight.text.toString()) || !CheckNum.isNumber(etWeight.text.toString())) {
                    Toast.makeText(this@BLBMICalculatorActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Height is treated as centimetres and both bounds are inclusive. For example, 50
                // and 300 pass, and 49.9 is rejected.
                if (etHeight.text.toString().toDouble() < 50 || etHeight.text.toString().toDouble() > 300) {
                    Toast.makeText(this@BLBMICalculatorActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    return
                }
                // A weight of 0 passes this check and later gives a BMI of 0.00, which falls into
                // the first (偏瘦) branch.
                if (etWeight.text.toString().toDouble() < 0 || etWeight.text.toString().toDouble() > 300) {
                    Toast.makeText(this@BLBMICalculatorActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The keyboard is hidden before the result panel is filled, so the panel is not
                // left covered by the keyboard.
                toHideSoft()
                toShowData()
            }

        })
    }

    // 隐藏软件盘
    private fun toHideSoft() {
        //强制隐藏键盘
        val view = window.peekDecorView()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun toShowData() {
        conResult.visibility = View.VISIBLE
        // Converts centimetres to metres and squares the value. For example, 170 becomes 1.7 × 1.7
        // = 2.89.
        val sheng = BigDecimal(etHeight.text.toString().toDouble() / 100)
                .multiply(BigDecimal(etHeight.text.toString().toDouble() / 100))
        // Uses two decimal places with half-up rounding. For example, 65 / 2.89 = 22.491… is shown
        // as 22.49, and this rounded value drives the branches below.
        val s = BigDecimal(etWeight.text.toString()).divide(sheng, 2, BigDecimal.ROUND_HALF_UP)
        tvBmiValue.text = s.toString()
        //标准体重=（身高cm-100）X0.9  单位千克
        tvBzWeight.text = String.format("%.2f", (etHeight.text.toString().toDouble() - 100) * 0.9)

        //体质指数（BMI)＝体重÷身高的平方(千克/平方米）

        if (s.toDouble() < 18.5) {
            // Covers BMI below 18.5.
            tvZk.text = "偏瘦"
            tvJb.text = "低"
            tvHs.text = "你的体型适合当模特"
        } else if (s.toDouble() >= 18.5 && s.toDouble() < 23) {
            // Covers 18.5 up to but not including 23. The example 22.49 lands here.
            tvZk.text = "正常"
            tvJb.text = "低"
            tvHs.text = "哇，你的体型好标准"
        } else if (s.toDouble() >= 23 && s.toDouble() < 30) {
            // Covers 23 up to but not including 30.
            tvZk.text = "过重"
            tvJb.text = "略高"
            tvHs.text = "您的体型在大唐是标准身材哦"
        } else {
            // Covers 30 and above, which is everything the earlier branches did not match.
            tvZk.text = "肥胖"
            tvJb.text = "高"
            tvHs.text = "额～自己开心就好！o(π--π)o"
        }
    }

}
