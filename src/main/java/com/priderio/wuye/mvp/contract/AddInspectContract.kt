/*
 * Contract for inspection records. The presenter loads a record by QR code id, uploads a QR image
 * File, and adds a record with a category and QR code id. Each of these has a matching callback on
 * the view.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.RecordInfo
import com.priderio.wuye.mvp.model.bean.UploadQRImage

import java.io.File

interface AddInspectContract {

    interface View : IBaseView {
        // 根据巡查二维码id获取巡查二维码内容
        fun setRecordInfo(info: RecordInfo)
        // 上传巡查二维码
        fun uploadSuccess(t: UploadQRImage)
        // 新增巡查记录
        fun addSuccess()
    }

    interface Presenter {
        fun addQRRecord(test: RecordInfo, cate_id: Int, qrcode_id: Int)
        fun addRecordInfo(qrcode_id: Int)
        fun uploadQRcodeImage(img: File)
    }
}
