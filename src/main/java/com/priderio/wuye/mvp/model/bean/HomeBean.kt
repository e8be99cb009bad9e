package com.priderio.wuye.mvp.model.bean

/**
 * Home page of the village roles: to-do entries, the greeting, the village count blocks and the
 * customer-service phone. Extends HttpResult typed with itself.
 */
data class HomeBean(
    val todo_info: List<TodoInfo>,
    val welcome_tip: Prompt,
    val village_count_block: List<VillageCount>,
    // 客服电话
    val kf_phone: String,
    // 1 shows the visitor count card
    val show_village_visitor_count: Int,
    val village_visitor_count: Int
) : HttpResult<HomeBean>() {

    /**
     * One to-do entry; type and url decide which screen a tap opens.
     */
    data class TodoInfo(
        val count: Int,
        val title: String?,
        var icon_img: String?,
        val type: String?,
        val url: String?
    )

    data class VillageCount(
        val count: Int,
        val title: String?
    )
}
