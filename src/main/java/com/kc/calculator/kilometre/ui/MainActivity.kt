/*
 * MainActivity keeps five tab fragments in the single container R.id.fl and shows one at a time by
 * hiding the others in a fragment transaction. initViewZs picks up any restored fragments, makes
 * sure homeFragment exists, and shows it through setDefaultFragment before it wires the five tab
 * click listeners. Each listener resets the whole bar with updateDefault, adds or shows its own
 * fragment, highlights its tab and commits. The five nullable fragment fields are shared by the
 * listeners, hideZsFragment and setDefaultFragment, and each tab view's isSelected flag records
 * which tab is current.
 */
package com.kc.calculator.kilometre.ui

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.kc.calculator.kilometre.R
import com.kc.calculator.kilometre.ui.base.BLBaseActivity
import com.kc.calculator.kilometre.ui.convert.BLConvertFragment
import com.kc.calculator.kilometre.ui.home.BLHomeFragment
import com.kc.calculator.kilometre.ui.ring.BLRingFragment
import com.kc.calculator.kilometre.ui.tools.BLToolsFragment
import com.kc.calculator.kilometre.ui.translate.CameraNewBLFragment
import com.kc.calculator.kilometre.util.StyleUtils

import com.gyf.immersionbar.ImmersionBar

import androidx.fragment.app.FragmentTransaction

class MainActivity : BLBaseActivity() {
    val handler = Handler()
    override fun setZsLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always gives a gap far above 2000 ms and shows the toast.
     */
    private var firstTime: Long = 0
    var loadTime: Long = 0
    var isbz = false
    override fun initZsData() {

    }

