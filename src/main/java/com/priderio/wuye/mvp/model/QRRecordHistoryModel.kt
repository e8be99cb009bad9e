/*
 * Queries task QR code history: the category list, paged records across all codes, and paged
 * records for a single code. Each result is delivered as a bean to the caller's subscriber. Unlike
 * the pending-check models, here the shared bodyMap() map is passed as the last argument to the
 * service.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.QRCate
import com.priderio.wuye.mvp.model.bean.QRRecordHistory
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class QRRecordHistoryModel {
    /**
     * 任务二维码列表记录
     */
    fun getTaskQrCodeList(
        page: Int,//由1开始
        cate_id: Int?,//列表分类
        add_time: String?,//搜索时间
        subscriber: HttpResultSubscriber<QRRecordHistory>
    ) {
        // cate_id and add_time are nullable and forwarded as they are. A null bodyMap() means no
        // request and no subscriber callback.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getQRRecordList(page,
                cate_id,
                add_time,
                map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * 任务二维码列表分类
     */
    fun getQrCate(subscriber: HttpResultSubscriber<QRCate>) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getQrCate(map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
    /**
     * 根据二维码的id获取记录
     */
    fun getRecordInfo(
        page: Int,//由1开始
        cate_id: Int?,//列表分类
        add_time: String?,//搜索时间
        qrcode_id:String,
        subscriber: HttpResultSubscriber<QRRecordHistory>
    ) {
        // This takes the same filters as getTaskQrCodeList plus qrcode_id, which sits between
        // add_time and the map in the service call.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getRecordInfo(
                page,
                cate_id,
                add_time,
                qrcode_id,
                map
                )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
