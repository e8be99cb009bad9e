/*
 * Data class for one entry; only value is a var, so it alone can change after construction, while
 * equality and copy use every field.
 */
package com.priderio.wuye.mvp.model.bean

data class ApplyList(
        val acid: Int,
        val city_idss: String,
        val is_close: Int,
        val is_display: Int,
        val is_must: Int,
        val is_system: Int,
        val key: String,
        val province_idss: String,
        val title: String,
        val type: Int,
        val use_field: List<String>,
        var value: String,
        val village_id: Int

)
