/*
 * Provides the news list screen. onCreate maps role types to layouts, view-holder creators and
 * click handlers on the page factory, and onActivityCreated then calls loadData. GAME_ITEM and
 * TOPIC rows get all three. VIDEO and ARTICLE get only a layout here, and BUTTON gets only a click
 * handler. Each click handler builds a destination fragment from the clicked role and hands it to
 * NewsRouter.start.
 */
package com.velvono.miniworld.fragment.tab_home

import android.content.Context
import android.os.Bundle
import android.view.View
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.adapter.holder.TopicViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.miniworld.R
import com.velvono.miniworld.data.article.ArticleTypes
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.navigation.NewsRouter
import com.velvono.ui.fragment.comment.MiniNewsFragment
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment
import com.velvono.ui.fragment.news.MandiNewsFragment

class NewsHomeFragment : RoleFragment<RoleContract, NewsPresenter>(), RoleContract {

    /**
     * Read once in onCreate for VIDEO and ARTICLE rows. A later change has no effect on an
     * already-created fragment.
     */
    private var layoutId = R.layout.item_video_news
    private var spanCount = 8
    private var presenter = NewsPresenter()
    override fun getPresenter(): NewsPresenter {
        return presenter
    }

    override fun getSpanCount(): Int {
        return spanCount
    }

    companion object {
        fun newInstance(): NewsHomeFragment {

            val args = Bundle()

            val fragment = NewsHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getRoleFactory().registLayout(IRole.TYPE.GAME_ITEM, R.layout.item_base_game)
        getRoleFactory().registHolder(IRole.TYPE.GAME_ITEM, GameItemHolderCreator)
        getRoleFactory().registClick(IRole.TYPE.GAME_ITEM, GameDetailClickHandler)

        // VIDEO and ARTICLE share one layout and receive no holder or click handler in this file.
        getRoleFactory().registLayout(IRole.TYPE.VIDEO, layoutId)
        getRoleFactory().registLayout(IRole.TYPE.ARTICLE, layoutId)

        getRoleFactory().registLayout(IRole.TYPE.TOPIC, R.layout.item_topic)
        getRoleFactory().registHolder(IRole.TYPE.TOPIC, TopicHolderCreator)
        getRoleFactory().registClick(IRole.TYPE.TOPIC, NewsClickHandler)
        // BUTTON receives a click handler only, with no layout or holder set here.
        getRoleFactory().registClick(IRole.TYPE.BUTTON, FavClickHandler)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    private object GameItemHolderCreator : ((View) -> AbsViewHolder<IRole>) {

        override fun invoke(itemRoot: View): AbsViewHolder<IRole> {
            return BaseGameItemHolder(itemRoot)
        }
    }

    private object GameDetailClickHandler : ((IRole, Context, Int) -> Unit) {

        override fun invoke(role: IRole, context: Context, p: Int) {

            // The cast throws if a GAME_ITEM row is not a BaseGameInfo.
            NewsRouter.start(GameDetailViewPagerFragment.newInstance(role as BaseGameInfo))

        }

    }

    /**
     * Must be called before onCreate, for example right after newInstance, to change the VIDEO and
     * ARTICLE layout.
     */
    fun setLayoutId(resId: Int) {
        layoutId = resId
    }

    private object TopicHolderCreator : ((View) -> AbsViewHolder<IRole>) {

        override fun invoke(itemRoot: View): AbsViewHolder<IRole> {
            return TopicViewHolder(itemRoot)
        }
    }


    private object NewsClickHandler : ((IRole, Context, Int) -> Unit) {
        override fun invoke(role: IRole, context: Context, position: Int) {

            // Branches are tested in order, so a name containing both substrings opens the WENDA
            // list.
            NewsRouter.start(when {
                role.name.contains("问答") -> {
                    MiniNewsFragment.newInstance(ArticleTypes.ArticleType.WENDA)
                }

                role.name.contains("攻略") -> {
                    MiniNewsFragment.newInstance(ArticleTypes.ArticleType.STRATEGY)
                }

                else -> {
                    // Any other name is treated as a topic. The cast throws if the role is not a
                    // CommentInfo.
                    MandiNewsFragment.newInstance((role as CommentInfo).topicKey)
                }
            })
        }
    }


    private object FavClickHandler : ((IRole, Context, Int) -> Unit) {
        override fun invoke(role: IRole, context: Context, position: Int) {

            // Wraps the clicked role in a freshly initialised ParserInfo before opening the
            // favourite page.
            NewsRouter.start(FavAbleFragment.newInstance(ParserInfo().init(role)))
        }
    }


}
