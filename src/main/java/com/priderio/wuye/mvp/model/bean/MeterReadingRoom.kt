/*
 * Room meter-reading response; start_num is a String, so arithmetic requires parsing.
 */
package com.priderio.wuye.mvp.model.bean

data class MeterReadingRoom(
    val find_info: FindInfos,
    val room_project: RoomProject,
    val start_num: String
) : HttpResult<MeterReadingRoom>()
