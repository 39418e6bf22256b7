/*
 * Shows a fragment with a confirm button and a cancel button, and reports an ad event through
 * Umeng.adEvent each time its activity is created. The presenter is created along with the
 * fragment. Setup runs in onActivityCreated, after the base class has built the view, because the
 * buttons are looked up in that view.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.Umeng
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment

class ExitFragment : RoleFragment<RoleContract, ExitPresenter>(), RoleContract {
    override var presenter: ExitPresenter = ExitPresenter()

    override fun isAutoScroll(): Boolean {
        return loaded
    }

    private var loaded = false

    override fun getLayoutId(): Int {
        return R.layout.r
    }

    companion object {
        fun newInstance(): ExitFragment {
            return ExitFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        setupButtons()
        // This runs on every onActivityCreated, so when the activity is recreated the event is
        // reported again.
        Umeng.adEvent(Umeng.expess_back)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupButtons() {
        // If no view exists yet, the method returns early and no buttons are set up.
        val v = this.view ?: return
        // Both buttons are made visible and get their text from resources. They use the
        // ConfirmClickListener and CancelClickListener objects as listeners.
        v.findViewById<TextView>(R.id.p).apply {
            visibility = View.VISIBLE
            text = Res.str(R.string.c)
            setOnClickListener(ConfirmClickListener)
        }
        v.findViewById<TextView>(R.id.z).apply {
            visibility = View.VISIBLE
            text = Res.str(R.string.k)
            setOnClickListener(CancelClickListener)
        }
    }
}
