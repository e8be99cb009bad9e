/*
 * Fetches the task map data for one category and the position trail for the same category, and
 * hands each to the map view. getTaskQrCodeList shows loading and dismisses it after a success or
 * an error. taskPositionTrail runs with no indicator and only reports errors. The two requests are
 * independent, so a caller that wants both must issue both.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.QRTaskMapContract
import com.priderio.wuye.mvp.model.QRTaskMapModel
import com.priderio.wuye.mvp.model.bean.QRTaskBean
import com.priderio.wuye.mvp.model.bean.TaskPositionListItem
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber

class QRTaskMapPresenter : BasePresenter<QRTaskMapContract.View?>(),
    QRTaskMapContract.Presenter {
    private val qRTaskModel: QRTaskMapModel by lazy {
        QRTaskMapModel()
    }

    override fun getTaskQrCodeList(cate_id: Int) {
        super.checkViewAttached()
        mRootView?.showLoading()
        qRTaskModel.getTaskQrCodeList(cate_id, object : HttpResultSubscriber<QRTaskBean>(){
            override fun onSuccess(t: QRTaskBean?, msg: String?) {
                if (t != null) {
                    mRootView!!.setTaskMap(t)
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
     * This method has no override modifier, so it is not part of the contract and callers need the
     * concrete presenter type.
     */
    fun taskPositionTrail(cate_id: Int) {
        super.checkViewAttached()
        qRTaskModel.taskPositionTrail(cate_id, object : HttpListResultSubscriber<TaskPositionListItem>(){
            override fun onSuccess(t: List<TaskPositionListItem>, msg: String?) {
                // An empty trail list makes no drawPositionLines call at all.
                if (t.isNotEmpty()) {
                    mRootView?.drawPositionLines(t)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
            }
        })
    }

}
