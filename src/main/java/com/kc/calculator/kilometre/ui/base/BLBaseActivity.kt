/*
 * Fixes the start order of every screen. ToastUtils gets the application context first, then the
 * layout is set, so initViewZs can find views and initZsData runs after them.
 */
package com.kc.calculator.kilometre.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.kc.calculator.kilometre.util.ToastUtils

/**
 * Every screen: sets the layout of setZsLayoutId, then runs initViewZs and initZsData.
 */
abstract class BLBaseActivity : AppCompatActivity() {
    abstract fun setZsLayoutId(): Int

    abstract fun initViewZs(savedInstanceState: Bundle?)

    abstract fun initZsData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToastUtils.context = applicationContext
        setContentView(setZsLayoutId())
        initViewZs(savedInstanceState)
        initZsData()
    }
}
