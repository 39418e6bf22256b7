/*
 * Shows a search screen built on RoleFragment, with a list of search-history and comment rows and
 * a send bar for typing keywords. newInstance puts the search key and hint in the arguments, but
 * keeps the callback in a companion-level variable shared by every instance, so the latest
 * newInstance call decides what all of them invoke. onActivityCreated registers layouts, holders
 * and click handlers for both row types, then refreshes and fills the send bar. Typed keywords,
 * history clicks and comment clicks all go through performSearch, which sets the keyword, reloads
 * the list, invokes the callback and saves the keyword.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.data.info.base.IRole.TYPE
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.SendMsgFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint

class SearchFragment : RoleFragment<RoleContract, SearchViewModel>(), RoleContract {

    companion object {

        private const val SEARCH_ARG_KEY = "arg_search"
        private const val HINT_ARG_KEY = "arg_hint"
        private val DEFAULT_CALLBACK: (String) -> Unit = SearchNewsCallback
        /**
         * Kept in the companion rather than the arguments, so it outlives any single fragment and
         * each newInstance call replaces it for all of them.
         */
        private var callback: (String) -> Unit = DEFAULT_CALLBACK

        fun newInstance(
            searchKey: String = RequestCode.TOPIC_SEARCH_KEY,
            callback: (String) -> Unit = DEFAULT_CALLBACK,
            hint: String = Res.str(R.string.search_hint)): SearchFragment {

            val args = Bundle()
            args.putString(SEARCH_ARG_KEY, searchKey)
            args.putString(HINT_ARG_KEY, hint)
            val fragment = SearchFragment()
            fragment.arguments = args
            Companion.callback = callback
            return fragment

        }

        /**
         * Reads the keyword written by saveSearchKey; both methods use the same literal key, so
         * changing one without the other loses the saved value.
         */
        fun loadSavedKey(defaultValue: String = ""): String =
            GlobeSetting.BOOK_DELETE_ABLE.read("searh_key", defaultValue)

        fun saveSearchKey(keyWord: String) {
            GlobeSetting.BOOK_DELETE_ABLE.write("searh_key", keyWord)
        }

    }

    private val viewModel = SearchViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // If the arguments are missing, or have no search key, the key becomes empty.
        val key = bundle?.getString(SEARCH_ARG_KEY) ?: ""
        // 使用这个key进行搜索的query
        viewModel.mTopicKey = key

        // The topic title is set to the same value as the query key.
        viewModel.mTopicTitle = key

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        return wrapContentView(view)

    }

    override fun onDetach() {
        release()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarDelegate()
            .bind(view.findViewById<ToolbarHint>(R.id.sub_toolbar))
            .title(Res.str(R.string.search_title))
            .initBackAbleToolbar(this)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getRoleFactory().registLayout(TYPE.SEARCH, R.layout.item_search)
        getRoleFactory().registHolder(TYPE.SEARCH, CommentHolderFactory)
        // Clicking a search row first posts a praise when the row is a CommentInfo, then searches
        // for the row's content; rows of any other type still run the search.
        getRoleFactory().registClick(TYPE.SEARCH) { roleInfo, _, _ ->
            if (roleInfo is CommentInfo) {
                // 进行点赞
                CommentAPI.postPrise(roleInfo.topicKey, roleInfo.comment_id, true)
            }
            // 点击后即进行搜索
            performSearch(roleInfo.content)
        }

        // 搜索历史记录
        getRoleFactory().registLayout(TYPE.SEARCH_HISTORY, R.layout.item_search)
        // The cast is needed because the holder is typed on HistoryItem while the factory expects
        // an IRole holder.
        getRoleFactory().registHolder(TYPE.SEARCH_HISTORY) { SearchHistoryHolder(it) as AbsViewHolder<IRole> }
        getRoleFactory().registClick(TYPE.SEARCH_HISTORY) { role, _, _ -> performSearch(role.content) }

        refresh()
        // Prefills the send bar with the last keyword that performSearch saved.
        getSendBar().setText(loadSavedKey()) // 加载目前的搜索key
        getSendBar().setHint(arguments?.getString(HINT_ARG_KEY) ?: "")
        // Only typed keywords are added to history here; clicks on history or comment rows search
        // without adding an entry.
        getSendBar().setOnSend { keyWord, _ ->
            viewModel.addHistory(keyWord)
            performSearch(keyWord)
        }
        getSendBar().setSendType(getRoleType())
    }

    override fun getViewModel(): SearchViewModel {
        return viewModel
    }

    override fun getRoleType(): SendMsgFragment.SEND_TYPE {
        return SendMsgFragment.SEND_TYPE.SEARCH
    }

    /**
     * Each page asks for 24 rows.
     */
    override fun getPageSize(): Int {
        return 24
    }

    /**
     * Clears the list before loading so old rows are not mixed with the new results; the load
     * result is ignored.
     */
    fun reloadList() {
        resetList()
        viewModel.load(IgnoreBooleanCallback)
    }

    override fun onRefreshEmpty() {

    }

    class CommentHolder(view: View) : AbsViewHolder<CommentInfo>(view) {

        override fun bind(element: CommentInfo) {
            // Views are looked up only on the first bind of this holder; a null mName marks that
            // the lookup has not run yet.
            if (mName == null) {
                // 绑定
                mName = itemView.findViewById(R.id.name)
                mPriseCount = itemView.findViewById(R.id.prise_count)
            }
            mName?.text = element.content
            mPriseCount?.text = element.praiseCount
        }

        override fun onLoadAvater(url: String, imageView: ImageView) {

        }

        override fun onLoadImgs(url: String, imageView: ImageView) {

        }
    }

    /**
     * Declared inner so its click handler can reach the fragment's viewModel and reloadList.
     */
    inner class SearchHistoryHolder(view: View) : AbsViewHolder<SearchViewModel.HistoryItem>(view) {

        override fun bind(element: SearchViewModel.HistoryItem) {
            if (mName == null) {
                // 绑定
                mName = itemView.findViewById(R.id.name)
                mImgView = itemView.findViewById(R.id.img)
                mPriseCount = itemView.findViewById(R.id.prise_count)
            }

            mPriseCount?.visibility = View.GONE
            // If the layout has no img view, bind stops here and the name text is not set.
            val imgView = mImgView ?: return
            mName?.text = element.content

            imgView.visibility = View.VISIBLE
            // The delete icon removes this entry from history and reloads the list, so the row
            // disappears.
            imgView.setOnClickListener {
                viewModel.removeHistory(element.content)
                reloadList()
            }
            imgView.setImageDrawable(Res.drawable(R.drawable.ic_delete, R.color.icon_tint))
        }

        override fun onLoadAvater(url: String, imageView: ImageView) {

        }

        override fun onLoadImgs(url: String, imageView: ImageView) {

        }
    }

    fun performSearch(searchContent: String) {
        viewModel.setKeyword(searchContent)
        // 按下后立即进行搜索内容
        reloadList()

        // Runs after the list reload; unless newInstance was given another callback, this opens a
        // news search.
        callback.invoke(searchContent)

        // Saved last, so the next time the screen opens the send bar shows this keyword.
        saveSearchKey(searchContent)
    }
}
