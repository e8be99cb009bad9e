/*
 * Wraps a list of VillageBean items in an HttpResult typed with Village itself.
 */
package com.priderio.wuye.mvp.model.bean

data class Village(
    val list: List<VillageBean>
) : HttpResult<Village>()
