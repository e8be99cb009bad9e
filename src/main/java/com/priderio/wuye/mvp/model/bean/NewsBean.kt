/*
 * One news item, but its HttpResult is typed to a NewsBean list.
 */
package com.priderio.wuye.mvp.model.bean

data class NewsBean(
        val add_time: String,
        val news_id: Int,
        val title: String
):HttpResult<List<NewsBean>>()
