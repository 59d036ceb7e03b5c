/*
 * Implements a screen that takes height, weight, age and waist from text fields, plus sex and
 * activity level from pick-list dialogs, validates them and shows three derived figures. Each
 * pick-list handler stores the chosen index in one of the two position fields, which start at -1
 * for unset. The calculate button checks the text fields and both indexes, stopping with a toast
 * or the data-error dialog, and only then calls toShowData. toShowData rereads every field itself
 * rather than receiving values, so it relies on the button's checks having passed. The reset link
 * clears the inputs and sets both indexes back to -1.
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
import com.kc.calculator.kilometre.dialog.DataErrorDialogBL
import com.kc.calculator.kilometre.ui.base.BLBaseActivity
import com.kc.calculator.kilometre.util.CheckNum
import com.kc.calculator.kilometre.util.RxUtils
import com.kc.calculator.kilometre.util.StatusBarUtil
import java.math.BigDecimal

/**
 * 健康指数计算器
 */
class BLCalHealthActivity : BLBaseActivity() {
    /**
     * Index into the two-item sex list, 0 or 1, and -1 while nothing is picked; the calculate
     * button refuses to run at -1, and toShowData branches on this value to choose its formula
     * constants.
     */
    @JvmField
    var mSexPosition = -1
    /**
     * Index into the five-item activity list, 0 to 4, and -1 while unset; toShowData maps it to
     * the multiplier applied to bmr.
     */
    @JvmField
    var mDJPosition = -1
    override fun setZsLayoutId(): Int {
        // layout resource of this screen
        return R.layout.activity_cal_health
    }

    /**
     * Left empty; all setup happens in initViewZs.
     */
    override fun initZsData() {

    }

