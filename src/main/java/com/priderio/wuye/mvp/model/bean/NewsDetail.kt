/*
 * Holds one news item and its replies, extending HttpResult typed to this class.
 */
package com.priderio.wuye.mvp.model.bean

data class NewsDetail(
    val news_detail: NewsDetailX,
    val reply_lists: List<ReplyLists>
) : HttpResult<NewsDetail>() {
    data class NewsDetailX(
        val add_time: String,
        val content: String,
        val title: String
    )

    /**
     * Only avatar is a var, so it can be reassigned after construction.
     */
    data class ReplyLists(
        val add_time: String,
        var avatar: String,
        val content: String,
        val nickname: String,
        val pigcms_id: Int,
        val status: Int
    )
}
