package com.priderio.wuye.mvp.model.bean

//当前绑定信息
data class NowBindInfo(
        val attribute: Int,
        val attribute_name: String,
        val car_list: List<Car>,//车辆列表
        val ic_card: String,
        val id_card: String,
        val name: String,
        val park_flag: Int,
        val phone: String,
        val pigcms_id: Int,
        val position_id: Any,
        val position_list: List<Position>,
        val room_id: Int,
        val type: Int,
        val uid: Int,
        val usernum: String,
        val relatives_type_name: String,
        val village_id: Int,

        val relatives_type: Int
)
