/*
 * Pairs vacancy entries with search info, a page total and a new-version flag.
 */
package com.priderio.wuye.mvp.model.bean

data class MeterRoomList(
        val find_info: FindInfo,
        val total_page: Int,
        val vacancy_list: List<Vacancy>,
        val is_new_version:Boolean
) : HttpResult<MeterRoomList>()
