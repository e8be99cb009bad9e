/*
 * Names one field together with its id, category id and FieldCateTest list.
 */
package com.priderio.wuye.mvp.model.bean

data class QrcodeBean(
    val cate_id: Int,
    val field_cate_test: List<FieldCateTest>,
    val field_name: String,
    val id: Int
)
