/*
 * Groups search info, read categories, start and last room strings, and a page total.
 */
package com.priderio.wuye.mvp.model.bean

data class MeterRoomInfo(
        val find_info: FindInfos,
        val last_room_info: String,
        val read_cate: List<ReadCate>,
        val start_room_info: String,
        val total_page: Int
) : HttpResult<MeterRoomInfo>()
