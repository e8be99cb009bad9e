/*
 * Serves the work-order handling detail screen: it fetches one order's detail by pigcms_id and
 * uploads a photo as multipart form data. The detail request runs only when
 * RetrofitManager.bodyMap() is non-null. The upload uses no body map, so it is always sent.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.ImgInfo
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class WorkOrderDealDetailModel {
    //处理单详情
    fun getWorkOrderDealDetailData(pigcms_id: String, subscriber: HttpResultSubscriber<WorkOrderDetailBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                .getWorkOrderDealDetailData(it,pigcms_id)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * 上传图片
     * @param file File
     */
    fun upLoadWorkOrderImage(file: File, village_id:String, subscriber: HttpResultSubscriber<ImgInfo>) {
        // The file is sent with an image/jpeg media type whatever its actual format.
        @Suppress("DEPRECATION_ERROR") val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // The part goes out under the form field name img, with the file's own name as its
        // filename; village_id travels as a separate argument.
        val body = MultipartBody.Part.createFormData("img", file.name, requestFile)
        RetrofitManager.getService()
            .upLoadWorkOrderImage(body, village_id)
                .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }

    //上传维修进度
    fun uploadRepairProgress(pigcms_id:String,village_id: String,content: String,subscriber: HttpResultSubscriber<CommonBean>){

    }

}
