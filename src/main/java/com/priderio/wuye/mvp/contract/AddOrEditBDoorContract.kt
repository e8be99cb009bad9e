package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.BlueDoorInfoBean

/**
 * @Description 添加或修改蓝牙门禁的契约类
 */
interface AddOrEditBDoorContract {

    /**
     * Success callbacks receive a nullable message, so the view must handle null text.
     */
    interface View : IBaseView {
        /**
         * 添加蓝牙门禁成功
         */
        fun addBlueDoorSuccess(msg: String?)

        /**
         * 修改蓝牙门禁成功
         */
        fun editBlueDoorSuccess(msg: String?)

        /**
         * 获取蓝牙门禁详情数据结果
         */
        fun getBlueDoorDetailResult(t: BlueDoorInfoBean)
    }

    /**
     * Add and edit both take a flat String map of form fields rather than typed arguments. Detail
     * lookup needs both village_id and door_id.
     */
    interface Presenter {
        /**
         * 添加蓝牙门禁
         */
        fun addBlueDoor(params: Map<String, String>)

        /**
         * 修改蓝牙门禁
         */
        fun editBlueDoor(params: Map<String, String>)

        /**
         * 获取蓝牙门禁详情数据
         */
        fun getBlueDoorDetailData(village_id: String,door_id: String)
    }

}
