package com.priderio.wuye.mvp.model.bean

/**
 *
 * @Description:     layer列表
 */

data class LayerList(
    val floor_id: Int,

    val layer: String,

    val layer_id: Int,

    val single_id: Int,

    val village_id: Int,

    var isSelect : Boolean
)
