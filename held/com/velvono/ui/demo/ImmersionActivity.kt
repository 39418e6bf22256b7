/*
 * Shows one layout when created, then calls initImmersion, a hook whose body is empty, so nothing
 * else gets set up.
 */
package com.velvono.ui.demo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.velvono.common.R

class ImmersionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d)
        initImmersion()
    }

    fun initImmersion() {
    }
}
