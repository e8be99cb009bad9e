/*
 * Reads existing face-bind data, binds a face image value to a resident, and uploads a face photo
 * file. The first two calls need bodyMap(); the upload does not use it.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.FaceSetBean
import com.priderio.wuye.mvp.model.bean.UploadImageBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FaceSetModel {
    @SuppressLint("CheckResult")
    fun getBindFaceData(
        village_id: String,
        pigcms_id: String,
        is_v20: String,
        subscriber: HttpResultSubscriber<FaceSetBean>
    ) {
        // When bodyMap() is null, nothing is sent and the subscriber gets no callback.
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getBindFaceData(it, village_id, pigcms_id,is_v20)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    @SuppressLint("CheckResult")
    fun bindFace(
        village_id: String,
        pigcms_id: String,
        face_img: String,
        is_v20: String,
        subscriber: HttpResultSubscriber<CommonBean>
    ) {
        RetrofitManager.bodyMap()?.let {
            // The body map comes first here, ahead of the ids, face_img and is_v20.
            RetrofitManager.service.bindFace(it, village_id, pigcms_id, face_img,is_v20)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }


    @SuppressLint("CheckResult")
    fun upLoadFaceImage(file: File, is_v20: String,subscriber: HttpResultSubscriber<UploadImageBean>) {
        // Wraps the file as a body typed image/jpeg, using the deprecated create overload with its
        // error suppressed.
        @Suppress("DEPRECATION_ERROR") val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // Form field imgFile, with the file's own name as filename, e.g. face.jpg.
        val body = MultipartBody.Part.createFormData("imgFile", file.name, requestBody)
        // Not gated on bodyMap(), so the upload is always attempted.
        RetrofitManager.service
            .upLoadFaceImage(body,is_v20)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber);
    }
}
