/*
 * Fetches all news categories through NewsModel, with no parameters, and passes them to the view,
 * showing loading until the reply or error arrives.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.NewsContract
import com.priderio.wuye.mvp.model.NewsModel
import com.priderio.wuye.mvp.model.bean.NewsCategoryBean
import com.priderio.wuye.net.HttpListResultSubscriber

class NewsPresenter : BasePresenter<NewsContract.View>(), NewsContract.Presenter {
    private val newsModel by lazy { NewsModel() }

    override fun getNewsCategoryLists() {
        checkViewAttached()
        mRootView?.showLoading()
        newsModel.getNewsCategoryLists(object : HttpListResultSubscriber<NewsCategoryBean>() {
            // An empty category list still goes to setNewsCategory. Only a failed request goes to
            // showError, with status as its code and an empty string when msg is null.
            override fun onSuccess(t: List<NewsCategoryBean>, msg: String?) {
                mRootView!!.setNewsCategory(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
