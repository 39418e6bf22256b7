/*
 * Base activity that attaches itself to its presenter in onCreate and detaches it in onDestroy.
 */
package com.velvono.mvp

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseMvpActivity<V : MvpView, T : MvpPresenter<in V>> : AppCompatActivity(),
        MvpView {

    protected abstract val presenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unchecked cast: subclasses are expected to implement V themselves.
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
