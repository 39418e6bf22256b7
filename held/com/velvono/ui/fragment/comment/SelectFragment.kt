/*
 * Shows a list of strings as buttons and reports which one was picked. newInstance puts the
 * strings in the arguments but keeps onPick in a companion variable, which each call replaces.
 * onActivityCreated turns each string into a BUTTON role whose time_long holds its position, so a
 * click sends that position back through onPickCallback and then refreshes.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.common.R
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.IRole.TYPE
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment

class SelectFragment : RoleFragment<RoleContract, SelectViewModel>(), RoleContract {

    companion object {

        val SELECTIONS_ARG_KEY = "arg_selections"

        fun newInstance(arrayList: ArrayList<String>, onPick: (Int) -> Unit): SelectFragment {

            onPickCallback = onPick

            val args = Bundle()
            args.putStringArrayList(SELECTIONS_ARG_KEY, arrayList)
            val fragment = SelectFragment()
            fragment.arguments = args
            return fragment

        }

        var onPickCallback: (Int) -> Unit = IgnoreIntCallback

    }

    /**
     * setIncludeAd affects the rows and the view model only if it is called before
     * onActivityCreated.
     */
    private var includeAd = true
    private val viewModel = SelectViewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getRoleFactory().registLayout(TYPE.BUTTON, R.layout.item_button)
        getRoleFactory().registHolder(TYPE.BUTTON, ButtonHolderFactory)
        getRoleFactory().registClick(TYPE.BUTTON) { role, _, _ ->
            onPickCallback(role.time_long.toInt())
            refresh()
        }

        // 通过参数进入
        val selections = arguments?.getStringArrayList(SELECTIONS_ARG_KEY)
        if (selections != null) {
            // The role list is replaced rather than added to, so each creation rebuilds the rows
            // from the arguments.
            viewModel.setRoles(ArrayList())
            var idx = 0L
            selections.forEach { name ->
                viewModel.getRoles().add(SimpleRoleInfo().apply {
                    type = TYPE.BUTTON
                    this.name = name
                    // Indexes start at 0: for ["a", "b"], "b" gets 1, and clicking it calls
                    // onPick(1).
                    time_long = idx++
                    includeAd = this@SelectFragment.includeAd
                })
            }
        }

        viewModel.setIncludeAd(includeAd)

        refresh()
    }

    fun setIncludeAd(ad: Boolean) {
        this.includeAd = ad
    }

    override fun getViewModel(): SelectViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select
    }
}
