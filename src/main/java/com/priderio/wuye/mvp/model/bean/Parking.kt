package com.priderio.wuye.mvp.model.bean

/**
 * Extends HttpResult of a list of itself, so one type serves as both the response wrapper and each
 * list item.
 */
class Parking(
    var position_id: Long,
    var position_num: String,
    var position_area: String,
    var position_note: String,
    var position_status: Int,//1 空闲  2占用   3 车位租赁   4车位出售
    var children_type: Int,//1 最上层表示区域 只有 position_num  2表示 parent（停车场） 3 表示children（车位）
    var children_type_txt: String,
    var parent_position_id: Int,
    var parent_position_num: String
) : HttpResult<List<Parking>>() {
    /**
     * Only status 1 counts as free; rented (3) and sold (4) spaces are treated as not empty.
     */
    fun isEmptyStatus(): Boolean {
        return position_status == 1
    }
}
