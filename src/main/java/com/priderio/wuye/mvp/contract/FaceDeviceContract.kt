/*
 * Contract for face devices. The view lists devices through RefreshView and shows success text
 * after a one-key face sync.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

/**
 * @Description 人脸设备的契约类
 */
interface FaceDeviceContract {

    interface View<T> : RefreshView<T> {
        //成功提示
        fun successShow(s: String)
    }

    interface Presenter {
        //获取人脸设备列表数据
        fun getFaceDeviceList()

        //一键同步人脸到设备
        fun keySynFace(device_id: Int, is_v20: String)
    }

}
