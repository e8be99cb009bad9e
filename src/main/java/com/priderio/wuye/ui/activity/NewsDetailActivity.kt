/*
 * Shows one notice with a paged list of replies under it. `initData` reads the notice id,
 * `loadData` asks the presenter for a page, and the presenter's `setNewsDetail` callback fills the
 * title, time and WebView. Tapping a reply's delete icon asks for confirmation before calling
 * `deleteReply`. Tapping its settings icon stores the reply id in `mPigcmsId` and opens
 * `IsShowPopup`, and `replyIsShow` later sends a 1/2 status for that stored id. `doSuccess`
 * reloads the first page.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.NewsDetailContract
import com.priderio.wuye.mvp.model.bean.NewsDetail
import com.priderio.wuye.mvp.presenter.NewsDetailPresenter
import com.priderio.wuye.ui.adapter.NewsReplyAdapter
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.priderio.wuye.view.popupwindow.IsShowPopup
import kotlinx.android.synthetic.main.activity_new_detail.*
import kotlinx.android.synthetic.main.activity_new_detail.view.*

class NewsDetailActivity : BaseRefreshListActivity<NewsDetail.ReplyLists>(), NewsDetailContract.View<NewsDetail.ReplyLists> {

    // Read from the "news_id" intent extra and stays 0 when the extra is absent, so every request
    // then asks for id 0.
    private var mNewsId = 0

    // Created on first use, attached in initView and detached in onDestroy.
    private val mPresenter by lazy { NewsDetailPresenter() }
    private val mReplyList = arrayListOf<NewsDetail.ReplyLists>()
    // Set only in the settings branch of onItemChildClick and read by replyIsShow. It is -1 until
    // a settings icon has been tapped.
    private var mPigcmsId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        mNewsId = intent.getIntExtra("news_id", 0)
    }

    override fun initView() {
        // Attached before the base setup runs, so the presenter already holds this view by then.
        mPresenter.attachView(this)
        super.initView()
        // The WebView renders the notice HTML with JavaScript on and every zoom control off, in
        // line with the user-scalable=no viewport in getHtmlData.
        common_refreshLayout.wv_news_content.settings.run {
            javaScriptEnabled = true
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = adapter!!.data as ArrayList<NewsDetail.ReplyLists>
        if (view!!.id == R.id.iv_delete) {
            val dialog = InteractiveDialog(this@NewsDetailActivity, InteractiveDialog.TYPE.solid)
            dialog.setTitle("提示")
            dialog.setSummary("确认要删除？")
            dialog.setOnDialogClickListener(object : OnDialogClickListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onOk() {
                    // Deletes by the tapped reply's pigcms_id, looked up by position in the
                    // adapter's data.
                    mPresenter.deleteReply(data[position].pigcms_id)
                }
            })
            dialog.show()
        } else if (view.id == R.id.iv_setting) {
            mPigcmsId = data[position].pigcms_id
            // A status of 1 is passed to the popup as "currently shown", matching the 1/2 codes
            // that replyIsShow sends.
            val show = data[position].status == 1
            IsShowPopup(this, show).showAtLocation(common_refreshLayout, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    override fun layoutId() = R.layout.activity_new_detail

    override fun getTitleContent() = "公告内容"

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return NewsReplyAdapter(R.layout.item_news_reply, mReplyList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // Page size is fixed at 15, the same size doSuccess uses.
        mPresenter.getNewsDetail(mNewsId, page, 15)
    }

    override fun getStatusShowView(): View {
        return common_recyclerView
    }

    override fun setNewsDetail(detail: NewsDetail.NewsDetailX) {
        common_refreshLayout.tv_news_title.text = detail.title
        common_refreshLayout.tv_news_time.text = detail.add_time
        val html = getHtmlData(detail.content)
        // Loaded from a string with no base URL or history URL, as UTF-8 HTML.
        common_refreshLayout.wv_news_content.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * 将html内容展示在webView中时需要处理的html规则模板
     */
    private fun getHtmlData(bodyHTML: String): String {
        // The viewport ties the width to the device and blocks user scaling. The style stretches
        // images to 100% width with proportional height and removes default margins, so wide
        // images fit the screen.
        val head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style>" +
                "</head>"
        return "<html>$head<body>$bodyHTML</body></html>"
    }

    override fun showCustomerLayout(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun doSuccess() {
        // Requests page 1 of 15 whatever page was last loaded.
        currentPage = 1
        mPresenter.getNewsDetail(mNewsId, 1, 15)
    }

    // true sends 1 and false sends 2, both for the reply stored in mPigcmsId.
    fun replyIsShow(isShow: Boolean) {
        if (isShow) {
            mPresenter.postReplyIsShow(mPigcmsId, 1)
        } else {
            mPresenter.postReplyIsShow(mPigcmsId, 2)
        }
    }
}
