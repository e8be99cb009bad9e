package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.HomeContract
import com.priderio.wuye.mvp.model.HomeModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.HomeBean
import com.priderio.wuye.net.HttpResultSubscriber

class HomePresenter : BasePresenter<HomeContract.View<HomeBean.TodoInfo>>(),
    HomeContract.Presenter {
    private val homeModel: HomeModel by lazy {
        HomeModel()
    }

    override fun getHomePageData() {
        checkViewAttached()
        mRootView?.showLoading()
        homeModel.getHomePageData(object : HttpResultSubscriber<HomeBean>() {
            override fun onSuccess(t: HomeBean?, msg: String?) {
                if (t != null) {
                    val baseList = BaseListEntity<HomeBean.TodoInfo>()
                    baseList.listData = t.todo_info
                    mRootView?.loadDataSuccessList(baseList)
                    mRootView?.setHomeData(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }

        })
    }

    /**
     * Issues the request without calling checkViewAttached or showLoading; dismissLoading still
     * runs in both callbacks.
     */
    override fun checkLogin(loginRole: String) {
        homeModel.checkLogin(loginRole, object : HttpResultSubscriber<CheckLogin>() {
            override fun onSuccess(t: CheckLogin?, msg: String?) {
                if (t != null) {
                    mRootView?.changeRole(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
