/*
 * Drives MainActivity under Robolectric to check its bottom tab bar: which BLBaseFragment is
 * visible, each tab's selected state, icon and label colour, the two-press exit, and the screen
 * each convert and tools button starts. JUnit builds a new MainTest for every test, so each test
 * begins on a freshly set-up activity showing the home tab. The top-level click and iconOf helpers
 * are shared with the other tests in this package.
 */
package com.kc.calculator.kilometre

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kc.calculator.kilometre.ui.MainActivity
import com.kc.calculator.kilometre.ui.base.BLBaseFragment
import com.kc.calculator.kilometre.ui.convert.BLConvertFragment
import com.kc.calculator.kilometre.ui.convert.base.BLBaseConversionActivity
import com.kc.calculator.kilometre.ui.convert.mortgage.BLMortgageActivity
import com.kc.calculator.kilometre.ui.convert.rate.BLExchangeRateActivity
import com.kc.calculator.kilometre.ui.convert.tax.BLTaxActivity
import com.kc.calculator.kilometre.ui.convert.unit.BLUnitConversionActivity
import com.kc.calculator.kilometre.ui.home.BLHomeFragment
import com.kc.calculator.kilometre.ui.ring.BLRingFragment
import com.kc.calculator.kilometre.ui.tools.BLBMICalculatorActivity
import com.kc.calculator.kilometre.ui.tools.BLCalHealthActivity
import com.kc.calculator.kilometre.ui.tools.BLCalSCActivity
import com.kc.calculator.kilometre.ui.tools.BLToolsFragment
import com.kc.calculator.kilometre.ui.translate.CameraNewBLFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Clicks as a person does: a while after the last click, then lets the main looper run. */
fun click(view: View) {
    // Moving the paused main looper's clock three seconds ahead keeps successive clicks well apart
    // in time, and runs anything posted with a delay up to then.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    // performClick returns true only when a click listener ran, so tapping a view with no listener
    // fails here.
    assertTrue(view.performClick())
    // Runs what the click posted, such as fragment show and hide transactions, so callers can
    // assert on the result straight away.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Robolectric's shadow drawable keeps the resource id it was loaded from, so the tests compare
 * mipmap ids instead of pixels; the view must be an ImageView.
 */
fun iconOf(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * A getter, not a stored value, because recreate() swaps in a new activity instance and
     * controller.get() returns the current one.
     */
    private val activity get() = controller.get()

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun tabs(): List<Fragment> = activity.supportFragmentManager.fragments.filter { it is BLBaseFragment }

    /**
     * Tabs are switched by hiding, so callers use single() to demand exactly one visible tab; it
     * throws on none or several.
     */
    private fun shown(): List<Fragment> = tabs().filter { !it.isHidden }

    @Test
    fun startShowsHomeTabSelected() {
        assertTrue(shown().single() is BLHomeFragment)
        assertTrue(view<View>(R.id.iv_three).isSelected)
        assertEquals(R.mipmap.ic_home_selected, iconOf(view(R.id.iv_three)))
        @Suppress("DEPRECATION")
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }

    @Test
    fun eachTabShowsItsOwnFragmentAndLook() {
        // Each entry is the view to tap, the fragment class it must show and its selected icon;
        // home is tapped through its icon and comes last, so the loop ends back on home.
        val tabs = listOf(
            Triple(R.id.ll_one, BLConvertFragment::class.java, R.mipmap.ic_convert_selected),
            Triple(R.id.ll_two, BLToolsFragment::class.java, R.mipmap.ic_tools_selected),
            Triple(R.id.ll_four, CameraNewBLFragment::class.java, R.mipmap.ic_translate_selected),
            Triple(R.id.ll_five, BLRingFragment::class.java, R.mipmap.ic_ring_selected),
            Triple(R.id.iv_three, BLHomeFragment::class.java, R.mipmap.ic_home_selected)
        )
        val icons = listOf(R.id.iv_one, R.id.iv_two, R.id.iv_four, R.id.iv_five, R.id.iv_three)
        // Same order as tabs; home has no label, marked by -1 so its colour check is skipped.
        val labels = listOf(R.id.tv_one, R.id.tv_two, R.id.tv_four, R.id.tv_five, -1)
        val normal = listOf(R.mipmap.ic_convert_normal, R.mipmap.ic_tools_normal, R.mipmap.ic_translate_normal,
            R.mipmap.ic_ring_normal, R.mipmap.ic_home_normal)
        for ((i, tab) in tabs.withIndex()) {
            click(view(tab.first))
            assertTrue(tab.second.isInstance(shown().single()))
            assertTrue(view<View>(tab.first).isSelected)
            for (j in tabs.indices) {
                // For example with i = 1 the tools icon must be ic_tools_selected, while j = 0
                // expects ic_convert_normal.
                assertEquals(if (j == i) tab.third else normal[j], iconOf(view(icons[j])))
                if (labels[j] != -1) {
                    val colour = activity.resources.getColor(if (j == i) R.color.tab_text_selected else R.color.tab_text_normal)
                    assertEquals(colour, view<TextView>(labels[j]).currentTextColor)
                }
                if (j != i) assertFalse(view<View>(tabs[j].first).isSelected)
            }
        }
        // Each fragment was created once; a tap on the selected tab changes nothing.
        assertEquals(5, tabs().size)
        val home = shown().single()
        click(view(R.id.iv_three))
        assertSame(home, shown().single())
        assertEquals(5, tabs().size)
    }

    @Test
    fun recreatedActivityTracksRestoredFragments() {
        // Convert and home exist before recreation; the rebuilt activity starts again on home, and
        // a count of two after the next tap shows the restored convert fragment is reused, not
        // added again.
        click(view(R.id.ll_one))
        controller.recreate()
        assertTrue(shown().single() is BLHomeFragment)
        assertTrue(view<View>(R.id.iv_three).isSelected)
        click(view(R.id.ll_one))
        assertTrue(shown().single() is BLConvertFragment)
        assertEquals(2, tabs().size)
    }

    @Test
    fun backTwiceWithin2000msFinishes() {
        // The fake clock does not move between the presses, so the second falls inside the exit
        // window.
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eachConvertButtonOpensItsScreen() {
        click(view(R.id.ll_one))
        val convert = shown().single().requireView()
        val unit = BLUnitConversionActivity::class.java
        for ((id, screen, type) in listOf(
            Triple(R.id.con_btn_mortgage, BLMortgageActivity::class.java, -1),
            Triple(R.id.con_btn_rate, BLExchangeRateActivity::class.java, -1),
            Triple(R.id.con_btn_tax, BLTaxActivity::class.java, -1),
            Triple(R.id.con_btn_base, BLBaseConversionActivity::class.java, -1),
            Triple(R.id.con_btn_save, unit, 4), Triple(R.id.con_btn_length, unit, 6),
            Triple(R.id.con_btn_area, unit, 7), Triple(R.id.con_btn_volume, unit, 8),
            Triple(R.id.con_btn_temperature, unit, 9), Triple(R.id.con_btn_speed, unit, 10),
            Triple(R.id.con_btn_time, unit, 11), Triple(R.id.con_btn_weight, unit, 12)
        )) {
            click(convert.findViewById(id))
            // nextStartedActivity removes the intent it returns, so each round sees only the start
            // from its own click; -1 is expected where no type extra is sent, while unit screens
            // get a number, 6 for length.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(type, started.getIntExtra("type", -1))
        }
    }

    @Test
    fun eachToolsIconOpensItsScreen() {
        click(view(R.id.ll_two))
        // Searching inside the tools fragment's view matters: iv_one to iv_three are also ids in
        // the activity's tab bar.
        val tools = shown().single().requireView()
        for ((id, screen) in listOf(
            R.id.iv_one to BLCalSCActivity::class.java,
            R.id.iv_two to BLBMICalculatorActivity::class.java,
            R.id.iv_three to BLCalHealthActivity::class.java
        )) {
            click(tools.findViewById(id))
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
