// Stand-in for a renamed status bar class that no registry serves: MainActivity's calls, under the
// names it calls them, handed on to ImmersionBar.
package u7ac8u7229.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

class u9dd9u9f98_2 private constructor(private val bar: ImmersionBar) {
    /** statusBarDarkFont */
    fun 龘鼕糴(dark: Boolean): u9dd9u9f98_2 = apply { bar.statusBarDarkFont(dark) }

    /** init */
    fun 糴籲貜鱅鱅竈蠶() = bar.init()

    companion object {
        /** with */
        fun 齇籲鼕(activity: Activity) = u9dd9u9f98_2(ImmersionBar.with(activity))
    }
}
