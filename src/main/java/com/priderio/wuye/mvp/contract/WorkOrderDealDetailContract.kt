/*
 * Declares the work order handling detail screen. The presenter loads one order by pigcms_id,
 * uploads picked images, submits a handling result and posts repair progress. Each presenter call
 * has a view callback: the detail bean, an ImgInfo paired with its LocalMedia, or a nullable
 * message for submit and progress.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.ImgInfo
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

interface WorkOrderDealDetailContract {

    /**
     * upLoadWorkOrderImage returns the same LocalMedia that was given to the presenter, so the
     * view can match each ImgInfo to the picked item.
     */
    interface View : IBaseView {

        //提交上推
        abstract fun dealResult(msg: String?)

        //上传图片
        abstract fun upLoadWorkOrderImage(t: ImgInfo, localMedia: LocalMedia)

        //详情
        abstract fun getWorkOrderDealDetailResult(t: WorkOrderDetailBean)


        /**
         * 上传报修进度
         */
        abstract fun uploadRepairProgressResult(msg: String?)

    }

    /**
     * dealWorkOrder takes every field as a String, including reply_pic, so image references must
     * already be joined into one String before submission.
     */
    interface Presenter : IPresenter<View> {
        //上传图片
        abstract fun upLoadWorkOrderImage(file: File, village_id: String, localMedia: LocalMedia)

        //详情
        abstract fun getWorkOrderDealDetailData(pigcms_id: String)

        //提交
        abstract fun dealWorkOrder(
            pigcms_id: String,
            type: String,
            message: String,
            status: String,
            reply_content: String,
            reply_pic: String
        )

        /**
         * 上传报修进度
         */
        abstract fun uploadRepairProgress(
            pigcms_id: String, //报修id
            village_id: String,
            content: String
        )
    }
}
