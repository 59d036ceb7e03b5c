// Stand-in for a renamed fragment transaction class that no registry serves: MainActivity's calls,
// under the names it calls them, handed on to androidx's FragmentTransaction.
package u7c72u8836u9c45u77e1.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class u9b1au8836u77e1u7cf4_2(private val transaction: FragmentTransaction) {
    /** add */
    fun 鬚鬚鷙貜籲(containerViewId: Int, fragment: Fragment) = apply { transaction.add(containerViewId, fragment) }

    /** show */
    fun 龘鷙(fragment: Fragment) = apply { transaction.show(fragment) }

    /** hide */
    fun 鷙蠶龘籲龘矡鼕齇(fragment: Fragment) = apply { transaction.hide(fragment) }

    /** commit */
    fun 鷙龘() = transaction.commit()
}

/** beginTransaction */
fun FragmentManager.蠶鱅鼕() = u9b1au8836u77e1u7cf4_2(beginTransaction())
