/*
 * Sends inspection requests. One creates a record for a QR code id, and the other uploads an image
 * file as a multipart part. Both deliver results through HttpResultSubscriber after the ioToMain
 * transformer.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.RecordInfo
import com.priderio.wuye.mvp.model.bean.UploadQRImage
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddInspectModel {


    /**
     * 新增巡检记录
     */
    fun addRecordInfo(qrcode_id: Int, subscriber: HttpResultSubscriber<RecordInfo>) {
        // A null bodyMap() ends the call quietly, and the subscriber is never notified.
        val map = RetrofitManager.bodyMap() ?: return
        RetrofitManager.getService().addRecordInfo(qrcode_id, map)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }

    /**
     * 上传二维码
     */
    fun uploadQRcodeImage(img: File, subscriber: HttpResultSubscriber<UploadQRImage>) {
        // 创建 RequestBody，用于封装构建RequestBody
        @Suppress("DEPRECATION_ERROR") val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), img)

        // MultipartBody.Part，这里的partName是用imgFile
        val body = MultipartBody.Part.createFormData("imgFile", img.name, requestFile)
        // This upload uses bodyMap2() instead of bodyMap(). The multipart part above is already
        // built by the time a null map makes the method return.
        val map = RetrofitManager.bodyMap2() ?: return
        RetrofitManager.getService().uploadQRcodeImage(body, map)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }
}
