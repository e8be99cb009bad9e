/*
 * Contract for the statistics dashboard. The view receives a property's villages plus parking,
 * general and payment statistics. Most queries are scoped by property_id and village_id.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.CostSta
import com.priderio.wuye.mvp.model.bean.ParkingStatBean
import com.priderio.wuye.mvp.model.bean.StatBean
import com.priderio.wuye.mvp.model.bean.Village

/**
 * @Description 平台管理
 */
interface CostStaContract {

    interface View : IBaseView {
        //设置房产小区列表
        fun setHouseVillage(houseVillage: Village)

        //设置停车统计数据
        fun setParkingStatData(t: ParkingStatBean)

        //设置统计数据
        fun setStatData(t: StatBean)

        //设置缴费统计数据
        fun setData(cost: CostSta)
    }

    interface Presenter {
        /**
         * Takes only property_id, giving the villages whose ids the other queries expect.
         */
        fun getHouseVillage(property_id: String)

        //统计交通数据
        fun getTrafficStatistics(property_id: String, village_id: String)

        //统计停车场数据
        fun getParkingStatistics(property_id: String, village_id: String)

        //获取报修单
        fun getRepairOrderStatistics(property_id: String, village_id: String)

        //支出统计
        fun getCostSpendStatistics(date: String?, type: String?, property_id: String, village_id: String?)

        //收入统计
        fun getCostIncomeStatistics(date: String?, type: String?, property_id: String, village_id: String?)
    }
}