    override fun initViewZs(savedInstanceState: Bundle?) {
        val rlTop: RelativeLayout = findViewById(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this, true)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "健康指数计算器"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val rlSelectDj: RelativeLayout = findViewById(R.id.rl_select_dj)
        RxUtils.doubleClick(rlSelectDj, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The label order fixes the index that onSelect returns, and toShowData maps index
                // 0 to 1.2 up through index 4 to 1.9, so reordering labels changes which
                // multiplier each label gets.
                val list = ArrayList<String>()
                list.add("无运动习惯者/久坐族")
                list.add("轻度运动者/每周1至3天运动")
                list.add("中度运动者/每周3至5天运动")
                list.add("激烈运动者/每周6至7天运动")
                list.add("超激烈运动者/体力活工作/每天训练2次")
                val mUnitDialog = BLUnitDialog(this@BLCalHealthActivity, list, "运动量等级")
                mUnitDialog.setOnSelectClickListener(object : BLUnitDialog.OnSelectClickListener {
                    // The same index i picks the displayed label and becomes the stored position,
                    // so the text shown always matches the value used in the calculation.
                    override fun onSelect(i: Int) {
                        val tvSelectDj = findViewById<TextView>(R.id.tv_select_dj)
                        tvSelectDj.text = list[i]
                        mDJPosition = i
                    }

                })
                mUnitDialog.show()
            }
        })
        val rlSelectSex: RelativeLayout = findViewById(R.id.rl_select_sex)
        RxUtils.doubleClick(rlSelectSex, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Index 0 selects the constants 44.74 and +5 in the calculation, and index 1
                // selects 34.89 and -161.
                val list = ArrayList<String>()
                list.add("男")
                list.add("女")
                val mUnitDialog = BLUnitDialog(this@BLCalHealthActivity, list, "性别")
                mUnitDialog.setOnSelectClickListener(object : BLUnitDialog.OnSelectClickListener {
                    override fun onSelect(i: Int) {
                        val tvSelectSex = findViewById<TextView>(R.id.tv_select_sex)
                        tvSelectSex.text = list[i]
                        mSexPosition = i
                    }

                })
                mUnitDialog.show()
            }
        })
        val btJs: Button = findViewById(R.id.bt_js)
        RxUtils.doubleClick(btJs, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The checks run in a fixed order and return at the first failure, so only one
                // toast is shown per tap.
                if (findViewById<EditText>(R.id.et_height).text.toString().isEmpty()
                    || findViewById<EditText>(R.id.et_weight).text.toString().isEmpty()
                    || findViewById<EditText>(R.id.et_old).text.toString().isEmpty()
                    || findViewById<EditText>(R.id.et_yw).text.toString().isEmpty()
                ) {
                    Toast.makeText(this@BLCalHealthActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!CheckNum.isNumber(findViewById<EditText>(R.id.et_height).text.toString()) ||
                    !CheckNum.isNumber(findViewById<EditText>(R.id.et_weight).text.toString()) ||
                    !CheckNum.isNumber(findViewById<EditText>(R.id.et_old).text.toString()) ||
                    !CheckNum.isNumber(findViewById<EditText>(R.id.et_yw).text.toString())
                ) {
                    Toast.makeText(this@BLCalHealthActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Accepted ranges: height 50 to 300 inclusive, weight above 0 up to 300, age 0 to
                // 150, and waist above 0 up to 100; the weight lower bound also keeps the later
                // division by weight away from zero.
                if (findViewById<EditText>(R.id.et_height).text.toString().toDouble() < 50 ||
                    findViewById<EditText>(R.id.et_height).text.toString().toDouble() > 300
                ) {
                    Toast.makeText(this@BLCalHealthActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (findViewById<EditText>(R.id.et_weight).text.toString().toDouble() <= 0
                    || findViewById<EditText>(R.id.et_weight).text.toString().toDouble() > 300
                ) {
                    Toast.makeText(this@BLCalHealthActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (findViewById<EditText>(R.id.et_old).text.toString().toDouble() < 0 ||
                    findViewById<EditText>(R.id.et_old).text.toString().toDouble() > 150
                ) {
                    Toast.makeText(this@BLCalHealthActivity, "请输入正常的年龄！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (findViewById<EditText>(R.id.et_yw).text.toString().toDouble() <= 0 ||
                    findViewById<EditText>(R.id.et_yw).text.toString().toDouble() > 100
                ) {
                    Toast.makeText(this@BLCalHealthActivity, "请输入正常的腰围！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The selection checks come after the text checks, so if a field is empty and
                // nothing is selected, only the empty-field toast appears.
                if (mDJPosition == -1) {
                    Toast.makeText(this@BLCalHealthActivity, "请选择运动等级！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mSexPosition == -1) {
                    Toast.makeText(this@BLCalHealthActivity, "请选择性别！", Toast.LENGTH_SHORT).show()
                    return
                }
                toHideSoft()
                // Repeats the jcd formula from toShowData to reject a negative value before
                // showing results. Example: waist 60 and weight 60 give 44.4 - (44.74 + 4.92) =
                // -5.26 for index 0, which opens the error dialog, but 44.4 - (34.89 + 4.92) =
                // 4.59 for index 1, which passes.
                when (mSexPosition) {
                    0 -> {
                        val yw = findViewById<EditText>(R.id.et_yw).text.toString().toDouble()
                            .times(0.74)
                        val weight = findViewById<EditText>(R.id.et_weight).text.toString().toDouble()
                            .times(0.082)
                        if (yw - (44.74 + weight) < 0) {
                            DataErrorDialogBL(this@BLCalHealthActivity).show()
                            return
                        }
                    }
                    1 -> {
                        val yw = findViewById<EditText>(R.id.et_yw).text.toString().toDouble()
                            .times(0.74)
                        val weight = findViewById<EditText>(R.id.et_weight).text.toString().toDouble()
                            .times(0.082)
                        if ((yw - (34.89 + weight)) < 0) {
                            DataErrorDialogBL(this@BLCalHealthActivity).show()
                            return
                        }
                    }
                }
                // Reached only when jcd is zero or more, so the percentage shown is never
                // negative.
                toShowData()
            }
        })
        val tvReset: TextView = findViewById(R.id.tv_reset)
        // Resetting also hides the result panel, so figures from an earlier calculation are not
        // left beside cleared inputs.
        tvReset.setOnClickListener {
            val llResult: ConstraintLayout = findViewById(R.id.ll_result)
            llResult.visibility = View.GONE
            findViewById<EditText>(R.id.et_height).setText("")
            findViewById<EditText>(R.id.et_weight).setText("")
            findViewById<EditText>(R.id.et_old).setText("")
            findViewById<EditText>(R.id.et_yw).setText("")
            findViewById<TextView>(R.id.tv_select_dj).text = ""
            findViewById<TextView>(R.id.tv_select_sex).text = ""
            // Setting both indexes back to -1 makes the next calculation require fresh selections,
            // which matches the blanked labels.
            mDJPosition = -1
            mSexPosition = -1
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token with no flags, so the keyboard
     * does not cover the result panel.
     */
    private fun toHideSoft() {
        (getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager).hideSoftInputFromWindow(
            window.peekDecorView().windowToken, 0
        )
    }

    private fun toShowData() {
        val llResult: ConstraintLayout = findViewById(R.id.ll_result)
        llResult.visibility = View.VISIBLE
        var jcd = 0.0
        var ber = ""
        var bmr = 0.0
        when (mSexPosition) {
            0 -> {
                // Example for index 0: waist 90 and weight 70 give 66.6 - (5.74 + 44.74) = 16.12.
                jcd =
                    (findViewById<EditText>(R.id.et_yw).text.toString().toDouble() * 0.74) - (findViewById<EditText>(
                        R.id.et_weight
                    ).text.toString().toDouble() * 0.082 + 44.74)
                // Divides jcd by the weight text, rounds half-up to 2 decimal places, and then
                // scales by 100. Example: 16.12 / 70 = 0.2303, which rounds to 0.23 and becomes
                // "23.00", so the value keeps two decimals after scaling.
                ber = BigDecimal(jcd).divide(
                    BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()),
                    2,
                    BigDecimal.ROUND_HALF_UP
                ).multiply(BigDecimal(100)).toString()

                // Example for index 0: weight 70, height 175 and age 30 give 700 + 1093.75 - 150 +
                // 5 = 1648.75.
                bmr =
                    10 * findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() + 6.25 * findViewById<EditText>(
                        R.id.et_height
                    ).text.toString().toDouble() - 5.0 * findViewById<EditText>(
                        R.id.et_old
                    ).text.toString().toDouble() + 5
            }

            1 -> {
                jcd =
                    (findViewById<EditText>(R.id.et_yw).text.toString().toDouble() * 0.74) - (findViewById<EditText>(
                        R.id.et_weight
                    ).text.toString().toDouble() * 0.082 + 34.89)
                ber = BigDecimal(jcd).divide(
                    BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()),
                    2,
                    BigDecimal.ROUND_HALF_UP
                ).multiply(BigDecimal(100)).toString()
                // Identical to the index 0 expression except that the final constant is -161
                // instead of +5, so the two results always differ by 166 for the same inputs.
                bmr =
                    10 * findViewById<EditText>(R.id.et_weight).text.toString()
                        .toDouble() + 6.25 * findViewById<EditText>(
                        R.id.et_height
                    ).text.toString().toDouble() - 5.0 * findViewById<EditText>(
                        R.id.et_old
                    ).text.toString().toDouble() - 161
            }
        }

        // Scales bmr by the multiplier for the chosen activity index. Example: bmr 1648.75 with
        // index 2 gives 1.55 * 1648.75 = 2555.5625, which is displayed as 2555.56.
        var kll = 0.0
        when (mDJPosition) {
            0 -> {
                kll = 1.2 * bmr
            }
            1 -> {
                kll = 1.375 * bmr
            }
            2 -> {
                kll = 1.55 * bmr
            }
            3 -> {
                kll = 1.725 * bmr
            }
            4 -> {
                kll = 1.9 * bmr
            }
        }


        findViewById<TextView>(R.id.tv_ber_value).text = "$ber%"
        // String.format without a Locale uses the device default locale, so the decimal separator
        // can differ between devices.
        findViewById<TextView>(R.id.tv_bmr_value).text = String.format("%.2f", bmr) + "大卡"
        findViewById<TextView>(R.id.tv_kll_value).text = String.format("%.2f", kll) + "大卡"
    }
}
