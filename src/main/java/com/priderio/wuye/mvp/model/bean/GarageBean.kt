/*
 * Holds one garage record, declared as an HttpResult whose type parameter is a list of GarageBean.
 */
package com.priderio.wuye.mvp.model.bean

data class GarageBean(
    //停车场id
    val garage_id: Int,
    //停车场备注信息
    val garage_remark: String,
    //停车场编号
    val garage_num: String,
    //停车场位置
    val garage_position: String
):HttpResult<List<GarageBean>>()
