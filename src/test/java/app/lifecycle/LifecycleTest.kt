/*
 * Checks that both delegating fragments, support and framework, pass their lifecycle on to a
 * listener. Each test puts one fragment in a container, drives the activity from start through
 * destroy, and expects start, stop, destroyView and destroy in that order. JUnit builds a new
 * instance per test, so heard never mixes runs.
 */
package app.lifecycle

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.lifecycle.fragment.DelegatingFragment
import app.lifecycle.fragment.DelegatingSupportFragment
import app.lifecycle.fragment.LifecycleAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleTest {
    private val heard = ArrayList<String>()

    /**
     * Only these four callbacks record, so resume and pause leave no trace in heard.
     */
    private val callbacks = object : LifecycleAdapter() {
        override fun onStart() { heard += "start" }
        override fun onStop() { heard += "stop" }
        override fun onDestroyView() { heard += "destroyView" }
        override fun onDestroy() { heard += "destroy" }
    }

    private fun <T : Activity> run(activity: Class<T>, add: (T) -> Unit) {
        val controller = Robolectric.buildActivity(activity).create()
        // The container gets id 1 because both tests add their fragment into view id 1.
        controller.get().setContentView(FrameLayout(controller.get()).apply { id = 1 })
        add(controller.get())
        // commitNow has already attached the fragment, so these steps deliver every callback from
        // start onward.
        controller.start().resume().pause().stop().destroy()
        assertEquals(listOf("start", "stop", "destroyView", "destroy"), heard)
    }

    @Test
    fun supportFragmentHandsOnItsLifecycle() = run(FragmentActivity::class.java) {
        it.supportFragmentManager.beginTransaction()
            .add(1, DelegatingSupportFragment().apply { setListener(callbacks) }).commitNow()
    }

    @Suppress("DEPRECATION")
    @Test
    fun frameworkFragmentHandsOnItsLifecycle() = run(Activity::class.java) {
        it.fragmentManager.beginTransaction()
            .add(1, DelegatingFragment().apply { setListener(callbacks) }).commitNow()
    }
}
