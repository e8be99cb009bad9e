/*
 * Named record holding its RecordCateFieldConfig entries in a mutable ArrayList.
 */
package com.priderio.wuye.mvp.model.bean

data class TaskList(
    val record_cate_field_config: ArrayList<RecordCateFieldConfig>,
    val record_name: String
)
