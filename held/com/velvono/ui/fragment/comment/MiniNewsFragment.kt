/*
 * Lists articles of one ArticleTypes.ArticleType through MiniNewsPresenter; newInstance stores the
 * type as a Serializable argument, and onActivityCreated passes it to the presenter before an
 * optional first load.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.miniworld.data.spider.ArticleTypes
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment

class MiniNewsFragment : RoleFragment<RoleContract, MiniNewsPresenter>(), RoleContract {
    private val presenter = MiniNewsPresenter()
    /**
     * Clear this before onActivityCreated to skip the initial load; the setter only assigns the
     * field.
     */
    var loadEnabled = true
        set(value) {
            field = value
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val args = arguments
        // The non-null cast throws if arguments are missing or hold no type under ARG_SEARCH.
        presenter.setSearchType(args?.getSerializable(ARG_SEARCH) as ArticleTypes.ArticleType)
        if(loadEnabled)loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPresenter(): MiniNewsPresenter {
        return presenter
    }

    companion object {
        private const val ARG_SEARCH = "arg_search"

        fun newInstance(search: ArticleTypes.ArticleType): MiniNewsFragment {
            val args = Bundle()
            args.putSerializable(ARG_SEARCH, search)
            val fragment = MiniNewsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
