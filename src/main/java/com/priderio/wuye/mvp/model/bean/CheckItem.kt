/*
 * Check item with a Content list; tag_color is typed Any and needs a type check before use.
 */
package com.priderio.wuye.mvp.model.bean

data class CheckItem(
        val itemid: Int,
        val avatar: String,
        val bind_id: String,
        val content: List<Content>,
        val identity_tag: String,
        val name: String,
        val pigcms_id: Int,
        val tag_color: Any
)
