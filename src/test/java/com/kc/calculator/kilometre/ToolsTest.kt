/*
 * Tests the three tool screens by typing into their fields, tapping calculate and reading result
 * texts or the latest toast or dialog. Each test opens its screen fresh and reuses click from
 * MainTest; pick, type and text are top-level so NetworkTest can use text too. The expected
 * figures double as worked examples of the screens' arithmetic.
 */
package com.kc.calculator.kilometre

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kc.calculator.kilometre.dialog.DataErrorDialogBL
import com.kc.calculator.kilometre.ui.tools.BLBMICalculatorActivity
import com.kc.calculator.kilometre.ui.tools.BLCalHealthActivity
import com.kc.calculator.kilometre.ui.tools.BLCalSCActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Opens the BLUnitDialog behind a row and taps its item at position. */
fun pick(row: View, position: Int) {
    // Tapping the row opens a dialog; its item is tapped through the view holder, which is null,
    // failing the !!, if that position was never laid out.
    click(row)
    val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rcv_cly)
    click(list.findViewHolderForAdapterPosition(position)!!.itemView)
}

fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { findViewById<EditText>(it.first).setText(it.second) }

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private fun <T : Activity> open(screen: Class<T>) = Robolectric.buildActivity(screen).setup().get()

    @Test
    fun idealBodyInCmThenInInches() {
        val sc = open(BLCalSCActivity::class.java)
        sc.type(R.id.et_height to "170")
        click(sc.findViewById(R.id.bt_js))
        assertEquals(listOf("63.00kg", "62.90cm", "90.10cm", "91.80cm", "52.00cm", "30.60cm"),
            listOf(R.id.tv_bz_weight, R.id.tv_bz_yw, R.id.tv_bz_xw, R.id.tv_bz_tw, R.id.tv_bz_dt, R.id.tv_bz_xt).map { sc.text(it) })
        pick(sc.findViewById(R.id.rl_select_unit), 1)
        assertEquals("in", sc.text(R.id.tv_height_unit))
        // 70 in is 177.8 cm; the expected 70.02 kg and 65.79 cm equal 0.9 × (177.8 − 100) and 0.37
        // × 177.8, the same ratios that turn 170 cm into 63.00 kg and 62.90 cm.
        sc.type(R.id.et_height to "70")
        click(sc.findViewById(R.id.bt_js))
        assertEquals("70.02kg", sc.text(R.id.tv_bz_weight))
        assertEquals("65.79cm", sc.text(R.id.tv_bz_yw))
    }

    @Test
    fun bmiBandsAndChecks() {
        val bmi = open(BLBMICalculatorActivity::class.java)
        fun run(height: String, weight: String): String {
            bmi.type(R.id.et_height to height, R.id.et_weight to weight)
            click(bmi.findViewById(R.id.bt_js))
            return bmi.text(R.id.tv_bmi_value) + " " + bmi.text(R.id.tv_zk)
        }
        // 65 kg over 1.7 m squared is 22.49.
        assertEquals("22.49 正常", run("170", "65"))
        assertEquals("63.00", bmi.text(R.id.tv_bz_weight))
        assertEquals(View.VISIBLE, bmi.findViewById<View>(R.id.con_result).visibility)
        // At a height of 100 cm the BMI equals the weight, so these weights sit on and just under
        // the band edges 18.5, 23 and 30.
        assertEquals(listOf("18.49 偏瘦", "18.50 正常", "23.00 过重", "30.00 肥胖"),
            listOf("18.49", "18.5", "23", "30").map { run("100", it) })
        // Empty, non-numeric, too short and too heavy inputs must each give their own toast
        // instead of a result.
        for ((input, toast) in listOf(
            ("" to "65") to "条件不足！", ("17a" to "65") to "输入的数字不合法！",
            ("49" to "65") to "请输入正常的身高！", ("170" to "301") to "请输入正常的体重！"
        )) {
            run(input.first, input.second)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        click(bmi.findViewById(R.id.tv_reset))
        assertEquals(View.GONE, bmi.findViewById<View>(R.id.con_result).visibility)
    }

    @Test
    fun healthResultsChecksAndReset() {
        val health = open(BLCalHealthActivity::class.java)
        fun run(waist: String, height: String = "175") {
            health.type(R.id.et_height to height, R.id.et_weight to "70", R.id.et_old to "30", R.id.et_yw to waist)
            click(health.findViewById(R.id.bt_js))
        }
        // Checks run in this order: exercise level, height, then sex, so each fix uncovers the
        // next toast.
        run("80")
        assertEquals("请选择运动等级！", ShadowToast.getTextOfLatestToast())
        pick(health.findViewById(R.id.rl_select_dj), 0)
        run("80", height = "40")
        assertEquals("请输入正常的身高！", ShadowToast.getTextOfLatestToast())
        run("80")
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast())
        pick(health.findViewById(R.id.rl_select_sex), 0)
        run("80")
        // 1648.75 equals 10 × 70 + 6.25 × 175 − 5 × 30 + 5, and 1978.50 is 1.2 times that.
        assertEquals(listOf("12.00%", "1648.75大卡", "1978.50大卡"),
            listOf(R.id.tv_ber_value, R.id.tv_bmr_value, R.id.tv_kll_value).map { health.text(it) })
        // A 50 cm waist must give the data error dialog instead of results.
        run("50")
        assertTrue(ShadowDialog.getLatestDialog() is DataErrorDialogBL)
        // Reset clears the sex and the exercise level, so the next run asks for the level again.
        click(health.findViewById(R.id.tv_reset))
        assertEquals("", health.text(R.id.tv_select_sex))
        run("80")
        assertEquals("请选择运动等级！", ShadowToast.getTextOfLatestToast())
    }
}
