/*
 * Holds one user record as immutable values, including a nested TagColor object.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * single_id is typed Any, so it accepts a non-null value of any type.
 */
data class UserList(
    val avatar: String,
    val identity_tag: String,
    val layer: String,
    val name: String,
    val nickname: String,
    val parent_id: Int,
    val phone: String,
    val pigcms_id: Int,
    val relatives_type: Int,
    val room: String,
    val room_id: Int,
    val single_id: Any,
    val tag_color: TagColor,
    val type: Int,
    val uid: Int,
    val usernum: String,
    val village_id: Int
)
