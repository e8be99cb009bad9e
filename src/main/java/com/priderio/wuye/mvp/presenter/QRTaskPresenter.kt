/*
 * Requests one page of QR tasks and delivers its task_list to the view as a BaseListEntity.
 * Loading is shown before the call and dismissed after a success or an error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.QRTaskContract
import com.priderio.wuye.mvp.model.QRTaskModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.TaskBean
import com.priderio.wuye.net.HttpResultSubscriber

class QRTaskPresenter : BasePresenter<QRTaskContract.View<TaskBean.Task>?>(),
    QRTaskContract.Presenter {
    private val qRTaskModel: QRTaskModel by lazy {
        QRTaskModel()
    }

    override fun getQRTask(page: Int) {
        super.checkViewAttached()
        mRootView?.showLoading()
        qRTaskModel.getQRTask(page, object : HttpResultSubscriber<TaskBean>(){
            override fun onSuccess(t: TaskBean?, msg: String?) {
                // When the reply body is null, no list is delivered for that page, but loading is
                // still dismissed below.
                if (t != null) {
                    val entity = BaseListEntity<TaskBean.Task>()
                    entity.listData = t.task_list
                    mRootView?.loadDataSuccessList(entity)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A null message is replaced by an empty string before reaching showError.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

}
