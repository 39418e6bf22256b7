/*
 * Selects the topics_v2 topic tab set, calls SpiderTools.getToutiaoVideo on a background thread,
 * and supplies MainFragment as the root fragment.
 */
package com.velvono.miniworld

import android.os.Bundle
import com.velvono.data.spider.SpiderTools
import com.velvono.ui.AbsMainActivity
import com.velvono.ui.fragment.tab_topic.TopicTabManager
import org.jetbrains.anko.doAsync
import me.yokeyword.fragmentation.SupportFragment

class MainActivity : AbsMainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TopicTabManager.setInstance("topics_v2")

        // 初始化爬虫
        doAsync {
            SpiderTools.getToutiaoVideo()
        }
    }

    override fun createRootFragment(): SupportFragment {
        return MainFragment.newInstance().apply {
            // Inside apply the fragment is the receiver, so refresh() resolves to the fragment's
            // member if it has one.
            refreshData = {
                refresh()
            }
        }
    }
}
