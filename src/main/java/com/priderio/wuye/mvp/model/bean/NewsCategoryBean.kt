/*
 * One news category; its HttpResult parameter is a list of these.
 */
package com.priderio.wuye.mvp.model.bean

data class NewsCategoryBean(
        val cat_id: Int,
        val cat_name: String
): HttpResult<List<NewsCategoryBean>>()
