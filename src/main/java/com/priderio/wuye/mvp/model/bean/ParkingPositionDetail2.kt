/*
 * Models a parking position response: HttpResult carries the nested ParkingPositionDetail, which
 * holds a remark, name/value pairs as DataBean and a Detail record of position, garage and contact
 * fields.
 */
package com.priderio.wuye.mvp.model.bean

class ParkingPositionDetail2 : HttpResult<ParkingPositionDetail2.ParkingPositionDetail>() {
    data class ParkingPositionDetail(
        var remark: String,
        val data: List<DataBean>,
        var detail: Detail
    )

    data class DataBean(
        var name: String,
        var value: String
    )

    data class Detail(
        var position_num: String,
        var position_area: String,
        var position_note: String,
        var garage_num: String,
        var position_id: Long,
        var garage_id: Int,
        var name: String,
        var phone: String,
        var children_type: Int
    )
}
