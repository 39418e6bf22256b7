/*
 * Base activity that runs a FragmentHelper for its whole lifetime and reports pause and resume to
 * Umeng.
 */
package com.velvono.ui.base

import android.os.Bundle
import com.velvono.data.Umeng
import com.velvono.ui.fragment.helper.FragmentHelper
import me.yokeyword.fragmentation.SupportActivity

open class BaseActivity : SupportActivity() {
    private val fragmentHelper = FragmentHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, where saved fragments are recreated, so the helper is
        // already attached by then.
        setupHelper()
        super.onCreate(savedInstanceState)
    }

    /**
     * An override replaces the attach and start calls, but onDestroy still calls release.
     */
    open fun setupHelper() {
        fragmentHelper.attach(this)
        fragmentHelper.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseHelper()
    }

    fun releaseHelper() {
        fragmentHelper.release()
    }

    override fun onPause() {
        Umeng.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        Umeng.onResume(this)
        super.onResume()
    }
}
