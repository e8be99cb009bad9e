/*
 * Fetches the news list for one category id through NewsFModel and passes the whole list to the
 * view. On failure it passes the server's error, with an empty string when no message came, and it
 * dismisses loading either way.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.NewsFContract
import com.priderio.wuye.mvp.model.NewsFModel
import com.priderio.wuye.mvp.model.bean.NewsBean
import com.priderio.wuye.net.HttpListResultSubscriber

class NewsFPresenter : BasePresenter<NewsFContract.View>(), NewsFContract.Presenter {

    private val newsFModel by lazy { NewsFModel() }

    override fun getNewsLists(cat_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        newsFModel.getNewsLists(cat_id, object : HttpListResultSubscriber<NewsBean>() {
            override fun onSuccess(t: List<NewsBean>, msg: String?) {
                // The list is handed over as received, so an empty list reaches setNews too.
                mRootView!!.setNews(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
