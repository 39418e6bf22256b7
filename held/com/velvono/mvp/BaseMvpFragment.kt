/*
 * MVP base fragment: the presenter is attached in onCreate and detached in onDestroy, not
 * onDestroyView, and errors appear as long toasts.
 */
package com.velvono.mvp

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.velvono.ui.base.BaseFragment

abstract class BaseMvpFragment<V : MvpView, T : MvpPresenter<in V>> : BaseFragment(), MvpView {

    abstract val presenter : T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override val context: Context
        get() = activity!!.baseContext

    override fun showError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
