/*
 * Immutable value record that holds identifiers, image URLs, a status and several time strings,
 * with no behaviour beyond the data-class members.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * Properties typed Any take any non-null value, so callers must check the runtime type before
 * using one; equals, hashCode and copy cover all eighteen properties.
 */
data class FaceImage(
    val a1_time: String,
    val a2_face_door_img: Any,
    val a2_face_door_img_name: Any,
    val a2_time: String,
    val a3_face_id: Any,
    val a3_fileId: Any,
    val a3_info: Any,
    val a3_time: Any,
    val add_time: String,
    val baidu_time: String,
    val del_time: Any,
    val face_img_id: Any,
    val face_img_url: String,
    val id: String,
    val img_url: String,
    val last_time: Any,
    val status: String,
    val uid: String
)
