/*
 * Describes one field by key, title and type, with var value members that get filled in later.
 */
package com.priderio.wuye.mvp.model.bean

data class RecordCateFieldConfig(
        val is_must: Int, //是否必填
        val key: String,
        val title: String,
        val type: Int,
        val use_field: List<String>,
        var value:Any,
        var image_value:List<String>,
        var value_img:List<String>,
        var value_choose:String,
        var value_text:String
)
