/*
 * Drives a face-binding flow against FaceSetModel. getHouseInfoData reads the current bind data,
 * upLoadFaceImage sends an image file and yields an UploadImageBean, and bindFace submits a
 * face_img string for a resident. None of these calls show or dismiss a loading indicator. Each
 * subscriber hands its Disposable to addSubscription from BasePresenter. Error callbacks whose
 * message is null are dropped without notifying the view.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.FaceSetContract
import com.priderio.wuye.mvp.model.FaceSetModel
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.FaceSetBean
import com.priderio.wuye.mvp.model.bean.UploadImageBean
import com.priderio.wuye.net.HttpResultSubscriber

import io.reactivex.disposables.Disposable

import java.io.File

class FaceSetPresenter : BasePresenter<FaceSetContract.View>(){
    private val faceSetModel: FaceSetModel by lazy { FaceSetModel() }

    fun getHouseInfoData(village_id:String,pigcms_id:String,is_v20:String){
        checkViewAttached()
        faceSetModel.getBindFaceData(village_id, pigcms_id,is_v20,object : HttpResultSubscriber<FaceSetBean>(){
            override fun onSuccess(t: FaceSetBean?, msg: String?) {
                // A null FaceSetBean produces no view callback at all.
                if(t!=null){
                    mRootView?.getBindFaceResult(t)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                if(msg!=null){
                    mRootView?.showError(msg,status)
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    fun bindFace(village_id: String, pigcms_id: String, face_img: String,is_v20:String){
        checkViewAttached()
        faceSetModel.bindFace(village_id, pigcms_id, face_img,is_v20,object : HttpResultSubscriber<CommonBean>(){
            override fun onSuccess(t: CommonBean?, msg: String?) {
                // Success is signalled with the message only; the CommonBean body is not read, and
                // msg may be null here.
                mRootView?.bindFaceSuccess(msg)
            }

            override fun _onError(status: Int, msg: String?) {
                if(msg!=null){
                    mRootView?.showError(msg,status)
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    /**
     * is_v20 is sent along with the file to the model. A null upload result leaves the view
     * without any callback.
     */
    fun upLoadFaceImage(file: File,is_v20: String){
        checkViewAttached()
        faceSetModel.upLoadFaceImage(file,is_v20,object : HttpResultSubscriber<UploadImageBean>(){
            override fun onSuccess(t: UploadImageBean?, msg: String?) {
                if(t!=null){
                    mRootView?.upLoadFaceImageSuccess(t)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                if(msg!=null){
                    mRootView?.showError(msg,status)
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }
}
