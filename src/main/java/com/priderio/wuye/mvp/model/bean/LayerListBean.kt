/*
 * Holds one village floor's name, layer and address details plus its entries in list, typed as an
 * HttpResult of itself.
 */
package com.priderio.wuye.mvp.model.bean

data class LayerListBean (
    val floor_layer: String,
    val floor_name: String,
    val list: List<LayerList>,
    val single_name: String,
    val village_address: String,
    val village_id: Int,
    val village_name: String
    ):HttpResult<LayerListBean>()
