/*
 * Pairs a face-binding View with a Presenter that is bound to it through IPresenter<View>. Every
 * Presenter call takes string ids and is_v20, and results come back to the View as beans or
 * strings.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.FaceSetBean
import com.priderio.wuye.mvp.model.bean.UploadImageBean
import java.io.File

interface FaceSetContract {
    interface View:IBaseView{
        fun getBindFaceResult(t:FaceSetBean)
        fun bindFaceSuccess(msg:String?)
        fun upLoadFaceImageSuccess(t:UploadImageBean)
        fun bindFaceResult(result:String)
    }
    interface Presenter:IPresenter<View>{
        fun getBindFaceData(village_id:String,pigcms_id:String,is_v20:String)
        fun bindFace(village_id:String,pigcms_id:String,face_img:String,is_v20:String)
        fun upLoadFaceImage(file:File,is_v20:String)
    }

}