    /**
     * Each field stays null until its tab is first opened or the fragment is restored;
     * hideZsFragment and the listeners test for null before they use it.
     */
    private var homeFragment: BLHomeFragment? = null
    private var convertFragment: BLConvertFragment? = null
    private var toolsFragment: BLToolsFragment? = null
    private var translateFragment: CameraNewBLFragment? = null
    private var ringFragment: BLRingFragment? = null
    override fun initViewZs(savedInstanceState: Bundle?) {
        loadTime = System.currentTimeMillis()
        // Fragments that the framework restored with a saved state are tracked again, so no tab
        // gets a second fragment over its restored one.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is BLHomeFragment -> homeFragment = fragment
            is BLConvertFragment -> convertFragment = fragment
            is BLToolsFragment -> toolsFragment = fragment
            is CameraNewBLFragment -> translateFragment = fragment
            is BLRingFragment -> ringFragment = fragment
        }
        // Home is created here instead of on first tap because setDefaultFragment dereferences
        // homeFragment with !! and needs it to be non-null.
        if (homeFragment == null) {
            homeFragment = BLHomeFragment()
        }
        setDefaultFragment()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // A tap on the tab that is already selected returns at once, so it neither commits an
            // empty transaction nor restyles the bar again.
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            // Every existing fragment is hidden first. Operations in one transaction run in order,
            // so a fragment that is hidden here and shown below ends up visible.
            hideZsFragment(transaction)
            // The bar must be reset before this tab is highlighted below; in the other order the
            // reset would wipe out the new highlight.
            updateDefault()
            ImmersionBar.with(this).apply { statusBarDarkFont(true); init() }
            // Each fragment is created once, on the first tap of its tab, and only then passed to
            // add with R.id.fl. Later taps reuse the same instance through show.
            if (convertFragment == null) {
                convertFragment = BLConvertFragment()
                transaction.add(R.id.fl, convertFragment!!)
            } else {
                transaction.show(convertFragment!!)
            }
            findViewById<TextView>(R.id.tv_one).setTextColor(StyleUtils.getTextColor(this@MainActivity))
            findViewById<ImageView>(R.id.iv_one).setImageResource(StyleUtils.getConvertIcon(this))
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            // commit only schedules the transaction, which runs later on the main thread. Calling
            // commit after the state has been saved throws IllegalStateException.
            transaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply { statusBarDarkFont(true); init() }
            if ( toolsFragment== null) {
                 toolsFragment = BLToolsFragment()
                transaction.add(R.id.fl,  toolsFragment!!)
            } else {
                transaction.show( toolsFragment!!)
            }
            findViewById<TextView>(R.id.tv_two).setTextColor(StyleUtils.getTextColor(this@MainActivity))
            findViewById<ImageView>(R.id.iv_two).setImageResource(StyleUtils.getToolsIcon(this))
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        }

        // The middle tab is a bare ImageView with no label, so this listener only swaps the icon
        // and the selected flag and sets no text colour.
        findViewById<ImageView>(R.id.iv_three).setOnClickListener {
            if (findViewById<ImageView>(R.id.iv_three).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply { statusBarDarkFont(true); init() }
            if (homeFragment == null) {
                homeFragment = BLHomeFragment()
                transaction.add(R.id.fl,  homeFragment!!)
            } else {
                transaction.show( homeFragment!!)
            }
            findViewById<ImageView>(R.id.iv_three).setImageResource(StyleUtils.getHomeIcon(this))
            findViewById<ImageView>(R.id.iv_three).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply { statusBarDarkFont(true); init() }
            if (translateFragment == null) {
                translateFragment = CameraNewBLFragment()
                transaction.add(R.id.fl, translateFragment!!)
            } else {
                transaction.show(translateFragment!!)
            }
            findViewById<TextView>(R.id.tv_four).setTextColor(StyleUtils.getTextColor(this@MainActivity))
            findViewById<ImageView>(R.id.iv_four).setImageResource(StyleUtils.getTranslateIcon(this))
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_five).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideZsFragment(transaction)
            updateDefault()
            ImmersionBar.with(this).apply { statusBarDarkFont(true); init() }
            if ( ringFragment== null) {
                 ringFragment = BLRingFragment()
                transaction.add(R.id.fl,  ringFragment!!)
            } else {
                transaction.show( ringFragment!!)
            }
            findViewById<TextView>(R.id.tv_five).setTextColor(StyleUtils.getTextColor(this@MainActivity))
            findViewById<ImageView>(R.id.iv_five).setImageResource(StyleUtils.getRingIcon(this))
            findViewById<LinearLayout>(R.id.ll_five).isSelected = true
            transaction.commit()
        }
    }

    /**
     * 默认页面
     * */
    private fun setDefaultFragment() {
        // The status bar is set to dark font here too, so the first screen matches what every tab
        // listener sets.
        ImmersionBar.with(this).apply { statusBarDarkFont(true); init() }
        val transaction = supportFragmentManager.beginTransaction()
        // At a first start only homeFragment exists, and it goes into R.id.fl. After a restore the
        // restored tabs are hidden and the restored homeFragment is shown, as the bar shows.
        if (homeFragment!!.isAdded) {
            hideZsFragment(transaction)
            transaction.show(homeFragment!!)
        } else {
            transaction.add(R.id.fl, homeFragment!!)
        }
        transaction.commit()
        // The home tab is marked selected directly, because no updateDefault call has run before
        // this point.
        findViewById<ImageView>(R.id.iv_three).setImageResource(StyleUtils.getHomeIcon(this))
        findViewById<ImageView>(R.id.iv_three).isSelected = true
    }
    /**
     * 隐藏Fragment
     * */
    private fun hideZsFragment(transaction: FragmentTransaction) {
        // Null fields are skipped because their tabs have never been opened, so they have no
        // fragment to hide. The order of the hides does not matter.
        if (homeFragment != null)
            transaction.hide(homeFragment!!)
        if (convertFragment != null)
            transaction.hide(convertFragment!!)
        if (ringFragment != null)
            transaction.hide(ringFragment!!)
        if (toolsFragment != null)
            transaction.hide(toolsFragment!!)
        if (translateFragment != null)
            transaction.hide(translateFragment!!)
    }

    /**
     * 恢复默认导航栏
     * */
    private fun updateDefault() {
        // Every tab, including the middle ImageView, is cleared so that the caller can mark
        // exactly one tab selected afterwards.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<ImageView>(R.id.iv_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false
        // Only the four labelled tabs get their text colour reset; iv_three has no TextView.
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.tab_text_normal))
        // The unselected icons are fixed mipmaps, while the selected ones come from StyleUtils. A
        // new tab needs an entry here as well as in its listener.
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_convert_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tools_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_translate_normal)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.ic_ring_normal)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_home_normal)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Exit needs two presses no more than 2000 ms apart. With firstTime at 10000, a press at
        // 11500 gives 1500, which finishes the activity; a press at 12500 gives 2500, which shows
        // the toast again and moves firstTime to 12500.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is absent, which matches the field's default. The key must
        // stay the same as the one written in onSaveInstanceState.
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // lastPosition is written after super so it goes into the same bundle that the framework
        // passes back to onRestoreInstanceState.
        outState.putInt("last_position", lastPosition)
    }

    /**
     * Set only from the saved bundle in the code shown here; 0 before any restore.
     */
    private var lastPosition = 0
}
