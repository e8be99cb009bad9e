/*
 * Loads two kinds of home page, a phone number and a login check through ManagerHomeModel, and
 * sends task location points. Each home call wraps its menu list in a BaseListEntity for the
 * view's list, then passes the whole bean for the rest of the page. Every handler except those in
 * taskRecordPosition ends with dismissLoading, on success and on error alike. Only
 * taskStartPosition calls showLoading itself. A null error message becomes an empty string, so the
 * view still gets showError.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.ManagerHomeContract
import com.priderio.wuye.mvp.model.ManagerHomeModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.Column
import com.priderio.wuye.mvp.model.bean.CustomerSeverPhone
import com.priderio.wuye.mvp.model.bean.ManagerHome
import com.priderio.wuye.mvp.model.bean.TaskPosition
import com.priderio.wuye.mvp.model.bean.WorkHome
import com.priderio.wuye.net.HttpResultSubscriber

/**
 * The view is typed with Column to match the BaseListEntity<Column> built from each home response.
 */
class ManagerHomePresenter : BasePresenter<ManagerHomeContract.View<Column>>(),
    ManagerHomeContract.Presenter {

    private val managerHomeModel: ManagerHomeModel by lazy { ManagerHomeModel() }

    override fun getHomeIndex(property_id: String) {
        // The list is loaded before setHomeData, and dismissLoading runs even when the body is
        // null.
        managerHomeModel.getHomeIndex(property_id, object : HttpResultSubscriber<ManagerHome>() {
            override fun onSuccess(t: ManagerHome?, msg: String?) {
                t?.let { data ->
                    val bean = BaseListEntity<Column>()
                    bean.listData = data.column_list
                    mRootView?.loadDataSuccessList(bean)
                    mRootView?.setHomeData(data)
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
     * Works like getHomeIndex, but the list comes from the menu_list of a WorkHome and the bean
     * goes to setRepairHomeData.
     */
    override fun getRepairHomeIndex(property_id: String) {
        managerHomeModel.getRepairHomeIndex(property_id, object : HttpResultSubscriber<WorkHome>() {
            override fun onSuccess(t: WorkHome?, msg: String?) {
                t?.let { data ->
                    val bean = BaseListEntity<Column>()
                    bean.listData = data.menu_list
                    mRootView?.loadDataSuccessList(bean)
                    mRootView?.setRepairHomeData(data)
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
     * Only the phone field reaches the view, and loading is dismissed whether or not a bean came
     * back.
     */
    override fun getPhone() {
        managerHomeModel.getPhone(object : HttpResultSubscriber<CustomerSeverPhone>() {

            override fun onSuccess(t: CustomerSeverPhone?, msg: String?) {
                t?.let {
                    mRootView?.setPhoneNumber(it.phone)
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
     * Loading is shown before the request and dismissed before the position is handed to
     * configMotionLocus. The lat and long strings are passed on unchanged.
     */
    fun taskStartPosition(cate_id: Int, lat: String, long: String) {
        mRootView?.showLoading()
        managerHomeModel.taskStartPosition(cate_id, lat,long, object : HttpResultSubscriber<TaskPosition>() {

            override fun onSuccess(t: TaskPosition?, msg: String?) {
                mRootView?.dismissLoading()
                t?.let {data->
                    mRootView?.configMotionLocus(data)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * A returned CheckLogin goes to changeRole; loginRole itself is only sent to the model.
     */
    override fun checkLogin(loginRole: String) {
        managerHomeModel.checkLogin(loginRole, object : HttpResultSubscriber<CheckLogin>() {

            override fun onSuccess(t: CheckLogin?, msg: String?) {
                t?.let {
                    mRootView?.changeRole(it)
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
     * This method neither shows nor dismisses loading. For example, with a returned bean, type 1
     * calls setLocateUploadCount and type 2 does not, yet an error is shown for either type.
     */
    fun taskRecordPosition(cate_id: Int, type: Int, index_id: Int, lat: String, long: String) {
        managerHomeModel.taskRecordPosition(cate_id, type, index_id,lat,long, object : HttpResultSubscriber<TaskPosition>() {
            override fun onSuccess(t: TaskPosition?, msg: String?) {
                t?.let { data ->
                    // type 2 uploads are not reported to the view
                    if (type != 2) {
                        mRootView?.setLocateUploadCount(data)
                    }
                }
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
            }
        })
    }
}
