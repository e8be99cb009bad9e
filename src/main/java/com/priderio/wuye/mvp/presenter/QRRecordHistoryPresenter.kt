/*
 * Loads scan-record history and the category list used to filter it, and hands each server reply
 * to the attached view. The two history requests share one path: show loading, call the model with
 * the filters, then on success pass the whole reply to setHistoryRecord and its record_log_list,
 * wrapped in a BaseListEntity, to loadDataSuccessList. Loading is dismissed after a success and
 * after an error alike. The category request runs without a loading indicator. Every callback
 * reaches the view through mRootView?, so if no view is set when the reply arrives, nothing is
 * delivered.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.QRRecordHistoryContract
import com.priderio.wuye.mvp.model.QRRecordHistoryModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.QRCate
import com.priderio.wuye.mvp.model.bean.QRRecordHistory
import com.priderio.wuye.mvp.model.bean.RecordLog
import com.priderio.wuye.net.HttpResultSubscriber

class QRRecordHistoryPresenter : BasePresenter<QRRecordHistoryContract.View<RecordLog>?>(),
    QRRecordHistoryContract.Presenter {
    /**
     * Created on the first request and then reused by all three calls.
     */
    private val qRRecordHistoryModel: QRRecordHistoryModel by lazy {
        QRRecordHistoryModel()
    }

    /**
     * page, cate_id and add_time go to the model unchanged, so a null cate_id or add_time is
     * passed on as null.
     */
    override fun getQRRecordList(page: Int, cate_id: Int?, add_time: String?) {
        super.checkViewAttached()
        mRootView?.showLoading()
        qRRecordHistoryModel.getTaskQrCodeList(page, cate_id, add_time, object : HttpResultSubscriber<QRRecordHistory>(){
            override fun onSuccess(t: QRRecordHistory?, msg: String?) {
                // A null reply skips both view updates, so no list arrives for this page, but the
                // line after the block still closes the loading indicator.
                if (t != null) {
                    mRootView?.setHistoryRecord(t)
                    val entity = BaseListEntity<RecordLog>()
                    entity.listData = t.record_log_list
                    mRootView?.loadDataSuccessList(entity)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A null message becomes an empty string, so showError always gets a non-null text
                // along with the status code.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun getQrCate() {
        qRRecordHistoryModel.getQrCate(object : HttpResultSubscriber<QRCate>(){
            override fun onSuccess(t: QRCate?, msg: String?) {
                if (t != null) {
                    mRootView?.setQRCate(t.cate_list)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
            }
        })
    }

    /**
     * Same flow as getQRRecordList, with qrcode_id passed through to the model as an extra
     * parameter.
     */
    override fun getRecordInfo(page: Int, cate_id: Int?, add_time: String?, qrcode_id: String) {
        super.checkViewAttached()
        mRootView?.showLoading()
        qRRecordHistoryModel.getRecordInfo(page, cate_id, add_time, qrcode_id, object : HttpResultSubscriber<QRRecordHistory>(){
            override fun onSuccess(t: QRRecordHistory?, msg: String?) {
                if (t != null) {
                    mRootView?.setHistoryRecord(t)
                    val entity = BaseListEntity<RecordLog>()
                    entity.listData = t.record_log_list
                    mRootView?.loadDataSuccessList(entity)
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
