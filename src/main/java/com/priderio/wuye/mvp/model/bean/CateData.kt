/*
 * Category record; only isSelect is var, so selection state can toggle in place.
 */
package com.priderio.wuye.mvp.model.bean

data class CateData(val cate_id: String, val cate_name: String, val village_id: String, var isSelect: Boolean)
