/*
 * Hosts a message input screen whose editing, image attaching, sending and mode logic live in a
 * SendMsgHelper presenter, while the fragment only binds views and wires them in. onCreateView
 * fills the lateinit views, then onActivityCreated hands them to the presenter, applies the
 * arguments written by newInstance, picks a mode from SendType and calls start last. Typed text
 * outlives the fragment through the companion's cachedContent, which a wrap view click saves and
 * the next onActivityCreated restores.
 */
package com.velvono.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.ui.base.BaseFragment
import com.velvono.util.SendMsgHelper

/**
 * 发送消息页面
 *
 */
class SendMsgFragment : BaseFragment() {


    val presenter = SendMsgHelper()

    companion object {

        // Held in the companion, so one slot is shared by every instance; each newInstance call
        // replaces the callback, and it is not kept in the Bundle.
        private var sendCallback: (String, ArrayList<String>) -> Unit = SendMsgDefaultCallback
        private const val ARG_DEFAULT_CONTENT = "arg_default_content"
        private const val ARG_HINT = "arg_hint"
        private const val ARG_SEND_TYPE = "arg_send_type"

        fun newInstance(type: SendType, callback: (String, ArrayList<String>) -> Unit, defultContent: String = ""
                        , hint :String=""): SendMsgFragment {
            val args = Bundle()
            args.putString(ARG_DEFAULT_CONTENT, defultContent)
            args.putString(ARG_HINT,hint)
            args.putSerializable(ARG_SEND_TYPE, type)
            val fragment = SendMsgFragment()
            fragment.arguments = args
            sendCallback = callback
            return fragment
        }


        // Also shared by all instances; when not blank it overrides the default content argument
        // on the next onActivityCreated.
        private var cachedContent: String = ""


        fun setContent(s: String) {
            cachedContent = s
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (activity == null) {
            return
        }

        presenter.bindFragment(this)
        presenter.setEditText(editText)
        arguments?.getString(ARG_DEFAULT_CONTENT)?.let {
            presenter.setContent(it)
        }

        arguments?.getString(ARG_HINT)?.let{
            presenter.setHint(it)
        }

        // Applied after the argument so a saved draft wins: with default "hi" and cached "draft",
        // the presenter holds "draft" when initContent runs.
        if (cachedContent.isNotBlank()) {
            presenter.setContent(cachedContent)
        }
        presenter.initContent()

        presenter.setSendButton(sendButton)
        presenter.setAddImgButton(addImageButton)
        if(addImageButton is ImageView){
            // 设置图片颜色
            (addImageButton as ImageView).setImageDrawable(Res.drawable(R.drawable.ic_add_img,R.color.icon_tint))
        }


        presenter.setImgContainer(containImages)

        presenter.setClearAction(SendMsgClearAction)

        // Closing first, then caching the presenter's text, lets a reopened fragment show the
        // unsent draft.
        wrapView.setOnClickListener {
            presenter.getCloseAction().invoke()
            setContent(presenter.getContent())
        }

        // FILTER adds the filter action on top of search mode; when the argument is missing no
        // mode call is made.
        arguments?.getSerializable(ARG_SEND_TYPE)?.let { type ->
            if (type == SendType.FILTER) {

                presenter.initSearchMode()
                presenter.setFilterAction(SendMsgFilterAction)
            } else if (type == SendType.SEARCH) {
                presenter.initSearchMode()
            } else if (type == SendType.MESSAGE) {
                presenter.initMessageMode()
            }
        }


        // Called after every setter so the presenter starts with views, content, actions and mode
        // already set.
        presenter.start()

        AdMgr.showBanner(_mActivity, requireView().findViewById(R.id.contain_ad))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 获取图片路径
        if (requestCode == RequestCode.PICK_IMGS && resultCode == Activity.RESULT_OK && data != null) {
            // getStringArrayListExtra yields null when the "result" extra is absent, and that null
            // goes to addImgs unchanged.
            val list = data.getStringArrayListExtra("result")
            presenter.addImgs(list)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_send_msg, null, false)
        editText = view.findViewById(R.id.edit_text) as EditText
        sendButton = view.findViewById(R.id.send) as TextView
        addImageButton = view.findViewById(R.id.add_img) as View
        containImages = view.findViewById(R.id.contain_imgs) as ViewGroup
        wrapView = view.findViewById(R.id.wrap) as View

        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Assigned in onCreateView; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editText: EditText
    lateinit var sendButton: TextView
    lateinit var addImageButton: View
    lateinit var containImages: ViewGroup
    lateinit var wrapView: View

    enum class SendType {
        MESSAGE,
        SEARCH,
        FILTER
    }


}
