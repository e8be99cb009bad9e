/*
 * Contract for map equipment info. The presenter queries by QR code id, map type and coordinates.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.EquipmentInfo

/**
 * @ClassName EquipmentInfoContract
 * @Description 地图设备列表
 */
interface EquipmentInfoContract {

    interface View : IBaseView {
        fun setEquipmentInfo(info: EquipmentInfo)
        /**
         * A separate error callback with a non-null message, alongside whatever IBaseView already
         * provides.
         */
        fun showError(msg: String)
    }

    interface Presenter {
        /**
         * Latitude and longitude are passed as Strings rather than numbers.
         */
        fun getEquipmentInfo(qrcode_id: Int, map_type: Int, lat: String, lng: String)
    }

}
