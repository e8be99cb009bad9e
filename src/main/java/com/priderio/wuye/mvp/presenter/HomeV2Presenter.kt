/*
 * Has the same two-request shape as HomePresenter but is backed by HomeV2Model. The home data
 * request takes a property_id and returns a ManagerHome. That ManagerHome is passed whole to
 * setHomeData, and no list is split out of it for loadDataSuccessList. The role check matches the
 * other presenter: a non-null CheckLogin goes to changeRole. Both requests end loading on success
 * and on error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.HomeV2Contract
import com.priderio.wuye.mvp.model.HomeV2Model
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.HomeBean
import com.priderio.wuye.mvp.model.bean.ManagerHome
import com.priderio.wuye.net.HttpResultSubscriber

class HomeV2Presenter : BasePresenter<HomeV2Contract.View<HomeBean.TodoInfo>>(),
    HomeV2Contract.Presenter {
    private val homeModel: HomeV2Model by lazy {
        HomeV2Model()
    }

    override fun getHomePageData(property_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        homeModel.getHomePageData(property_id, object : HttpResultSubscriber<ManagerHome>() {
            override fun onSuccess(t: ManagerHome?, msg: String?) {
                // A null ManagerHome leaves the view unchanged apart from dismissing loading.
                if (t != null) {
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
     * Skips checkViewAttached and showLoading before the request, yet both callbacks call
     * dismissLoading.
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
