/*
 * Backs a news detail screen with a reply list. It loads an article with one page of replies,
 * deletes a reply, and sets a reply's visibility, all through NewsDetailModel. Each call shows
 * loading, reports the outcome or the error to the view, and then dismisses loading.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.NewsDetailContract
import com.priderio.wuye.mvp.model.NewsDetailModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.NewsDetail
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber

class NewsDetailPresenter : BasePresenter<NewsDetailContract.View<NewsDetail.ReplyLists>>(), NewsDetailContract.Presenter {
    private val newsDetailModel by lazy { NewsDetailModel() }

    override fun getNewsDetail(news_id: Int, page: Int?, limit: Int?) {
        checkViewAttached()
        mRootView?.showLoading()
        newsDetailModel.getNewsDetail(news_id, page, limit, object : HttpResultSubscriber<NewsDetail>() {
            override fun onSuccess(t: NewsDetail?, msg: String?) {
                if (t != null) {
                    mRootView!!.setNewsDetail(t.news_detail)
                    // The replies are wrapped in a BaseListEntity so they can go through the
                    // view's generic loadDataSuccessList.
                    val body = BaseListEntity<NewsDetail.ReplyLists>()
                    body.listData = t.reply_lists
                    mRootView!!.loadDataSuccessList(body)
                }
                // Loading is dismissed even when no detail came back.
                mRootView!!.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun deleteReply(pigcms_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        newsDetailModel.deleteReply(pigcms_id, object : HttpListResultSubscriber<String>() {
            // The returned list is ignored, and success is reported only through doSuccess.
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun postReplyIsShow(pigcms_id: Int, status: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        newsDetailModel.postReplyIsShow(pigcms_id, status, object : HttpListResultSubscriber<String>() {
            // As with deleteReply, the returned list is ignored.
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }

            // Here status is the error code of the reply, which shadows the visibility status
            // passed to postReplyIsShow.
            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
