/*
 * Fetches the street home index, login-role checks and task positions through StreetHomeModel and
 * hands each result to the attached view. Every request passes the model an HttpResultSubscriber
 * whose onSuccess or _onError calls back into mRootView. All view calls use the safe-call
 * operator, so they are skipped while mRootView is null. Only taskStartPosition shows loading.
 * getHomeIndex, taskStartPosition and checkLogin dismiss it on both outcomes, while
 * taskRecordPosition touches the loading state on neither path.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.StreetHomeContract
import com.priderio.wuye.mvp.model.StreetHomeModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.StreetHomeBean
import com.priderio.wuye.mvp.model.bean.TaskPosition
import com.priderio.wuye.net.HttpResultSubscriber

class StreetHomePresenter : BasePresenter<StreetHomeContract.View<StreetHomeBean.ColumnListBean>>(), StreetHomeContract.Presenter {

    /**
     * Created on first use and then kept, so all four requests share one model instance.
     */
    private val streetHomeModel by lazy { StreetHomeModel() }

    override fun getHomeIndex() {
        streetHomeModel.getHomeIndex(object : HttpResultSubscriber<StreetHomeBean>() {
            override fun onSuccess(t: StreetHomeBean?, msg: String?) {
                // A null body skips both view updates but still dismisses loading below.
                if (t != null) {
                    // The column list is wrapped in a BaseListEntity for the view's generic list
                    // loader, and the whole bean goes separately to setHomeData.
                    val listEntity =
                        BaseListEntity<StreetHomeBean.ColumnListBean>()
                    val list: List<StreetHomeBean.ColumnListBean> = t.column_list
                    listEntity.listData = list
                    mRootView?.loadDataSuccessList(listEntity)
                    mRootView?.setHomeData(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A null message becomes an empty string, because showError takes a non-null
                // String.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    fun taskStartPosition(cate_id: Int, lat: String, long: String) {
        mRootView?.showLoading()
        streetHomeModel.taskStartPosition(cate_id, lat, long, object : HttpResultSubscriber<TaskPosition>() {
            override fun onSuccess(t: TaskPosition?, msg: String?) {
                // Loading is dismissed before the null check, so it ends even when the body is
                // null.
                mRootView?.dismissLoading()
                if (t != null) {
                    mRootView?.configMotionLocus(t)
                }

            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }

        })
    }

    override fun checkLogin(loginRole: String) {
        streetHomeModel.checkLogin(loginRole, object : HttpResultSubscriber<CheckLogin>() {
            override fun onSuccess(t: CheckLogin?, msg: String?) {
                // A null body leaves the current role unchanged, and only loading is dismissed.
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

    fun taskRecordPosition(cate_id: Int, type: Int, index_id: Int, lat: String, long: String) {
        streetHomeModel.taskRecordPosition(
            cate_id,
            type,
            index_id,
            lat,
            long,
            object : HttpResultSubscriber<TaskPosition>() {
                override fun onSuccess(t: TaskPosition?, msg: String?) {
                    // Only a non-null result whose type is not 2 updates the upload count. For
                    // example, type 1 reaches setLocateUploadCount, while a type 2 result is
                    // received but not passed on.
                    if (t != null&&type!=2) {
                        mRootView?.setLocateUploadCount(t)
                    }
                }

                // The error is reported, but loading is not dismissed here, and this request never
                // shows it.
                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                }

            })
    }
}
