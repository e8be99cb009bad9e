/*
 * Fetches meter reading history for a MeterHistoryContract view. meterRecordList queries by page
 * and optional cate_id and add_time, getMeterRecordList adds a room_id, and getMeterReadCate loads
 * the MeterReadCate data passed to setMeterCate. Both record queries show loading first, then give
 * the whole MeterRecord to setMeterRecord and its dataList, wrapped in a BaseListEntity, to
 * loadDataSuccessList. Every callback path ends with dismissLoading. None of these subscribers
 * override onSubscribe, so their Disposables are not passed to addSubscription.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.MeterHistoryContract
import com.priderio.wuye.mvp.model.MeterHistoryModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.DataMeter
import com.priderio.wuye.mvp.model.bean.MeterReadCate
import com.priderio.wuye.mvp.model.bean.MeterRecord
import com.priderio.wuye.net.HttpResultSubscriber

class MeterHistoryPresenter: BasePresenter<MeterHistoryContract.View<DataMeter>>(), MeterHistoryContract.Presenter {
    private val meterHistoryModel: MeterHistoryModel by lazy { MeterHistoryModel() }

    override fun meterRecordList(page: Int, cate_id: Int?, add_time: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        meterHistoryModel.meterRecordList(page, cate_id, add_time, object : HttpResultSubscriber<MeterRecord>() {
            override fun onSuccess(t: MeterRecord?, msg: String?) {
                t?.let {
                    mRootView?.setMeterRecord(it)
                    // loadDataSuccessList takes a BaseListEntity, so each response's dataList goes
                    // into a fresh one. Nothing from earlier pages is carried over here.
                    val listEntity = BaseListEntity<DataMeter>()
                    listEntity.listData = it.dataList
                    mRootView?.loadDataSuccessList(listEntity)
                }

                // This runs outside the let, so a null MeterRecord still clears the loading
                // indicator.
                mRootView?.dismissLoading()
            }

            // A null message becomes an empty string, so showError is always called with the
            // status.
            override fun _onError(status: Int, msg: String?) {
                //异常在这里处理，如果需要处理错误的话

                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Unlike the record queries, this one neither checks the view nor shows loading, yet it calls
     * dismissLoading on both paths.
     */
    override fun getMeterReadCate() {
        meterHistoryModel.getMeterReadCate(object : HttpResultSubscriber<MeterReadCate>(){
            override fun onSuccess(t: MeterReadCate?, msg: String?) {
                t?.let {
                    mRootView?.setMeterCate(it)
                }

                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                //异常在这里处理，如果需要处理错误的话

                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Same flow as meterRecordList, with room_id passed to the model as the first argument.
     */
    override fun getMeterRecordList(room_id: Int, page: Int, cate_id: Int?, add_time: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        meterHistoryModel.getMeterRecordList(room_id, page, cate_id, add_time, object : HttpResultSubscriber<MeterRecord>() {
            override fun onSuccess(t: MeterRecord?, msg: String?) {
                t?.let {
                    mRootView?.setMeterRecord(it)
                    val listEntity = BaseListEntity<DataMeter>()
                    listEntity.listData = it.dataList
                    mRootView?.loadDataSuccessList(listEntity)
                }

                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                //异常在这里处理，如果需要处理错误的话

                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
